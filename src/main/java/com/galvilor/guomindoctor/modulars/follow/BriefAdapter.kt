/*
 * Binds each SummaryItem into an item_follow_brief row, filling title, creation time and remark,
 * and a status tip whose text and background come from doctorDraftFlag. Clicks on tv_to_fill are
 * registered per row so they reach the adapter's child-click listener.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.modulars.follow.bean.SummaryItem

class BriefAdapter : BaseQuickAdapter<SummaryItem, BaseViewHolder>(R.layout.item_follow_brief) {
    override fun convert(helper: BaseViewHolder?, item: SummaryItem?) {
        helper?.addOnClickListener(R.id.tv_to_fill)
        helper?.setText(R.id.tv_title, item?.followUpName)
        // A flag of exactly 1 gives the blue "待填写" (to fill in) tip; any other value, including a
        // null item or flag, gives the yellow "草稿" (draft) tip.
        if (item?.doctorDraftFlag == 1) {
            helper?.setText(R.id.tv_tip, "待填写")
            helper?.getView<TextView>(R.id.tv_tip)?.setBackgroundResource(R.drawable.bg_blue_tip)
        } else {
            helper?.setText(R.id.tv_tip, "草稿")
            helper?.getView<TextView>(R.id.tv_tip)?.setBackgroundResource(R.drawable.bg_yellow_tip)
        }
        helper?.setText(R.id.tv_date, item?.createTime)
        helper?.setText(R.id.tv_remark, item?.stewardRemark)
    }
}
