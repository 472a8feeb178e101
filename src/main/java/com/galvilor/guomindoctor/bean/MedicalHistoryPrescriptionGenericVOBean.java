/*
 * Holds one medical-history prescription record and its drug lines as plain mutable fields, with
 * no logic beyond getters and setters. The outer object carries billing, audit, dispensing and
 * payment data, one GenericUnitTypeListBean for unit and price settings, and a list of
 * MedicalHistoryPrescriptionGenericListVoSBean line items. Each field starts as null and changes
 * only through its setter. Getters return the stored reference itself, so a caller that edits a
 * returned list or nested object changes this bean. Every scalar value, including amounts, counts
 * and times, is kept as a String, so callers must parse and format it themselves.
 */
package com.galvilor.guomindoctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes the nested beans and the line-item list. Both
 * nested classes implement Serializable, but the list is written through whatever List
 * implementation was passed to the setter, and that implementation must itself be serializable or
 * writing fails with NotSerializableException.
 */
public class MedicalHistoryPrescriptionGenericVOBean implements Serializable {

    /**
     * Audit, billing, dispensing, payment and pharmacist-audit times are all plain text, and no
     * format is checked here. Comparing two of them as strings only matches time order when both
     * use the same fixed-width layout, so parse them before sorting.
     */
    private String auditTime;
    private String auditUser;
    private String billNo;
    private String billingTime;
    /**
     * The CA signature image, unique id and user name fields store whatever string the setter
     * receives. This class neither checks nor converts them.
     */
    private String caPharmacistSignImg;
    private String caPharmacistUniqueId;
    private String caPharmacistUserName;
    private String caSignImg;
    private String dispensingNo;
    private String dispensingStatus;
    private String dispensingTime;
    /**
     * A single object rather than a collection. It wraps exactly one AdditionalProperties1Bean, so
     * reading unit data needs a null check on this field and again on its inner field.
     */
    private GenericUnitTypeListBean genericUnitTypeList;
    private String id;
    /**
     * Pay, audit, dispensing and overall status values are free text. No set of allowed values is
     * enforced, so any string given to a setter is kept as is.
     */
    private String payStatus;
    private String payTime;
    private String pharmacistAuditReason;
    private String pharmacistAuditStatus;
    private String pharmacistAuditTime;
    private String pharmacistIsRemind;
    private String prescriptionNo;
    /**
     * A count stored as text. Integer.parseInt throws NumberFormatException for null, an empty
     * string or a value like "2.0", so guard before converting.
     */
    private String quoteCount;
    private String quotePrescriptionNo;
    private String remark;
    private String resubmitRemark;
    private String status;
    private String takeType;
    private String tenantId;
    /**
     * The whole-prescription amount as text. Parsing it with new BigDecimal keeps the written
     * digits exactly, so "12.30" stays 12.30, whereas parsing to double can round. Nothing here
     * checks it against the sum of the line items.
     */
    private String totalMoney;
    private String warehouseCode;
    private String warehouseName;
    /**
     * Null until setMedicalHistoryPrescriptionGenericListVoS is called. A caller must treat null
     * and an empty list both as "no lines" to avoid a NullPointerException.
     */
    private List<MedicalHistoryPrescriptionGenericListVoSBean> medicalHistoryPrescriptionGenericListVoS;

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditUser() {
        return auditUser;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(String billingTime) {
        this.billingTime = billingTime;
    }

    public String getCaPharmacistSignImg() {
        return caPharmacistSignImg;
    }

    public void setCaPharmacistSignImg(String caPharmacistSignImg) {
        this.caPharmacistSignImg = caPharmacistSignImg;
    }

    public String getCaPharmacistUniqueId() {
        return caPharmacistUniqueId;
    }

    public void setCaPharmacistUniqueId(String caPharmacistUniqueId) {
        this.caPharmacistUniqueId = caPharmacistUniqueId;
    }

    public String getCaPharmacistUserName() {
        return caPharmacistUserName;
    }

    public void setCaPharmacistUserName(String caPharmacistUserName) {
        this.caPharmacistUserName = caPharmacistUserName;
    }

    public String getCaSignImg() {
        return caSignImg;
    }

    public void setCaSignImg(String caSignImg) {
        this.caSignImg = caSignImg;
    }

    public String getDispensingNo() {
        return dispensingNo;
    }

    public void setDispensingNo(String dispensingNo) {
        this.dispensingNo = dispensingNo;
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

    /**
     * Returns the same nested instance that is stored, not a copy. Setting its inner properties
     * changes what this bean holds.
     */
    public GenericUnitTypeListBean getGenericUnitTypeList() {
        return genericUnitTypeList;
    }

    public void setGenericUnitTypeList(GenericUnitTypeListBean genericUnitTypeList) {
        this.genericUnitTypeList = genericUnitTypeList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPharmacistAuditReason() {
        return pharmacistAuditReason;
    }

    public void setPharmacistAuditReason(String pharmacistAuditReason) {
        this.pharmacistAuditReason = pharmacistAuditReason;
    }

    public String getPharmacistAuditStatus() {
        return pharmacistAuditStatus;
    }

    public void setPharmacistAuditStatus(String pharmacistAuditStatus) {
        this.pharmacistAuditStatus = pharmacistAuditStatus;
    }

    public String getPharmacistAuditTime() {
        return pharmacistAuditTime;
    }

    public void setPharmacistAuditTime(String pharmacistAuditTime) {
        this.pharmacistAuditTime = pharmacistAuditTime;
    }

    public String getPharmacistIsRemind() {
        return pharmacistIsRemind;
    }

    public void setPharmacistIsRemind(String pharmacistIsRemind) {
        this.pharmacistIsRemind = pharmacistIsRemind;
    }

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public void setPrescriptionNo(String prescriptionNo) {
        this.prescriptionNo = prescriptionNo;
    }

    public String getQuoteCount() {
        return quoteCount;
    }

    public void setQuoteCount(String quoteCount) {
        this.quoteCount = quoteCount;
    }

    public String getQuotePrescriptionNo() {
        return quotePrescriptionNo;
    }

    public void setQuotePrescriptionNo(String quotePrescriptionNo) {
        this.quotePrescriptionNo = quotePrescriptionNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResubmitRemark() {
        return resubmitRemark;
    }

    public void setResubmitRemark(String resubmitRemark) {
        this.resubmitRemark = resubmitRemark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTakeType() {
        return takeType;
    }

    public void setTakeType(String takeType) {
        this.takeType = takeType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Returns the stored list itself. Adding or removing items through it changes this bean's line
     * items directly.
     */
    public List<MedicalHistoryPrescriptionGenericListVoSBean> getMedicalHistoryPrescriptionGenericListVoS() {
        return medicalHistoryPrescriptionGenericListVoS;
    }

    /**
     * Stores the caller's list reference without copying it. Later changes the caller makes to
     * that list show up here too.
     */
    public void setMedicalHistoryPrescriptionGenericListVoS(List<MedicalHistoryPrescriptionGenericListVoSBean> medicalHistoryPrescriptionGenericListVoS) {
        this.medicalHistoryPrescriptionGenericListVoS = medicalHistoryPrescriptionGenericListVoS;
    }

    /**
     * Declared static, so it can be created without an outer instance, as reflection-based
     * deserializers need. It holds one AdditionalProperties1Bean and nothing else.
     */
    public static class GenericUnitTypeListBean implements Serializable {

        private AdditionalProperties1Bean additionalProperties1;

        public AdditionalProperties1Bean getAdditionalProperties1() {
            return additionalProperties1;
        }

        public void setAdditionalProperties1(AdditionalProperties1Bean additionalProperties1) {
            this.additionalProperties1 = additionalProperties1;
        }

        /**
         * Keeps a packing unit and a smallest unit, each with its own price text. No ratio between
         * the two units is stored here, so this class cannot convert one into the other.
         */
        public static class AdditionalProperties1Bean implements Serializable {

            /**
             * A String, not a boolean. Callers compare its text, and a null value matches no
             * literal under equals.
             */
            private String isScattered;
            private String packingUnit;
            private String packingUnitPrice;
            private String smallestUnit;
            private String smallestUnitPrice;
            private String usingStatus;

            public String getIsScattered() {
                return isScattered;
            }

            public void setIsScattered(String isScattered) {
                this.isScattered = isScattered;
            }

            public String getPackingUnit() {
                return packingUnit;
            }

            public void setPackingUnit(String packingUnit) {
                this.packingUnit = packingUnit;
            }

            public String getPackingUnitPrice() {
                return packingUnitPrice;
            }

            public void setPackingUnitPrice(String packingUnitPrice) {
                this.packingUnitPrice = packingUnitPrice;
            }

            public String getSmallestUnit() {
                return smallestUnit;
            }

            public void setSmallestUnit(String smallestUnit) {
                this.smallestUnit = smallestUnit;
            }

            public String getSmallestUnitPrice() {
                return smallestUnitPrice;
            }

            public void setSmallestUnitPrice(String smallestUnitPrice) {
                this.smallestUnitPrice = smallestUnitPrice;
            }

            public String getUsingStatus() {
                return usingStatus;
            }

            public void setUsingStatus(String usingStatus) {
                this.usingStatus = usingStatus;
            }
        }
    }

    /**
     * Describes one drug line: medicine names and code, dosage frequency and usage, days,
     * quantity, unit and money values. Like the outer class, every value is text and no field is
     * derived from another.
     */
    public static class MedicalHistoryPrescriptionGenericListVoSBean implements Serializable {

        private String customMedicineName;
        /**
         * Days as text. For example, "7" must be parsed before any arithmetic, and a null or
         * non-numeric value throws NumberFormatException when parsed as an integer.
         */
        private String days;
        /**
         * The frequency and usage dictionary ids are stored separately from frequencyName and
         * usageName. Setting an id does not look up or change its matching name.
         */
        private String frequencyDictId;
        private String frequencyName;
        /**
         * Nothing here copies the parent's id into this field. It keeps whatever the setter
         * receives, so keeping it equal to the outer id is up to the code that builds the object.
         */
        private String medicalHistoryPrescriptionId;
        private String onceQuantityExplain;
        private String patentMedicineAbbreviations;
        private String patentMedicineInfoItemCode;
        private String patentMedicineInfoMedicineName;
        private String remark;
        private String salesUnit;
        private String salesUnitPrice;
        /**
         * The price fields are independent: setSalesUnitPrice does not update salesUnitPriceRaw,
         * or the reverse. totalMoney and totalMoneyRaw work the same way.
         */
        private String salesUnitPriceRaw;
        private String standard;
        private String totalMoney;
        private String totalMoneyRaw;
        /**
         * Stored but not used in any calculation here. For example, with salesUnitPrice "2.50" and
         * totalQuantity "4", a caller would work out 10.00 itself, because this class neither
         * computes nor checks totalMoney.
         */
        private String totalQuantity;
        private String unitType;
        private String usageDictId;
        private String usageName;
        /**
         * A field of this line object only. It is separate from the usingStatus in
         * AdditionalProperties1Bean, and setting one leaves the other unchanged.
         */
        private String usingStatus;

        public String getCustomMedicineName() {
            return customMedicineName;
        }

        public void setCustomMedicineName(String customMedicineName) {
            this.customMedicineName = customMedicineName;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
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

        public String getMedicalHistoryPrescriptionId() {
            return medicalHistoryPrescriptionId;
        }

        public void setMedicalHistoryPrescriptionId(String medicalHistoryPrescriptionId) {
            this.medicalHistoryPrescriptionId = medicalHistoryPrescriptionId;
        }

        public String getOnceQuantityExplain() {
            return onceQuantityExplain;
        }

        public void setOnceQuantityExplain(String onceQuantityExplain) {
            this.onceQuantityExplain = onceQuantityExplain;
        }

        public String getPatentMedicineAbbreviations() {
            return patentMedicineAbbreviations;
        }

        public void setPatentMedicineAbbreviations(String patentMedicineAbbreviations) {
            this.patentMedicineAbbreviations = patentMedicineAbbreviations;
        }

        public String getPatentMedicineInfoItemCode() {
            return patentMedicineInfoItemCode;
        }

        public void setPatentMedicineInfoItemCode(String patentMedicineInfoItemCode) {
            this.patentMedicineInfoItemCode = patentMedicineInfoItemCode;
        }

        public String getPatentMedicineInfoMedicineName() {
            return patentMedicineInfoMedicineName;
        }

        public void setPatentMedicineInfoMedicineName(String patentMedicineInfoMedicineName) {
            this.patentMedicineInfoMedicineName = patentMedicineInfoMedicineName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSalesUnit() {
            return salesUnit;
        }

        public void setSalesUnit(String salesUnit) {
            this.salesUnit = salesUnit;
        }

        public String getSalesUnitPrice() {
            return salesUnitPrice;
        }

        public void setSalesUnitPrice(String salesUnitPrice) {
            this.salesUnitPrice = salesUnitPrice;
        }

        public String getSalesUnitPriceRaw() {
            return salesUnitPriceRaw;
        }

        public void setSalesUnitPriceRaw(String salesUnitPriceRaw) {
            this.salesUnitPriceRaw = salesUnitPriceRaw;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getTotalMoneyRaw() {
            return totalMoneyRaw;
        }

        public void setTotalMoneyRaw(String totalMoneyRaw) {
            this.totalMoneyRaw = totalMoneyRaw;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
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

        public String getUsingStatus() {
            return usingStatus;
        }

        public void setUsingStatus(String usingStatus) {
            this.usingStatus = usingStatus;
        }
    }
}
