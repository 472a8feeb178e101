/*
 * Binds each stage-summary row of a follow-up plan list: a collapsible header, eight optional
 * result sections, a steward conclusion and an optional doctor feedback block. For each section,
 * convert picks the first relation entry whose userJobType matches that section's code. It passes
 * that entry's nested value object and its date to a private helper, which either fills and shows
 * the section or hides it. Row views are recycled, so every helper sets visibility in both cases
 * and a row never keeps an earlier item's layout. Four sections host a nested RecyclerView whose
 * layout manager and adapter are created on the first bind and reused on later ones.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.ImageListAdapter
import com.galvilor.guomindoctor.adapter.SuiFangQuestionAdapter
import com.galvilor.guomindoctor.modulars.follow.bean.GlucoseVO
import com.galvilor.guomindoctor.modulars.follow.bean.MemberPhrTongueVO
import com.galvilor.guomindoctor.modulars.follow.bean.PressureVO
import com.galvilor.guomindoctor.modulars.follow.bean.StageSummaryBean
import com.galvilor.guomindoctor.modulars.follow.bean.UploadVO
import com.galvilor.guomindoctor.modulars.follow.bean.UserQuestionnaireSnapshotDetailVO
import com.galvilor.guomindoctor.modulars.follow.bean.VeinRelationVO
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.PutAwayLinearLayout

/**
 * Every call here is null-safe. A null item gives an empty relation list, so all eight sections
 * are hidden and only the header and conclusion texts are set.
 */
