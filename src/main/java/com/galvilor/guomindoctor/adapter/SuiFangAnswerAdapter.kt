/*
 * Flattens answer templates into a list of text rows and image rows for a RecyclerView. setData
 * sends each template through doSplit, which joins the title and consecutive text blocks into one
 * text row and gives each image block (type 2) its own row, then refreshes the whole list. Each
 * row is a Bean whose type is also its view type. Type 1 gets a TextView from the overridable
 * creatTextview, and any other type gets a ClickShowImageView. onBindViewHolder sets the text or
 * image URL and spaces rows by their position.
 */
package com.galvilor.guomindoctor.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.common.util.DensityUtils
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.AnswerTemplateItem
import com.galvilor.guomindoctor.bean.DisplayBlockDTO
import com.galvilor.guomindoctor.widget.ClickShowImageView

open class SuiFangAnswerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val beanArray = ArrayList<Bean>()

    override fun getItemCount(): Int {
        return beanArray.size
    }

    override fun getItemViewType(position: Int): Int {
        return beanArray[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) {
            creatTextview(parent.context)
        } else { //viewType == 2
            ClickShowImageView(parent.context)
        }
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemView is TextView) {
            (holder.itemView as TextView).text = beanArray[position].value
        }else if(holder.itemView is ClickShowImageView){
            (holder.itemView as ClickShowImageView).setImgUrlFitCenter(beanArray[position].value.toString())
        }
        // Every branch sets both top and bottom margins, so a recycled view never keeps margins
        // from an earlier position. The first row gets 11dp on top, the last row 12dp below,
        // middle images 8dp on each side and middle text none. A single row counts as the first,
        // so it gets no bottom margin.
        val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (position == 0) {
            layoutParams.setMargins(layoutParams.marginStart, DensityUtils.dp2px(11f), layoutParams.marginEnd, 0)
        } else if (position == itemCount - 1) {
            layoutParams.setMargins(layoutParams.marginStart, 0, layoutParams.marginEnd, DensityUtils.dp2px(12f))
        } else {
            if(holder.itemView is ClickShowImageView){
                layoutParams.setMargins(layoutParams.marginStart, DensityUtils.dp2px(8f), layoutParams.marginEnd, DensityUtils.dp2px(8f))
            }else{
                layoutParams.setMargins(layoutParams.marginStart, 0, layoutParams.marginEnd, 0)
            }

        }
    }

    fun setData(templateList: List<AnswerTemplateItem>?) {
        beanArray.clear()
        // A template with null displayBlocks adds no rows, not even its title.
        if (templateList != null && templateList.isNotEmpty()) {
            for (bean in templateList) {
                if (bean.displayBlocks != null) {
                    doSplit("${bean.title}：", bean.displayBlocks!!)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Example: title "Q：" with blocks text "a", image "u", text "b" gives the rows text "Q：a",
     * image "u", text "b". Text is flushed only before an image or at the last block, so an empty
     * block list adds nothing and a title directly before an image becomes a row of its own.
     */
    private fun doSplit(title: String, it: List<DisplayBlockDTO>) {
        val newArray = ArrayList<Bean>()
        var builder = SpannableStringBuilder(title)
        for (i in it.indices) {
            val dto = it[i]
            if (dto.type == 2) {
                // Skips the flush when the builder is empty, for example between two images, so no
                // blank text rows appear.
                if (!TextUtils.isEmpty(builder)) {
                    newArray.add(Bean(1, builder))
                    builder = SpannableStringBuilder()
                }
                newArray.add(Bean(2, "" + dto.content))
            } else {
                val start: Int = builder.length
                val end = builder.length + dto.content.length
                builder.append(dto.content)
                if (i == it.size - 1) {
                    newArray.add(Bean(1, builder))
                }
            }
        }
        beanArray.addAll(newArray)
    }

    /**
     * Sets layout params once per created view: full width and wrap-content height. Text gets 15sp
     * in c_333333, and an ImageView gets a fixed 62dp height, a 5dp end margin and FIT_CENTER.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val layoutParams = RecyclerView.LayoutParams(-1, -2)
            if (itemView is TextView) {
                itemView.textSize = 15f
                itemView.setTextColor(itemView.resources.getColor(R.color.c_333333))
            }else if(itemView is ImageView){
                layoutParams.height = DensityUtils.dp2px(62f)
                layoutParams.marginEnd = DensityUtils.dp2px(5f)
                itemView.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            itemView.layoutParams = layoutParams
        }
    }

    /**
     * Open so that subclasses can restyle text rows; the default is bold with 16dp of horizontal
     * padding.
     */
    open fun creatTextview(context: Context): TextView {
       return TextView(context).apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setPadding(DensityUtils.dp2px(16f),0,DensityUtils.dp2px(16f),0)
        }
    }

    /**
     * With type 1, value holds the row's text; with type 2 it holds the image URL.
     */
    class Bean(val type: Int, var value: CharSequence) {
    }
}
