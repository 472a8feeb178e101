/*
 * A BaseQuickAdapter over plain URL strings: each row only loads its string into the iv_img
 * ImageView through GlideUtil.
 */
package com.galvilor.guomindoctor.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.R

/**
 * Thumbnails of examination images, one per URL.
 */
class InspectNameAdapter(layoutResId: Int, data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // The nullable item is passed to GlideUtil as it stands.
        GlideUtil.load(mContext, item, helper.getView<ImageView>(R.id.iv_img))
    }
}
