/*
 * Immutable data class holding one follow-up summary record; flags and status are plain Ints, and
 * several fields accept null.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

data class SummaryItem(
        val createTime: String?,
        val createUser: Any,
        val doctorDraftFlag: Int,
        val doctorFeedback: Any?,
        val doctorId: Int,
        val doctorProcessedFlag: Int,
        val followUpName: String?,
        val followUpTaskId: Any?,
        val id: Int,
        val status: Int,
        val stewardRemark: String?
)
