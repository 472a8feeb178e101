/*
 * Holds one Chinese-medicine prescription record: dosing and processing settings, payment and
 * dispensing status and times, bill and prescription numbers, a total amount and a list of item
 * entries. Each field has a getter and setter that read or assign it directly, with no parsing,
 * validation or derived values, so unset fields are null. Several settings are stored as a
 * dictionary id plus a display name, and nothing here keeps each pair in step.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

import java.util.List;

public class ChineseMedicineBean extends BaseBean {

    private String id;
    private String title;

    /**
     * everydayQuantity and days are strings, so any total across days is not computed here and
     * needs parsing. For example, "2" and "7" parse to 2 and 7, giving a product of 14.
     */
    private String everydayQuantity;
    private String days;
    private String isProcess;
    /**
     * processTypeDictId and processTypeName are independent. Changing the id leaves the old name
     * in place unless setProcessTypeName is also called, and the same goes for the usage and
     * frequency pairs.
     */
    private String processTypeDictId;
    private String processTypeName;
    private String usageDictId;
    private String usageName;
    private String frequencyDictId;
    private String frequencyName;

    /**
     * status, payStatus and dispensingStatus are three separate strings, and nothing here checks
     * transitions between them.
     */
    private String status;
    private String payStatus;
    /**
     * Times are stored as strings in whatever format the setter receives; no date parsing or
     * ordering check happens.
     */
    private String payTime;
    private String billingTime;
    private String takeType;

    /**
     * Items of type MedicalHistoryPrescriptionChinese are stored by reference. The list is null
     * until set, and the getter hands out that same list.
     */
    private List<MedicalHistoryPrescriptionChinese> medicalHistoryPrescriptionChineseItemDTOList;

    private String billNo;
    private String prescriptionNo;
    private String dispensingNo;
    /**
     * totalMoney is not derived from the item list, so replacing the items leaves it unchanged.
     */
    private String totalMoney;
    private String dispensingStatus;
    private String dispensingTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEverydayQuantity() {
        return everydayQuantity;
    }

    public void setEverydayQuantity(String everydayQuantity) {
        this.everydayQuantity = everydayQuantity;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getIsProcess() {
        return isProcess;
    }

    public void setIsProcess(String isProcess) {
        this.isProcess = isProcess;
    }

    public String getProcessTypeDictId() {
        return processTypeDictId;
    }

    public void setProcessTypeDictId(String processTypeDictId) {
        this.processTypeDictId = processTypeDictId;
    }

    public String getProcessTypeName() {
        return processTypeName;
    }

    public void setProcessTypeName(String processTypeName) {
        this.processTypeName = processTypeName;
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

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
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

    /**
     * Returns the stored list itself, so edits made through it change this record.
     */
    public List<MedicalHistoryPrescriptionChinese> getMedicalHistoryPrescriptionChineseItemDTOList() {
        return medicalHistoryPrescriptionChineseItemDTOList;
    }

    public void setMedicalHistoryPrescriptionChineseItemDTOList(List<MedicalHistoryPrescriptionChinese> medicalHistoryPrescriptionChineseItemDTOList) {
        this.medicalHistoryPrescriptionChineseItemDTOList = medicalHistoryPrescriptionChineseItemDTOList;
    }
}
