/*
 * Carries one check-process item for a dialog list: product name and code, a charge, a charge
 * nature and a checked flag that starts false. Each constructor fills a different subset of
 * fields, and any field not passed keeps its Java default (null, 0 or 0.0).
 */
package com.galvilor.guomindoctor.adapterbean;

import com.common.bean.BaseBean;

public class DialogCheckProcessAdapterBean extends BaseBean {

    /**
     * 检查流程
     */
    String productName;
    String productCode;
    /**
     * Stored as given, as a double, with no rounding or range check here.
     */
    double charge;
    int chargeNature;

    public DialogCheckProcessAdapterBean() {

    }

    public DialogCheckProcessAdapterBean(String productName) {
        this.productName = productName;
    }

    public DialogCheckProcessAdapterBean(String productName, String productCode, boolean isChecked, double charge,
            int chargeNature) {
        this.productName = productName;
        this.productCode = productCode;
        this.isChecked = isChecked;
        this.charge = charge;
        this.chargeNature = chargeNature;
    }

    public DialogCheckProcessAdapterBean(String productName, boolean isChecked) {
        this.productName = productName;
        this.isChecked = isChecked;
    }

    public String getProductCode() {
        return productCode;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public int getChargeNature() {
        return chargeNature;
    }

    public void setChargeNature(int chargeNature) {
        this.chargeNature = chargeNature;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Package-private and initialized to false, so the no-argument and name-only constructors
     * leave items unchecked.
     */
    boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
