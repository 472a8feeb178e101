/*
 * The caller supplies the row layout, which must contain a tv_name text view to receive each
 * string.
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R

/**
 * Disease or diagnosis names, one label each.
 */
class DiseasesNameAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item shows as empty text.
        helper.setText(R.id.tv_name, item)
    }
}
