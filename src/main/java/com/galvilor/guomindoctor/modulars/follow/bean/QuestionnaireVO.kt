/*
 * Holds one questionnaire's details, such as department, disease, type, release state and
 * timestamps, together with its nullable list of FollowQuestion items.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

/**
 * Only questions may be null, while createUser, score and updateUser are typed Any and so accept
 * any non-null value.
 */
data class QuestionnaireVO(
    val channel: Int,
    val createUser: Any,
    val deptId: Int,
    val deptName: String,
    val diseaseId: Int,
    val diseaseName: String,
    val id: Int,
    val purpose: String,
    val questionnaireCreateTime: String,
    val questionnaireExplain: String,
    val questionnaireName: String,
    val questionnaireNo: String,
    val questionnaireSubmitTime: String,
    val questionnaireUpdateTime: String,
    val questions: List<FollowQuestion>?,
    val releaseState: Int,
    val score: Any,
    val typeId: Int,
    val typeName: String,
    val updateUser: Any,
    val versionNum: String
)
