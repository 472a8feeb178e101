/*
 * Lists clinics with one highlighted as selected: the row whose index equals pitch gets a
 * background and a visible tick, and all others lose both. setpPitch changes the selection and
 * redraws every row.
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ClinicBean

//选择接诊医院
class ClinicSelectAdapter(layoutResId: Int, data: List<ClinicBean>) :
    BaseQuickAdapter<ClinicBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Selected index; it starts at 0, so the first clinic is highlighted until setpPitch is
     * called.
     */
    private var pitch = 0
    override fun convert(helper: BaseViewHolder?, item: ClinicBean?) {

        // indexOf matches by equality, so equal beans all take the first one's index.
        val indexOf: Int = mData.indexOf(item)

        helper?.setText(R.id.tv_hospital_name,item?.tenantName)

        if (indexOf==pitch){
            helper?.itemView?.setBackgroundResource(R.drawable.bg_clinic)
            helper?.setVisible(R.id.iv_gou,true)
        }else{
            helper?.itemView?.background=null
            helper?.setGone(R.id.iv_gou,false)
        }



    }

    fun setpPitch(pitch:Int){
        this.pitch = pitch
        notifyDataSetChanged()
    }
}
