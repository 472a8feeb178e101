/*
 * Save button handler that adds up totalCFMoney over the activity's prescription list and compares
 * the sum with aLLTotalMonerFlag. If no prescription edit is flagged and the flag is still -1.0 or
 * equals the sum, it asks for confirmation through ConfirmSaveListener. Otherwise it marks the
 * prescription as edited and calls checkText directly.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import com.common.base.CustomDialog
import com.common.util.MyLogger

class SaveClickListener(val activity: EdiCaseHisActivity2) : View.OnClickListener{

    override fun onClick(v: View?) {
        MyLogger.ePlus("---->点击保存按钮 保存数据   是否编辑了处方  是否已经编辑了处方 isEditChufang:" + activity.isEditChufang)
        var aLLTotalMoner = 0.0
        // listPrescription must be non-null here, and an empty list gives a total of 0.0.
        for (prescriptionRecycleAdapterBean in activity.listPrescription!!) {
            aLLTotalMoner += prescriptionRecycleAdapterBean.totalCFMoney
        }
        MyLogger.ePlus("0104---->点击保存按钮 保存数据aLLTotalMonerFlag:" + activity.aLLTotalMonerFlag + " 查看汇总金额:" + aLLTotalMoner)
        //如果是初始值
        if (!activity.isEditChufang && (activity.aLLTotalMonerFlag==-1.0 || activity.aLLTotalMonerFlag == aLLTotalMoner )) {
            CustomDialog.Builder().setCancelable(false)
                .setTitle("温馨提示")
                .setContent("是否确认保存,当前未产生新的费用")
                .setNegativeButtonText("取消", CancelDismissListener)
                .setPositiveButtonText("确定", ConfirmSaveListener(this))
                .show(activity.supportFragmentManager)
        } else {
            MyLogger.ePlus("0104---->不是初始值 并且跟之前的总金额不一样 说明改变了处方 那就算钱")
            // The flag is set before checkText runs, so checkText already sees the prescription as
            // edited.
            activity.isEditChufang = true

            activity.checkText()
        }
    }
}
