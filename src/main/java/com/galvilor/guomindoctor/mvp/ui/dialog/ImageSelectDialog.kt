/*
 * Fragment dialog offering three choices: cancel, take a picture or pick from the image list. Each
 * button first notifies the optional ImageSelectOnChooseListener where it applies and then
 * dismisses the dialog. The window is stretched to the full screen size with a transparent
 * background, and outside touches do not close it. The listener exists only through
 * setOnChooseListener, so a restored instance closes itself at creation.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.common.base.BaseDialogFragment
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.utils.DisplayUtil

class ImageSelectDialog :BaseDialogFragment() {

    /**
     * Null means button taps only dismiss the dialog, without any callback.
     */
    private var mListener: ImageSelectOnChooseListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The listener comes from a setter and is not kept when the fragment is recreated.
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_image_select
    }

    override fun initView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up here rather than in initView, which is left empty.
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        requireView().findViewById<TextView>(R.id.btn_shoot).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The callback runs before dismissal, so the host reacts while the fragment is
                // still attached.
                mListener?.onChooseShoot()
                dismissAllowingStateLoss()
            }
        })
        requireView().findViewById<TextView>(R.id.btn_image_list).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mListener?.onChooseImageList()
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Only the buttons close the dialog; tapping outside it does nothing.
        dialog?.setCanceledOnTouchOutside(false)
        val window: Window? = dialog?.window
        var params: WindowManager.LayoutParams? = null
        if (window!=null){
            params = window.attributes
        }
        // Width and height are set in pixels to the full screen size, so the layout's own
        // background and gravity decide where the visible content sits.
        params?.width = DisplayUtil.getScreenWidthPx(mContext)
        params?.height = DisplayUtil.getScreenHightPx(mContext)
        window?.attributes = params
        // ColorDrawable(0) is fully transparent, which removes the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(0))
    }

    fun setOnChooseListener(onChooseListener: ImageSelectOnChooseListener?) {
        mListener = onChooseListener
    }

    interface ImageSelectOnChooseListener {
        fun onChooseShoot()
        fun onChooseImageList()
    }
}
