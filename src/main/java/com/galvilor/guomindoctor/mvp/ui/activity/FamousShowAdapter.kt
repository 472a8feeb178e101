/*
 * Grid adapter that binds each string item as an image URL or path, loaded by GlideUtil into the
 * row's image view.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.GetIsFirstBean

class FamousShowAdapter(layoutResId: Int, data: MutableList<String>?, private val getIsFirstBean: GetIsFirstBean?)
    : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Hidden on every bind because recycled rows must never keep the cancel icon visible.
        helper.setGone(R.id.iv_img_cancel, false)
        GlideUtil.load(mContext, item, helper.getView<ImageView>(R.id.iv_select_img))
    }
}
