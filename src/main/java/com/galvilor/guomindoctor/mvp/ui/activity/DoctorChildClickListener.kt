/*
 * Handles taps on a doctor row's children. The name checkbox flips that doctor's checked flag and
 * redraws the row. The delete icon opens a non-cancelable confirmation dialog whose confirm button
 * removes the doctor.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.base.CustomDialog
import com.galvilor.guomindoctor.R

class DoctorChildClickListener(val activity: FamousConsulationRecordActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.cb_doctor_name -> {
                // Toggle the checked state of the clicked doctor only
                var index = 0
                // Walks the list with a counter, so only the entry at the clicked position is
                // flipped; the other doctors keep their state.
                activity.mDoctorAdapter?.data?.forEach {
                    if (index++ == position) {
                        it.isChecked = !it.isChecked
                    }
                }
                activity.mDoctorAdapter?.notifyItemChanged(position)
            }
            R.id.iv_delete -> {
                // Passes this listener so the delete handler can reach the activity's adapter.
                CustomDialog.Builder().setCancelable(false)
                    .setTitle("温馨提示")
                    .setContent("是否确认删除该医生！")
                    .setNegativeButtonText("取消", DismissClickListener)
                    .setPositiveButtonText("确认", DeleteDoctorListener(this,position))
                    .show(activity.supportFragmentManager)
            }
        }
    }
}
