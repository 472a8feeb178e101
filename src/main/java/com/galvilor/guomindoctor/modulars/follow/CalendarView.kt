/*
 * Draws a month calendar as a 7-column grid. The grid holds seven weekday header cells, then blank
 * cells up to the weekday of the 1st, then one cell per day. mPickedYear and mPickedMonth choose
 * the month shown, mStrtDate is the selected day, and days before mUnClickDate are disabled. Every
 * state change ends in parseData, which rebuilds beans from that state and refreshes the adapter.
 * Tapping an enabled day moves the selection, rebuilds the grid and reports the date to
 * dataCLickListener. The forward arrow is disabled once the current month is reached.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvilor.guomindoctor.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CalendarView : ConstraintLayout {
    internal var myadapter: Myadapter? = null
    /**
     * Month is 1-based (1–12), unlike Calendar.MONTH, and starts at the current month via
     * initData.
     */
    var mPickedYear = 0
    var mPickedMonth = 0
    val beans: MutableList<PlanCalendarBean> = ArrayList()
    var dataCLickListener: OnDataCLickListener? = null
    /**
     * The epoch acts as "no selection", because it only matches a cell when a month around 1970 is
     * shown.
     */
    var mStrtDate: Date? = Date(0)
    /**
     * Days strictly before this instant get tag 2 and cannot be clicked. With the epoch default,
     * no later day is disabled.
     */
    var mUnClickDate: Date? = Date(0)//不可点击的日期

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

    /**
     * The order matters: the layout must be inflated and the month set before initRecycler calls
     * parseData, which reads iv_next and tv_data_time.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.calendar_layout, this)
        initData();
        initRecycler()
        initListener()
    }

    private fun initRecycler() {
        // Seven columns make each grid row one week, matching the seven header cells.
        val manager = GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        myadapter = Myadapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = myadapter
        parseData()
    }


    private fun initData() {
        val date = Date()
        val monthFormat = SimpleDateFormat("yyyy-MM")
        val dateStr = monthFormat.format(date)
        mPickedYear = dateStr.split("-")[0].toInt()
        mPickedMonth = dateStr.split("-")[1].toInt()
    }

    inner class Myadapter :
        RecyclerView.Adapter<Myadapter.MyHolder>() {
        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textview = null as TextView?

            init {
                textview = itemView.findViewById<TextView>(R.id.textview) as TextView?
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val itemview =
                LayoutInflater.from(parent.context).inflate(R.layout.item_plan_calendar, parent, false);
            return MyHolder(itemview)
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {

            holder.textview?.text = beans.get(position).name
            holder.textview?.setTextColor(
                when (beans.get(position).tag) {
                    1 -> {
                        -0x1
                    }
                    2 -> {
                        resources.getColor(R.color.c_999999)
                    }
                    else -> {
                        resources.getColor(R.color.txt_color_666666)
                    }

                }
            )
            holder.textview?.setBackground(
                if (beans.get(position).tag == 1) {
                    context.getDrawable(R.drawable.shape_radius_2aa871);
                } else {
                    null
                }
            )
            holder.itemView.setOnClickListener {
                val adapterPosition = holder.adapterPosition
                // Positions below 7 are the weekday header cells.
                if (adapterPosition < 7) {
                    return@setOnClickListener
                }
                // Leading blank cells have an empty name and no date.
                if (TextUtils.isEmpty(beans.get(adapterPosition).name)) {
                    return@setOnClickListener
                }
                if (beans.get(position).tag == 2) {
                    return@setOnClickListener
                }
                // Storing the tapped day and rebuilding moves the tag 1 highlight before the
                // listener is told.
                mStrtDate = beans.get(adapterPosition).date
                parseData()
                if (mStrtDate != null) {
                    dataCLickListener?.OnDataCLic(mStrtDate!!)
                }

            }
        }

        override fun getItemCount(): Int {
            return beans.size
        }

    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_pre).setOnClickListener {
            // Stepping back from January wraps to December of the previous year, e.g. 2024/1
            // becomes 2023/12.
            if (mPickedMonth > 1) {
                mPickedMonth--
            } else {
                mPickedMonth = 12
                mPickedYear--
            }
            parseData()
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            // The forward step wraps December to January of the next year. parseData makes this
            // arrow unclickable at the current month.
            if (mPickedMonth < 12) {
                mPickedMonth++
            } else {
                mPickedMonth = 1
                mPickedYear++
            }
            parseData()
        }
    }

    /**
     * Returns to today's month and clears the selection. mUnClickDate is left unchanged.
     */
    fun clearData() {
       initData()
        mStrtDate=Date(0)
        parseData()
    }

    /**
     * Expects a zero-padded "yyyy-MM-dd" value. For example, "2024-03-15" shows March 2024 with
     * the 15th selected. A malformed value throws from parse or toInt, and an empty or null value
     * falls back to clearData.
     */
    fun setdefaultTime(startTime: String?) {
        if (!TextUtils.isEmpty(startTime)) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            mStrtDate = simpleDateFormat.parse(startTime!!)//默认的时间
            mPickedYear = startTime.substring(0, 4).toInt()
            mPickedMonth = startTime.substring(5, 7).toInt()
            parseData()
        } else {
            clearData()
        }
    }

    /**
     * Same as setdefaultTime, but it only changes the month shown and keeps the current selection.
     */
    fun setdefaultMonth(startTime: String?) {
        if (!TextUtils.isEmpty(startTime)) {
            mPickedYear = startTime!!.substring(0, 4).toInt()
            mPickedMonth = startTime.substring(5, 7).toInt()
            parseData()
        } else {
           clearData()
        }
    }

    fun parseData() {
        //是否显示向后箭头
        val date = Date()
        val monthFormat = SimpleDateFormat("yyyy-MM")
        val dateStr = monthFormat.format(date)
        val pickedYear = dateStr.split("-")[0].toInt()
        val pickedMonth = dateStr.split("-")[1].toInt()
        //当前所选择的月份小于今年的月份 不禁用
        if (mPickedYear <= pickedYear
            && (mPickedYear != pickedYear || mPickedMonth < pickedMonth)
        ) {
            findViewById<ImageView>(R.id.iv_next).alpha = 1f
            findViewById<ImageView>(R.id.iv_next).isClickable = true

        } else {//禁用
            findViewById<ImageView>(R.id.iv_next).alpha = 0.3f
            findViewById<ImageView>(R.id.iv_next).isClickable = false
        }
        findViewById<TextView>(R.id.tv_data_time).text =
            "${mPickedYear}年${mPickedMonth}月"
        beans.clear()
        //周日到周六的表头
        beans.add(PlanCalendarBean("日", 0))
        beans.add(PlanCalendarBean("一", 0))
        beans.add(PlanCalendarBean("二", 0))
        beans.add(PlanCalendarBean("三", 0))
        beans.add(PlanCalendarBean("四", 0))
        beans.add(PlanCalendarBean("五", 0))
        beans.add(PlanCalendarBean("六", 0))
        // Builds an unpadded string such as "2024-5-1". SimpleDateFormat's default lenient parsing
        // still reads it.
        val fistDayOfMonth = "${mPickedYear}-${mPickedMonth}-1"

        val simpleDate = SimpleDateFormat("yyyy-MM-dd").parse(fistDayOfMonth)
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.time = simpleDate
        // DAY_OF_WEEK values do not depend on firstDayOfWeek: Sunday is 1 and Saturday is 7. A
        // month starting on Wednesday (4) therefore gets 3 blank cells, aligned under the 日
        // (Sunday) header.
        calendar.firstDayOfWeek = Calendar.SUNDAY //设置周日为一周的第一天
        val firstweekDay = calendar.get(Calendar.DAY_OF_WEEK);//当月第一天在哪天
        for (i in 1 until firstweekDay) {
            beans.add(PlanCalendarBean("", 0))
        }
        // getActualMaximum yields 28 to 31. If it fails, the result 0 makes the loop below add no
        // days.
        val lastDay = getLastDayOfMonth(simpleDate);//当前月的最后一天
        for (i in 1..lastDay!!) {
            val date = SimpleDateFormat("yyyy-MM-dd").parse("$mPickedYear-$mPickedMonth-$i")
            var tag = 0
            // The selection check comes first, so a selected day before the cutoff still shows as
            // selected rather than disabled.
            if (isTheSameDay(date, mStrtDate)) {
                tag = 1
            } else if (date.before(mUnClickDate)) {
                tag = 2
            }
            beans.add(PlanCalendarBean("$i", tag, date))
        }

        myadapter?.notifyDataSetChanged();
    }

    /**
     * 取得月的最后一天
     */
    fun getLastDayOfMonth(date: Date?): Int? {
        // A null date makes setTime throw. The exception is caught, and 0 is returned.
        try {
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }


    /**
     * Compares year, month and day of month in the default time zone, ignoring time of day. A null
     * on either side gives false.
     */
    fun isTheSameDay(d1: Date?, d2: Date?): Boolean {
        if (d1 == null || d2 == null) {
            return false
        }
        val c1 = Calendar.getInstance()
        val c2 = Calendar.getInstance()
        c1.time = d1
        c2.time = d2
        val year1 = c1[Calendar.YEAR]
        val year2 = c2[Calendar.YEAR]
        if (year1 != year2) {
            return false
        }
        val month1 = c1[Calendar.MONTH]
        val month2 = c2[Calendar.MONTH]
        if (month1 != month2) {
            return false
        }
        val day1 = c1[Calendar.DAY_OF_MONTH]
        val day2 = c2[Calendar.DAY_OF_MONTH]
        return day1 == day2
    }

    fun setOnDataCLickListener(onDataCLickListener: OnDataCLickListener) {
        this.dataCLickListener = onDataCLickListener
    }

    /**
     * tag is 0 for normal cells, 1 for selected and 2 for disabled. date is null for header and
     * blank cells.
     */
    inner class PlanCalendarBean(
        var name: String?,
        var tag: Int,
        var date: Date? = null
    ) {
    }

    /**
     * Receives the tapped day as a local midnight Date.
     */
    interface OnDataCLickListener {
        fun OnDataCLic(data: Date)
    }

    /**
     * This does not rebuild the grid, so the new cutoff appears only after the next parseData
     * call. Empty input resets it to the epoch.
     */
    fun setUnClickTime(dataStr: String?) {
        if (!TextUtils.isEmpty(dataStr)) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            mUnClickDate = simpleDateFormat.parse(dataStr!!)//不可点击的时间
        } else {
            mUnClickDate = Date(0)
        }
    }
}
