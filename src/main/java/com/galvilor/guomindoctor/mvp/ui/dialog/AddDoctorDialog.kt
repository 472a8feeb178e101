/*
 * Picker dialog that lets the user choose one doctor from a list. newInstance stores the list in
 * the fragment arguments, and initView reads it back and feeds the doctors' userName values to a
 * WheelView in the same order. Confirm reports the selected DoctorBean and its index through
 * CallBack, then dismisses; cancel only dismisses. onStart sizes the dialog window and styles it.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.qqtheme.framework.widget.WheelView

import com.common.base.BaseDialogFragment
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.DoctorBean
import com.galvilor.guomindoctor.utils.DisplayUtil

import java.io.Serializable

/**
 * 创建类：AddDoctorDialog
 */
class AddDoctorDialog : BaseDialogFragment() {
    
    /**
     * Set through setCallBack; if it is still null when confirm is tapped, no result is delivered
     * but the dialog still closes.
     */
    private var mCallBack: CallBack? = null

    /**
     * Starts empty and is replaced by the argument list; its order must match the wheel items so
     * that selectedIndex picks the right doctor.
     */
    private var mDoctorList: MutableList<DoctorBean> = ArrayList()
    companion object {

        private const val KEY_DATA = "data"

        @JvmStatic
        fun newInstance(doctorList: List<DoctorBean>): AddDoctorDialog {
            val addDoctorDialog = AddDoctorDialog()
            val args = Bundle()
            // The list is stored through a Serializable cast, which throws ClassCastException if
            // the List implementation passed in is not Serializable.
            args.putSerializable(KEY_DATA,doctorList as Serializable)
            addDoctorDialog.arguments = args
            return addDoctorDialog
        }
    }
    override fun getLayoutResId(): Int = R.layout.dialog_add_doctor

    override fun initView() {
        val list: ArrayList<String> = ArrayList()
        // Missing arguments or no stored list leave mDoctorList empty, which gives an empty wheel
        // and a confirm button that only dismisses.
        if (arguments?.getSerializable(KEY_DATA) != null) {
            mDoctorList = arguments?.getSerializable(KEY_DATA) as MutableList<DoctorBean>
        }
        if (mDoctorList.isNotEmpty()) {
            for (entity in mDoctorList) {
                list.add(entity.userName)
            }
        }
        // Wheel items sit at the same positions as mDoctorList; for example, doctors [A, B] give
        // items [A.userName, B.userName], and selecting index 1 returns B.
        requireView().findViewById<WheelView>(R.id.wheelView).setItems(list)
        requireView().findViewById<WheelView>(R.id.wheelView).minimumWidth =
            DisplayUtil.getScreenWidthPx(context)
        requireView().findViewById<WheelView>(R.id.wheelView).setCycleDisable(true)
        // Color int 0 is fully transparent, so the divider lines are not visible.
        requireView().findViewById<WheelView>(R.id.wheelView).setDividerColor(0)
        requireView().findViewById<WheelView>(R.id.wheelView).setTextSize(24F)
        requireView().findViewById<WheelView>(R.id.wheelView).setTextSizeAutoFit(true)
        requireView().findViewById<WheelView>(R.id.wheelView).setTextPadding(14)
        requireView().findViewById<WheelView>(R.id.wheelView)
            .setTextColor(Color.parseColor("#BBBBBB"), Color.parseColor("#333333"))
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The emptiness check prevents indexing into an empty list; selectedIndex is read
                // at click time, so it reflects the wheel's current position.
                if (mCallBack != null && mDoctorList.isNotEmpty()) {
                    mCallBack!!.getResult(mDoctorList[requireView().findViewById<WheelView>(R.id.wheelView).selectedIndex],requireView().findViewById<WheelView>(R.id.wheelView).selectedIndex)
                }
                dismissAllowingStateLoss()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * Runs each time the dialog starts, once its window exists: touches outside no longer cancel
     * it, the width becomes the full screen width, the height is 317 dp converted to pixels, and
     * the window background turns transparent so only the layout draws.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window
        var params = window?.attributes
        params?.width = DisplayUtil.getScreenWidthPx(mContext)
        params?.height = DisplayUtil.dip2px(mContext, 317F)
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Implemented by the host to receive the chosen doctor together with its wheel position.
     */
    interface CallBack {
        fun getResult(result: DoctorBean,position: Int)
    }

    fun setCallBack(callBack: CallBack) {
        this.mCallBack = callBack
    }
}
