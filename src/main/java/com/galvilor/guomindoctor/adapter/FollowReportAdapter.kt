/*
 * Binds each RelationVO into one stage-summary card by hiding every section, then showing the one
 * that matches userJobType and filling it from that type's nested object. The card folds or
 * unfolds through PutAwayLinearLayout according to the record's isExpand flag, and taps on the
 * pick-up row go to the adapter's child-click listener. The question and upload lists reuse a
 * nested RecyclerView whose adapter is created once per view.
 */
package com.galvilor.guomindoctor.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO
import com.galvilor.guomindoctor.modulars.follow.bean.UserQuestionnaireSnapshotDetailVO
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.PutAwayLinearLayout

/**
 * One submitted follow-up record per row, in the stage-summary card: only the section of the
 * record's userJobType is shown (1 follow-up questionnaire, 2 tongue, 3 pulse, 5 nutrition,
 * 6 constitution, 9 blood pressure, 10 glucose, 15 uploaded material).
 */
open class FollowReportAdapter : BaseQuickAdapter<RelationVO, BaseViewHolder>(R.layout.item_stage_summary) {

    override fun convert(helper: BaseViewHolder?, item: RelationVO?) {
        // A null holder or item leaves the row as it was.
        if (helper == null || item == null) return
        // Taps on the pick-up row go to the caller's item-child click listener; this adapter never
        // changes isExpand itself.
        helper.addOnClickListener(R.id.ll_pick_up)
        // The callback's canPutAway decides whether the pick-up row is shown at all.
        helper.getView<PutAwayLinearLayout>(R.id.put_away_view)
            ?.initData(R.id.tv_plan_name, DisplayUtil.dip2px(mContext, 210f), item.isExpand) { canPutAway ->
                helper.getView<View>(R.id.ll_pick_up)?.visibility = if (canPutAway) View.VISIBLE else View.GONE
            }
        helper.getView<ImageView>(R.id.iv_pick_up)?.setImageResource(if (item.isExpand) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down2)
        // Types 1, 5 and 6 are the ones read from userQuestionnaireSnapshotDetailVO, so their
        // toggle refers to questionnaire content, while every other type refers to detailed
        // material.
        val questionnaire = item.userJobType == 1 || item.userJobType == 5 || item.userJobType == 6
        helper.setText(R.id.tv_pick_up, if (questionnaire) {
            if (item.isExpand) "收起问卷内容" else "展开问卷内容"
        } else {
            if (item.isExpand) "收起详细资料" else "展开详细资料"
        })
        // Falls back to the questionnaire's name when no plan name is set; if both are null, the
        // text is empty.
        helper.setText(R.id.tv_plan_name, item.followUpPlanName ?: item.userQuestionnaireSnapshotDetailVO?.name)
        // These steward and feedback views are hidden for every record in this adapter.
        for (id in intArrayOf(R.id.tv_steward_remark, R.id.tv_steward_date, R.id.line_9, R.id.tv_feedback, R.id.tv_feedback_doctor, R.id.tv_feedback_date)) {
            helper.getView<View>(id)?.visibility = View.GONE
        }

        val type = item.userJobType
        // At most one section is visible: type 9, for example, shows only the pressure layout, and
        // an unlisted type such as 4 shows none.
        show(helper, R.id.view_follow_question_layout, type == 1)
        show(helper, R.id.view_tongue_layout, type == 2)
        show(helper, R.id.view_pulse_layout, type == 3)
        show(helper, R.id.view_nutrition_layout, type == 5)
        show(helper, R.id.view_phy_layout, type == 6)
        show(helper, R.id.view_pressure_layout, type == 9)
        show(helper, R.id.view_glucose_layout, type == 10)
        show(helper, R.id.view_up_load_layout, type == 15)
        // Each branch fills its section only when that type's nested object is present.
        when (type) {
            1 -> item.userQuestionnaireSnapshotDetailVO?.let {
                helper.setText(R.id.tv_follow_question_create_time, it.createTime)
                questions(helper, R.id.rv_follow_question, it)
            }
            2 -> item.memberPhrTongueVO?.let {
                helper.setText(R.id.tv_tongue_health_assessment, "健康评估：${it.healthAssessment ?: ""}")
                helper.setText(R.id.tv_tongue_create_time, it.tongueDate)
            }
            3 -> item.veinRelationVO?.let {
                helper.setText(R.id.tv_pulse_create_time, it.createTime)
                helper.setText(R.id.iv_pulse_left, "（左）${it.veinNameLeft} 脉力：${it.veinPowerLeft}；脉位：${it.veinPositionLeft}；脉率：${it.veinRateLeft}")
                helper.setText(R.id.iv_pulse_right, "（右）${it.veinNameRight} 脉力：${it.veinPowerRight}；脉位：${it.veinPositionRight}；脉率：${it.veinRateRight}")
                // Each side's line is hidden when its pulse name is null or empty.
                helper.getView<View>(R.id.iv_pulse_left)?.visibility = if (it.veinNameLeft.isNullOrEmpty()) View.GONE else View.VISIBLE
                helper.getView<View>(R.id.iv_pulse_right)?.visibility = if (it.veinNameRight.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            5 -> item.userQuestionnaireSnapshotDetailVO?.let {
                helper.setText(R.id.tv_nutrition_report, "结论：${it.conclusion ?: ""}")
                helper.setText(R.id.tv_nutrition_create_time, it.createTime)
                questions(helper, R.id.rv_nutrition_report, it)
            }
            6 -> item.userQuestionnaireSnapshotDetailVO?.let {
                helper.setText(R.id.tv_phy_qua, "结论：${it.conclusion ?: ""}")
                helper.setText(R.id.tv_phy_create_time, it.createTime)
                questions(helper, R.id.rv_phy_qua, it)
            }
            9 -> item.pressureVO?.let {
                // The heart-rate part is added only when present: systolic 120, diastolic 80 and
                // heart rate 72 give 血压结果：120mmhg/80mmhg, then the condition, then ;心率：72.
                helper.setText(R.id.tv_pressure, "血压结果：${it.systolicPressure}mmhg/${it.diastolicPressure}mmhg ${it.condition} ${if (it.heartRate.isNullOrEmpty()) "" else ";心率：" + it.heartRate}")
                helper.setText(R.id.tv_pressure_create_time, it.createTime)
            }
            10 -> item.glucoseVO?.let {
                // For example, a sugar value of 5.6 shows the meal state followed by
                // 血糖值：5.6mmol/L.
                helper.setText(R.id.tv_glucose, "${it.mealState}：血糖值：${it.sugarValue}mmol/L")
                helper.setText(R.id.tv_glucose_create_time, it.createTime)
            }
            15 -> item.userTaskDataUploadVO?.let {
                helper.setText(R.id.tv_up_load_create_time, it.createTime)
                helper.setText(R.id.tv_up_load_content, it.content)
                // Empty upload text hides its view.
                helper.getView<View>(R.id.tv_up_load_content)?.visibility = if (it.content.isEmpty()) View.GONE else View.VISIBLE
                helper.getView<RecyclerView>(R.id.rv_up_load)?.let { rv ->
                    if (rv.adapter == null) {
                        // The three-column grid and its adapter are created only the first time
                        // this view is bound, and later binds reuse them.
                        rv.layoutManager = GridLayoutManager(rv.context, 3)
                        rv.adapter = ImageListAdapter()
                    }
                    (rv.adapter as ImageListAdapter).setNewData(it.imgList)
                }
            }
        }
    }

    private fun show(helper: BaseViewHolder, id: Int, visible: Boolean) {
        helper.getView<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shared by types 1, 5 and 6, this fills the given RecyclerView with the questions of the
     * snapshot's questionnaire.
     */
    private fun questions(helper: BaseViewHolder, id: Int, vo: UserQuestionnaireSnapshotDetailVO) {
        helper.getView<RecyclerView>(id)?.let { rv ->
            if (rv.adapter == null) {
                // The layout manager and adapter are set once, and later binds only replace the
                // data.
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.adapter = SuiFangQuestionAdapter()
            }
            (rv.adapter as SuiFangQuestionAdapter).apply {
                // toMutableList passes a copy of the questions; a missing questionnaire or
                // question list passes null.
                setData(vo.questionnaireVO?.questions?.toMutableList())
                notifyDataSetChanged()
            }
        }
    }
}
