/*
 * Applies a medicine-type choice from the popup to EdiTCIMActivity. It first dismisses the popup,
 * then checks whether mainMedicList already holds medicines. If it does, a non-cancelable dialog
 * must be confirmed first; otherwise the change applies at once. Either way, the chosen entry's no
 * becomes checkMedicType and its keyWord is shown in the type text view. Both medicine lists are
 * then cleared and both adapters refreshed.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.widget.PopupWindow
import android.widget.TextView

import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows

class MedicTypeSelectListener(val activity: EdiTCIMActivity) : MultiSelectPopupWindows.MultiSelLinserner {
    override fun onSelectitem(popu: PopupWindow?, position: Int, id: Long) {
        activity.tcimMacdSelPowin?.dismiss()
        //选择药材类型 如果已有药品 则弹出对话框确认选择
        if (activity.mainMedicList!!.size > 0) {
            CustomDialog.Builder()
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setContent("切换药材类型，将清空当前处方已开立的所有药品，确定要切换药材类型吗？")
                    .setNegativeButtonText("取消", MedicTypeSelectCancelListener)
                    .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                        override fun onClick(di: DialogInterface?, which: Int) {
                            di!!.dismiss()
                            // position indexes productsMac, the same list the popup was built
                            // from. no must be a numeric string: "2" gives 2, while a non-numeric
                            // value makes toInt throw.
                            activity.checkMedicType = activity.productsMac?.get(position)?.no!!.toInt()
                            val view = activity.findViewById<TextView>(R.id.tv_select_macd)
                            view.text = activity.productsMac?.get(position)?.keyWord
                            // Both lists are cleared before the notify calls so that the adapters
                            // redraw empty.
                            activity.mainMedicList?.clear()
                            activity.rvDaterList?.clear()
                            MyLogger.ePlus("---->checkMedicType:${activity.checkMedicType} 药材类型 1.中药饮片 2.颗粒剂 3.精制饮片  ")
                            MyLogger.ePlus("---->清空药的列表")
                            activity.adapterRv.notifyDataSetChanged()
                            activity.mainMedicRecycleAdapter.notifyDataSetChanged()
                        }
                    })
                    .show(activity.supportFragmentManager)
        } else {
            activity.checkMedicType = activity.productsMac?.get(position)?.no!!.toInt()
            val view = activity.findViewById<TextView>(R.id.tv_select_macd)
            view.text = activity.productsMac?.get(position)?.keyWord
            activity.mainMedicList?.clear()
            activity.rvDaterList?.clear()
            MyLogger.ePlus("---->checkMedicType:${activity.checkMedicType} 药材类型 1.中药饮片 2.颗粒剂 3.精制饮片  ")
            MyLogger.ePlus("---->清空药的列表")
            activity.adapterRv.notifyDataSetChanged()
            activity.mainMedicRecycleAdapter.notifyDataSetChanged()
        }
    }
}
