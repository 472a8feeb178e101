/*
 * On click, builds a multi-select popup from activity.productsHorse and stores it in
 * activity.productsMultiSelectPopupWindows so ProductSelectListener can dismiss it later. It then
 * shows the popup as a drop-down below the warehouse text view.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import android.widget.TextView

import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows

class ProductNameClickListener(val activity: EdiTCIMActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        MyLogger.ePlus("---->药房名字 点击切换库房列表")
        val view = activity.findViewById<TextView>(R.id.tv_select_item)
        activity.productsMultiSelectPopupWindows = MultiSelectPopupWindows(activity, view, 110, activity.productsHorse, ProductSelectListener(activity))
        MyLogger.ePlus("---->药房名字 展示")
        activity.productsMultiSelectPopupWindows!!.showAsDropDown(activity.findViewById<TextView>(R.id.tv_select_item))
    }
}
