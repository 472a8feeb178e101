/*
 * Holds the medical-history record of one consultation as plain mutable data. An outer bean
 * carries the consultation-level fields, and a nested describe bean carries the clinical content;
 * that bean in turn nests an attachment bean. Each field is reached only through its own getter
 * and setter, which read or assign the field directly with no checks, conversion or defaults, so
 * an unset field reads as null. Lists are kept by reference, so a list passed to a setter and
 * later changed by the caller is seen through the getter. No method here calls another, so calls
 * can come in any order.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

import java.util.List;

/**
 * Top level of the record. Its only non-string member is the nested describe bean, which stays
 * null until setMedicalHistoryDescribeDTO is called, so code reading clinical fields must check it
 * first.
 */
public class BasicsDiseaseBean extends BaseBean {
    /**
     * type, medicalHistoryType and status are independent strings. No accessor validates them or
     * keeps them consistent with each other.
     */
    private String type;
    private String consultationBillId;
    /**
     * Holds a reference to the describe bean, not a copy, so edits made through the getter change
     * this record.
     */
    private MedicalHistoryDescribeDTOBean medicalHistoryDescribeDTO;
    private String remark;
    private String medicalHistoryType;
    private String status;
    /**
     * A string rather than a boolean, so any yes/no meaning rests on the values callers store. A
     * null only shows that the setter was never called.
     */
    private String isFirst;
    /**
     * consultationWay also appears on CaseBean. The two beans keep their own values, and nothing
     * here links them.
     */
    private String consultationWay;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConsultationBillId() {
        return consultationBillId;
    }

    public void setConsultationBillId(String consultationBillId) {
        this.consultationBillId = consultationBillId;
    }

    /**
     * Returns the stored describe bean or null, so chain into it only after a null check.
     */
    public MedicalHistoryDescribeDTOBean getMedicalHistoryDescribeDTO() {
        return medicalHistoryDescribeDTO;
    }

