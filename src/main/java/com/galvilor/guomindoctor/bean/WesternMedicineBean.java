/*
 * Describes one Western-medicine prescription bill: its numbers, status, payment and dispensing
 * fields, and a list of drug lines, each a MedicalHistoryPrescriptionGenericListVoSBean. Every
 * scalar, including amounts, quantities and times, is a String, so callers must parse before any
 * arithmetic or comparison. Both classes extend BaseBean and hold only plain fields with getters
 * and setters, so nothing is computed, checked or kept consistent here.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

import java.util.List;

public class WesternMedicineBean extends BaseBean {

    private String id ;

    /**
     * Bill total, kept apart from each drug line's own totalMoney. Nothing here adds the lines up
     * or checks this value against them.
     */
    private String totalMoney;

    private String billNo;

    private String prescriptionNo;

    private String dispensingNo;

    /**
     * status, dispensingStatus and payStatus are three separate strings, and no code here ties one
     * to another.
     */
    private String status;

    private String dispensingStatus;

    /**
     * Times are held as text in whatever format was set, and no parsing happens here.
     */
    private String dispensingTime;

    private String payStatus;

    private String payTime;

    private String billingTime;


    private String takeType;

    /**
     * Despite the List in its name, this holds a single String.
     */
    private String genericUnitTypeList;

    /**
     * Null until set. The getter returns this same list object, so changes a caller makes to it
     * show up in the bean.
     */
    private List<MedicalHistoryPrescriptionGenericListVoSBean> medicalHistoryPrescriptionGenericListVoS;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public void setPrescriptionNo(String prescriptionNo) {
        this.prescriptionNo = prescriptionNo;
    }

    public String getDispensingNo() {
        return dispensingNo;
    }

    public void setDispensingNo(String dispensingNo) {
        this.dispensingNo = dispensingNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDispensingStatus() {
        return dispensingStatus;
    }

    public void setDispensingStatus(String dispensingStatus) {
        this.dispensingStatus = dispensingStatus;
    }

    public String getDispensingTime() {
        return dispensingTime;
    }

    public void setDispensingTime(String dispensingTime) {
        this.dispensingTime = dispensingTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(String billingTime) {
        this.billingTime = billingTime;
    }

    public String getTakeType() {
        return takeType;
    }

    public void setTakeType(String takeType) {
        this.takeType = takeType;
    }

    public String getGenericUnitTypeList() {
        return genericUnitTypeList;
    }

    public void setGenericUnitTypeList(String genericUnitTypeList) {
        this.genericUnitTypeList = genericUnitTypeList;
    }

    public List<MedicalHistoryPrescriptionGenericListVoSBean> getMedicalHistoryPrescriptionGenericListVoS() {
        return medicalHistoryPrescriptionGenericListVoS;
    }

    public void setMedicalHistoryPrescriptionGenericListVoS(List<MedicalHistoryPrescriptionGenericListVoSBean> medicalHistoryPrescriptionGenericListVoS) {
        this.medicalHistoryPrescriptionGenericListVoS = medicalHistoryPrescriptionGenericListVoS;
    }

    /**
     * A static nested class, so a line can be created without an outer bean. One instance
     * describes one drug line of the bill.
     */
    public static class MedicalHistoryPrescriptionGenericListVoSBean extends BaseBean {

        private String totalMoney;

        /**
         * A line carries both customMedicineName and patentMedicineInfoMedicineName. Each is
         * stored as given, and neither is derived from the other.
         */
        private String customMedicineName ;//自定义药品名称

        private String patentMedicineInfoItemCode;

        private String onceQuantityExplain;

        private String unitType;

        /**
         * Usage and frequency each come as a dictionary id plus a display name. The class does not
         * check that a name matches its id.
         */
        private String usageDictId;

        private String usageName;

        private String frequencyDictId;

        private String frequencyName;

        /**
         * days and totalQuantity are text. totalQuantity is set directly rather than computed from
         * dose, frequency and days.
         */
        private String days;

        private String totalQuantity;

        private String remark;

        private String patentMedicineInfoMedicineName;

        private String patentMedicineAbbreviations;

        /**
         * Unit price and sales unit are kept as text. A line's totalMoney is likewise set
         * directly, not worked out from price and quantity.
         */
        private String salesUnitPrice;

        private String salesUnit;

        private String standard;

        public String getCustomMedicineName() {
            return customMedicineName;
        }

        public void setCustomMedicineName(String customMedicineName) {
            this.customMedicineName = customMedicineName;
        }

        public String getPatentMedicineInfoItemCode() {
            return patentMedicineInfoItemCode;
        }

        public void setPatentMedicineInfoItemCode(String patentMedicineInfoItemCode) {
            this.patentMedicineInfoItemCode = patentMedicineInfoItemCode;
        }

        public String getOnceQuantityExplain() {
            return onceQuantityExplain;
        }

        public void setOnceQuantityExplain(String onceQuantityExplain) {
            this.onceQuantityExplain = onceQuantityExplain;
        }

        public String getUnitType() {
            return unitType;
        }

        public void setUnitType(String unitType) {
            this.unitType = unitType;
        }

        public String getUsageDictId() {
            return usageDictId;
        }

        public void setUsageDictId(String usageDictId) {
            this.usageDictId = usageDictId;
        }

        public String getUsageName() {
            return usageName;
        }

        public void setUsageName(String usageName) {
            this.usageName = usageName;
        }

        public String getFrequencyDictId() {
            return frequencyDictId;
        }

        public void setFrequencyDictId(String frequencyDictId) {
            this.frequencyDictId = frequencyDictId;
        }

        public String getFrequencyName() {
            return frequencyName;
        }

        public void setFrequencyName(String frequencyName) {
            this.frequencyName = frequencyName;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPatentMedicineInfoMedicineName() {
            return patentMedicineInfoMedicineName;
        }

        public void setPatentMedicineInfoMedicineName(String patentMedicineInfoMedicineName) {
            this.patentMedicineInfoMedicineName = patentMedicineInfoMedicineName;
        }

        public String getPatentMedicineAbbreviations() {
            return patentMedicineAbbreviations;
        }

        public void setPatentMedicineAbbreviations(String patentMedicineAbbreviations) {
            this.patentMedicineAbbreviations = patentMedicineAbbreviations;
        }

        public String getSalesUnitPrice() {
            return salesUnitPrice;
        }

        public void setSalesUnitPrice(String salesUnitPrice) {
            this.salesUnitPrice = salesUnitPrice;
        }

        public String getSalesUnit() {
            return salesUnit;
        }

        public void setSalesUnit(String salesUnit) {
            this.salesUnit = salesUnit;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        /**
         * Line total, separate from the outer bean's bill-level getTotalMoney.
         */
        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }


    }
}
