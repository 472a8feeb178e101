/*
 * Serializable container for one edited case record. It holds the chief complaint and history
 * texts, a radio choice with free text, physical exam notes, vital signs, a prescription list and
 * two lists of AddLocalTcimDiaBean. It has no logic beyond plain getters, setters and toString.
 * Java serialization of it succeeds only if the list elements are serializable too.
 */
package com.galvilor.guomindoctor.adapterbean;

import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean;

import java.io.Serializable;
import java.util.ArrayList;

public class EdiCaseMainBean implements Serializable {
    /**
     * Kept as a string flag and defaults to "0" rather than null.
     */
    private String isFirst = "0";
    /**
     * An int that reads 0 until setConsultationBillId is called.
     */
    private int consultationBillId;//处方流水号
    //主诉
    private String tvZhusu = "";
    //现病史
    private String edinowcasehis = "";
    //既往史
    private String edicasebeforcehis;
    //过敏史
    private String ediallergyhis;
    //家族史
    private String familyHistory;
    //是否在家单选，在其他其他
    private int radioCheck;
    /**
     * Free text paired with radioCheck; nothing here links the two, so callers decide when it
     * applies.
     */
    private String radioCheckOtherText;
    //四诊分析
    private String fourDiagnosticAnalysis;
    //体格检查
    private String edibodyothermes;
    //体温
    private float animalHeat;
    //心率
    private int heartRate;
    //收缩压
    private int systolicPressure;
    //舒张压
    private int diastolicPressure;
    //处方的记录
    private ArrayList<PrescriptionRecycleAdapterBean> listPrescription;
    /**
     * Null until set and not included in toString.
     */
    private String yizhutv;
    /**
     * Both AddLocalTcimDiaBean lists start null, so callers have to check before iterating;
     * neither list appears in toString.
     */
    private ArrayList<AddLocalTcimDiaBean> wesTcimDiaData;
    private ArrayList<AddLocalTcimDiaBean> chTcimDiaData;

    public String getYizhutv() {
        return yizhutv;
    }

    public void setYizhutv(String yizhutv) {
        this.yizhutv = yizhutv;
    }

    /**
     * Held as a float and reads 0.0 when never set.
     */
    public float getAnimalHeat() {
        return animalHeat;
    }

    public void setAnimalHeat(float animalHeat) {
        this.animalHeat = animalHeat;
    }

    public int getConsultationBillId() {
        return consultationBillId;
    }

    public void setConsultationBillId(int consultationBillId) {
        this.consultationBillId = consultationBillId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this bean.
     */
    public ArrayList<AddLocalTcimDiaBean> getChTcimDiaData() {
        return chTcimDiaData;
    }

    public void setChTcimDiaData(ArrayList<AddLocalTcimDiaBean> chTcimDiaData) {
        this.chTcimDiaData = chTcimDiaData;
    }

    public ArrayList<AddLocalTcimDiaBean> getWesTcimDiaData() {
        return wesTcimDiaData;
    }

    public void setWesTcimDiaData(ArrayList<AddLocalTcimDiaBean> wesTcimDiaData) {
        this.wesTcimDiaData = wesTcimDiaData;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * 心率
     */
    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Blood pressures are stored exactly as given, as plain ints that read 0 when unset.
     */
    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    /**
     * Starts as an empty string, while the other history fields start null.
     */
    public String getEdinowcasehis() {
        return edinowcasehis;
    }

    public void setEdinowcasehis(String edinowcasehis) {
        this.edinowcasehis = edinowcasehis;
    }

    public String getEdicasebeforcehis() {
        return edicasebeforcehis;
    }

    public void setEdicasebeforcehis(String edicasebeforcehis) {
        this.edicasebeforcehis = edicasebeforcehis;
    }

    public String getEdiallergyhis() {
        return ediallergyhis;
    }

    public void setEdiallergyhis(String ediallergyhis) {
        this.ediallergyhis = ediallergyhis;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    /**
     * An int code whose meaning is set by callers; defaults to 0.
     */
    public int getRadioCheck() {
        return radioCheck;
    }

    public void setRadioCheck(int radioCheck) {
        this.radioCheck = radioCheck;
    }

    public String getRadioCheckOtherText() {
        return radioCheckOtherText;
    }

    public void setRadioCheckOtherText(String radioCheckOtherText) {
        this.radioCheckOtherText = radioCheckOtherText;
    }

    public String getFourDiagnosticAnalysis() {
        return fourDiagnosticAnalysis;
    }

    public void setFourDiagnosticAnalysis(String fourDiagnosticAnalysis) {
        this.fourDiagnosticAnalysis = fourDiagnosticAnalysis;
    }

    public String getEdibodyothermes() {
        return edibodyothermes;
    }

    public void setEdibodyothermes(String edibodyothermes) {
        this.edibodyothermes = edibodyothermes;
    }

    public String getTvZhusu() {
        return tvZhusu;
    }

    public void setTvZhusu(String tvZhusu) {
        this.tvZhusu = tvZhusu;
    }

    /**
     * Null until setListPrescription is called, and the getter hands back that same list
     * reference.
     */
    public ArrayList<PrescriptionRecycleAdapterBean> getListPrescription() {
        return listPrescription;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here.
     */
    public void setListPrescription(ArrayList<PrescriptionRecycleAdapterBean> listPrescription) {
        this.listPrescription = listPrescription;
    }


    @Override
    public String toString() {
        // Lists every field except yizhutv, wesTcimDiaData and chTcimDiaData. Null strings print
        // as null inside the quotes, and the prescription list prints through its elements'
        // toString.
        return "EdiCaseMainBean{" +
                "isFirst='" + isFirst + '\'' +
                ", consultationBillId=" + consultationBillId +
                ", tvZhusu='" + tvZhusu + '\'' +
                ", edinowcasehis='" + edinowcasehis + '\'' +
                ", edicasebeforcehis='" + edicasebeforcehis + '\'' +
                ", ediallergyhis='" + ediallergyhis + '\'' +
                ", familyHistory='" + familyHistory + '\'' +
                ", radioCheck=" + radioCheck +
                ", radioCheckOtherText='" + radioCheckOtherText + '\'' +
                ", fourDiagnosticAnalysis='" + fourDiagnosticAnalysis + '\'' +
                ", edibodyothermes='" + edibodyothermes + '\'' +
                ", animalHeat=" + animalHeat +
                ", heartRate=" + heartRate +
                ", systolicPressure=" + systolicPressure +
                ", diastolicPressure=" + diastolicPressure +
                ", listPrescription=" + listPrescription +
                '}';
    }
}
