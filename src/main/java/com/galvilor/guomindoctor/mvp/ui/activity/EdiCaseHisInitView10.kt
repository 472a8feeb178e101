/*
 * Handles leaving the case screen. While editing with show-case type 1, it asks for confirmation
 * in a non-cancelable dialog whose confirm button finishes the activity. In every other case the
 * activity finishes at once.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import com.common.base.CustomDialog

// 初始化事件-退出编辑或取消
internal class EdiCaseHisInitView10(val activity: EdiCaseHisActivity) : View.OnClickListener
{

    override fun onClick(view: View) {
        if (activity.isEdiCase) {

            if (activity.intentIsShowCaseType == 1) {
                CustomDialog.Builder().setCancelable(false)
                    .setTitle("温馨提示")
                    .setContent("是否确认退出编辑,退出退出后将不会保存已发生的修改")
                    .setNegativeButtonText("取消", EdiCaseHisInitView10Dismiss)
                    .setPositiveButtonText("确定", EdiCaseHisInitView10Finish(this))
                    .show(activity.supportFragmentManager)
            } else {
                activity.finish()
            }

        } else {

            activity.finish()
        }
    }
}
