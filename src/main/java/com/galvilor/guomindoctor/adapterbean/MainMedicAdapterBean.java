/*
 * Serializable record for one herbal medicine entry: name and item code, dosage and unit,
 * scattered and sales stock, units and prices, warehouse, and the user's selection state and
 * reasons. Flags are ints rather than booleans, with documented codes for isScattered and
 * medicinalType. A new instance starts selected (isCheckInvi 1), with usetCheckNum 3 and empty
 * reason strings. There is no logic beyond getters, setters and toString.
 */
package com.galvilor.guomindoctor.adapterbean;

import java.io.Serializable;

public class MainMedicAdapterBean implements Serializable {

    /**
     * 是否为散装
     * 0 非散装
     * 1 散装
     */
    private int isScattered;
    /**
     * 草药名称
     */
    private String medicineAlias;
    /**
     * 草药简码
     */
    private String herbalMedicineItemCode;
    /**
     * 单次用量
     */
    private String onceDosage;
    /**
     * Unit text for onceDosage, kept separate because onceDosage is itself a string and is never
     * parsed here.
     */
    private String onceDosageUnit;
    /**
     * 散装草药库存量
     */
    private int scatteredInventoryNum;
    /**
     * A plain int count next to scatteredInventoryNum that reads 0 until set.
     */
    private int scatteredNumber;
    /**
     * 散装草药单价
     */
    private float scatteredPrice;
    /**
     * 销售库存量
     */
    private int salesInventoryNum;
    /**
     * 销售单位
     */
    private String salesUnit;
    /**
     * 销售单位单价
     */
    private float salesUnitPrice;
    /**
     * 散药单位
     */
    private String scatteredUnit;
    /**
     * 是否可以修改
     */
    private int flagEdiweight;
    /**
     * 选用原因
     */
    private String userCheckPro = "";
    /**
     * 选用备注
     */
    private String userCheck = "";
    /**
     * 选中id
     */
    private int userCheckId;
    /**
     * 选用理由
     */
    private int usetCheckNum = 3;
    /**
     * 是否选用,1选中,0没有选中
     */
    private int isCheckInvi = 1;
    /**
     * 草药类型，
     * 0 常规草药 1中成药 2经验方
     */
    private int medicinalType;
    /**
     * Warehouse code and name are stored independently; nothing here keeps them consistent.
     */
    private String warehouseCode;
    private String warehouseName;
    /**
     * Defaults to false; it and isCheckInvi are the two fields that toString leaves out.
     */
    private boolean isSAHa = false;

    public String getWarehouseCode() {
        return warehouseCode;
    }

