/*
 * Exit button handler that finishes the activity at once unless it is editing a case with
 * intentIsShowCaseType equal to 1. In that case it shows a non-cancelable dialog:
 * ConfirmExitListener finishes the activity, while CancelExitListener only closes the dialog.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import com.common.base.CustomDialog

class ExitClickListener(val activity: EdiCaseHisActivity2) : View.OnClickListener{

    override fun onClick(v: View?) {
        //编辑病历且类型为1时 退出前需确认
        if (activity.isEdiCase) {
            if (activity.intentIsShowCaseType != 1) {
                activity.finish()
            } else {
                CustomDialog.Builder().setCancelable(false)
                    .setTitle("温馨提示")
                    .setContent("是否确认退出编辑,退出退出后将不会保存已发生的修改")
                    .setNegativeButtonText("取消", CancelExitListener)
                    .setPositiveButtonText("确定", ConfirmExitListener(this))
                    .show(activity.supportFragmentManager)
            }
        } else {
            activity.finish()
        }
    }
}
