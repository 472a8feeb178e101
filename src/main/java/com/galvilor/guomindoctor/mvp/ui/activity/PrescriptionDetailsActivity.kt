/*
 * Base screen that shows one or more prescriptions in a scrolling detail list, with a strip of 处方N
 * labels and a downward arrow kept in step with the scroll position. Subclasses supply the
 * presenter and pass the loaded prescriptions to setData, which shows the strip only when there is
 * more than one prescription. Tapping a label scrolls the list to it. When scrolling stops, the
 * first visible item becomes the selected label and the arrow is re-evaluated. initData adds a
 * second scroll listener that passes the list's running scroll offset to the watermark view.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseMVPActivity
import com.common.base.IPresenter
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.PrescriptionDetailBean
import com.galvilor.guomindoctor.widget.ArrayTextRecyclerView
import com.galvilor.guomindoctor.widget.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_layout_prescription_detail.*
import java.util.ArrayList

abstract class PrescriptionDetailsActivity<P : IPresenter<*>> : BaseMVPActivity<P>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_layout_prescription_detail
    }

    override fun initView() {
        title_view.setTitleStyleBold()
        view_prescription_count.setonItemClickListener(object : ArrayTextRecyclerView.OnItemClickListener {
            override fun onItemClick(position: Int) {
                view_prescription_detail.smoothScrollToPosition(position)
            }
        })
        view_prescription_detail.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Selection sync and the arrow check run only while the label strip is
                    // showing, which setData arranges only for more than one prescription.
                    if (view_prescription_count.isShown) {
                        val view = recyclerView.getChildAt(0)
                        val index = recyclerView.getChildAdapterPosition(view)
                        view_prescription_count.setChooseInddex(index)
                        isShowDownwardArrow(recyclerView)
                    }
                }
            }
        })
        img_downward_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                try {
                    // Scrolls one prescription past the currently selected label.
                    view_prescription_detail.smoothScrollToPosition(view_prescription_count.index + 1)
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Shows the arrow when there are at least two items and the last laid-out child ends below the
     * list's visible height, meaning more content lies further down. Otherwise it hides the arrow
     * with isInvisible, which keeps its layout space.
     */
    private fun isShowDownwardArrow(recyclerView: RecyclerView) {
        if (recyclerView.adapter?.itemCount!! > 1) {
            val lastView = recyclerView.getChildAt(recyclerView.childCount - 1)
            if (lastView != null &&
                lastView.bottom > recyclerView.height
            ) {
                img_downward_arrow.isVisible = true
            } else {
                img_downward_arrow.isInvisible = true
            }
        } else {
            img_downward_arrow.isInvisible = true
        }
    }

    override fun initData() {
        super.initData()
        setWatermark()
    }

    fun setData(data: List<PrescriptionDetailBean>?) {
        data?.run {
            if (data.size > 1) {
                val countArray = ArrayList<String>()
                // For three prescriptions this builds the labels 处方1, 处方2 and 处方3.
                for (index in 0 until data.size) {
                    countArray.add("处方" + (index + 1))
                }
                view_prescription_count.isVisible = true
                view_prescription_count.setData(countArray)
                view_prescription_detail.setPadding(0, 0, 0, 920)
            } else {
                view_prescription_count.isGone = true
                view_prescription_detail.setPadding(0, 0, 0, 0)
            }
            view_prescription_detail.setData(data)
            // The arrow check is delayed by 200 ms so it measures the children after the new data
            // has had time to lay out.
            Handler(Looper.getMainLooper()).postDelayed({
                isShowDownwardArrow(view_prescription_detail)
            }, 200)
        }
    }

    fun setWatermark() {
        view_prescription_detail?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scollYDistance = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The offset accumulates the negative of each vertical delta: scrolling down 30 px
                // and then 10 px gives -40. That total is passed to the watermark view after every
                // scroll event.
                scollYDistance -= dy
                view_water_mark.setWaterScrollY(scollYDistance)
            }
        })
    }
}
