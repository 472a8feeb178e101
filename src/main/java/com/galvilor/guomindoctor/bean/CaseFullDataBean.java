/*
 * Holds one case's full record as plain mutable data, built as a tree of nested static classes.
 * The top level holds a case description, a generic prescription part, a treatment-order slot, a
 * display flag and a list of herbal prescriptions. Every accessor reads or writes one field
 * directly, with no checks, no copying and no derived values, so whatever a caller or a
 * deserializer stores is exactly what later readers get. CaseFullDataBean owns
 * MedicalHistoryVOBean, which owns MedicalHistoryDescribeDTOBean with its diagnosis and feature
 * lists, while each MedicalHistoryPrescriptionChineseVOListBean owns its list of item beans. No
 * method depends on call order, and a field that is never set keeps its Java default: null, 0 or
 * false.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. It extends BaseBean instead of declaring Serializable itself, unlike every
 * nested class here. Under Java's rules, the whole object can be serialized only if BaseBean or
 * one of its ancestors implements Serializable, and only if every value reachable from these
 * fields can be serialized too.
 */
public class CaseFullDataBean extends BaseBean {

    /**
     * Holds the patient and consultation part of the case. It stays null until set, so any caller
     * that reads into it, for example getMedicalHistoryVO().getName(), must first check it for
     * null or it will throw a NullPointerException.
     */
    private MedicalHistoryVOBean medicalHistoryVO;
    private MedicalHistoryPrescriptionGenericVOBean medicalHistoryPrescriptionGenericVO;
    /**
     * Typed as plain Object, so this class gives the value no shape. A reader gets back whatever
     * object was stored and must test it with instanceof and cast it before using it; calling its
     * toString is the only thing that needs no cast.
     */
    private Object treatmentOrderVO;
    /**
     * A primitive boolean, so a bean whose flag was never assigned reads as false, just as one
     * explicitly set to false does; nothing here can tell the two cases apart.
     */
    private boolean isAllowDisplayPrescription;
    /**
     * Null until set; it is never turned into an empty list. The setter keeps the caller's list
     * object and the getter returns that same object, so anything added to or removed from the
     * returned list shows up inside this bean and in its toString.
     */
    private List<MedicalHistoryPrescriptionChineseVOListBean> medicalHistoryPrescriptionChineseVOList;

    /**
     * Builds one line covering all five fields. Nested beans and lists print through their own
     * toString, so the text grows with the whole tree under this object, and a null field prints
     * as the word null, for example treatmentOrderVO=null. A list prints each element with the
     * element's own toString.
     */
    @Override
    public String toString() {
        return "CaseFullDataBean{" +
                "medicalHistoryVO=" + medicalHistoryVO +
                ", medicalHistoryPrescriptionGenericVO=" + medicalHistoryPrescriptionGenericVO +
                ", treatmentOrderVO=" + treatmentOrderVO +
                ", isAllowDisplayPrescription=" + isAllowDisplayPrescription +
                ", medicalHistoryPrescriptionChineseVOList=" + medicalHistoryPrescriptionChineseVOList +
                '}';
    }

    public MedicalHistoryVOBean getMedicalHistoryVO() {
        return medicalHistoryVO;
    }

    public void setMedicalHistoryVO(MedicalHistoryVOBean medicalHistoryVO) {
        this.medicalHistoryVO = medicalHistoryVO;
    }

    public Object getTreatmentOrderVO() {
        return treatmentOrderVO;
    }

    public void setTreatmentOrderVO(Object treatmentOrderVO) {
        this.treatmentOrderVO = treatmentOrderVO;
    }

    /**
     * The doubled prefix matters for any code that finds properties by accessor names. Under
     * JavaBeans naming, isIsAllowDisplayPrescription and setIsAllowDisplayPrescription together
     * form a property called isAllowDisplayPrescription, which matches the field's own name.
     * Renaming either accessor changes that property name, and so changes how any such code sees
     * the flag.
     */
    public boolean isIsAllowDisplayPrescription() {
        return isAllowDisplayPrescription;
    }

    public void setIsAllowDisplayPrescription(boolean isAllowDisplayPrescription) {
        this.isAllowDisplayPrescription = isAllowDisplayPrescription;
    }

    public List<MedicalHistoryPrescriptionChineseVOListBean> getMedicalHistoryPrescriptionChineseVOList() {
        return medicalHistoryPrescriptionChineseVOList;
    }

    public void setMedicalHistoryPrescriptionChineseVOList(List<MedicalHistoryPrescriptionChineseVOListBean> medicalHistoryPrescriptionChineseVOList) {
        this.medicalHistoryPrescriptionChineseVOList = medicalHistoryPrescriptionChineseVOList;
    }

    public MedicalHistoryPrescriptionGenericVOBean getMedicalHistoryPrescriptionGenericVO() {
        return medicalHistoryPrescriptionGenericVO;
    }

    public void setMedicalHistoryPrescriptionGenericVO(MedicalHistoryPrescriptionGenericVOBean medicalHistoryPrescriptionGenericVO) {
        this.medicalHistoryPrescriptionGenericVO = medicalHistoryPrescriptionGenericVO;
    }

    /**
     * Patient and consultation details for one case, plus the nested description bean. Many
     * flag-like and code-like values are ints, which default to 0, so a reader cannot tell a value
     * that was never set from one that is 0. The class is Serializable, but its Object-typed
     * fields only serialize when the objects stored in them are serializable too; otherwise Java
     * throws NotSerializableException.
     */
    public static class MedicalHistoryVOBean implements Serializable {

