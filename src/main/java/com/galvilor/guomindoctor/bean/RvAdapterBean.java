/*
 * Holds a medicine's name, standard and sales inventory figure as text for one list row. The
 * one-argument constructor sets only the name and leaves the other two null until their setters
 * run.
 */
package com.galvilor.guomindoctor.bean;

import java.io.Serializable;

public class RvAdapterBean implements Serializable {


    /**
     * These fields are package-private rather than private. Other classes in this package can read
     * or change them directly, bypassing the setters.
     */
    String medicName;
    String medicStandard;
    String medicSalesInventoryNum;

    public RvAdapterBean(String medicName, String medicStandard, String medicSalesInventoryNum) {
        this.medicName = medicName;
        this.medicStandard = medicStandard;
        this.medicSalesInventoryNum = medicSalesInventoryNum;
    }

    /**
     * After this constructor, getMedicStandard and getMedicSalesInventoryNum return null until
     * their setters are called.
     */
    public RvAdapterBean(String medicName) {
        this.medicName = medicName;
    }


    public String getMedicStandard() {
        return medicStandard;
    }

    public void setMedicStandard(String medicStandard) {
        this.medicStandard = medicStandard;
    }

    public String getMedicSalesInventoryNum() {
        return medicSalesInventoryNum;
    }

    public void setMedicSalesInventoryNum(String medicSalesInventoryNum) {
        this.medicSalesInventoryNum = medicSalesInventoryNum;
    }

    public String getMedicName() {
        return medicName;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }
}
