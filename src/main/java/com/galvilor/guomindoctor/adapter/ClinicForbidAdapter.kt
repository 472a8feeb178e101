/*
 * Lists disabled clinics, showing each tenant name followed by the disabled marker in parentheses;
 * rows have no other state.
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ClinicBean

//禁用的医院
class ClinicForbidAdapter(layoutResId: Int, data: List<ClinicBean>) : BaseQuickAdapter<ClinicBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ClinicBean?) {

        helper?.setText(R.id.tv_hospital_name,"${item?.tenantName}(禁用)")
    }
}
