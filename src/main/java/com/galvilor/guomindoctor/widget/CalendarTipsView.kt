/*
 * A compact date-range field that shows either an "add time" prompt or a group holding the chosen
 * start and end values. A tap on the prompt or on view_time opens a shared CalendarPopupWindow,
 * seeded with the current range. Confirming in the popup stores the two strings, swaps which views
 * are visible and notifies the OnTimeChangeListener. Reset clears both strings to empty and
 * notifies the listener with them. setTime sets a default range without notifying anyone.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.modulars.follow.CalendarPopupWindow
import com.galvilor.guomindoctor.modulars.follow.CalendarWithStartButtonView

class CalendarTipsView : ConstraintLayout {

    private var calendarPopupWindow: CalendarPopupWindow? = null
    private val TAG = "CalendarTipsView"

    private var startTime:String = ""
    private var endTime:String = ""

    private var timeChangeListener:OnTimeChangeListener? = null

    private var leastDay = 1

    interface OnTimeChangeListener{
        fun onTimechange(startTime:String,endTime:String)
    }

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?,defStyleAttr:Int) : super(context,attrs,defStyleAttr){
        initView()
    }

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.calendar_tip_layout,this)
        initListener()
    }

    private fun initListener(){
        findViewById<TextView>(R.id.txt_reset).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Reset shows the prompt again and hides the range group. The listener then
                // receives two empty strings.
                findViewById<TextView>(R.id.tv_add_time).visibility = VISIBLE
                findViewById<Group>(R.id.group_rest_time).visibility = GONE
                startTime = ""
                endTime = ""
                println(TAG + startTime + " " + endTime)
                timeChangeListener?.onTimechange(startTime,endTime)
            }
        })

        val l = object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                context?.let{
                    // The popup is created on the first tap and reused after that, so later taps
                    // reopen the same window.
                    if(calendarPopupWindow == null)
                        calendarPopupWindow = CalendarPopupWindow(it)
                    calendarPopupWindow?.let{
                        it.show(startTime,endTime)
                        // The callback is set again on every tap and replaces the previous one. It
                        // captures this view, so confirming writes into this view's fields.
                        it.setInterface(object :CalendarWithStartButtonView.CalendarInterface{
                            override fun close() {
                                it.dismiss()
                            }

                            override fun sure(start: String, end: String) {
                                it.dismiss()
                                this@CalendarTipsView.startTime = start
                                this@CalendarTipsView.endTime =  end
                                findViewById<TextView>(R.id.tv_add_time).visibility = GONE
                                findViewById<Group>(R.id.group_rest_time).visibility = VISIBLE
                                // substring(5) drops the first five characters, so "abcdefgh" is
                                // shown as "fgh". This call has no try/catch around it, unlike the
                                // same steps in setTime.
                                findViewById<TextView>(R.id.txt_start).text = startTime.substring(5)
                                findViewById<TextView>(R.id.txt_end).text = endTime.substring(5)
                                println(TAG + startTime + " " + endTime)
                                timeChangeListener?.onTimechange(startTime,endTime)
                            }
                        })
                    }

                }
            }
        }
        // The prompt and view_time share one listener, so tapping either opens the same picker
        // with the same range.
        findViewById<TextView>(R.id.tv_add_time).setOnClickListener(l)
        findViewById<View>(R.id.view_time).setOnClickListener(l)
    }

    fun setOnTimeChangeListener(listener:OnTimeChangeListener){
        this.timeChangeListener = listener
    }

    //设置默认的时间数据
    fun setTime(startTime:String,endTime:String){
        this.startTime = startTime
        this.endTime = endTime

        // The labels are set before the visibility changes. A string shorter than five characters,
        // such as the empty string, throws in substring. The catch then shows the prompt, while
        // startTime and endTime keep the values passed in.
        try {
            findViewById<TextView>(R.id.txt_start).text = startTime.substring(5)
            findViewById<TextView>(R.id.txt_end).text = endTime.substring(5)
            findViewById<TextView>(R.id.tv_add_time).visibility = GONE
            findViewById<Group>(R.id.group_rest_time).visibility = VISIBLE
        }catch (e:Exception){
            findViewById<TextView>(R.id.tv_add_time).visibility = VISIBLE
            findViewById<Group>(R.id.group_rest_time).visibility = GONE
        }
    }
}
