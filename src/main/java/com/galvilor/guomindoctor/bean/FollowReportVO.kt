/*
 * Mutable holder for a follow-up report's clinical details, questionnaire data and tongue and vein
 * results, with every property starting empty. Eight text fields such as symptoms and bmi are
 * publicly writable; the rest have private setters and nothing in this class assigns them, so
 * ordinary Kotlin callers can read but not set them.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean
import com.galvilor.guomindoctor.modulars.follow.bean.FollowInfoBeanNew

class FollowReportVO : BaseBean(){

    var allergyHistory: String? = null

    var answerTemplateItemList: List<AnswerTemplateItem>? = null
        private set

    var answerTime: String? = null
        private set

    var auxiliaryExamination: String? = null

    var basicDisease: String? = null

    var basicDisease2: String? = null

    var bmi: String? = null

    var dischargeDiagnosis: String? = null

    var generalState: String? = null

    var questionnaireFeedbackVO: QuestionnaireFeedbackVO? = null
        private set

    var questionnaireName: String? = null
        private set

    var questionnaireVO: FollowInfoBeanNew? = null
        private set

    /**
     * Non-null and starting at false, unlike the nullable specialflag below.
     */
    var readStatus: Boolean = false
        private set

    var reportTime: String? = null
        private set

    var reportTitle: String? = null
        private set

    var skillId: Long? = null
        private set

    var specialflag: Boolean? = null
        private set

    var symptoms: String? = null

    var tongueResult: PhrTongueVO? = null
        private set

    var userJobType: Int? = null
        private set

    var userQuestionnaireSnapshot: String? = null
        private set

    /**
     * Non-null and starting at 0, so an absent id reads as 0 rather than null.
     */
    var userQuestionnaireSnapshotId: Int  = 0
        private set

    var veinResult: List<PhrVeinVO>? = null
        private set

    var veinsSkillId: Int? = null
        private set

}
