/*
 * Holds one diagnosis as two ID/name pairs, a disease and a syndrome, each with a dictionary ID
 * and a display name, on top of whatever BaseBean provides.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

public class DiagnoseBean extends BaseBean {

    /**
     * Each ID and its name are separate fields with independent setters, so nothing keeps a name
     * in step with its ID; callers must set both together.
     */
    private String diseaseNameDictId;
    private String syndromeTcmDictId;
    private String diseaseName;
    private String syndromeTcmName;

    public String getDiseaseNameDictId() {
        return diseaseNameDictId;
    }

    public void setDiseaseNameDictId(String diseaseNameDictId) {
        this.diseaseNameDictId = diseaseNameDictId;
    }

    public String getSyndromeTcmDictId() {
        return syndromeTcmDictId;
    }

    public void setSyndromeTcmDictId(String syndromeTcmDictId) {
        this.syndromeTcmDictId = syndromeTcmDictId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getSyndromeTcmName() {
        return syndromeTcmName;
    }

    public void setSyndromeTcmName(String syndromeTcmName) {
        this.syndromeTcmName = syndromeTcmName;
    }

}
