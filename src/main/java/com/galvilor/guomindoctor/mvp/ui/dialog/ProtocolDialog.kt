/*
 * Shows a centered, fixed-size dialog with a title and an HTML body, closed only by its
 * acknowledge button. newInstance puts both strings in the arguments, initView reads them back and
 * onStart sizes the window.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.webkit.WebView
import android.widget.TextView

import com.common.base.BaseDialogFragment
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.utils.DisplayUtil

class ProtocolDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_content = "content"

        @JvmStatic
        fun newInstance(title:String?,content:String?):ProtocolDialog{
            val dialog = ProtocolDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE,title)
            bundle.putString(KEY_content,content)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun initView() {
        // A missing content argument loads an empty page, and the HTML gets no base URL.
        requireView().findViewById<TextView>(R.id.tv_title).text = arguments?.get(KEY_TITLE) as String?
        requireView().findViewById<WebView>(R.id.wv_content).loadDataWithBaseURL(null,
            arguments?.get(KEY_content) as String? ?: "","text/html" , "UTF-8", null)
        requireView().findViewById<TextView>(R.id.tv_know).setOnClickListener {
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window
        val wlwhParams = window?.attributes
        // 300 by 370 dp, converted to pixels for the screen density.
        wlwhParams?.width = DisplayUtil.dip2px(mContext,300f)
        wlwhParams?.height = DisplayUtil.dip2px(mContext,370f)
        wlwhParams?.gravity = Gravity.CENTER
        // The attributes are assigned back so the window applies the new size and gravity.
        window?.attributes = wlwhParams
        // A fully transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_protocol
    }
}
