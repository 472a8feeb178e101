/*
 * Data class holding one tongue record; fields typed Any are non-null but untyped, so callers
 * check runtime type before use.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

data class MemberPhrTongueVO(
    val healthAssessment: String?,
    val id: Any,
    val labelDetailNew: Any,
    val lifeAdvice: Any,
    val lifeNewAdvice: Any,
    val otherMsg: Any,
    val possibleSymptom: Any,
    val remark: Any,
    val tongueAnimation: Any,
    val tongueColor: Any,
    val tongueDate: String,
    val tongueDesc: Any,
    val tongueForm: Any,
    val tongueView: String?
)
