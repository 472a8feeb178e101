/*
 * Binds one Chinese-medicine prescription per row: daily dose, days, processing, usage and
 * frequency as text, plus a nested vertical list of the prescription's items built with
 * ChineseMedicineeNameAdapter.
 */
package com.galvilor.guomindoctor.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ChineseMedicineBean

class TraditionalMedicineAdapter(layoutResId: Int, data: MutableList<ChineseMedicineBean>) : BaseQuickAdapter<ChineseMedicineBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ChineseMedicineBean?) {
        // A null item returns before any setText, so the recycled row keeps what it showed before.
        if (item==null){
            return
        }
        helper.setText(R.id.tv_way_value,"每天"+item.everydayQuantity+"剂")
        helper.setText(R.id.tv_day_value,item.days+"天")
        // Only the string "1" counts as processed: with a processTypeName of X this yields "是(X)",
        // and any other value yields "否" followed by the name.
        if (item.isProcess=="1"){
            helper.setText(R.id.tv_process_value,"是(${item.processTypeName})")
        }else{
            helper.setText(R.id.tv_process_value,"否"+item.processTypeName)
        }
        helper.setText(R.id.tv_usage_value,item.usageName)
        helper.setText(R.id.tv_frequency_value,item.frequencyName)
        // A new nested adapter and layout manager are attached on every bind, so the inner list
        // always matches the current item.
        var adapter = ChineseMedicineeNameAdapter(R.layout.item_chinese_diagnose_name, item.medicalHistoryPrescriptionChineseItemDTOList)
        val tv:RecyclerView=helper.getView(R.id.recycler_medicine_name)
        tv.adapter=adapter
        tv.layoutManager= LinearLayoutManager(mContext)
    }
}
