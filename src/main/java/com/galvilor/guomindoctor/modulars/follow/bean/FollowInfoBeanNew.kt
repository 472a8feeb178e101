/*
 * Serializable model of one follow-up questionnaire. It holds its department, disease, type,
 * release state, timestamps, score and list of questions. Every field is a read-only val with a
 * default, so real values can only arrive through deserialization.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

import com.galvilor.guomindoctor.bean.QuestionnaireScoreVO

import java.io.Serializable

class FollowInfoBeanNew : Serializable {
    val channel: Int = 0

    val deptId: Int = 0

    val deptName: String? = null

    val diseaseId: Int = 0

    val diseaseName: String? = null

    val id: Int = 0

    val purpose: String? = null

    val questionnaireCreateTime: String? = null

    val questionnaireExplain: String? = null

    val questionnaireId: String? = null

    val questionnaireName: String? = null

    val questionnaireNo: String? = null

    val questionnaireSubmitTime: String? = null

    val questionnaireUpdateTime: String? = null
    /**
     * May be null when the questionnaire carries no questions, so readers must check it before
     * iterating.
     */
    val questions: MutableList<FollowQuestion>? = null

    val releaseState: Int = 0

    val score: QuestionnaireScoreVO? = null

    val typeId: Int = 0

    val typeName: String? = null

    val versionNum: String? = null
}
