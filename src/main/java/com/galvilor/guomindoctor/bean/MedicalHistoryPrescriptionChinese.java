/*
 * Describes one herbal medicine line of a prescription: item code, name and alias, per-dose
 * quantity, sales unit and price, and a special usage given as both a dictionary ID and a name. It
 * extends BaseBean and adds only plain accessors.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

public class MedicalHistoryPrescriptionChinese extends BaseBean {

    /**
     * herbalMedicineAlias : 别名
     * herbalMedicineItemCode : 中草药编码
     * salesUnit : 单位
     * herbalMedicineName : 中草药名称
     * specialUsageName : 特殊用法名称
     * salesUnitPrice : 单价
     */

    private String herbalMedicineAlias;
    private String herbalMedicineItemCode;
    /**
     * The quantity is kept as text, as is salesUnitPrice; any total such as quantity times price
     * needs both parsed first, and a null or non-numeric value fails at that parse, not here.
     */
    private String onceQuantity;
    private String salesUnit;
    /**
     * The usage ID and usage name are set separately, so nothing keeps them consistent; set both
     * when changing the usage.
     */
    private String specialUsageDictId;
    private String herbalMedicineName;
    private String specialUsageName;
    private String salesUnitPrice;

    public String getHerbalMedicineAlias() {
        return herbalMedicineAlias;
    }

    public void setHerbalMedicineAlias(String herbalMedicineAlias) {
        this.herbalMedicineAlias = herbalMedicineAlias;
    }

    /**
     * Getters return exactly what was set, with no trimming or defaulting, so an unset item code
     * comes back as null.
     */
    public String getHerbalMedicineItemCode() {
        return herbalMedicineItemCode;
    }

    public void setHerbalMedicineItemCode(String herbalMedicineItemCode) {
        this.herbalMedicineItemCode = herbalMedicineItemCode;
    }

    public String getOnceQuantity() {
        return onceQuantity;
    }

    public void setOnceQuantity(String onceQuantity) {
        this.onceQuantity = onceQuantity;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public String getSpecialUsageDictId() {
        return specialUsageDictId;
    }

    public void setSpecialUsageDictId(String specialUsageDictId) {
        this.specialUsageDictId = specialUsageDictId;
    }

    public String getHerbalMedicineName() {
        return herbalMedicineName;
    }

    public void setHerbalMedicineName(String herbalMedicineName) {
        this.herbalMedicineName = herbalMedicineName;
    }

    public String getSpecialUsageName() {
        return specialUsageName;
    }

    public void setSpecialUsageName(String specialUsageName) {
        this.specialUsageName = specialUsageName;
    }

    public String getSalesUnitPrice() {
        return salesUnitPrice;
    }

    public void setSalesUnitPrice(String salesUnitPrice) {
        this.salesUnitPrice = salesUnitPrice;
    }
}
