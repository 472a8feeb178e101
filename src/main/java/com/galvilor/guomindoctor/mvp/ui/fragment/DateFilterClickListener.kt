/*
 * Handles taps on the fragment's time filter by highlighting the tv_all_select_time label,
 * switching fragment.disDefaut from "0" to "-1" and opening a DateSelectPopupWindows anchored on
 * that label. Cancelling or choosing a range restores the label colour to "#333333", and a choice
 * also passes both times to fragment.updateTime. Every step uses fragment.view!!, so it throws if
 * the fragment has no view.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.DateSelectPopupWindows

internal class DateFilterClickListener(
    private val fragment: InquiryListFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.view!!.findViewById<TextView>(R.id.tv_all_select_time).setTextColor(Color.parseColor("#2AA871"))
        // Any disDefaut value other than "0" is left unchanged.
        if (fragment.disDefaut == "0") {
            fragment.disDefaut = "-1"
        }
        DateSelectPopupWindows(fragment.context,fragment.view!!.findViewById(R.id.tv_all_select_time),160,object : DateSelectPopupWindows.DateSelLinserner{
            override fun onCancle() {
                fragment.view!!.findViewById<TextView>(R.id.tv_all_select_time).setTextColor(Color.parseColor("#333333"))
            }

            override fun oncheck(startTime: String?, endTime: String?) {
                MyLogger.ePlus("---->传过来的时间:$startTime  结束时间$endTime")
                fragment.view!!.findViewById<TextView>(R.id.tv_all_select_time).setTextColor(Color.parseColor("#333333"))
                fragment.updateTime(startTime,endTime)
            }
        })
    }

}
