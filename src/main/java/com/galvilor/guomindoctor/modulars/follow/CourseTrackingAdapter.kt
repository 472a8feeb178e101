/*
 * Binds each RelationVO to a questionnaire-record card showing the update date, the questionnaire
 * name, an optional plan name and a coloured type tag. The card also has a collapsible list of the
 * record's questions, shown by a nested RecyclerView. Its expansion state is read from
 * item.isExpand. The adapter only registers the ll_pick_up click, so flipping isExpand and
 * rebinding is left to whoever handles the adapter's child clicks.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.SuiFangQuestionAdapter
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.PutAwayLinearLayout

class CourseTrackingAdapter : BaseQuickAdapter<RelationVO, BaseViewHolder>(R.layout.item_course_track) {

    override fun convert(helper: BaseViewHolder?, item: RelationVO?) {
        // A null item counts as collapsed.
        val isShow = item?.isExpand ?: false
        helper?.addOnClickListener(R.id.ll_pick_up)

        // Passes the inner list's id, a 240dp size and the expanded flag. The callback hides the
        // pick-up bar when the layout reports open and shows it otherwise.
        helper?.getView<PutAwayLinearLayout>(R.id.put_away_view)?.initData(
            R.id.v_follow,
            DisplayUtil.dip2px(
                mContext,
                240f
            ),
            isShow
        ) { isOpen ->
            helper.getView<View>(R.id.ll_pick_up).visibility = if (isOpen) View.GONE else View.VISIBLE
        }

        // The arrow and the label text both follow the same expanded flag.
        helper?.getView<ImageView>(R.id.iv_pick_up)?.setImageResource(
            if (isShow)
                R.drawable.ic_arrow_up
            else
                R.drawable.ic_arrow_down2
        )

        helper?.getView<TextView>(R.id.tv_pick_up)?.text = if (isShow) "收起问卷内容" else "展开问卷内容"

        val type = item?.userJobType

        helper?.getView<RecyclerView>(R.id.v_follow)?.run {
            // The inner adapter is created only once per view holder and is kept when the holder
            // is recycled, so only its data is replaced below.
            if (adapter == null) {
                layoutManager = LinearLayoutManager(mContext)
                adapter = SuiFangQuestionAdapter()
            }
            (adapter as SuiFangQuestionAdapter).run {
                // If any link in the chain is null, null is passed on as the data.
                setData(
                    item?.userQuestionnaireSnapshotDetailVO?.questionnaireVO?.questions?.toMutableList()
                )
                notifyDataSetChanged()
            }


        }

        //随访领域名称
        if (item?.followUpPlanName.isNullOrEmpty()) {
            // The plan-name view is hidden when the name is null or empty.
            helper?.getView<View>(R.id.field_name)?.visibility = View.GONE
        }else{
            helper?.getView<View>(R.id.field_name)?.visibility = View.VISIBLE
            helper?.setText(R.id.field_name,item?.followUpPlanName)
        }

        helper?.setText(R.id.tv_date, item?.updateTime)
        helper?.setText(
            R.id.tv_question_name,
            item?.userQuestionnaireSnapshotDetailVO?.name
        )
        // A userJobType of 1 gives the yellow follow-up tag and 5 gives the blue nutrition tag.
        // Any other value, null included, falls through to the green constitution tag.
        when (type) {
            1 -> {
                helper?.setText(R.id.tv_type, "随访问卷")
                helper?.getView<View>(R.id.tv_type)?.setBackgroundResource(
                    R.drawable.bg_yellow_tip
                )
            }
            5 -> {
                helper?.setText(R.id.tv_type, "营养问卷")
                helper?.getView<View>(R.id.tv_type)?.setBackgroundResource(
                    R.drawable.bg_blue_tip
                )
            }
            else -> {
                helper?.setText(R.id.tv_type, "体质问卷")
                helper?.getView<View>(R.id.tv_type)?.setBackgroundResource(
                    R.drawable.bg_green_tip
                )
            }
        }

    }
}
