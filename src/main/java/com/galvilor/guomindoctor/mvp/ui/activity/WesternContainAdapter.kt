/*
 * List adapter that binds each generic prescription item to a row. Name, standard, frequency,
 * dose, days, quantity and usage come from the item. The warehouse name comes from the shared
 * westernInfo bean, so every row shows the same place.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean

class WesternContainAdapter(layout :Int, lists : MutableList<MedicalHistoryPrescriptionGenericListVoSBean>,
                            private val activity: EdiCaseHisActivity2, private val westernInfo : MedicalHistoryPrescriptionGenericVOBean
):BaseQuickAdapter<MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>(layout, lists) {
    override fun convert(helper: BaseViewHolder?, item: MedicalHistoryPrescriptionGenericListVoSBean?) {
        // Each setText is skipped when helper is null, because it is called through a safe call.
        helper?.setText(R.id.tv_name, item?.customMedicineName)
        helper?.setText(R.id.tv_standard, item?.standard)
        helper?.setText(R.id.tv_place,westernInfo.warehouseName)
        helper?.setText(R.id.tv_frequency_name, item?.frequencyName)
        // String concatenation turns a null value into the text "null", so a missing field shows
        // up inside the label, for example 共null天.
        helper?.setText(R.id.tv_once_quantity_explain, "每天" + item?.onceQuantityExplain + "剂")
        helper?.setText(R.id.tv_totle_day,"共" + item?.days + "天")
        helper?.setText(R.id.tv_totle_quantity,"共计" + item?.totalQuantity + "剂")
        helper?.setText(R.id.tv_usage_content,item?.usageName)
    }
}
