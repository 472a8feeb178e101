/*
 * Binds each ExpertItem to one row of the consultation record list. The date, doctor name and
 * suggestion text go into text views, and the item's voice and image lists go to their nested list
 * widgets.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ExpertItem
import com.galvilor.guomindoctor.widget.ImageRecycleView
import com.galvilor.guomindoctor.widget.VoiceRecycleView

class ExpertConsultRecordDetailAdapter(layoutResId: Int) : BaseQuickAdapter<ExpertItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ExpertItem?) {
        helper.setText(R.id.tv_expert_consult_date, item?.appointmentTimeString)
        helper.setText(R.id.tv_consult_doctor_value, item?.doctorName)
        helper.setText(R.id.consult_suggestion_content, item?.doctorSuggest)
        // The flag passed to setData is false for the voice list and true for the image list. A
        // null item passes null lists to both widgets.
        helper.getView<VoiceRecycleView>(R.id.rv_consult_voice_recycleview).setData(item?.voiceList, false)
        helper.getView<ImageRecycleView>(R.id.rv_consult_img_recycelrview).setData(item?.imageList, true)
    }

}
