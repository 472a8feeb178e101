/*
 * Shows one proprietary medicine line of a prescription: name, total quantity with unit, dosage,
 * usage, remark, frequency, days and prices, each written into its own TextView.
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.WesternMedicineBean

class ProprietaryMedicineAdapter(
    layoutResId: Int,
    data: MutableList<WesternMedicineBean.MedicalHistoryPrescriptionGenericListVoSBean>
) : BaseQuickAdapter<WesternMedicineBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>(
    layoutResId, data
) {
    override fun convert(
        helper: BaseViewHolder,
        item: WesternMedicineBean.MedicalHistoryPrescriptionGenericListVoSBean?
    ) {

        // A null item leaves the recycled row showing whatever it displayed before.
        if (null != item) {
            helper.setText(R.id.tv_name, item.customMedicineName)
            // Quantity and unit are joined without a space, so 2 and "盒" give "2盒". Days get "天"
            // and prices get "元" the same way.
            helper.setText(R.id.tv_totalQuantity, "${item.totalQuantity}${item.salesUnit}")
            helper.setText(R.id.tv_onceQuantityExplain, item.onceQuantityExplain)
            helper.setText(R.id.tv_usageName, item.usageName)
            helper.setText(R.id.tv_remark, item.remark)
            helper.setText(R.id.tv_frequencyName, item.frequencyName)
            helper.setText(R.id.tv_days, "${item.days}天")
            helper.setText(R.id.tv_salesUnitPrice, "${item.salesUnitPrice}元")
            helper.setText(R.id.tv_totalMoney, "${item.totalMoney}元")
        }
    }
}
