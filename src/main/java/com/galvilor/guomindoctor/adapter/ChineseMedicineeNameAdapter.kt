/*
 * Shows each herbal prescription line in one text view as alias, dose with sales unit, special
 * usage and price per sales unit.
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionChinese

class ChineseMedicineeNameAdapter (layoutResId: Int, data: List<MedicalHistoryPrescriptionChinese>?) : BaseQuickAdapter<MedicalHistoryPrescriptionChinese, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: MedicalHistoryPrescriptionChinese?) {
        item?.let {
            val onceQuantity = item.onceQuantity
            // A dose with exactly one dot keeps only its integer part, so "12.5" shows as 12; "12"
            // or "1.2.3" is shown whole.
            val list = onceQuantity.split(".")
            if (list.size == 2){
                helper?.setText(R.id.tv_hospital_name,"${item?.herbalMedicineAlias} ${list[0]}${item?.salesUnit} ${item?.specialUsageName}  ¥${item?.salesUnitPrice}/${item?.salesUnit}")
            }else{
                helper?.setText(R.id.tv_hospital_name,"${item?.herbalMedicineAlias} ${item?.onceQuantity}${item?.salesUnit} ${item?.specialUsageName}  ¥${item?.salesUnitPrice}/${item?.salesUnit}")
            }
        }
    }
}