        /**
         * This identifier is a String, while consultationBillId, tenantId, patientFileId,
         * employeeId and famousDoctorId are ints. Compare it with equals, not with ==, and keep
         * these types in mind when matching ids across beans.
         */
        private String id;
        private int consultationBillId;
        private int tenantId;
        private MedicalHistoryDescribeDTOBean medicalHistoryDescribeDTO;
        /**
         * One of several Object-typed fields in this class, along with importNo,
         * lastChiefComplaint and lastSymptom. The class gives them no shape, so a reader must
         * check their runtime type before casting. This remark is not the same field as the String
         * remark in the prescription bean or the Object remark in the description bean.
         */
        private Object remark;
        private int medicalHistoryType;
        private int status;
        /**
         * isFirst and isPregnant are ints, not booleans, and this class attaches no meaning to any
         * value they hold. Test them against the exact codes that are in use; a plain truthy check
         * is not possible in Java, and an unset field reads as 0.
         */
        private int isFirst;
        private int isPregnant;
        private int consultationWay;
        private int fromType;
        /**
         * Kept as text exactly as it was stored; nothing here parses it. Sorting or comparing such
         * values as strings only matches time order if every value uses the same fixed-width
         * format, and the same applies to consultationBillCreateDate.
         */
        private String createTime;
        private int patientFileId;
        private int patientAge;
        private int sex;
        private String name;
        private String fileNo;
        private String phone;
        private int employeeId;
        private String employeeName;
        private int msgPushCount;
        private int dispensingMsgPushCount;
        private Object importNo;
        /**
         * The accessors for this field sit at the end of the class and drop the is prefix from the
         * setter name. Under JavaBeans naming, setAllowModifyMedicalHistoryDescribe and
         * isAllowModifyMedicalHistoryDescribe therefore form a property called
         * allowModifyMedicalHistoryDescribe, not one that carries the field's own name.
         */
        private boolean isAllowModifyMedicalHistoryDescribe;
        private Object lastChiefComplaint;
        private Object lastSymptom;
        private int paymentMode;
        private String consultationBillCreateDate;
        private int famousDoctorId;
        private String famousDoctorName;
        private FamousDoctorConsultationVOBean famousDoctorConsultationVO;
        private String departmentName;

        /**
         * Under JavaBeans naming, isAllowModPrescription and setAllowModPrescription form a
         * property called allowModPrescription. Code that matches keys to field names sees
         * isAllowModPrescription instead, so a change of name on either side has to keep both
         * views in mind.
         */
        private boolean isAllowModPrescription;

