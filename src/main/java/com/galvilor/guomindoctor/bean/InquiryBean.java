/*
 * A mutable Java bean for one inquiry: twenty-three private fields, each with a public setter and
 * a getter, read and written in any order. Except for four, every field is a String, so ids, age
 * and the time values are stored as text and never parsed here. The field all has two getters,
 * getAll and isAll, that return the same value.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

/**
 * An inquiry (consultation bill) of a patient, as the lists show it and the screens pass it on.
 */
public class InquiryBean extends BaseBean {
    /**
     * Kept apart from consultationBillId; nothing here ties the two ids together.
     */
    private String id;
    private String consultationBillId;
    private String patientId;
    private String patientName;
    private String sex;
    private String age;
    private String headImage;
    private String accountNo;
    private String doctorId;
    private String dailySerialNumber;
    private String consultationWay;
    private String state;
    private String medicalHistory;
    private String noteRemind;
    /**
     * Each time field is a string with no format enforced in this class.
     */
    private String date;
    private String serverTime;
    private String startTime;
    private String endTime;
    private String reason;
    /**
     * A boxed Boolean, so it starts null and stays null until set; unboxing a null into a boolean
     * throws NullPointerException.
     */
    private Boolean prescriptionWaitAudit;
    /**
     * A primitive int, so an unset count reads 0.
     */
    private int consultationRecordFill;
    /**
     * Primitive flags start false when never set.
     */
    private boolean editFlag;
    private boolean all;

    /**
     * Getters return the stored reference directly; setters store what they are given, null
     * included.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsultationBillId() {
        return consultationBillId;
    }

    public void setConsultationBillId(String consultationBillId) {
        this.consultationBillId = consultationBillId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDailySerialNumber() {
        return dailySerialNumber;
    }

    public void setDailySerialNumber(String dailySerialNumber) {
        this.dailySerialNumber = dailySerialNumber;
    }

    /**
     * consultationWay and state are free text; no set of allowed values is checked here.
     */
    public String getConsultationWay() {
        return consultationWay;
    }

    public void setConsultationWay(String consultationWay) {
        this.consultationWay = consultationWay;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getNoteRemind() {
        return noteRemind;
    }

    public void setNoteRemind(String noteRemind) {
        this.noteRemind = noteRemind;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Boolean getPrescriptionWaitAudit() {
        return prescriptionWaitAudit;
    }

    /**
     * Accepts null, putting the flag back to its unset state.
     */
    public void setPrescriptionWaitAudit(Boolean prescriptionWaitAudit) {
        this.prescriptionWaitAudit = prescriptionWaitAudit;
    }

    public int getConsultationRecordFill() {
        return consultationRecordFill;
    }

    public void setConsultationRecordFill(int consultationRecordFill) {
        this.consultationRecordFill = consultationRecordFill;
    }

    /**
     * Boolean getters use the is prefix, except getPrescriptionWaitAudit for the boxed one.
     */
    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    /**
     * Same field as isAll below, so both accessor names report one value.
     */
    public boolean getAll() {
        return all;
    }

    public boolean isAll() {
        return all;
    }

    /**
     * The single writer behind both getAll and isAll.
     */
    public void setAll(boolean all) {
        this.all = all;
    }
}
