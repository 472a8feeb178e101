/*
 * A date-range picker panel that inflates a calendar layout and lets the user choose a start date
 * and then an end date. Both dates are kept as "yyyy-MM-dd" strings in startTime and endTime, and
 * showTab records which one is being edited (0 for start, 1 for end). Every tap on the calendar,
 * on either label or on reset goes through refreshCalendar, which rewrites both fields, restyles
 * both labels and updates the calendar. The confirm button checks the pair and passes it to
 * calendarInterface; while that is null, close and confirm do nothing.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.utils.ToastUtil

import kotlinx.android.synthetic.main.calendar_start_end_layout.view.*

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 有开始结束日期的日历
 */
class CalendarWithStartButtonView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Inflation must happen before initListener, because the synthetic view references used
        // there resolve against the inflated children.
        LayoutInflater.from(context).inflate(R.layout.calendar_start_end_layout, this)
        initListener()
        // The panel starts with both dates empty and the start tab active.
        refreshCalendar(null, null)
    }

    var calendarInterface: CalendarInterface? = null

    private fun initListener() {
        calendarView.setOnDataCLickListener(object : CalendarView.OnDataCLickListener {
            override fun OnDataCLic(date: Date) {
                // Picking a start date moves straight to the end tab (showStart false) and keeps
                // any end date already chosen. Picking an end date leaves the end tab active.
                if (showTab == 0) {
                    startTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                    refreshCalendar(startTime, endTime, false)
                    calendarView.setdefaultMonth(startTime)
                } else {
                    endTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                    refreshCalendar(startTime, endTime, false)
                }
            }
        })
        img_close.setOnClickListener {
            calendarInterface?.close()
        }
        txt_time_start.setOnClickListener {
            // This only switches the active tab; the chosen dates are passed back unchanged.
            refreshCalendar(startTime, endTime)
        }
        txt_time_end.setOnClickListener {
            refreshCalendar(startTime, endTime, false)
        }
        txt_reset.setOnClickListener {
            refreshCalendar(null, null)
        }
        txt_sure.setOnClickListener {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // Both dates must be set. isEmpty treats null and "" alike.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                ToastUtil.getInstance().showToast("请选择时间")
            } else {
                // Choosing the same day for both passes, because after() is false for equal dates;
                // only a start later than the end is rejected.
                if (sdf.parse(startTime).after(sdf.parse(endTime))) {
                    ToastUtil.getInstance().showToast("结束时间不能早于开始时间")
                } else {
                    // The !! cannot throw here, because the emptiness check above has already
                    // excluded null.
                    calendarInterface?.sure(startTime!!, endTime!!)
                }
            }
        }
    }

    var startTime: String? = null
    var endTime: String? = null
    /**
     * Holds 0 while the start date is edited and 1 while the end date is edited. It is written
     * only by refreshCalendar.
     */
    var showTab = 0

    /**
     * 刷新日历
     */
    fun refreshCalendar(start: String?, end: String?, showStart: Boolean = true) {
        startTime = start
        endTime = end
        showTab = if (showStart) 0 else 1
        txt_time_start.text =
            if (TextUtils.isEmpty(startTime)) resources.getString(R.string.select_start_time) else startTime
        if (showTab == 0) {
            txt_time_start.setTextColor(resources.getColor(R.color.ff2aa871))
            txt_time_start.setBackgroundResource(R.drawable.shape_under_line_2aa871)
        } else {
            if (TextUtils.isEmpty(startTime)) {
                txt_time_start.setTextColor(resources.getColor(R.color.text_color_999999))
                txt_time_start.setBackgroundResource(0)
            } else {
                txt_time_start.setTextColor(resources.getColor(R.color.text_color_333333))
                txt_time_start.setBackgroundResource(R.drawable.shape_under_line_333333)
            }
        }
        txt_time_end.text =
            if (TextUtils.isEmpty(endTime)) resources.getString(R.string.select_end_time) else endTime
        if (showTab == 1) {
            txt_time_end.setTextColor(resources.getColor(R.color.ff2aa871))
            txt_time_end.setBackgroundResource(R.drawable.shape_under_line_2aa871)
        } else {
            if (TextUtils.isEmpty(endTime)) {
                txt_time_end.setTextColor(resources.getColor(R.color.text_color_999999))
                txt_time_end.setBackgroundResource(0)
            } else {
                txt_time_end.setTextColor(resources.getColor(R.color.text_color_333333))
                txt_time_end.setBackgroundResource(R.drawable.shape_under_line_333333)
            }
        }
        // The start date is passed as the unclickable bound only while the end date is edited; on
        // the start tab null is passed. The calendar's default date is the date of the active tab.
        calendarView.setUnClickTime(if (showTab==0) null else startTime)
        calendarView.setdefaultTime(if (showTab==0) startTime else endTime)
    }

    fun setcalendarListener(calendarInterface: CalendarInterface){
        this.calendarInterface=calendarInterface
    }

    interface CalendarInterface {
        fun close()
        fun sure(start:String,end:String)
    }
}
