/*
 * On click, builds a multi-select popup from activity.productsMac, anchored to the medicine-type
 * text view. It stores the popup in activity.tcimMacdSelPowin so MedicTypeSelectListener can
 * dismiss it after a choice.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import android.widget.TextView

import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows

class MedicTypeClickListener(val activity: EdiTCIMActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val view = activity.findViewById<TextView>(R.id.tv_select_macd)
        activity.tcimMacdSelPowin = MultiSelectPopupWindows(activity, view, 110, activity.productsMac, MedicTypeSelectListener(activity))
    }
}
