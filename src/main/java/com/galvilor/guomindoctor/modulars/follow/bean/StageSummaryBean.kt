/*
 * Pairs a stage summary with its plan name and a mutable expand flag.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

data class StageSummaryBean(
    val summaryDetailVO: SummaryDetailBean?,
    val followUpPlanName:String?,
    var isExpand: Boolean = false
)
