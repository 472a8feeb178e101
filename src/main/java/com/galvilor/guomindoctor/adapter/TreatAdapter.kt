/*
 * Fills one row per treatment project with its title, quantity, unit price and remark; the price
 * goes through DecimalUtil.to2 before display, and the other fields are shown as given.
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.DecimalUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.TreatMentBean

class TreatAdapter(layoutResId: Int, data: MutableList<TreatMentBean.TreatmentOrderProjectVOListBean>) : BaseQuickAdapter<TreatMentBean.TreatmentOrderProjectVOListBean,BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TreatMentBean.TreatmentOrderProjectVOListBean?) {
        // A null item leaves the recycled row unchanged.
        if (item==null){
            return
        }
        helper.setText(R.id.tv_project_name,item.title)
        helper.setText(R.id.tv_number,item.quantity)
        helper.setText(R.id.tv_money,DecimalUtil.to2(item.unitPrice))
        helper.setText(R.id.tv_remark,item.remark)
    }
}
