/*
 * Binds each medicine entry to a row showing its alias, its usage text, and its weight with a
 * unit.
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.utils.Utils

class MedicItemRecycleAdapter(
    layoutResId: Int,
    data: MutableList<MainMedicAdapterBean>?
) :
    BaseQuickAdapter<MainMedicAdapterBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: MainMedicAdapterBean?) {
        helper?.setText(R.id.tv_name, item?.medicineAlias)
        // A usage of "无" (none) is shown as an empty string.
        helper?.setText(
            R.id.tv_usage,
            if ("无" == item?.userCheckPro) "" else item?.userCheckPro
        )
        // The weight goes through Utils.formatPriceStr, and the unit "克" is written as "g" after
        // the formatted number. Other units are appended unchanged.
        helper?.setText(
            R.id.tv_weight,
            Utils.formatPriceStr(item?.flagEdiweight) + if ("克" == item?.salesUnit) {
                "g"
            } else {
                item?.salesUnit
            }
        )

    }
}
