/*
 * Holds one follow-up task record whose measurement, questionnaire and upload payloads are each
 * optional, and serves it to a multi-type list adapter as one row.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class RelationVO(
    val extendOne: Int,
    val extendTwo: String,
    val followUpTaskId: Int,
    val updateTime: String?,
    val followUpPlanName:String?,
    val glucoseVO: GlucoseVO?,
    val id: Int,
    val memberPhrTongueVO: MemberPhrTongueVO?,
    val pressureVO: PressureVO?,
    val questionAnswerVOList: List<QuestionAnswerVO>,
    val skillDetail: SkillDetail?,
    val stageSummaryId: Int,
    val userJobType: Int,
    val userTaskDataUploadVO: UploadVO?,
    val veinRelationVO: VeinRelationVO?,
    val userQuestionnaireSnapshotDetailVO: UserQuestionnaireSnapshotDetailVO?,
    var isExpand: Boolean = false
) : MultiItemEntity {
    /**
     * The row's view type comes straight from userJobType, so records with equal job types share
     * one layout.
     */
    override fun getItemType(): Int = userJobType
}
