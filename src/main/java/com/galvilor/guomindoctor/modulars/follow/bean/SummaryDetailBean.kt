/*
 * Carries one stage summary's doctor feedback, flags and timestamps, and nests its task records.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

data class SummaryDetailBean (
    val createTime: String?,
    val doctorDraftFlag: Int,          // 医生草稿标记
    val doctorFeedback: String?,        // 医生反馈
    val doctorId: Int,
    val doctorProcessedFlag: Int,
    val followUpTaskId: Any?,
    val id: Int,
    val relationVOList: List<RelationVO>?,
    val status: Int,
    val stewardRemark: String?,
    val doctorFeedbackDate: String?,
    val updateTime: String?,
)
