/*
 * Extends RefreshRecyclerView with a layout that includes a WatermarkView, so the watermark
 * scrolls with the list and hides when there is no data. After the base setup, initView registers
 * a scroll listener that passes the total inverse vertical offset to the watermark. refreshContain
 * sets the watermark's visibility from the adapter's data after the base refresh has run.
 */
package com.galvilor.guomindoctor.widget.watermark

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.common.bean.BaseBean
import com.common.widget.RefreshRecyclerView
import com.galvilor.guomindoctor.R

class WaterMarkRecyclerView : RefreshRecyclerView {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun initView() {
        super.initView()
        setWatermark()
    }

    /**
     * Each call adds another listener with its own counter, starting at zero.
     */
    fun setWatermark() {
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Accumulated scroll offset, applied inversely so the watermark moves with the list
            private var scollYDistance: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down 30 then 10 pixels gives -40.
                scollYDistance -= dy
                findViewById<WatermarkView>(R.id.view_water_mark).setWaterScrollY(scollYDistance)
            }
        })
    }

    override fun refreshContain(data: MutableList<out BaseBean>) {
        super.refreshContain(data)
        // The elvis operator binds tighter than the comparison, so this reads as (size ?: 0) <= 0.
        if (mAdapter?.data == null || mAdapter?.data?.size ?: 0 <= 0) {
            findViewById<WatermarkView>(R.id.view_water_mark).visibility = View.GONE
        } else {
            findViewById<WatermarkView>(R.id.view_water_mark).visibility = View.VISIBLE
        }
    }

    /**
     * The watermark lookups by R.id.view_water_mark expect this layout to contain that view.
     */
    override fun getLayoutResId(): Int {
        return R.layout.watermark_refresh_recyclerview
    }

}