class StageSummaryAdapter : BaseQuickAdapter<StageSummaryBean, BaseViewHolder>(R.layout.item_stage_summary) {
    override fun convert(helper: BaseViewHolder?, item: StageSummaryBean?) {
        // Taps on ll_pick_up go to BaseQuickAdapter's child-click listener set by the owner.
        // Nothing in this adapter changes isExpand.
        helper?.addOnClickListener(R.id.ll_pick_up)
        // PutAwayLinearLayout receives the plan-name view id, a 210dp height converted to pixels
        // for this screen, the current expand state and a callback that reports whether the
        // content can be put away.
        helper?.getView<PutAwayLinearLayout>(R.id.put_away_view)
            ?.initData(R.id.tv_plan_name, DisplayUtil.dip2px(mContext, 210f), item?.isExpand ?: false, { canPutAway ->
                // only offer the pick-up toggle when the content can be collapsed
                helper?.getView<View>(R.id.ll_pick_up)?.visibility = if (canPutAway) View.VISIBLE else View.GONE
            })

        // Arrow and label both follow isExpand. When true, the up arrow and the collapse label
        // show. When false or when the item is null, the down arrow and the expand label show.
        helper?.getView<ImageView>(R.id.iv_pick_up)?.setImageResource(if (item?.isExpand == true) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down2)
        helper?.setText(R.id.tv_pick_up, if (item?.isExpand == true) "收起详细资料" else "展开详细资料")

        helper?.setText(R.id.tv_plan_name, item?.followUpPlanName)

        // orEmpty turns a missing summary or list into an empty list, so each lookup below yields
        // null and hides its section. Only the first entry of a type code counts. For example, two
        // entries with type 10 show only the earlier one's glucose values. A list holding only
        // type 2 shows the tongue section and hides the other seven.
        item?.summaryDetailVO?.relationVOList.orEmpty().let { relationVOList ->
            val tongueVO = relationVOList.firstOrNull { it.userJobType == 2 }
            // The tongue section takes its date from tongueDate; every other section uses its
            // nested object's createTime.
            tongueUi(tongueVO?.memberPhrTongueVO, helper, tongueVO?.memberPhrTongueVO?.tongueDate)

            val veinRelationVO = relationVOList.firstOrNull { it.userJobType == 3 }
            pulseUi(veinRelationVO?.veinRelationVO, helper, veinRelationVO?.veinRelationVO?.createTime)

            val glucoseVO = relationVOList.firstOrNull { it.userJobType == 10 }
            glucoseUi(glucoseVO?.glucoseVO, helper, glucoseVO?.glucoseVO?.createTime)

            val pressureVO = relationVOList.firstOrNull { it.userJobType == 9 }
            pressureUi(pressureVO?.pressureVO, helper, pressureVO?.pressureVO?.createTime)

            val nutritionVO = relationVOList.firstOrNull { it.userJobType == 5 }
            // Types 5, 6 and 1 all read userQuestionnaireSnapshotDetailVO but render into the
            // nutrition, constitution and follow-up questionnaire blocks respectively.
            nutritionUi(nutritionVO?.userQuestionnaireSnapshotDetailVO, helper, nutritionVO?.userQuestionnaireSnapshotDetailVO?.createTime)

            val phyVO = relationVOList.firstOrNull { it.userJobType == 6 }
            phyUi(phyVO?.userQuestionnaireSnapshotDetailVO, helper, phyVO?.userQuestionnaireSnapshotDetailVO?.createTime)

            val uploadVO = relationVOList.firstOrNull { it.userJobType == 15 }
            // The upload section reads userTaskDataUploadVO, not a field named after its type.
            uploadUi(uploadVO?.userTaskDataUploadVO, helper, uploadVO?.userTaskDataUploadVO?.createTime)

            val followQuestionVO = relationVOList.firstOrNull { it.userJobType == 1 }
            followQuestionUi(followQuestionVO?.userQuestionnaireSnapshotDetailVO, helper, followQuestionVO?.userQuestionnaireSnapshotDetailVO?.createTime)
        }

        // The steward remark is set on every bind, prefixed with the conclusion label, and the
        // summary's update time is set next to it.
        helper?.setText(2131297601, "结论：" + item?.summaryDetailVO?.stewardRemark)
        helper?.setText(2131297602, item?.summaryDetailVO?.updateTime)

        // isNullOrEmpty treats an empty string like null. In that case, all four feedback views
        // are hidden, including the divider line_9. Both branches touch all four views because a
        // recycled row may still carry the other state.
        if (item?.summaryDetailVO?.doctorFeedback.isNullOrEmpty()) {
            helper?.getView<View>(R.id.tv_feedback)?.visibility = View.GONE
            helper?.getView<View>(R.id.tv_feedback_doctor)?.visibility = View.GONE
            helper?.getView<View>(R.id.tv_feedback_date)?.visibility = View.GONE
            helper?.getView<View>(R.id.line_9)?.visibility = View.GONE
        } else {
            helper?.getView<View>(R.id.tv_feedback)?.visibility = View.VISIBLE
            helper?.getView<View>(R.id.tv_feedback_doctor)?.visibility = View.VISIBLE
            helper?.getView<View>(R.id.tv_feedback_date)?.visibility = View.VISIBLE
            helper?.getView<View>(R.id.line_9)?.visibility = View.VISIBLE

            helper?.setText(R.id.tv_feedback_doctor, "结论：" + item?.summaryDetailVO?.doctorFeedback)
            helper?.setText(R.id.tv_feedback_date, item?.summaryDetailVO?.doctorFeedbackDate)
        }
    }

    /**
     * 随访问卷
     */
    private fun followQuestionUi(vo: UserQuestionnaireSnapshotDetailVO?, helper: BaseViewHolder?, createTime: String?) {
        // also returns vo itself, so the fallback after the elvis runs exactly when vo is null.
        vo?.also {
            helper?.getView<View>(R.id.view_follow_question_layout)?.visibility = View.VISIBLE
            helper?.setText(R.id.tv_follow_question_create_time, createTime)

            // The layout manager and adapter are attached only when the nested list has no adapter
            // yet. Later binds of the same row view reuse that SuiFangQuestionAdapter and only
            // replace its data.
            helper?.getView<RecyclerView>(R.id.rv_follow_question)?.let { recyclerView ->
                if (recyclerView.adapter == null) {
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                    recyclerView.adapter = SuiFangQuestionAdapter()
                }
                (recyclerView.adapter as SuiFangQuestionAdapter).apply {
                    // If questionnaireVO or questions is null, setData receives null.
                    setData(it.questionnaireVO?.questions?.toMutableList())
                    notifyDataSetChanged()
                }
            }
        } ?: {
            // Wrapping the fallback in a lambda and invoking it lets the elvis branch run
            // statements. Here it hides the whole block.
            helper?.getView<View>(R.id.view_follow_question_layout)?.visibility = View.GONE
        }.invoke()
    }

