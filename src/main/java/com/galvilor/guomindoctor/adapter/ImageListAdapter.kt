/*
 * Shows each string item as a rounded image in item_image, loaded through GlideUtil.loadRound with
 * a radius argument of 8.
 */
package com.galvilor.guomindoctor.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.R

class ImageListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        GlideUtil.loadRound(mContext,item,helper?.getView<ImageView>(R.id.iv_root),8)
    }
}
