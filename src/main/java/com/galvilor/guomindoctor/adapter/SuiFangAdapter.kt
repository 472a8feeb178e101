/*
 * Shows a patient's follow-up reports in a RecyclerView, with a status footer that drives paging.
 * After setData runs, the list holds the reports followed by one blank FollowReportVO. That
 * trailing entry sits at the last position, so it binds as the footer (type 2, MoreHolder), and
 * every earlier position is a report row drawn by SuiFangItemView. Binding the footer while isEnd
 * is false runs the runnable given to setLoadMoreListener, so the caller can fetch the next page
 * and call setData again. setTop fills a TopHolder's avatar and profile fields from patientBean.
 */
package com.galvilor.guomindoctor.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.common.base.BaseApplication
import com.common.util.DensityUtils
import com.common.util.GlideCircleTransform
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.FollowReportVO
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.widget.SuiFangItemView

class SuiFangAdapter(private val recyclerView: RecyclerView, var patientBean: PatientInfoSelectBean?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the reports plus the trailing placeholder that setData adds, so its size is one more
     * than the number of reports.
     */
    var dataList: MutableList<FollowReportVO> = mutableListOf()
    /**
     * Set by setData: while false the footer shows loading text and requests more, and once true
     * it shows the end message instead.
     */
    var isEnd = false
    private var moreListener: Runnable? = null

    /**
     * The type depends only on position: with 3 reports the size is 4, so position 3 gives 2
     * (footer) and positions 0 to 2 give 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList != null && position + 1 == dataList!!.size) {
            2
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return if (dataList == null) 1 else dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 inflates the header layout, and type 2 builds the footer TextView in code with
        // 10sp grey centred text. Any other type builds a full-width SuiFangItemView.
        return if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_suifang_top, parent, false)
            TopHolder(itemView)
        } else if (viewType == 2) {
            val tv = TextView(parent.context).also {
                it.setTextColor(it.context.resources.getColor(R.color.text_color_999999))
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f)
                it.gravity = Gravity.CENTER_HORIZONTAL
                it.setPadding(0, 10, 0, 10)
                it.layoutParams = RecyclerView.LayoutParams(-1, -2)
            }
            MoreHolder(tv)
        } else {
            val itemView =  SuiFangItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(-1, -2)
            }
            ItemHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopHolder -> {
                setTop(holder)
            }
            is ItemHolder -> {
                val bean = dataList?.get(position)
                if (bean != null) {
                    (holder.itemView as SuiFangItemView).setData(bean)
                }
                // Both branches set the margins because holders are recycled: the first row gets
                // 20dp of top space and each later row gets 12dp.
                val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                if (position != 0) {
                    layoutParams.setMargins(0, DensityUtils.dp2px(12f),0, 0)
                }else {
                    layoutParams.setMargins(0, DensityUtils.dp2px(20f),0, 0)
                }
            }
            is MoreHolder->{
                // Each bind of the footer while isEnd is false runs the listener again, so
                // scrolling the footer out of view and back in requests more again.
                if(!isEnd){
                    moreListener?.run()
                }
                (holder.itemView as TextView).text = if (isEnd) {
                    val resources = BaseApplication.getApplication().getResources()
                    resources.getString(R.string.the_last_item)
                } else {
                    "正在加载中..."
                }
                // itemCount includes the footer, so with one report it is 2 and the end text is
                // blanked. With two reports it is 3 and the text stays.
                if(isEnd && itemCount < 3){
                    (holder.itemView as TextView).text = ""
                }
            }
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class MoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class TopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hreadImg: ImageView? = itemView.findViewById(R.id.hread_img)
        var phoneTxt: TextView? = itemView.findViewById(R.id.phone_txt)
        var nameTxt: TextView? = itemView.findViewById(R.id.name_txt)
        var sextxt: TextView? = itemView.findViewById(R.id.sex_txt)
        var ageTxt: TextView? = itemView.findViewById(R.id.age_txt)
        var birTXt: TextView? = itemView.findViewById(R.id.bir_txt)
    }

    private fun setTop(holder: TopHolder) {
        if (patientBean != null) {
            //头像
            try {
                // Loads headImage centre-cropped into a circle, with male_patient as the
                // placeholder. A null hreadImg throws inside the try and the error is only
                // printed.
                Glide.with(recyclerView.context).load(patientBean?.headImage).centerCrop()
                    .placeholder(R.drawable.male_patient)
                    .transform(GlideCircleTransform()).into(holder.hreadImg!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            holder.nameTxt?.text = patientBean?.patientName
            // Only sex 1 shows 男; any other value, null included, shows 女.
            if (patientBean != null && patientBean!!.sex == 1) holder.sextxt?.text = "男" else holder.sextxt?.text = "女"
            holder.ageTxt?.text = patientBean?.age.toString() + "岁"
            holder.birTXt?.text = patientBean?.birthday
            // This masks the middle digits, so "13812345678" becomes "138****5678". A number
            // shorter than 7 characters is shown as it is.
            if (!TextUtils.isEmpty(patientBean!!.patientPhoneNo)) {
                holder.phoneTxt?.text = patientBean!!.patientPhoneNo!!.let { if (it.length >= 7) it.substring(0, 3) + "****" + it.substring(7) else it }
            }
        }
    }

    /**
     * Replaces the contents instead of appending, so the caller passes the full list each time.
     * The blank FollowReportVO added last becomes the footer row, and a null list leaves only that
     * footer.
     */
    fun setData(list: List<FollowReportVO>?,isend: Boolean) {
        dataList!!.clear()
        if (list != null) {
            dataList?.addAll(list)
        }
        dataList?.add(FollowReportVO())
        isEnd = isend
    }

    /**
     * Replaces any earlier listener; it runs from onBindViewHolder whenever the footer binds
     * before the end is reached.
     */
    fun setLoadMoreListener(runnable: Runnable) {
        moreListener = runnable
    }

}