        /**
         * Prints the fields from id through paymentMode in declaration order. The fields declared
         * after paymentMode, from consultationBillCreateDate to isAllowModPrescription, do not
         * appear in this string, so read them through their getters when checking a bean in a log.
         * String fields are quoted and a null one prints as 'null', so id "42" with a null phone
         * yields id='42' and phone='null'.
         */
        @Override
        public String toString() {
            return "MedicalHistoryVOBean{" +
                    "id='" + id + '\'' +
                    ", consultationBillId=" + consultationBillId +
                    ", tenantId=" + tenantId +
                    ", medicalHistoryDescribeDTO=" + medicalHistoryDescribeDTO +
                    ", remark=" + remark +
                    ", medicalHistoryType=" + medicalHistoryType +
                    ", status=" + status +
                    ", isFirst=" + isFirst +
                    ", isPregnant=" + isPregnant +
                    ", consultationWay=" + consultationWay +
                    ", fromType=" + fromType +
                    ", createTime='" + createTime + '\'' +
                    ", patientFileId=" + patientFileId +
                    ", patientAge=" + patientAge +
                    ", sex=" + sex +
                    ", name='" + name + '\'' +
                    ", fileNo='" + fileNo + '\'' +
                    ", phone='" + phone + '\'' +
                    ", employeeId=" + employeeId +
                    ", employeeName='" + employeeName + '\'' +
                    ", msgPushCount=" + msgPushCount +
                    ", dispensingMsgPushCount=" + dispensingMsgPushCount +
                    ", importNo=" + importNo +
                    ", isAllowModifyMedicalHistoryDescribe=" + isAllowModifyMedicalHistoryDescribe +
                    ", lastChiefComplaint=" + lastChiefComplaint +
                    ", lastSymptom=" + lastSymptom +
                    ", paymentMode=" + paymentMode +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getConsultationBillId() {
            return consultationBillId;
        }

        public void setConsultationBillId(int consultationBillId) {
            this.consultationBillId = consultationBillId;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public MedicalHistoryDescribeDTOBean getMedicalHistoryDescribeDTO() {
            return medicalHistoryDescribeDTO;
        }

        public void setMedicalHistoryDescribeDTO(MedicalHistoryDescribeDTOBean medicalHistoryDescribeDTO) {
            this.medicalHistoryDescribeDTO = medicalHistoryDescribeDTO;
        }

        /**
         * Returns the stored Object unchanged. Callers must check its runtime type before casting;
         * casting to the wrong class throws ClassCastException at the call site, not here.
         */
        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getMedicalHistoryType() {
            return medicalHistoryType;
        }

        public void setMedicalHistoryType(int medicalHistoryType) {
            this.medicalHistoryType = medicalHistoryType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(int isFirst) {
            this.isFirst = isFirst;
        }

        public int getIsPregnant() {
            return isPregnant;
        }

        public void setIsPregnant(int isPregnant) {
            this.isPregnant = isPregnant;
        }

        public int getConsultationWay() {
            return consultationWay;
        }

        public void setConsultationWay(int consultationWay) {
            this.consultationWay = consultationWay;
        }

        public int getFromType() {
            return fromType;
        }

        public void setFromType(int fromType) {
            this.fromType = fromType;
        }

        /**
         * Returns the raw text as it was stored, which may be null. No time-zone handling or
         * parsing happens in this class, so any code that needs a date has to parse this value
         * itself.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getPatientFileId() {
            return patientFileId;
        }

        public void setPatientFileId(int patientFileId) {
            this.patientFileId = patientFileId;
        }

        /**
         * Stored as given, with no range check, so 0, negative or very large ages pass through
         * unchanged. An unset age also reads as 0.
         */
        public int getPatientAge() {
            return patientAge;
        }

        public void setPatientAge(int patientAge) {
            this.patientAge = patientAge;
        }

        /**
         * A plain int with no meaning attached in this class; an unset value reads as 0. Any
         * mapping from codes to labels has to be done by the caller.
         */
        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileNo() {
            return fileNo;
        }

        public void setFileNo(String fileNo) {
            this.fileNo = fileNo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(int employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        /**
         * A stored count only. Nothing in this class increments it, so it changes only when a
         * caller or a deserializer sets it; dispensingMsgPushCount works the same way.
         */
        public int getMsgPushCount() {
            return msgPushCount;
        }

        public void setMsgPushCount(int msgPushCount) {
            this.msgPushCount = msgPushCount;
        }

        public int getDispensingMsgPushCount() {
            return dispensingMsgPushCount;
        }

        public void setDispensingMsgPushCount(int dispensingMsgPushCount) {
            this.dispensingMsgPushCount = dispensingMsgPushCount;
        }

        public Object getImportNo() {
            return importNo;
        }

        public void setImportNo(Object importNo) {
            this.importNo = importNo;
        }

        public Object getLastChiefComplaint() {
            return lastChiefComplaint;
        }

        public void setLastChiefComplaint(Object lastChiefComplaint) {
            this.lastChiefComplaint = lastChiefComplaint;
        }

        public Object getLastSymptom() {
            return lastSymptom;
        }

        public void setLastSymptom(Object lastSymptom) {
            this.lastSymptom = lastSymptom;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public String getConsultationBillCreateDate() {
            return consultationBillCreateDate;
        }

        public void setConsultationBillCreateDate(String consultationBillCreateDate) {
            this.consultationBillCreateDate = consultationBillCreateDate;
        }

        public int getFamousDoctorId() {
            return famousDoctorId;
        }

        public void setFamousDoctorId(int famousDoctorId) {
            this.famousDoctorId = famousDoctorId;
        }

        public String getFamousDoctorName() {
            return famousDoctorName;
        }

        public void setFamousDoctorName(String famousDoctorName) {
            this.famousDoctorName = famousDoctorName;
        }

        /**
         * Returns the nested consultation object as stored, or null if it was never set. This
         * object is not included in this class's toString output.
         */
        public FamousDoctorConsultationVOBean getFamousDoctorConsultationVO() {
            return famousDoctorConsultationVO;
        }

        public void setFamousDoctorConsultationVO(FamousDoctorConsultationVOBean famousDoctorConsultationVO) {
            this.famousDoctorConsultationVO = famousDoctorConsultationVO;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        /**
         * Named with a single is prefix, so under JavaBeans naming this getter forms the property
         * allowModPrescription. The setter below takes a parameter without the prefix and assigns
         * it to the prefixed field.
         */
        public boolean isAllowModPrescription() {
            return isAllowModPrescription;
        }

        public void setAllowModPrescription(boolean allowModPrescription) {
            isAllowModPrescription = allowModPrescription;
        }

        /**
         * Declared before its getter; in Java the order of members does not matter to callers. The
         * assignment has no this qualifier because the parameter name
         * allowModifyMedicalHistoryDescribe differs from the field name and does not hide it.
         */
        public void setAllowModifyMedicalHistoryDescribe(boolean allowModifyMedicalHistoryDescribe) {
            isAllowModifyMedicalHistoryDescribe = allowModifyMedicalHistoryDescribe;
        }

        public boolean isAllowModifyMedicalHistoryDescribe() {
            return isAllowModifyMedicalHistoryDescribe;
        }

        /**
         * The clinical description of the case: free-text findings, vital-sign numbers,
         * pregnancy-related ints, Chinese and Western diagnosis lists, and one feature list for
         * each described part. Each text field such as chiefComplaint or tongueShape has a
         * matching feature list, but the setters do not link the two. Updating one leaves its
         * partner as it was, so a caller that edits a finding must update both sides itself.
         */
        public static class MedicalHistoryDescribeDTOBean implements Serializable {

            /**
             * The text findings from chiefComplaint to pulseContent are independent Strings with
             * no length limit or format check. Any of them may be null when unset, and the
             * toString below prints such a value as 'null'.
             */
            private String chiefComplaint;
            private String chiefComplaintSupplement;
            private String previousHistory;
            private String symptom;
            private String symptomSupplement;
            private String tongueShape;
            private String tongueColor;
            private String tongueCondition;
            private String tongueCoated;
            private String pulseLeftInch;
            private String pulseLeftClose;
            private String pulseLeftRuler;
            private String pulseRightInch;
            private String pulseRightClose;
            private String pulseRightRuler;
            private String tongueContent;
            private String pulseContent;
            /**
             * A String, like the other text findings. The toString below prints it without
             * surrounding quotes, unlike most String fields there.
             */
            private String auxiliaryExaminationSupplement;
            /**
             * A float that defaults to 0.0f when unset. Float holds about seven significant digits
             * and prints in its shortest round-trip form, so 36.5f prints as 36.5.
             */
            private float animalHeat;

            /**
             * heartRate, systolicPressure and diastolicPressure are whole-number ints, so a
             * fraction cannot be stored in them. They default to 0, and no check here compares the
             * two pressures or limits their ranges.
             */
            private int heartRate;
            private int systolicPressure;
            private int diastolicPressure;
            private String doctorAdvice;
            /**
             * Typed as Object despite its name, so it is not guaranteed to be a List. Test it with
             * instanceof before iterating over it; afterBirthHistory, clinicalDiagnose,
             * prescription, medicationCycle and remark are Object-typed in the same way.
             */
            private Object medicalHistoryAttachmentDTOList;
            private String allergyHistory;
            private String familyHistory;
            private Object afterBirthHistory;
            /**
             * isPlanPregnancy, isPregnancy and isLactation are ints with no meaning fixed in this
             * class, and each reads as 0 when unset. They are separate from isPregnant in the
             * enclosing bean, and nothing keeps the two in step.
             */
            private int isPlanPregnancy;
            private int isPregnancy;
            private int isLactation;
            private String fourDiagnosticAnalysis;
            private Object clinicalDiagnose;
            private Object prescription;
            private Object medicationCycle;
            private Object remark;
            private String createUser;
            private String createTime;
            private String updateUser;
            private String updateTime;
            /**
             * Two separate lists for the two kinds of diagnosis. Each is null until set, and the
             * setter keeps the caller's list object, so later changes to that list show through
             * the getter and in toString.
             */
            private List<ChineseDiagnoseDTOListBean> chineseDiagnoseDTOList;
            private List<WesternDiagnoseDTOListBean> westernDiagnoseDTOList;

            /**
             * Prints every field of this bean, including the feature lists that are declared
             * further down. Lists print their elements with each element's own toString.
             * ChineseDiagnoseDTOListBean overrides toString, but WesternDiagnoseDTOListBean and
             * the two feature beans do not, so their elements appear in Object's default form: the
             * class name, an @ sign and a hex hash code.
             */
            @Override
            public String toString() {
                return "MedicalHistoryDescribeDTOBean{" +
                        "chiefComplaint='" + chiefComplaint + '\'' +
                        ", chiefComplaintSupplement='" + chiefComplaintSupplement + '\'' +
                        ", previousHistory='" + previousHistory + '\'' +
                        ", symptom='" + symptom + '\'' +
                        ", symptomSupplement='" + symptomSupplement + '\'' +
                        ", tongueShape='" + tongueShape + '\'' +
                        ", tongueColor='" + tongueColor + '\'' +
                        ", tongueCondition='" + tongueCondition + '\'' +
                        ", tongueCoated='" + tongueCoated + '\'' +
                        ", pulseLeftInch='" + pulseLeftInch + '\'' +
                        ", pulseLeftClose='" + pulseLeftClose + '\'' +
                        ", pulseLeftRuler='" + pulseLeftRuler + '\'' +
                        ", pulseRightInch='" + pulseRightInch + '\'' +
                        ", pulseRightClose='" + pulseRightClose + '\'' +
                        ", pulseRightRuler='" + pulseRightRuler + '\'' +
                        ", tongueContent='" + tongueContent + '\'' +
                        ", pulseContent='" + pulseContent + '\'' +
                        ", auxiliaryExaminationSupplement=" + auxiliaryExaminationSupplement +
                        ", animalHeat=" + animalHeat +
                        ", heartRate=" + heartRate +
                        ", systolicPressure=" + systolicPressure +
                        ", diastolicPressure=" + diastolicPressure +
                        ", doctorAdvice='" + doctorAdvice + '\'' +
                        ", medicalHistoryAttachmentDTOList=" + medicalHistoryAttachmentDTOList +
                        ", allergyHistory='" + allergyHistory + '\'' +
                        ", familyHistory='" + familyHistory + '\'' +
                        ", afterBirthHistory=" + afterBirthHistory +
                        ", isPlanPregnancy=" + isPlanPregnancy +
                        ", isPregnancy=" + isPregnancy +
                        ", isLactation=" + isLactation +
                        ", fourDiagnosticAnalysis='" + fourDiagnosticAnalysis + '\'' +
                        ", clinicalDiagnose=" + clinicalDiagnose +
                        ", prescription=" + prescription +
                        ", medicationCycle=" + medicationCycle +
                        ", remark=" + remark +
                        ", createUser='" + createUser + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", updateUser='" + updateUser + '\'' +
                        ", updateTime='" + updateTime + '\'' +
                        ", chineseDiagnoseDTOList=" + chineseDiagnoseDTOList +
                        ", westernDiagnoseDTOList=" + westernDiagnoseDTOList +
                        ", chiefComplaintFeatureDtoList=" + chiefComplaintFeatureDtoList +
                        ", symptomFeatureDtoList=" + symptomFeatureDtoList +
                        ", tongueShapeFeatureDtoList=" + tongueShapeFeatureDtoList +
                        ", tongueColorFeatureDtoList=" + tongueColorFeatureDtoList +
                        ", tongueConditionFeatureDtoList=" + tongueConditionFeatureDtoList +
                        ", tongueCoatedFeatureDtoList=" + tongueCoatedFeatureDtoList +
                        ", pulseLeftInchFeatureDtoList=" + pulseLeftInchFeatureDtoList +
                        ", pulseLeftCloseFeatureDtoList=" + pulseLeftCloseFeatureDtoList +
                        ", pulseLeftRulerFeatureDtoList=" + pulseLeftRulerFeatureDtoList +
                        ", pulseRightInchFeatureDtoList=" + pulseRightInchFeatureDtoList +
                        ", pulseRightCloseFeatureDtoList=" + pulseRightCloseFeatureDtoList +
                        ", pulseRightRulerFeatureDtoList=" + pulseRightRulerFeatureDtoList +
                        '}';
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

            /**
             * Returns the text as stored, or null when it was never set; no trimming or formatting
             * happens here.
             */
            public String getAuxiliaryExaminationSupplement() {
                return auxiliaryExaminationSupplement;
            }

            public void setAuxiliaryExaminationSupplement(String auxiliaryExaminationSupplement) {
                this.auxiliaryExaminationSupplement = auxiliaryExaminationSupplement;
            }

            /**
             * Returns the float as stored; 0.0f means either a reading of zero or a value that was
             * never set.
             */
            public float getAnimalHeat() {
                return animalHeat;
            }

            public void setAnimalHeat(float animalHeat) {
                this.animalHeat = animalHeat;
            }

            public int getHeartRate() {
                return heartRate;
            }

            public void setHeartRate(int heartRate) {
                this.heartRate = heartRate;
            }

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

            public String getDoctorAdvice() {
                return doctorAdvice;
            }

            public void setDoctorAdvice(String doctorAdvice) {
                this.doctorAdvice = doctorAdvice;
            }

            /**
             * Returns the raw Object, so the caller must check its type before use. A List-typed
             * getter would not fit this field, because the field can hold any object.
             */
            public Object getMedicalHistoryAttachmentDTOList() {
                return medicalHistoryAttachmentDTOList;
            }

            public void setMedicalHistoryAttachmentDTOList(Object medicalHistoryAttachmentDTOList) {
                this.medicalHistoryAttachmentDTOList = medicalHistoryAttachmentDTOList;
            }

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

            public Object getAfterBirthHistory() {
                return afterBirthHistory;
            }

            public void setAfterBirthHistory(Object afterBirthHistory) {
                this.afterBirthHistory = afterBirthHistory;
            }

            public int getIsPlanPregnancy() {
                return isPlanPregnancy;
            }

            public void setIsPlanPregnancy(int isPlanPregnancy) {
                this.isPlanPregnancy = isPlanPregnancy;
            }

            public int getIsPregnancy() {
                return isPregnancy;
            }

            public void setIsPregnancy(int isPregnancy) {
                this.isPregnancy = isPregnancy;
            }

            public int getIsLactation() {
                return isLactation;
            }

            public void setIsLactation(int isLactation) {
                this.isLactation = isLactation;
            }

            public String getFourDiagnosticAnalysis() {
                return fourDiagnosticAnalysis;
            }

            public void setFourDiagnosticAnalysis(String fourDiagnosticAnalysis) {
                this.fourDiagnosticAnalysis = fourDiagnosticAnalysis;
            }

            public Object getClinicalDiagnose() {
                return clinicalDiagnose;
            }

            public void setClinicalDiagnose(Object clinicalDiagnose) {
                this.clinicalDiagnose = clinicalDiagnose;
            }

            public Object getPrescription() {
                return prescription;
            }

            public void setPrescription(Object prescription) {
                this.prescription = prescription;
            }

            public Object getMedicationCycle() {
                return medicationCycle;
            }

            public void setMedicationCycle(Object medicationCycle) {
                this.medicationCycle = medicationCycle;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(String updateUser) {
                this.updateUser = updateUser;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Returns the stored list itself, not a copy, so edits made through it change this
             * bean. It returns null when nothing was set.
             */
            public List<ChineseDiagnoseDTOListBean> getChineseDiagnoseDTOList() {
                return chineseDiagnoseDTOList;
            }

            public void setChineseDiagnoseDTOList(List<ChineseDiagnoseDTOListBean> chineseDiagnoseDTOList) {
                this.chineseDiagnoseDTOList = chineseDiagnoseDTOList;
            }

            public List<WesternDiagnoseDTOListBean> getWesternDiagnoseDTOList() {
                return westernDiagnoseDTOList;
            }

            public void setWesternDiagnoseDTOList(List<WesternDiagnoseDTOListBean> westernDiagnoseDTOList) {
                this.westernDiagnoseDTOList = westernDiagnoseDTOList;
            }

            /**
             * Fields declared after the methods are still ordinary instance fields. In Java the
             * position of a declaration inside a class body does not change initialization for
             * fields without initializers, and the toString above may refer to them even though
             * they appear later in the text.
             */
            private List<ChiefComplaintFeatureDtoListBean> chiefComplaintFeatureDtoList;
            /**
             * Typed with SymptomFeatureDtoListBean, whose dictId is a primitive int, while the
             * chief-complaint list uses a bean whose dictId is an Object. An absent id therefore
             * reads as 0 here but as null there.
             */
            private List<SymptomFeatureDtoListBean> symptomFeatureDtoList;
            /**
             * The ten tongue and pulse feature lists use a wildcard element type. Through this
             * type, elements can only be read as Object, and only null can be added, so a caller
             * that needs typed access must cast each element.
             */
            private List<?> tongueShapeFeatureDtoList;
            private List<?> tongueColorFeatureDtoList;
            private List<?> tongueConditionFeatureDtoList;
            private List<?> tongueCoatedFeatureDtoList;
            private List<?> pulseLeftInchFeatureDtoList;
            private List<?> pulseLeftCloseFeatureDtoList;
            private List<?> pulseLeftRulerFeatureDtoList;
            private List<?> pulseRightInchFeatureDtoList;
            private List<?> pulseRightCloseFeatureDtoList;
            private List<?> pulseRightRulerFeatureDtoList;

            public List<ChiefComplaintFeatureDtoListBean> getChiefComplaintFeatureDtoList() {
                return chiefComplaintFeatureDtoList;
            }

            public void setChiefComplaintFeatureDtoList(List<ChiefComplaintFeatureDtoListBean> chiefComplaintFeatureDtoList) {
                this.chiefComplaintFeatureDtoList = chiefComplaintFeatureDtoList;
            }

            public List<SymptomFeatureDtoListBean> getSymptomFeatureDtoList() {
                return symptomFeatureDtoList;
            }

            public void setSymptomFeatureDtoList(List<SymptomFeatureDtoListBean> symptomFeatureDtoList) {
                this.symptomFeatureDtoList = symptomFeatureDtoList;
            }

            /**
             * Returns the wildcard list unchanged. A caller that wants to add entries needs a
             * reference with a concrete element type, such as the list it passed to the setter.
             */
            public List<?> getTongueShapeFeatureDtoList() {
                return tongueShapeFeatureDtoList;
            }

            public void setTongueShapeFeatureDtoList(List<?> tongueShapeFeatureDtoList) {
                this.tongueShapeFeatureDtoList = tongueShapeFeatureDtoList;
            }

            public List<?> getTongueColorFeatureDtoList() {
                return tongueColorFeatureDtoList;
            }

            public void setTongueColorFeatureDtoList(List<?> tongueColorFeatureDtoList) {
                this.tongueColorFeatureDtoList = tongueColorFeatureDtoList;
            }

            public List<?> getTongueConditionFeatureDtoList() {
                return tongueConditionFeatureDtoList;
            }

            public void setTongueConditionFeatureDtoList(List<?> tongueConditionFeatureDtoList) {
                this.tongueConditionFeatureDtoList = tongueConditionFeatureDtoList;
            }

            public List<?> getTongueCoatedFeatureDtoList() {
                return tongueCoatedFeatureDtoList;
            }

            public void setTongueCoatedFeatureDtoList(List<?> tongueCoatedFeatureDtoList) {
                this.tongueCoatedFeatureDtoList = tongueCoatedFeatureDtoList;
            }

            public List<?> getPulseLeftInchFeatureDtoList() {
                return pulseLeftInchFeatureDtoList;
            }

            public void setPulseLeftInchFeatureDtoList(List<?> pulseLeftInchFeatureDtoList) {
                this.pulseLeftInchFeatureDtoList = pulseLeftInchFeatureDtoList;
            }

            public List<?> getPulseLeftCloseFeatureDtoList() {
                return pulseLeftCloseFeatureDtoList;
            }

            public void setPulseLeftCloseFeatureDtoList(List<?> pulseLeftCloseFeatureDtoList) {
                this.pulseLeftCloseFeatureDtoList = pulseLeftCloseFeatureDtoList;
            }

            public List<?> getPulseLeftRulerFeatureDtoList() {
                return pulseLeftRulerFeatureDtoList;
            }

            public void setPulseLeftRulerFeatureDtoList(List<?> pulseLeftRulerFeatureDtoList) {
                this.pulseLeftRulerFeatureDtoList = pulseLeftRulerFeatureDtoList;
            }

            public List<?> getPulseRightInchFeatureDtoList() {
                return pulseRightInchFeatureDtoList;
            }

            public void setPulseRightInchFeatureDtoList(List<?> pulseRightInchFeatureDtoList) {
                this.pulseRightInchFeatureDtoList = pulseRightInchFeatureDtoList;
            }

            public List<?> getPulseRightCloseFeatureDtoList() {
                return pulseRightCloseFeatureDtoList;
            }

            public void setPulseRightCloseFeatureDtoList(List<?> pulseRightCloseFeatureDtoList) {
                this.pulseRightCloseFeatureDtoList = pulseRightCloseFeatureDtoList;
            }

            public List<?> getPulseRightRulerFeatureDtoList() {
                return pulseRightRulerFeatureDtoList;
            }

            public void setPulseRightRulerFeatureDtoList(List<?> pulseRightRulerFeatureDtoList) {
                this.pulseRightRulerFeatureDtoList = pulseRightRulerFeatureDtoList;
            }

            /**
             * One Chinese diagnosis entry. The names are Strings, the two dictionary ids are
             * Objects of whatever runtime type was stored, and diagnoseType is an int that reads
             * as 0 when unset. This class gives no meaning to any diagnoseType value.
             */
            public static class ChineseDiagnoseDTOListBean implements Serializable {

                private String diseaseName;
                /**
                 * An Object, so two ids compare correctly with equals only when both hold the same
                 * runtime type; for example, an Integer 5 and a Long 5 are not equal under equals.
                 */
                private Object diseaseNameDictId;
                private String syndromeTcmName;
                private Object syndromeTcmDictId;
                private int diagnoseType;

                /**
                 * The only toString among the small list-element beans in this class. Because of
                 * it, Chinese diagnosis lists print readably inside the description bean's
                 * toString.
                 */
                @Override
                public String toString() {
                    return "ChineseDiagnoseDTOListBean{" +
                            "diseaseName='" + diseaseName + '\'' +
                            ", diseaseNameDictId=" + diseaseNameDictId +
                            ", syndromeTcmName='" + syndromeTcmName + '\'' +
                            ", syndromeTcmDictId=" + syndromeTcmDictId +
                            ", diagnoseType=" + diagnoseType +
                            '}';
                }

                public String getDiseaseName() {
                    return diseaseName;
                }

                public void setDiseaseName(String diseaseName) {
                    this.diseaseName = diseaseName;
                }

                public Object getDiseaseNameDictId() {
                    return diseaseNameDictId;
                }

                public void setDiseaseNameDictId(Object diseaseNameDictId) {
                    this.diseaseNameDictId = diseaseNameDictId;
                }

                public String getSyndromeTcmName() {
                    return syndromeTcmName;
                }

                public void setSyndromeTcmName(String syndromeTcmName) {
                    this.syndromeTcmName = syndromeTcmName;
                }

                public Object getSyndromeTcmDictId() {
                    return syndromeTcmDictId;
                }

                public void setSyndromeTcmDictId(Object syndromeTcmDictId) {
                    this.syndromeTcmDictId = syndromeTcmDictId;
                }

                public int getDiagnoseType() {
                    return diagnoseType;
                }

                public void setDiagnoseType(int diagnoseType) {
                    this.diagnoseType = diagnoseType;
                }
            }

            /**
             * Has the same five fields and accessors as ChineseDiagnoseDTOListBean but shares no
             * supertype with it. Code that handles both kinds must treat them separately or copy
             * values across field by field. It has no toString override, so its entries print in
             * Object's default form.
             */
            public static class WesternDiagnoseDTOListBean implements Serializable {

                private String diseaseName;
                private Object diseaseNameDictId;
                private String syndromeTcmName;
                private Object syndromeTcmDictId;
                /**
                 * An int that defaults to 0, as in the Chinese diagnosis bean. This class assigns
                 * no meaning to any of its values.
                 */
                private int diagnoseType;

                public String getDiseaseName() {
                    return diseaseName;
                }

                public void setDiseaseName(String diseaseName) {
                    this.diseaseName = diseaseName;
                }

                public Object getDiseaseNameDictId() {
                    return diseaseNameDictId;
                }

                public void setDiseaseNameDictId(Object diseaseNameDictId) {
                    this.diseaseNameDictId = diseaseNameDictId;
                }

                public String getSyndromeTcmName() {
                    return syndromeTcmName;
                }

                public void setSyndromeTcmName(String syndromeTcmName) {
                    this.syndromeTcmName = syndromeTcmName;
                }

                public Object getSyndromeTcmDictId() {
                    return syndromeTcmDictId;
                }

                public void setSyndromeTcmDictId(Object syndromeTcmDictId) {
                    this.syndromeTcmDictId = syndromeTcmDictId;
                }

                public int getDiagnoseType() {
                    return diagnoseType;
                }

                public void setDiagnoseType(int diagnoseType) {
                    this.diagnoseType = diagnoseType;
                }
            }

            /**
             * A named feature whose dictId is an Object, so a missing id reads as null and any
             * present id must be checked for its type before use.
             */
            public static class ChiefComplaintFeatureDtoListBean implements Serializable{

                private String name;
                private Object dictId;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Object getDictId() {
                    return dictId;
                }

                public void setDictId(Object dictId) {
                    this.dictId = dictId;
                }
            }

            /**
             * Unlike ChiefComplaintFeatureDtoListBean, dictId here is a primitive int. An id that
             * was never set reads as 0, the same as an id that really is 0.
             */
            public static class SymptomFeatureDtoListBean implements Serializable{

                private String name;
                private int dictId;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getDictId() {
                    return dictId;
                }

                public void setDictId(int dictId) {
                    this.dictId = dictId;
                }
            }
        }

    }

    /**
     * One herbal prescription with its billing, dispensing, payment, warehouse and audit details,
     * plus its list of item beans. Every accessor is a plain read or write of one field; nothing
     * here computes totals, checks statuses or links the related fields to each other.
     */
    public static class MedicalHistoryPrescriptionChineseVOListBean implements Serializable {

        private String id;
        private String title;
        /**
         * everydayQuantity and days are plain ints. No code in this class multiplies them or
         * checks them against the items, so a total such as 2 per day for 7 days, giving 14, has
         * to be worked out by the caller.
         */
        private int everydayQuantity;
        private int days;
        private int isProcess;
        private int processTypeDictId;
        private String processTypeName;
        /**
         * processMoney is text while totalMoney below is a double. The two amounts are not kept in
         * step, and a caller must parse processMoney itself before doing any arithmetic with it.
         */
        private String processMoney;
        private Object processDicManage;
        private int usageDictId;
        private String usageName;
        private int frequencyDictId;
        private String frequencyName;
        private String billNo;
        private String prescriptionNo;
        private String dispensingNo;
        /**
         * A double, which cannot store every decimal amount exactly; for example, 0.1 + 0.2 gives
         * 0.30000000000000004. Round any sums before showing or comparing them.
         */
        private double totalMoney;
        /**
         * status, dispensingStatus and payStatus are independent ints. Nothing here orders them or
         * changes one when another changes, and each reads as 0 when unset.
         */
        private int status;
        private int dispensingStatus;
        /**
         * dispensingTime and payTime are typed as Object while billingTime is a String. A caller
         * must check their runtime type before treating them as text.
         */
        private Object dispensingTime;
        private int payStatus;
        private Object payTime;
        private String billingTime;
        private int takeType;
        private String warehouseCode;
        private String warehouseName;
        private String quotePrescriptionNo;
        private int quoteCount;
        private String cloudPharmacyOrderId;
        private String cloudPharmacyCode;
        private int medicinalType;
        /**
         * Null until set; the setter keeps the caller's list object rather than copying it. Each
         * element's medicinalType is separate from this prescription's medicinalType, and nothing
         * here keeps the two in step.
         */
        private List<MedicalHistoryPrescriptionChineseItemDTOListBean> medicalHistoryPrescriptionChineseItemDTOList;

        /**
         * Covers the fields from id through the item list. The fields declared after the item
         * accessors, from caPharmacistSignImg to auditTime, are not part of this string. String
         * fields are quoted here, except processMoney and warehouseName, which print without
         * quotes.
         */
        @Override
        public String toString() {
            return "MedicalHistoryPrescriptionChineseVOListBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", everydayQuantity=" + everydayQuantity +
                    ", days=" + days +
                    ", isProcess=" + isProcess +
                    ", processTypeDictId=" + processTypeDictId +
                    ", processTypeName='" + processTypeName + '\'' +
                    ", processMoney=" + processMoney +
                    ", processDicManage=" + processDicManage +
                    ", usageDictId=" + usageDictId +
                    ", usageName='" + usageName + '\'' +
                    ", frequencyDictId=" + frequencyDictId +
                    ", frequencyName='" + frequencyName + '\'' +
                    ", billNo='" + billNo + '\'' +
                    ", prescriptionNo='" + prescriptionNo + '\'' +
                    ", dispensingNo='" + dispensingNo + '\'' +
                    ", totalMoney=" + totalMoney +
                    ", status=" + status +
                    ", dispensingStatus=" + dispensingStatus +
                    ", dispensingTime=" + dispensingTime +
                    ", payStatus=" + payStatus +
                    ", payTime=" + payTime +
                    ", billingTime='" + billingTime + '\'' +
                    ", takeType=" + takeType +
                    ", warehouseCode='" + warehouseCode + '\'' +
                    ", warehouseName=" + warehouseName +
                    ", quotePrescriptionNo='" + quotePrescriptionNo + '\'' +
                    ", quoteCount=" + quoteCount +
                    ", cloudPharmacyOrderId='" + cloudPharmacyOrderId + '\'' +
                    ", cloudPharmacyCode='" + cloudPharmacyCode + '\'' +
                    ", medicinalType=" + medicinalType +
                    ", medicalHistoryPrescriptionChineseItemDTOList=" + medicalHistoryPrescriptionChineseItemDTOList +
                    '}';
        }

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

        public int getEverydayQuantity() {
            return everydayQuantity;
        }

        public void setEverydayQuantity(int everydayQuantity) {
            this.everydayQuantity = everydayQuantity;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getIsProcess() {
            return isProcess;
        }

        public void setIsProcess(int isProcess) {
            this.isProcess = isProcess;
        }

        public int getProcessTypeDictId() {
            return processTypeDictId;
        }

        public void setProcessTypeDictId(int processTypeDictId) {
            this.processTypeDictId = processTypeDictId;
        }

        public String getProcessTypeName() {
            return processTypeName;
        }

        public void setProcessTypeName(String processTypeName) {
            this.processTypeName = processTypeName;
        }

        public String getProcessMoney() {
            return processMoney;
        }

        public void setProcessMoney(String processMoney) {
            this.processMoney = processMoney;
        }

        public Object getProcessDicManage() {
            return processDicManage;
        }

        public void setProcessDicManage(Object processDicManage) {
            this.processDicManage = processDicManage;
        }

        public int getUsageDictId() {
            return usageDictId;
        }

        public void setUsageDictId(int usageDictId) {
            this.usageDictId = usageDictId;
        }

        public String getUsageName() {
            return usageName;
        }

        public void setUsageName(String usageName) {
            this.usageName = usageName;
        }

        public int getFrequencyDictId() {
            return frequencyDictId;
        }

        public void setFrequencyDictId(int frequencyDictId) {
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

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDispensingStatus() {
            return dispensingStatus;
        }

        public void setDispensingStatus(int dispensingStatus) {
            this.dispensingStatus = dispensingStatus;
        }

        public Object getDispensingTime() {
            return dispensingTime;
        }

        public void setDispensingTime(Object dispensingTime) {
            this.dispensingTime = dispensingTime;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public String getBillingTime() {
            return billingTime;
        }

        public void setBillingTime(String billingTime) {
            this.billingTime = billingTime;
        }

        public int getTakeType() {
            return takeType;
        }

        public void setTakeType(int takeType) {
            this.takeType = takeType;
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

        public String getQuotePrescriptionNo() {
            return quotePrescriptionNo;
        }

        public void setQuotePrescriptionNo(String quotePrescriptionNo) {
            this.quotePrescriptionNo = quotePrescriptionNo;
        }

        public int getQuoteCount() {
            return quoteCount;
        }

        public void setQuoteCount(int quoteCount) {
            this.quoteCount = quoteCount;
        }

        public String getCloudPharmacyOrderId() {
            return cloudPharmacyOrderId;
        }

        public void setCloudPharmacyOrderId(String cloudPharmacyOrderId) {
            this.cloudPharmacyOrderId = cloudPharmacyOrderId;
        }

        public String getCloudPharmacyCode() {
            return cloudPharmacyCode;
        }

        public void setCloudPharmacyCode(String cloudPharmacyCode) {
            this.cloudPharmacyCode = cloudPharmacyCode;
        }

        public int getMedicinalType() {
            return medicinalType;
        }

        public void setMedicinalType(int medicinalType) {
            this.medicinalType = medicinalType;
        }

        public List<MedicalHistoryPrescriptionChineseItemDTOListBean> getMedicalHistoryPrescriptionChineseItemDTOList() {
            return medicalHistoryPrescriptionChineseItemDTOList;
        }

        public void setMedicalHistoryPrescriptionChineseItemDTOList(List<MedicalHistoryPrescriptionChineseItemDTOListBean> medicalHistoryPrescriptionChineseItemDTOList) {
            this.medicalHistoryPrescriptionChineseItemDTOList = medicalHistoryPrescriptionChineseItemDTOList;
        }

        /**
         * Kept as an opaque String exactly as it was stored. This class does not decode or check
         * its content; caSignImg below works the same way.
         */
        private String caPharmacistSignImg;

        public String getCaPharmacistSignImg() {
            return caPharmacistSignImg;
        }

        public void setCaPharmacistSignImg(String caPharmacistSignImg) {
            this.caPharmacistSignImg = caPharmacistSignImg;
        }

        private String caSignImg;

        public String getCaSignImg() {
            return caSignImg;
        }

        public void setCaSignImg(String caSignImg) {
            this.caSignImg = caSignImg;
        }

        /**
         * The audit fields are stored independently: setting pharmacistAuditStatus does not fill
         * in auditUser, auditTime or the reason. Callers set each one themselves.
         */
        private String pharmacistAuditReason;
        /**
         * An int with no meaning fixed in this class; an unset status reads as 0, the same as a
         * status that really is 0.
         */
        private int pharmacistAuditStatus;
        private String resubmitRemark;
        /**
         * A String here, while the field named remark in MedicalHistoryVOBean and in
         * MedicalHistoryDescribeDTOBean is an Object. The same name has different types across
         * these beans.
         */
        private String remark;
        private String auditUser;
        private String caPharmacistUserName;
        private String auditTime;

        public String getPharmacistAuditReason() {
            return pharmacistAuditReason;
        }

        public void setPharmacistAuditReason(String pharmacistAuditReason) {
            this.pharmacistAuditReason = pharmacistAuditReason;
        }

        public int getPharmacistAuditStatus() {
            return pharmacistAuditStatus;
        }

        public void setPharmacistAuditStatus(int pharmacistAuditStatus) {
            this.pharmacistAuditStatus = pharmacistAuditStatus;
        }

        public String getResubmitRemark() {
            return resubmitRemark;
        }

        public void setResubmitRemark(String resubmitRemark) {
            this.resubmitRemark = resubmitRemark;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAuditUser() {
            return auditUser;
        }

        public void setAuditUser(String auditUser) {
            this.auditUser = auditUser;
        }

        public String getCaPharmacistUserName() {
            return caPharmacistUserName;
        }

        public void setCaPharmacistUserName(String caPharmacistUserName) {
            this.caPharmacistUserName = caPharmacistUserName;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        /**
         * One herb line of a prescription. Each money value is held twice, once as a String and
         * once as a double. The paired setters are independent, so after changing one form the
         * caller must also update the other, or the two will disagree.
         */
        public static class MedicalHistoryPrescriptionChineseItemDTOListBean implements Serializable {

            private String herbalMedicineItemCode;
            /**
             * A whole-number int, so a fractional dose such as 2.5 cannot be stored in it; an
             * unset quantity reads as 0.
             */
            private int onceQuantity;
            private String salesUnit;
            private Object specialUsageDictId;
            private String herbalMedicineName;
            private String herbalMedicineAlias;
            private String specialUsageName;
            /**
             * salesUnitPrice holds the price as text and salesUnitPriceRaw holds it as a double.
             * Setting one leaves the other as it was, so, for example, updating the double to 3.5
             * does not change the text.
             */
            private String salesUnitPrice;
            private double salesUnitPriceRaw;
            private Object usingStatus;
            private int medicinalType;
            private int unitType;
            /**
             * totalMoney and totalMoneyRaw form the same kind of pair as the price fields. Nothing
             * here computes either one from onceQuantity and the unit price.
             */
            private String totalMoney;
            private double totalMoneyRaw;

            /**
             * Prints both forms of each money value, so any disagreement between a text value and
             * its double shows directly in the output. A null text prints as 'null' while an unset
             * double prints as 0.0.
             */
            @Override
            public String toString() {
                return "MedicalHistoryPrescriptionChineseItemDTOListBean{" +
                        "herbalMedicineItemCode='" + herbalMedicineItemCode + '\'' +
                        ", onceQuantity=" + onceQuantity +
                        ", salesUnit='" + salesUnit + '\'' +
                        ", specialUsageDictId=" + specialUsageDictId +
                        ", herbalMedicineName='" + herbalMedicineName + '\'' +
                        ", herbalMedicineAlias='" + herbalMedicineAlias + '\'' +
                        ", specialUsageName='" + specialUsageName + '\'' +
                        ", salesUnitPrice='" + salesUnitPrice + '\'' +
                        ", salesUnitPriceRaw=" + salesUnitPriceRaw +
                        ", usingStatus=" + usingStatus +
                        ", medicinalType=" + medicinalType +
                        ", unitType=" + unitType +
                        ", totalMoney='" + totalMoney + '\'' +
                        ", totalMoneyRaw=" + totalMoneyRaw +
                        '}';
            }

            public String getHerbalMedicineItemCode() {
                return herbalMedicineItemCode;
            }

            public void setHerbalMedicineItemCode(String herbalMedicineItemCode) {
                this.herbalMedicineItemCode = herbalMedicineItemCode;
            }

            public int getOnceQuantity() {
                return onceQuantity;
            }

            public void setOnceQuantity(int onceQuantity) {
                this.onceQuantity = onceQuantity;
            }

            public String getSalesUnit() {
                return salesUnit;
            }

            public void setSalesUnit(String salesUnit) {
                this.salesUnit = salesUnit;
            }

            public Object getSpecialUsageDictId() {
                return specialUsageDictId;
            }

            public void setSpecialUsageDictId(Object specialUsageDictId) {
                this.specialUsageDictId = specialUsageDictId;
            }

            public String getHerbalMedicineName() {
                return herbalMedicineName;
            }

            public void setHerbalMedicineName(String herbalMedicineName) {
                this.herbalMedicineName = herbalMedicineName;
            }

            public String getHerbalMedicineAlias() {
                return herbalMedicineAlias;
            }

            public void setHerbalMedicineAlias(String herbalMedicineAlias) {
                this.herbalMedicineAlias = herbalMedicineAlias;
            }

            public String getSpecialUsageName() {
                return specialUsageName;
            }

            public void setSpecialUsageName(String specialUsageName) {
                this.specialUsageName = specialUsageName;
            }

            public String getSalesUnitPrice() {
                return salesUnitPrice;
            }

            public void setSalesUnitPrice(String salesUnitPrice) {
                this.salesUnitPrice = salesUnitPrice;
            }

            public double getSalesUnitPriceRaw() {
                return salesUnitPriceRaw;
            }

            public void setSalesUnitPriceRaw(double salesUnitPriceRaw) {
                this.salesUnitPriceRaw = salesUnitPriceRaw;
            }

            public Object getUsingStatus() {
                return usingStatus;
            }

            public void setUsingStatus(Object usingStatus) {
                this.usingStatus = usingStatus;
            }

            public int getMedicinalType() {
                return medicinalType;
            }

            public void setMedicinalType(int medicinalType) {
                this.medicinalType = medicinalType;
            }

            public int getUnitType() {
                return unitType;
            }

            public void setUnitType(int unitType) {
                this.unitType = unitType;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            public double getTotalMoneyRaw() {
                return totalMoneyRaw;
            }

            public void setTotalMoneyRaw(double totalMoneyRaw) {
                this.totalMoneyRaw = totalMoneyRaw;
            }
        }
    }

}
