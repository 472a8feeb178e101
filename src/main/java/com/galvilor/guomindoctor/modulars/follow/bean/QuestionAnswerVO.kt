package com.galvilor.guomindoctor.modulars.follow.bean

/**
 * 问题和答案
 */

data class QuestionAnswerVO(
    val questionAnswer: String?,
    val questionTitle: String?
)
