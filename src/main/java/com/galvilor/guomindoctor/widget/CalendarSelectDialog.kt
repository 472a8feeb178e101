package com.galvilor.guomindoctor.widget

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galvilor.guomindoctor.bean.CalendarOverviewBean
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.haibin.calendarview.Calendar
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Picks a day or a range of days. The first tap picks a start day; a second tap on the same or a
 * later day closes the range, an earlier one starts over. "确定" reports the range with mode 0, or
 * a single day (end null) with mode 1. The appointment counts of the picked day are shown from the
 * calendar overview.
 */
class CalendarSelectDialog {

    private var listener: onSelectCalendarListener? = null
    private var overview: List<CalendarOverviewBean> = emptyList()
    internal var start: Calendar? = null
    internal var end: Calendar? = null

    fun setOnSelectCalendarListener(listener: onSelectCalendarListener?) {
        this.listener = listener
    }

    /**
     * Opens the picker; beginTime and endTime are the range shown so far (not preselected).
     */
    fun showDialog(fragmentManager: FragmentManager, list: List<CalendarOverviewBean>?, beginTime: String?, endTime: String?) {
        overview = list ?: emptyList()
        start = null
        end = null
        Picker().also { it.owner = this; it.shownRange = listOfNotNull(beginTime, endTime).filter { t -> t.isNotEmpty() }.joinToString("-") }
            .show(fragmentManager, "CalendarSelectDialog")
    }

    internal fun pick(year: Int, month: Int, day: Int) {
        val picked = Calendar().apply {
            this.year = year
            this.month = month
            this.day = day
        }
        val first = start
        start = if (first == null || end != null || picked.timeInMillis < first.timeInMillis) picked else first
        end = if (first != null && end == null && picked.timeInMillis >= first.timeInMillis) picked else null
    }

    /**
     * Reports the pick; false when no day was picked.
     */
    internal fun confirm(): Boolean {
        val first = start ?: return false
        listener?.onSelectCalendar(first, end, if (end != null) 0 else 1)
        return true
    }

    internal fun describe(): String {
        val first = start ?: return "请选择日期"
        val text = day(first) + (end?.let { " 至 " + day(it) } ?: "")
        val counts = overview.firstOrNull { it.appoStringmentCalendarDate?.startsWith(day(end ?: first)) == true }
            ?: return text
        return text + "\n线上预约 ${counts.onlineAppoStringmentCount ?: 0}/${counts.onlineScheduleTotalLimit ?: 0}" +
                "  线下预约 ${counts.offlineAppoStringmentCount ?: 0}/${counts.offlineScheduleTotalLimit ?: 0}"
    }

    private fun day(c: Calendar) = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.timeInMillis)

    interface onSelectCalendarListener {
        fun onSelectCalendar(start: Calendar?, end: Calendar?, mode: Int)
    }

    class Picker : DialogFragment() {
        internal var owner: CalendarSelectDialog? = null
        internal var shownRange: String = ""

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (owner == null) dismissAllowingStateLoss()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            val pad = DisplayUtil.dip2px(context, 16f)
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(pad, pad, pad, pad)
            }
            root.addView(TextView(context).apply {
                text = if (shownRange.isEmpty()) "选择日期" else "选择日期（当前 $shownRange）"
                textSize = 16f
                setTextColor(Color.parseColor("#333333"))
            })
            val summary = TextView(context).apply {
                textSize = 14f
                setTextColor(Color.parseColor("#2AA871"))
                text = owner?.describe()
            }
            root.addView(android.widget.CalendarView(context).apply {
                setOnDateChangeListener { _, year, month, day ->
                    owner?.pick(year, month + 1, day)
                    summary.text = owner?.describe()
                }
            })
            root.addView(summary)
            val buttons = LinearLayout(context).apply { gravity = Gravity.END }
            buttons.addView(button("取消", "#999999") { dismiss() })
            buttons.addView(button("确定", "#2AA871") { if (owner?.confirm() == true) dismiss() })
            root.addView(buttons)
            return root
        }

        private fun button(label: String, color: String, onClick: () -> Unit) = TextView(requireContext()).apply {
            text = label
            textSize = 15f
            setTextColor(Color.parseColor(color))
            val pad = DisplayUtil.dip2px(context, 12f)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { onClick() }
        }
    }
}
