/*
 * Carries one expert record: appointment time as preformatted text, doctor name, analysis and
 * suggestion text, plus image and voice attachment lists.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

import java.util.List;

public class ExpertItem extends BaseBean {

    /**
     * The time is kept as a String, so no parsing or time-zone handling happens here.
     */
    private String appointmentTimeString;
    private String doctorName;
    private String analyser;
    private String doctorSuggest;
    /**
     * Both lists start null and are stored and returned by reference, so a caller that changes the
     * list it passed in or got back changes this object too; check for null before iterating.
     */
    private List<String> imageList;
    private List<VoiceItem> voiceList;

    public String getAppointmentTimeString() {
        return appointmentTimeString;
    }

    public void setAppointmentTimeString(String appointmentTimeString) {
        this.appointmentTimeString = appointmentTimeString;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAnalyser() {
        return analyser;
    }

    public void setAnalyser(String analyser) {
        this.analyser = analyser;
    }

    public String getDoctorSuggest() {
        return doctorSuggest;
    }

    public void setDoctorSuggest(String doctorSuggest) {
        this.doctorSuggest = doctorSuggest;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<VoiceItem> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<VoiceItem> voiceList) {
        this.voiceList = voiceList;
    }
}
