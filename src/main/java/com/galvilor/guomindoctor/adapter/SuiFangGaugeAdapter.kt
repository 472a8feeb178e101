/*
 * Draws a gauge's scores as 24dp square number cells flowing across a single FlowLayout, one cell
 * per GaugeBean, in list order. The cell whose required value is 2 is filled green with white
 * text, and the others are white with a grey outline.
 */
package com.galvilor.guomindoctor.adapter

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.util.DensityUtils.dp2px
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.GaugeBean
import com.zhy.view.flowlayout.FlowLayout

class SuiFangGaugeAdapter(var list: List<GaugeBean>?) :
    RecyclerView.Adapter<SuiFangGaugeAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyHolder(FlowLayout(parent.context))

    /**
     * The whole list is drawn inside one item. The count stays 1 even for a null or empty list,
     * which then binds an empty FlowLayout.
     */
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        (holder.itemView as ViewGroup).removeAllViews()
        list?.let {
            val context = holder.itemView.context
            for (bean in it) {
                val textView = TextView(context)
                textView.textSize = 13f
                textView.text = bean.score.toString()
                textView.gravity = Gravity.CENTER
                // Cells are 24×24dp with a 1dp gap to the right and below, and FlowLayout wraps
                // them onto a new line when a row fills.
                val param = MarginLayoutParams(dp2px(24f), dp2px(24f))
                param.marginEnd = dp2px(1f)
                param.bottomMargin = dp2px(1f)
                textView.layoutParams = param
                val gradientDrawable = GradientDrawable()

                // 量表 2标记
                if (bean?.required == 2){
                    // A required value of 2 marks the highlighted score: a solid green background
                    // with white text and no stroke.
                    textView.setTextColor(context.resources.getColor(R.color.white))
                    gradientDrawable.setColor(context.resources.getColor(R.color.c_2aa871))
                    textView.background = gradientDrawable
                }else {

                    textView.setTextColor(context.resources.getColor(R.color.c_434B61))
                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                    gradientDrawable.setStroke(
                        dp2px(1f),
                        context.resources.getColor(R.color.c_cccccc)
                    )
                    gradientDrawable.setColor(context.resources.getColor(R.color.white))
                    textView.background = gradientDrawable
                }

                (holder.itemView as ViewGroup).addView(textView)
            }
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
