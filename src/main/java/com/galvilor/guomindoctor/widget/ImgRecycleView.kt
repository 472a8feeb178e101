/*
 * Keeps its own copy of the URL list and a grid adapter built in code; setData refills that copy
 * and redraws every cell. Each cell is a 72dp square ImageView loaded through GlideUtil. A tap
 * starts LookPictureActivitry with the tapped position and a copy of all the URLs.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.mvp.ui.activity.LookPictureActivitry
import com.galvilor.guomindoctor.utils.DisplayUtil
import java.io.Serializable

/**
 * Image thumbnails, four to a row; a tap opens the viewer at the tapped image.
 */
class ImgRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * The URLs are copied in, so later changes to the caller's list reach the grid only through
     * another setData call.
     */
    private val urls = ArrayList<String>()

    init {
        layoutManager = GridLayoutManager(context, 4)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val size = DisplayUtil.dip2px(context, 72f)
                val image = ImageView(context).apply {
                    layoutParams = LayoutParams(size, size).apply { setMargins(0, 0, DisplayUtil.dip2px(context, 8f), DisplayUtil.dip2px(context, 8f)) }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                return object : ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                GlideUtil.load(context, urls[position], holder.itemView as ImageView)
                holder.itemView.setOnClickListener {
                    context.startActivity(Intent(context, LookPictureActivitry::class.java).apply {
                        // The position is read when the tap happens, not when the cell is bound.
                        putExtra("position", holder.adapterPosition)
                        putExtra("url", ArrayList(urls) as Serializable)
                        // Starting an activity from a context that is not an Activity needs the
                        // new-task flag, for example when the view was built with the application
                        // context.
                        if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            }

            override fun getItemCount(): Int = urls.size
        }
    }

    fun setData(list: List<String>?) {
        urls.clear()
        list?.let { urls.addAll(it) }
        adapter?.notifyDataSetChanged()
    }
}
