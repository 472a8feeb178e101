/*
 * Applies a warehouse choice from the popup to EdiTCIMActivity, following the same flow as the
 * medicine-type listener. It dismisses the popup first. If medicines are already prescribed, a
 * non-cancelable dialog must be confirmed; otherwise the switch applies immediately. The chosen
 * productsHorse entry supplies the displayed text, warehouseName and wareHouseCode. Both medicine
 * lists are then cleared and both adapters refreshed.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.widget.PopupWindow
import android.widget.TextView

import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows

class ProductSelectListener(val activity: EdiTCIMActivity) : MultiSelectPopupWindows.MultiSelLinserner {
    override fun onSelectitem(popu: PopupWindow?, position: Int, id: Long) {
        activity.productsMultiSelectPopupWindows?.dismiss()
        //已经开立药品时先弹框确认切换库房
        if (activity.mainMedicList!!.size > 0) {
            CustomDialog.Builder()
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setContent("切换库房，将清空当前处方已开立的所有药品，确定要切换库房吗？")
                    .setNegativeButtonText("取消", ProductSelectCancelListener)
                    .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                        override fun onClick(di: DialogInterface?, which: Int) {
                            di!!.dismiss()
                            //点击的时候动态更改text
                            val view = activity.findViewById<TextView>(R.id.tv_select_item)
                            view.text = activity.productsHorse?.get(position)?.keyWord
                            // Calling toString on a nullable value yields the text "null" when the
                            // entry or field is missing, rather than failing. These fields are
                            // therefore never null after a switch.
                            activity.warehouseName = activity.productsHorse?.get(position)?.keyWord.toString()
                            activity.wareHouseCode = activity.productsHorse?.get(position)?.no.toString()
                            MyLogger.ePlus("---->清空药的列表")
                            activity.mainMedicList?.clear()
                            activity.rvDaterList?.clear()
                            //更新适配器
                            activity.adapterRv.notifyDataSetChanged()
                            activity.mainMedicRecycleAdapter.notifyDataSetChanged()
                        }
                    })
                    .show(activity.supportFragmentManager)
        } else {
            //点击的时候动态更改text
            val view = activity.findViewById<TextView>(R.id.tv_select_item)
            view.text = activity.productsHorse?.get(position)?.keyWord
            activity.warehouseName = activity.productsHorse?.get(position)?.keyWord.toString()
            activity.wareHouseCode = activity.productsHorse?.get(position)?.no.toString()
            MyLogger.ePlus("---->清空药的列表")
            // Clearing before notifyDataSetChanged keeps the adapters in step with the emptied
            // lists. Medicines chosen under the old warehouse are discarded.
            activity.mainMedicList?.clear()
            activity.rvDaterList?.clear()
            //更新适配器
            activity.adapterRv.notifyDataSetChanged()
            activity.mainMedicRecycleAdapter.notifyDataSetChanged()
        }
    }
}