    /**
     * Reads 0 until setUserCheckId is called, so 0 cannot be told apart from an unset id.
     */
    public int getUserCheckId() {
        return userCheckId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public int getScatteredInventoryNum() {
        return scatteredInventoryNum;
    }

    public void setScatteredInventoryNum(int scatteredInventoryNum) {
        this.scatteredInventoryNum = scatteredInventoryNum;
    }

    public void setUserCheckId(int userCheckId) {
        this.userCheckId = userCheckId;
    }

    public int getScatteredNumber() {
        return scatteredNumber;
    }

    public void setScatteredNumber(int scatteredNumber) {
        this.scatteredNumber = scatteredNumber;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    /**
     * Returns 3, the initializer's value, for a new instance until the setter changes it.
     */
    public int getUsetCheckNum() {
        return usetCheckNum;
    }

    /**
     * 1 means selected and 0 not selected; a new instance reports 1, so an item counts as selected
     * until cleared.
     */
    public int getIsCheckInvi() {
        return isCheckInvi;
    }

    public void setIsCheckInvi(int isCheckInvi) {
        this.isCheckInvi = isCheckInvi;
    }

    public void setUsetCheckNum(int usetCheckNum) {
        this.usetCheckNum = usetCheckNum;
    }

    /**
     * Reads 0, the non-scattered code, unless set.
     */
    public int getIsScattered() {
        return isScattered;
    }

    public void setIsScattered(int isScattered) {
        this.isScattered = isScattered;
    }

    public boolean isSAHa() {
        return isSAHa;
    }

    public void setSAHa(boolean SAHa) {
        isSAHa = SAHa;
    }

    public String getHerbalMedicineItemCode() {
        return herbalMedicineItemCode;
    }

    /**
     * Reads 0, the regular herbal type, when never set.
     */
    public int getMedicinalType() {
        return medicinalType;
    }

    public void setMedicinalType(int medicinalType) {
        this.medicinalType = medicinalType;
    }

    public void setHerbalMedicineItemCode(String herbalMedicineItemCode) {
        this.herbalMedicineItemCode = herbalMedicineItemCode;
    }

    /**
     * Prices are floats, so a value such as 0.1 is stored approximately and sums of prices can
     * drift by small amounts.
     */
    public float getScatteredPrice() {
        return scatteredPrice;
    }

    public void setScatteredPrice(float scatteredPrice) {
        this.scatteredPrice = scatteredPrice;
    }

    public String getMedicineAlias() {
        return medicineAlias;
    }

    public void setMedicineAlias(String medicineAlias) {
        this.medicineAlias = medicineAlias;
    }

    /**
     * The dose is a string and may hold non-numeric text; its unit comes from onceDosageUnit.
     */
    public String getOnceDosage() {
        return onceDosage;
    }

    public void setOnceDosage(String onceDosage) {
        this.onceDosage = onceDosage;
    }

    public String getOnceDosageUnit() {
        return onceDosageUnit;
    }

    public void setOnceDosageUnit(String onceDosageUnit) {
        this.onceDosageUnit = onceDosageUnit;
    }

    /**
     * Sales stock is tracked apart from scatteredInventoryNum, and this class never combines the
     * two counts.
     */
    public int getSalesInventoryNum() {
        return salesInventoryNum;
    }

    public void setSalesInventoryNum(int salesInventoryNum) {
        this.salesInventoryNum = salesInventoryNum;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public float getSalesUnitPrice() {
        return salesUnitPrice;
    }

    public void setSalesUnitPrice(float salesUnitPrice) {
        this.salesUnitPrice = salesUnitPrice;
    }

    public String getScatteredUnit() {
        return scatteredUnit;
    }

    public void setScatteredUnit(String scatteredUnit) {
        this.scatteredUnit = scatteredUnit;
    }

    /**
     * An int flag rather than a boolean; reads 0 until set.
     */
    public int getFlagEdiweight() {
        return flagEdiweight;
    }

    public void setFlagEdiweight(int flagEdiweight) {
        this.flagEdiweight = flagEdiweight;
    }

    /**
     * Both reason strings start empty rather than null, so callers can append or compare them
     * without a null check.
     */
    public String getUserCheck() {
        return userCheck;
    }

    public void setUserCheck(String userCheck) {
        this.userCheck = userCheck;
    }

    public String getUserCheckPro() {
        return userCheckPro;
    }

    public void setUserCheckPro(String userCheckPro) {
        this.userCheckPro = userCheckPro;
    }

    @Override
    public String toString() {
        // Prints every field except isCheckInvi and isSAHa; string fields print inside quotes,
        // with null shown as null.
        return "MainMedicAdapterBean{" +
                "isScattered=" + isScattered +
                ", medicineAlias='" + medicineAlias + '\'' +
                ", herbalMedicineItemCode='" + herbalMedicineItemCode + '\'' +
                ", onceDosage='" + onceDosage + '\'' +
                ", onceDosageUnit='" + onceDosageUnit + '\'' +
                ", scatteredInventoryNum=" + scatteredInventoryNum +
                ", scatteredNumber=" + scatteredNumber +
                ", scatteredPrice=" + scatteredPrice +
                ", salesInventoryNum=" + salesInventoryNum +
                ", salesUnit='" + salesUnit + '\'' +
                ", salesUnitPrice=" + salesUnitPrice +
                ", scatteredUnit='" + scatteredUnit + '\'' +
                ", flagEdiweight=" + flagEdiweight +
                ", userCheckPro='" + userCheckPro + '\'' +
                ", userCheck='" + userCheck + '\'' +
                ", userCheckId=" + userCheckId +
                ", usetCheckNum=" + usetCheckNum +
                ", medicinalType=" + medicinalType +
                ", warehouseCode='" + warehouseCode + '\'' +
                ", warehouseName='" + warehouseName + '\'' +
                '}';
    }
}