    /**
     * Replaces the whole nested describe bean. Passing null removes every clinical field from this
     * record's view at once.
     */
    public void setMedicalHistoryDescribeDTO(MedicalHistoryDescribeDTOBean medicalHistoryDescribeDTO) {
        this.medicalHistoryDescribeDTO = medicalHistoryDescribeDTO;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMedicalHistoryType() {
        return medicalHistoryType;
    }

    public void setMedicalHistoryType(String medicalHistoryType) {
        this.medicalHistoryType = medicalHistoryType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getConsultationWay() {
        return consultationWay;
    }

    public void setConsultationWay(String consultationWay) {
        this.consultationWay = consultationWay;
    }

    /**
     * Static, so it can be created and filled on its own without an outer BasicsDiseaseBean, then
     * attached through setMedicalHistoryDescribeDTO. Text fields and their matching feature lists
     * are stored separately, so setting chiefComplaint does not touch
     * chiefComplaintFeatureDtoList, and the reverse holds too.
     */
    public static class MedicalHistoryDescribeDTOBean extends BaseBean {
        /**
         * History fields are free text; no length or content limit is enforced here.
         */
        private String allergyHistory;
        private String familyHistory;
        private String afterBirthHistory;
        /**
         * The three pregnancy-related flags are strings like isFirst, so their meaning depends on
         * the values callers store. A null only shows the setter was never called.
         */
        private String isPlanPregnancy;
        private String isPregnancy;
        private String isLactation;
        private String fourDiagnosticAnalysis;
        /**
         * chiefComplaint and chiefComplaintSupplement are two separate fields, and neither setter
         * appends to or merges with the other. The same holds for symptom and symptomSupplement.
         */
        private String chiefComplaint;
        private String chiefComplaintSupplement;
        private String previousHistory;
        private String symptom;
        private String symptomSupplement;
        /**
         * Each tongue attribute has its own string and, further down, its own feature list.
         * tongueContent has no matching feature list.
         */
        private String tongueShape;
        private String tongueColor;
        private String tongueCondition;
        private String tongueContent;
        /**
         * pulseContent, like tongueContent, has no feature list of its own, unlike the six
         * per-position pulse fields.
         */
        private String pulseContent;
        private String tongueCoated;
        /**
         * The six pulse fields cover the left and right sides times three positions named Inch,
         * Close and Ruler. Each has a matching FeatureDtoList further down.
         */
        private String pulseLeftInch;
        private String pulseLeftClose;
        private String pulseLeftRuler;
        private String pulseRightInch;
        private String pulseRightClose;
        private String pulseRightRuler;
        private String auxiliaryExaminationSupplement;
        /**
         * Vital signs are held as strings, so arithmetic or range checks need parsing first. For
         * example, Integer.parseInt on a systolicPressure of "120" gives 120, while an empty or
         * non-numeric value throws NumberFormatException.
         */
        private String animalHeat;
        private String heartRate;
        private String systolicPressure;
        private String diastolicPressure;
        private String doctorAdvice;
        /**
         * Null until set, so iterate only after a null check. Its items are the nested attachment
         * bean declared at the bottom of this class.
         */
        private List<MedicalHistoryAttachmentDTOListBean> medicalHistoryAttachmentDTOList;
        /**
         * Chinese and Western diagnoses share the DiagnoseBean element type but are kept in two
         * separate lists. The same pairing appears on CaseBean.
         */
        private List<DiagnoseBean> chineseDiagnoseDTOList;
        private List<DiagnoseBean> westernDiagnoseDTOList;

        public String getAllergyHistory() {
            return allergyHistory;
        }

        public void setAllergyHistory(String allergyHistory) {
            this.allergyHistory = allergyHistory;
        }

        public String getFamilyHistory() {
            return familyHistory;
        }

        public void setFamilyHistory(String familyHistory) {
            this.familyHistory = familyHistory;
        }

        public String getAfterBirthHistory() {
            return afterBirthHistory;
        }

        public void setAfterBirthHistory(String afterBirthHistory) {
            this.afterBirthHistory = afterBirthHistory;
        }

        public String getIsPlanPregnancy() {
            return isPlanPregnancy;
        }

        public void setIsPlanPregnancy(String isPlanPregnancy) {
            this.isPlanPregnancy = isPlanPregnancy;
        }

        public String getIsPregnancy() {
            return isPregnancy;
        }

        public void setIsPregnancy(String isPregnancy) {
            this.isPregnancy = isPregnancy;
        }

        public String getIsLactation() {
            return isLactation;
        }

        public void setIsLactation(String isLactation) {
            this.isLactation = isLactation;
        }

        public String getFourDiagnosticAnalysis() {
            return fourDiagnosticAnalysis;
        }

        public void setFourDiagnosticAnalysis(String fourDiagnosticAnalysis) {
            this.fourDiagnosticAnalysis = fourDiagnosticAnalysis;
        }

        public String getChiefComplaint() {
            return chiefComplaint;
        }

        public void setChiefComplaint(String chiefComplaint) {
            this.chiefComplaint = chiefComplaint;
        }

        public String getChiefComplaintSupplement() {
            return chiefComplaintSupplement;
        }

        public void setChiefComplaintSupplement(String chiefComplaintSupplement) {
            this.chiefComplaintSupplement = chiefComplaintSupplement;
        }

        public String getPreviousHistory() {
            return previousHistory;
        }

        public void setPreviousHistory(String previousHistory) {
            this.previousHistory = previousHistory;
        }

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        public String getSymptomSupplement() {
            return symptomSupplement;
        }

        public void setSymptomSupplement(String symptomSupplement) {
            this.symptomSupplement = symptomSupplement;
        }

        public String getTongueShape() {
            return tongueShape;
        }

        public void setTongueShape(String tongueShape) {
            this.tongueShape = tongueShape;
        }

        public String getTongueColor() {
            return tongueColor;
        }

        public void setTongueColor(String tongueColor) {
            this.tongueColor = tongueColor;
        }

        public String getTongueCondition() {
            return tongueCondition;
        }

        public void setTongueCondition(String tongueCondition) {
            this.tongueCondition = tongueCondition;
        }

        public String getTongueContent() {
            return tongueContent;
        }

        public void setTongueContent(String tongueContent) {
            this.tongueContent = tongueContent;
        }

        public String getPulseContent() {
            return pulseContent;
        }

        public void setPulseContent(String pulseContent) {
            this.pulseContent = pulseContent;
        }

        public String getTongueCoated() {
            return tongueCoated;
        }

        public void setTongueCoated(String tongueCoated) {
            this.tongueCoated = tongueCoated;
        }

        public String getPulseLeftInch() {
            return pulseLeftInch;
        }

        public void setPulseLeftInch(String pulseLeftInch) {
            this.pulseLeftInch = pulseLeftInch;
        }

        public String getPulseLeftClose() {
            return pulseLeftClose;
        }

        public void setPulseLeftClose(String pulseLeftClose) {
            this.pulseLeftClose = pulseLeftClose;
        }

        public String getPulseLeftRuler() {
            return pulseLeftRuler;
        }

        public void setPulseLeftRuler(String pulseLeftRuler) {
            this.pulseLeftRuler = pulseLeftRuler;
        }

        public String getPulseRightInch() {
            return pulseRightInch;
        }

        public void setPulseRightInch(String pulseRightInch) {
            this.pulseRightInch = pulseRightInch;
        }

        public String getPulseRightClose() {
            return pulseRightClose;
        }

        public void setPulseRightClose(String pulseRightClose) {
            this.pulseRightClose = pulseRightClose;
        }

        public String getPulseRightRuler() {
            return pulseRightRuler;
        }

        public void setPulseRightRuler(String pulseRightRuler) {
            this.pulseRightRuler = pulseRightRuler;
        }

        public String getAuxiliaryExaminationSupplement() {
            return auxiliaryExaminationSupplement;
        }

        public void setAuxiliaryExaminationSupplement(String auxiliaryExaminationSupplement) {
            this.auxiliaryExaminationSupplement = auxiliaryExaminationSupplement;
        }

        public String getAnimalHeat() {
            return animalHeat;
        }

        public void setAnimalHeat(String animalHeat) {
            this.animalHeat = animalHeat;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public String getSystolicPressure() {
            return systolicPressure;
        }

        public void setSystolicPressure(String systolicPressure) {
            this.systolicPressure = systolicPressure;
        }

        public String getDiastolicPressure() {
            return diastolicPressure;
        }

        public void setDiastolicPressure(String diastolicPressure) {
            this.diastolicPressure = diastolicPressure;
        }

        public String getDoctorAdvice() {
            return doctorAdvice;
        }

        public void setDoctorAdvice(String doctorAdvice) {
            this.doctorAdvice = doctorAdvice;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * bean's contents.
         */
        public List<MedicalHistoryAttachmentDTOListBean> getMedicalHistoryAttachmentDTOList() {
            return medicalHistoryAttachmentDTOList;
        }

        /**
         * Stores the caller's list as given, so later changes the caller makes to that list show
         * up here too.
         */
        public void setMedicalHistoryAttachmentDTOList(List<MedicalHistoryAttachmentDTOListBean> medicalHistoryAttachmentDTOList) {
            this.medicalHistoryAttachmentDTOList = medicalHistoryAttachmentDTOList;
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

        /**
         * These feature lists sit after the accessors above, one for each text field its name
         * matches. Each is null until its setter runs and holds DescribeBean items.
         */
        private List<DescribeBean> chiefComplaintFeatureDtoList;//主诉描述子表
        private List<DescribeBean> symptomFeatureDtoList;//症状描述子表
        private List<DescribeBean> tongueShapeFeatureDtoList;//舌型描述子表
        private List<DescribeBean> tongueColorFeatureDtoList;//舌色描述子表
        private List<DescribeBean> tongueConditionFeatureDtoList;//舌态描述子表
        private List<DescribeBean> tongueCoatedFeatureDtoList;//舌苔描述子表
        private List<DescribeBean> pulseLeftInchFeatureDtoList;//左寸描述子表
        private List<DescribeBean> pulseLeftCloseFeatureDtoList;//左关描述子表
        private List<DescribeBean> pulseLeftRulerFeatureDtoList;//左尺描述子表
        private List<DescribeBean> pulseRightInchFeatureDtoList;//右寸描述子表
        private List<DescribeBean> pulseRightCloseFeatureDtoList;//右关描述子表
        private List<DescribeBean> pulseRightRulerFeatureDtoList;//右尺描述子表


        /**
         * Like every list getter here, returns the stored reference rather than a copy or an empty
         * list.
         */
        public List<DescribeBean> getChiefComplaintFeatureDtoList() {
            return chiefComplaintFeatureDtoList;
        }

        public void setChiefComplaintFeatureDtoList(List<DescribeBean> chiefComplaintFeatureDtoList) {
            this.chiefComplaintFeatureDtoList = chiefComplaintFeatureDtoList;
        }

        public List<DescribeBean> getSymptomFeatureDtoList() {
            return symptomFeatureDtoList;
        }

        public void setSymptomFeatureDtoList(List<DescribeBean> symptomFeatureDtoList) {
            this.symptomFeatureDtoList = symptomFeatureDtoList;
        }

        public List<DescribeBean> getTongueShapeFeatureDtoList() {
            return tongueShapeFeatureDtoList;
        }

        public void setTongueShapeFeatureDtoList(List<DescribeBean> tongueShapeFeatureDtoList) {
            this.tongueShapeFeatureDtoList = tongueShapeFeatureDtoList;
        }

        public List<DescribeBean> getTongueColorFeatureDtoList() {
            return tongueColorFeatureDtoList;
        }

        public void setTongueColorFeatureDtoList(List<DescribeBean> tongueColorFeatureDtoList) {
            this.tongueColorFeatureDtoList = tongueColorFeatureDtoList;
        }

        public List<DescribeBean> getTongueConditionFeatureDtoList() {
            return tongueConditionFeatureDtoList;
        }

        public void setTongueConditionFeatureDtoList(List<DescribeBean> tongueConditionFeatureDtoList) {
            this.tongueConditionFeatureDtoList = tongueConditionFeatureDtoList;
        }

        public List<DescribeBean> getTongueCoatedFeatureDtoList() {
            return tongueCoatedFeatureDtoList;
        }

        public void setTongueCoatedFeatureDtoList(List<DescribeBean> tongueCoatedFeatureDtoList) {
            this.tongueCoatedFeatureDtoList = tongueCoatedFeatureDtoList;
        }

        /**
         * The pulse feature accessors follow the same left/right and Inch/Close/Ruler pattern as
         * the string fields. All of them share one list type, so passing a list to the wrong one
         * still compiles.
         */
        public List<DescribeBean> getPulseLeftInchFeatureDtoList() {
            return pulseLeftInchFeatureDtoList;
        }

        public void setPulseLeftInchFeatureDtoList(List<DescribeBean> pulseLeftInchFeatureDtoList) {
            this.pulseLeftInchFeatureDtoList = pulseLeftInchFeatureDtoList;
        }

        public List<DescribeBean> getPulseLeftCloseFeatureDtoList() {
            return pulseLeftCloseFeatureDtoList;
        }

        public void setPulseLeftCloseFeatureDtoList(List<DescribeBean> pulseLeftCloseFeatureDtoList) {
            this.pulseLeftCloseFeatureDtoList = pulseLeftCloseFeatureDtoList;
        }

        public List<DescribeBean> getPulseLeftRulerFeatureDtoList() {
            return pulseLeftRulerFeatureDtoList;
        }

        public void setPulseLeftRulerFeatureDtoList(List<DescribeBean> pulseLeftRulerFeatureDtoList) {
            this.pulseLeftRulerFeatureDtoList = pulseLeftRulerFeatureDtoList;
        }

        public List<DescribeBean> getPulseRightInchFeatureDtoList() {
            return pulseRightInchFeatureDtoList;
        }

        public void setPulseRightInchFeatureDtoList(List<DescribeBean> pulseRightInchFeatureDtoList) {
            this.pulseRightInchFeatureDtoList = pulseRightInchFeatureDtoList;
        }

        public List<DescribeBean> getPulseRightCloseFeatureDtoList() {
            return pulseRightCloseFeatureDtoList;
        }

        public void setPulseRightCloseFeatureDtoList(List<DescribeBean> pulseRightCloseFeatureDtoList) {
            this.pulseRightCloseFeatureDtoList = pulseRightCloseFeatureDtoList;
        }

        public List<DescribeBean> getPulseRightRulerFeatureDtoList() {
            return pulseRightRulerFeatureDtoList;
        }

        public void setPulseRightRulerFeatureDtoList(List<DescribeBean> pulseRightRulerFeatureDtoList) {
            this.pulseRightRulerFeatureDtoList = pulseRightRulerFeatureDtoList;
        }

        /**
         * Nested two levels deep and static, so code outside refers to it as
         * BasicsDiseaseBean.MedicalHistoryDescribeDTOBean.MedicalHistoryAttachmentDTOListBean. It
         * holds only a type string and a url string.
         */
        public static class MedicalHistoryAttachmentDTOListBean extends BaseBean {

            private String attachmentType;// 附件类型
            private String url;// 附件

            /**
             * Returns url exactly as stored; no parsing or format check is done on it.
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getAttachmentType() {
                return attachmentType;
            }

            public void setAttachmentType(String attachmentType) {
                this.attachmentType = attachmentType;
            }
        }
    }
}
