/*
 * Holds one questionnaire record as mutable properties: person and doctor identity, service ids,
 * history text, and nested DoctorVO and feedback objects. Strings default to empty and Ints to
 * zero, so an absent value looks like a real empty or zero; only the two nested objects may be
 * null.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class QuestionnaireBean : BaseBean() {
    var age: Int = 0
    var analysisTime: String = ""
    var analystUser: String = ""
    var conclusion: String = ""
    var createTime: String = ""
    var departmentName: String = ""
    var doctorId: Int = 0
    var doctorName: String = ""
    var doctorVO: DoctorVO? = null
    var id: Int = 0
    var idNo: String = ""
    var name: String = ""
    var noticeFlag: Int = 0
    var phoneNo: String = ""
    var purpose: Int = 0
    var questionnaireFeedbackVO: QuestionnaireFeedbackVO? = null
    var questionnaireId: Int = 0
    /**
     * Defaults to false, so an unset record reads as unread.
     */
    var readStatus: Boolean = false
    var relationType: String = ""
    var serviceId: Int = 0
    var sex: String = ""
    var snapshot: String = ""
    var specialflag: Boolean = false
    var status: Int = 0
    var userJobId: Int = 0
    var userName: String = ""
    var notDesensitizedUserName: String = ""
    var userQuestionnaireSnapshotCount: Int = 0
    // 病史信息
    /**
     * 症状
     */
    var symptoms: String = ""

    /**
     * 一般情况
     */
    var generalState: String = ""

    /**
     * 辅助检查
     */
    var auxiliaryExamination: String = ""

    /**
     * 过敏史
     */
    var allergyHistory: String = ""

    /**
     * 基础疾病
     */
    var basicDisease: String = ""

    /**
     * bmi
     */
    var bmi: String = ""

    /**
     * Stored apart from basicDisease, with nothing here linking the two; it also defaults to
     * empty.
     */
    var basicDisease2: String = ""

    /**
     * 出院诊断
     */
    var dischargeDiagnosis: String = ""


}
