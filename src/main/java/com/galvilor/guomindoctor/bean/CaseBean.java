/*
 * Holds a summary of one consultation case: ids, names, a data string and two diagnosis lists.
 * Accessors assign and return fields directly, so unset fields read as null and lists are shared
 * by reference with whoever set them.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

import java.util.List;

public class CaseBean extends BaseBean {
    private String consultationBillId;
    private String consultationWay;
    /**
     * doctorName and famousDoctorName are separate fields with separate setters, so setting one
     * leaves the other unchanged.
     */
    private String doctorName;
    private String data;
    private String famousDoctorName;//问诊专家名称

    /**
     * Uses the same DiagnoseBean element type as the describe bean in BasicsDiseaseBean, so items
     * from one list can be added to the other as they are.
     */
    private List<DiagnoseBean> chineseDiagnoseDTOList;
    private List<DiagnoseBean> westernDiagnoseDTOList;

    public String getConsultationBillId() {
        return consultationBillId;
    }

    public void setConsultationBillId(String consultationBillId) {
        this.consultationBillId = consultationBillId;
    }

    public String getConsultationWay() {
        return consultationWay;
    }

    public void setConsultationWay(String consultationWay) {
        this.consultationWay = consultationWay;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public List<DiagnoseBean> getChineseDiagnoseDTOList() {
        return chineseDiagnoseDTOList;
    }

    public void setChineseDiagnoseDTOList(List<DiagnoseBean> chineseDiagnoseDTOList) {
        this.chineseDiagnoseDTOList = chineseDiagnoseDTOList;
    }

    public List<DiagnoseBean> getWesternDiagnoseDTOList() {
        return westernDiagnoseDTOList;
    }

    public void setWesternDiagnoseDTOList(List<DiagnoseBean> westernDiagnoseDTOList) {
        this.westernDiagnoseDTOList = westernDiagnoseDTOList;
    }

    public String getFamousDoctorName() {
        return famousDoctorName;
    }

    public void setFamousDoctorName(String famousDoctorName) {
        this.famousDoctorName = famousDoctorName;
    }
}