    /**
     * 表达与上传文件
     */
    private fun uploadUi(vo: UploadVO?, helper: BaseViewHolder?, createTime: String?) {
        // let returns its last expression, the Unit of the if/else below, which is non-null. So
        // the fallback runs only when vo is null.
        vo?.let {
            helper?.getView<View>(R.id.view_up_load_layout)?.visibility = View.VISIBLE

            helper?.getView<RecyclerView>(R.id.rv_up_load)?.let { recyclerView ->
                if (recyclerView.adapter == null) {
                    // The decoration sits inside the adapter-null check because adding it on every
                    // bind would stack offsets each time the row is rebound. Each cell gets 5dp on
                    // all four sides, so neighbouring cells end up 10dp apart.
                    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                            val space = DisplayUtil.dip2px(recyclerView.context, 5f)
                            outRect.set(space, space, space, space)
                        }
                    })
                    // Images are laid out three per row.
                    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
                    recyclerView.adapter = ImageListAdapter()
                }
                (recyclerView.adapter as ImageListAdapter).apply {
                    // The item click listener is replaced on each bind. An item's toString is
                    // parsed as a URI and opened with ACTION_VIEW, and null or empty entries are
                    // ignored.
                    setOnItemClickListener { adapter, view, position ->
                        val image = adapter.getItem(position)?.toString()
                        if (!image.isNullOrEmpty()) {
                            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(image)))
                        }
                    }
                    // setNewData swaps in this item's imgList in place of whatever the reused
                    // adapter held before.
                    setNewData(it.imgList)
                }
            }

            helper?.setText(R.id.tv_up_load_create_time, createTime)

            // The free-text line shows only for non-empty content.
            if (it.content.isNotEmpty()) {
                helper?.getView<View>(R.id.tv_up_load_content)?.visibility = View.VISIBLE
                helper?.setText(R.id.tv_up_load_content, it.content)
            } else {
                helper?.getView<View>(R.id.tv_up_load_content)?.visibility = View.GONE
            }
        } ?: {
            helper?.getView<View>(R.id.view_up_load_layout)?.visibility = View.GONE
        }.invoke()
    }

    /**
     * 血压提交数据
     */
    private fun pressureUi(pressureVO: PressureVO?, helper: BaseViewHolder?, createTime: String?) {
        // setText returns the holder, so the fallback runs when pressureVO is null. It can also
        // run when helper is null, and then it does nothing.
        pressureVO?.let {
            helper?.getView<View>(R.id.view_pressure_layout)?.visibility = View.VISIBLE
            // For systolic 120, diastolic 80, condition 正常 and heart rate 72, the text reads
            // 血压结果：120mmhg/80mmhg 正常 ;心率：72. With an empty heart rate, it ends after the condition
            // and a trailing space.
            helper?.setText(R.id.tv_pressure, "血压结果：${it.systolicPressure}mmhg/${it.diastolicPressure}mmhg ${it.condition} ${if (it.heartRate.isNullOrEmpty()) "" else ";心率：" + it.heartRate}")
            helper?.setText(R.id.tv_pressure_create_time, createTime)
        } ?: {
            helper?.getView<View>(R.id.view_pressure_layout)?.visibility = View.GONE
        }.invoke()
    }

    /**
     * 血糖提交数据
     */
    private fun glucoseUi(glucoseVO: GlucoseVO?, helper: BaseViewHolder?, createTime: String?) {
        glucoseVO?.let {
            helper?.getView<View>(R.id.view_glucose_layout)?.visibility = View.VISIBLE
            // For mealState 空腹 and sugarValue 5.6, the text reads 空腹：血糖值：5.6mmol/L.
            helper?.setText(R.id.tv_glucose, "${it.mealState}：血糖值：${it.sugarValue}mmol/L")
            helper?.setText(R.id.tv_glucose_create_time, createTime)
        } ?: {
            helper?.getView<View>(R.id.view_glucose_layout)?.visibility = View.GONE
        }.invoke()
    }

    /**
     * 心率和血脉数据
     */
    private fun pulseUi(veinRelationVO: VeinRelationVO?, helper: BaseViewHolder?, createTime: String?) {
        veinRelationVO?.let {
            helper?.getView<View>(R.id.view_pulse_layout)?.visibility = View.VISIBLE
            helper?.setText(R.id.tv_pulse_create_time, createTime)

            // Each side of the pulse reading is shown only when its vein name is non-empty, so a
            // reading with only a left name hides the right line.
            if (!it.veinNameLeft.isNullOrEmpty()) {
                helper?.getView<View>(R.id.iv_pulse_left)?.visibility = View.VISIBLE
                helper?.setText(R.id.iv_pulse_left, "（左）${it.veinNameLeft} 脉力：${it.veinPowerLeft}；脉位：${it.veinPositionLeft}；脉率：${it.veinRateLeft}")
            } else {
                helper?.getView<View>(R.id.iv_pulse_left)?.visibility = View.GONE
            }

            if (!it.veinNameRight.isNullOrEmpty()) {
                helper?.getView<View>(R.id.iv_pulse_right)?.visibility = View.VISIBLE
                helper?.setText(R.id.iv_pulse_right, "（右）${it.veinNameRight} 脉力：${it.veinPowerRight}；脉位：${it.veinPositionRight}；脉率：${it.veinRateRight}")
            } else {
                helper?.getView<View>(R.id.iv_pulse_right)?.visibility = View.GONE
            }

        } ?: {
            helper?.getView<View>(R.id.view_pulse_layout)?.visibility = View.GONE
        }.invoke()
    }

    /**
     * 舌象
     */
    private fun tongueUi(memberPhrTongueVO: MemberPhrTongueVO?, helper: BaseViewHolder?, createTime: String?) {
        memberPhrTongueVO?.let {
            helper?.getView<View>(R.id.view_tongue_layout)?.visibility = View.VISIBLE
            // A null healthAssessment leaves just the assessment label.
            helper?.setText(R.id.tv_tongue_health_assessment, "健康评估：${it.healthAssessment ?: ""}")

            helper?.setText(R.id.tv_tongue_create_time, createTime)
        } ?: {
            helper?.getView<View>(R.id.view_tongue_layout)?.visibility = View.GONE
        }.invoke()
    }

    /**
     * 传统中医体质辨识
     */
    private fun phyUi(vo: UserQuestionnaireSnapshotDetailVO?, helper: BaseViewHolder?, createTime: String?) {
        // This helper follows the follow-up questionnaire helper but also sets a conclusion line;
        // a null conclusion leaves only the label.
        vo?.also {
            helper?.getView<View>(R.id.view_phy_layout)?.visibility = View.VISIBLE
            helper?.setText(R.id.tv_phy_qua, "结论：${it.conclusion ?: ""}")
            helper?.setText(R.id.tv_phy_create_time, createTime)

            helper?.getView<RecyclerView>(R.id.rv_phy_qua)?.let { recyclerView ->
                if (recyclerView.adapter == null) {
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                    recyclerView.adapter = SuiFangQuestionAdapter()
                }
                (recyclerView.adapter as SuiFangQuestionAdapter).apply {
                    setData(it.questionnaireVO?.questions?.toMutableList())
                    notifyDataSetChanged()
                }
            }
        } ?: {
            helper?.getView<View>(R.id.view_phy_layout)?.visibility = View.GONE
        }.invoke()
    }

    /**
     * 营养指数
     */
    private fun nutritionUi(vo: UserQuestionnaireSnapshotDetailVO?, helper: BaseViewHolder?, createTime: String?) {
        // This helper works like the constitution helper but writes into the nutrition views.
        vo?.also {
            helper?.getView<View>(R.id.view_nutrition_layout)?.visibility = View.VISIBLE
            helper?.setText(R.id.tv_nutrition_report, "结论：${it.conclusion ?: ""}")
            helper?.setText(R.id.tv_nutrition_create_time, createTime)

            helper?.getView<RecyclerView>(R.id.rv_nutrition_report)?.let { recyclerView ->
                if (recyclerView.adapter == null) {
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                    recyclerView.adapter = SuiFangQuestionAdapter()
                }
                (recyclerView.adapter as SuiFangQuestionAdapter).apply {
                    setData(it.questionnaireVO?.questions?.toMutableList())
                    notifyDataSetChanged()
                }
            }
        } ?: {
            helper?.getView<View>(R.id.view_nutrition_layout)?.visibility = View.GONE
        }.invoke()
    }
}
