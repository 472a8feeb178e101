/*
 * Holds one questionnaire result as passed to the follow-info pages. Each field starts at a
 * non-null default of 0, an empty string or false, except the nullable references, which start at
 * null. The fields read by the code here are the analyst, analysis time and conclusion, plus the
 * feedback and questionnaire objects.
 */
package com.galvilor.guomindoctor.modulars.follow.info

import com.galvilor.guomindoctor.bean.AnswerTemplateItem
import com.galvilor.guomindoctor.bean.QuestionnaireFeedbackVO
import com.galvilor.guomindoctor.modulars.follow.bean.FollowInfoBeanNew

class FollowInfoBean {

    val age: Int = 0
    val allergyHistory: String = ""
    val analysisTime: String = ""
    val sysAnalysisTime: String = ""
    val analystUser: String = ""
    val auxiliaryExamination: String = ""
    val basicDisease: String = ""
    val basicDisease2: String = ""
    val bmi: String = ""
    val conclusion: String = ""
    val createTime: String = ""
    val departmentName: String = ""
    val dischargeDiagnosis: String = ""
    val doctorName: String = ""
    val generalState: String = ""
    val idNo: String = ""
    val name: String = ""
    val phoneNo: String = ""
    val relationType: String = ""
    val sex: String = ""
    val snapshot: String = ""
    val status: String = ""
    val symptoms: String = ""
    val userName: String = ""
    val userJobId: Int = 0
    val serviceId: Int = 0
    val recordId: Int = 0
    val id: Int = 0
    val questionnaireId: Int = 0
    /**
     * The only mutable field. The activity reads its feedbackDoctorName to decide whether to hide
     * the feedback entry.
     */
    var questionnaireFeedbackVO: QuestionnaireFeedbackVO? = null
    val specialflag: Boolean = false
    val purpose: Int = 0
    /**
     * When this is null, the activity keeps the feedback entry visible even if feedback exists.
     */
    val questionnaireVO: FollowInfoBeanNew? = null

    val answerTemplateItemList: List<AnswerTemplateItem>? = null   //问题模板

}
