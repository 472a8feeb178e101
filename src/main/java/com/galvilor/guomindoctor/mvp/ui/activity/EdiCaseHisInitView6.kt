/*
 * Handles the save button. It sums totalCFMoney over the prescriptions. When nothing suggests
 * changed costs, it asks the user to confirm saving without new fees before calling checkText.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import com.common.base.CustomDialog
import com.common.util.MyLogger

// 初始化事件-保存按钮
internal class EdiCaseHisInitView6(val activity: EdiCaseHisActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // 保存
        MyLogger.ePlus("---->点击保存按钮 保存数据   是否编辑了处方  是否已经编辑了处方 isEditChufang:" + activity.isEditChufang)



        var aLLTotalMoner = 0.0;//计算当前总金额
        // listPrescription must be non-null here; an empty list gives a total of 0.0.
        for (i in activity.listPrescription!!.indices) {
            aLLTotalMoner += activity.listPrescription!![i].totalCFMoney;
        }
        MyLogger.ePlus("0104---->点击保存按钮 保存数据" + "aLLTotalMonerFlag:" + activity.aLLTotalMonerFlag + " 查看汇总金额:" + aLLTotalMoner);



        // aLLTotalMonerFlag of -1.0 means there is no baseline total. With a flag of 120.0 and a
        // sum of 120.0, the confirm dialog appears. With a sum of 150.0, the prescription is
        // marked edited and checkText runs directly.
        if (!activity.isEditChufang && (activity.aLLTotalMonerFlag == -1.0 || activity.aLLTotalMonerFlag == aLLTotalMoner)) {
            CustomDialog.Builder().setCancelable(false)
                .setTitle("温馨提示")
                .setContent("是否确认保存,当前未产生新的费用")
                .setNegativeButtonText("取消", EdiCaseHisInitView6Dismiss)
                .setPositiveButtonText("确定", EdiCaseHisInitView6Check(this))
                .show(activity.supportFragmentManager)
        } else {

            MyLogger.ePlus("0104---->不是初始值 并且跟之前的总金额不一样 说明改变了处方 那就算钱")
            activity.isEditChufang = true
            activity.checkText()
        }
    }
}
