/*
 * Shows each inspection report string in tv_content, prefixed with "数据：" (data).
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R

class InspectAdapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_inspect_report, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // Null entries are skipped, which leaves the recycled row unchanged.
        if (null == item) {
            return
        }
        helper.setText(
            R.id.tv_content,
            "数据：$item"
        )
    }
}
