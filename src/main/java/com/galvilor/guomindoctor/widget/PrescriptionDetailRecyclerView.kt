/*
 * Shows PrescriptionDetailBean cards in a vertical list. setData keeps a reference to the given
 * list and redraws, and the inner adapter reads that list through the outer view on every bind.
 * Each card joins the bean's fields into five text views. The drugs are stacked as blocks with a
 * blank line between them.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.PrescriptionDetailBean

/**
 * Vertical list of prescriptions, one card each: type and number, patient, prescribing
 * department and doctor, the drugs, and the amount.
 */
class PrescriptionDetailRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Null until setData is called. getItemCount then reports zero, so onBindViewHolder never
     * reaches the non-null assertion.
     */
    private var list: List<PrescriptionDetailBean>? = null

    private fun init() {
        layoutManager = LinearLayoutManager(context)
        adapter = Myadapter()
    }

    fun setData(list: List<PrescriptionDetailBean>?) {
        this.list = list
        adapter?.notifyDataSetChanged()
    }

    //处方类型 1：西药 2：处方 3：草药
    private fun typeName(cflx: Int): String {
        // Any other code gives an empty name, so the title starts with just "处方".
        return when (cflx) {
            1 -> "西药"
            2 -> "处方"
            3 -> "草药"
            else -> ""
        }
    }

    // 2.0 shows as 2, 2.5 as 2.5
    private fun number(value: Double): String {
        return if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
    }

    inner class Myadapter : RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(LayoutInflater.from(context).inflate(R.layout.item_prescription_detail_card, parent, false))
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val bean = list!![position]
            // Parts are separated by two spaces. For a herbal prescription the title reads "草药处方
            // 处方号：" followed by cfxh.
            holder.title.text = "${typeName(bean.cflx)}处方  处方号：${bean.cfxh}"
            holder.patient.text = "${bean.hzxm}  ${bean.sex}  ${bean.age}岁\n${bean.cardType}  就诊序号：${bean.ghxh}"
            holder.doctor.text = "${bean.kfksmc}  ${bean.kfysqm}  ${bean.kfsj}"
            val drugs = StringBuilder()
            bean.detailList?.forEach {
                // A separator goes in only before the second and later drugs, so the text never
                // starts with a blank line.
                if (drugs.isNotEmpty()) drugs.append("\n\n")
                drugs.append(it.xmmc).append("  ").append(it.ypgg).append("  ").append(it.jxmc)
                drugs.append("\n").append(it.yfmc).append("  每次").append(it.ypjl).append(it.jldw)
                drugs.append("  ").append(it.yyts).append("天  ×").append(number(it.xmsl)).append(it.ypdw)
                // Always two decimals: 12.5 gives "12.50" and 3.456 gives "3.46".
                drugs.append("  单价￥").append(String.format("%.2f", it.xmdj))
                drugs.append("  合计￥").append(String.format("%.2f", it.je))
                // The usage line and the remark are added only when they are non-empty, so a drug
                // without them takes two lines.
                if (it.zyjf.isNotEmpty()) drugs.append("\n").append(it.zyjf)
                if (it.ypbz.isNotEmpty()) drugs.append("\n备注：").append(it.ypbz)
            }
            // Set even when detailList is null, so a reused card drops the previous prescription's
            // drugs.
            holder.drugs.text = drugs
            holder.amount.text = "金额：￥${String.format("%.2f", bean.je)}  ${bean.jedx}"
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_prescription_title)
        val patient: TextView = itemView.findViewById(R.id.tv_prescription_patient)
        val doctor: TextView = itemView.findViewById(R.id.tv_prescription_doctor)
        val drugs: TextView = itemView.findViewById(R.id.tv_prescription_drugs)
        val amount: TextView = itemView.findViewById(R.id.tv_prescription_amount)
    }
}
