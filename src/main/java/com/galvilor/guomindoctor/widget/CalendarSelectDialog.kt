/*
 * Keeps the pick state outside the dialog fragment. showDialog resets start and end, stores the
 * overview and shows a Picker that points back at this object. In range mode the Picker's calendar
 * calls pick for each tap. Its confirm button calls confirm, which reports to the listener, and
 * the dialog closes only once a start day exists. schemes turns the overview into marks drawn on
 * the calendar's days.
 */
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
import com.haibin.calendarview.CalendarView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Picks a day or a range of days on a month calendar that shows each day's booked online/offline
 * appointments. The first tap picks a start day, a tap on the same or a later day closes the
 * range. "确定" reports the range with mode 0, or the single start day (end null) with mode 1.
 */
class CalendarSelectDialog {

    private var listener: onSelectCalendarListener? = null
    var overview: List<CalendarOverviewBean> = emptyList()
    internal var start: Calendar? = null
    internal var end: Calendar? = null

    fun setOnSelectCalendarListener(listener: onSelectCalendarListener?) {
        this.listener = listener
    }

    /**
     * Opens the picker; beginTime and endTime are the range chosen so far, shown in its title.
     */
    fun showDialog(fragmentManager: FragmentManager, list: List<CalendarOverviewBean>?, beginTime: String?, endTime: String?) {
        // Resetting start and end here means a reopened picker never reports the pick from last
        // time.
        overview = list ?: emptyList()
        start = null
        end = null
        Picker().also {
            it.owner = this
            // Joins only the non-empty times. Begin and end give "begin-end", a begin alone gives
            // just begin, and neither gives an empty string, which leaves the title plain.
            it.shownRange = listOfNotNull(beginTime, endTime).filter { t -> t.isNotEmpty() }.joinToString("-")
        }.show(fragmentManager, "CalendarSelectDialog")
    }

    /**
     * A start tap clears any earlier end, so a new range begins from scratch. An end tap keeps the
     * start.
     */
    fun pick(day: Calendar, isEnd: Boolean) {
        if (isEnd) {
            end = day
        } else {
            start = day
            end = null
        }
    }

    /**
     * Reports the pick; false while no day is picked.
     */
    fun confirm(): Boolean {
        val first = start ?: return false
        listener?.onSelectCalendar(first, end, if (end != null) 0 else 1)
        return true
    }

    /**
     * The overview's days as calendar schemes ("线上n 线下m"), keyed as the calendar keys them.
     */
    fun schemes(): Map<String, Calendar> {
        val map = HashMap<String, Calendar>()
        for (bean in overview) {
            // An entry whose date is missing or unreadable is skipped, and the rest of the map is
            // still built.
            val millis = parseDay(bean.appoStringmentCalendarDate) ?: continue
            val c = java.util.Calendar.getInstance().apply { timeInMillis = millis }
            // java.util.Calendar counts months from 0 and the calendar library counts from 1,
            // hence the +1: a March date gives month 2, which is stored as 3.
            val day = Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH))
            // A missing count shows as 0, so a day with only two online bookings reads "线上2 线下0".
            day.scheme = "线上${bean.onlineAppoStringmentCount ?: 0} 线下${bean.offlineAppoStringmentCount ?: 0}"
            // Two entries for the same day share one key, so only the later entry's counts remain.
            map[day.toString()] = day
        }
        return map
    }

    private fun parseDay(text: String?): Long? {
        if (text.isNullOrEmpty()) return null
        // An all-digit text longer than eight characters is read as epoch milliseconds. Shorter
        // digit runs go on to the date pattern.
        if (text.all { it.isDigit() } && text.length > 8) return text.toLong()
        return try {
            // Only the first ten characters are matched against the pattern, so a text with a
            // trailing time part still parses to its day. A failed parse yields null.
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text.take(10))?.time
        } catch (e: Exception) {
            null
        }
    }

    interface onSelectCalendarListener {
        fun onSelectCalendar(start: Calendar?, end: Calendar?, mode: Int)
    }

    class Picker : DialogFragment() {
        internal var owner: CalendarSelectDialog? = null
        internal var shownRange: String = ""

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // owner is set only in showDialog. A Picker that the system recreates, for example
            // after a configuration change, has no owner, so it closes at once instead of showing
            // an empty calendar.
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
            val calendarView = CalendarView(context)
            val monthLabel = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 15f
                setTextColor(Color.parseColor("#333333"))
            }
            // Reads the calendar's current year and month. It runs after each arrow scroll and
            // once before the view is added, so the label follows the month on screen.
            val showMonth = { monthLabel.text = "${calendarView.curYear}年${calendarView.curMonth}月" }
            val header = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
            header.addView(button("<", "#666666") { calendarView.scrollToPre(); showMonth() })
            header.addView(monthLabel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            header.addView(button(">", "#666666") { calendarView.scrollToNext(); showMonth() })
            root.addView(header)
            calendarView.setSelectRangeMode()
            calendarView.setSchemeDate(owner?.schemes())
            calendarView.setOnCalendarRangeSelectListener(object : CalendarView.OnCalendarRangeSelectListener {
                override fun onCalendarRangeSelect(calendar: Calendar, isEnd: Boolean) {
                    owner?.pick(calendar, isEnd)
                }
            })
            showMonth()
            root.addView(calendarView)
            val buttons = LinearLayout(context).apply { gravity = Gravity.END }
            buttons.addView(button("取消", "#999999") { dismiss() })
            // Stays open while no start day is picked, because confirm then returns false. Cancel
            // closes the dialog without calling the listener.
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
