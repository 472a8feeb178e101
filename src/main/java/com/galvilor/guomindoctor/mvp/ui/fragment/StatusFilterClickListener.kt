/*
 * Handles taps on the status filter by opening a MultiSelectPopupWindows over
 * fragment.interrogationStatusBean, anchored on tv_select_text. Picking an entry stores its no in
 * fragment.disDefaut, highlights the label, closes the popup and reloads the list through
 * fragment.getinquiryList.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.SearchBean
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows

internal class StatusFilterClickListener(
    private val fragment: InquiryListFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The popup is kept in fragment.productInter so that the selection callback can dismiss
        // it.
        fragment.productInter= MultiSelectPopupWindows(
            fragment.context, fragment.view!!.findViewById(R.id.tv_select_text), 160, fragment.interrogationStatusBean,
            object : MultiSelectPopupWindows.MultiSelLinserner {
                override fun onSelectitem(window: PopupWindow, postion: Int, id: Long) {
                    // The position indexes interrogationStatusBean; a null list, entry or no
                    // leaves disDefaut as the string "null".
                    val searchBean: SearchBean? =fragment.interrogationStatusBean?.get(postion) as SearchBean?
                    fragment.disDefaut = searchBean?.no.toString()
                    fragment.view!!.findViewById<TextView>(R.id.tv_select_text).setTextColor(Color.parseColor("#2AA871"))
                    fragment.productInter?.dismiss()
                    fragment.getinquiryList()
                }
            }
        )
    }

}
