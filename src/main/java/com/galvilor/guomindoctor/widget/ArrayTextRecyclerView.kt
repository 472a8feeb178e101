/*
 * A horizontal row of bold, centered text labels in which one position is highlighted as the
 * selected one. setData replaces the backing list and rebinds the rows. Tapping a row calls
 * setChooseInddex, which recolors the rows and scrolls to that row, and then passes the position
 * to the registered OnItemClickListener. The selected index is stored apart from the list, so
 * replacing the data does not reset it.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R

class ArrayTextRecyclerView : RecyclerView {

    private val TAG = " ArrayTextRecyclerView"

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private var list:ArrayList<String>? = null
    private var myadapter: Myadapter? = null
    /**
     * Starts at 0, so the first label shows as selected before any tap. Assigning this property
     * directly changes the value but does not rebind or scroll.
     */
    var index = 0

    private fun init(){
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        myadapter = Myadapter()
        adapter = myadapter
    }


    fun setData(list:ArrayList<String>){
        MyLogger.e(TAG + " setData" + list.size)
        this.list = list
        myadapter?.notifyDataSetChanged()
    }

    //设置选中的下标
    fun setChooseInddex(index:Int){
        // Choosing the index that is already selected returns here. The click handler still calls
        // the listener after this returns.
        if(this.index == index)return
        this.index = index
        adapter?.notifyDataSetChanged()
        // The index is stored even when it is out of range, but the view scrolls only to an
        // existing row. For example, index 5 with 3 items highlights no row and does not scroll.
        if(index < adapter?.itemCount!!)
        smoothScrollToPosition(index)
    }

    inner class Myadapter : RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(TextView(context))
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            if(holder.itemView is TextView){
                (holder.itemView as TextView).text = list!![position]
                // Every row is rebound after a selection change, so the row that was selected
                // before gets back the normal text color.
                if(index == position){
                    (holder.itemView as TextView).setTextColor(context.resources.getColor(R.color.c_2aa871))
                }else{
                    (holder.itemView as TextView).setTextColor(context.resources.getColor(R.color.text_color_333333))
                }
            }
            // A new listener is set on each bind and keeps the position from that bind. The
            // selection is updated before the external listener is told.
            holder.itemView.setOnClickListener(object :NoDoubleClickListener(){
                override fun onNoDoubleClick(v: View?) {
                    setChooseInddex(position)
                    onItemClickListener?.onItemClick(position)
                }
            })
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            if(itemView is TextView){
                itemView.textSize = 14f
                itemView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                itemView.gravity = Gravity.CENTER
                itemView.setTextColor(context.resources.getColor(R.color.text_color_333333))
                // -2 is the WRAP_CONTENT width, and the height is a fixed 46dp. The margins put
                // 28dp before each label and 12dp after it.
                val marginLayoutParams = MarginLayoutParams(-2, DensityUtils.dp2px(46f))
                marginLayoutParams.setMargins(DensityUtils.dp2px(28f),0,DensityUtils.dp2px(12f),0)
                itemView.layoutParams = marginLayoutParams
            }
        }
    }

    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }

    private var onItemClickListener:OnItemClickListener? = null

    fun setonItemClickListener(l:OnItemClickListener){
        onItemClickListener = l
    }
}
