package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.text.TextUtils
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.mvp.ui.dialog.DialogCheckPayType
import com.galvilor.guomindoctor.utils.ToastUtil
import java.util.ArrayList

class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    private var isHaveChufangShowPayMode: Boolean = false
    private var isNeedSelectPayMode: Boolean = false
    var isEditChufang: Boolean = false//是否是修改接诊单
    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = ArrayList();
    private var ediCaseMainBean: EdiCaseMainBean? = EdiCaseMainBean()//接诊单数据
    private var isOnLine = 0
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    var intentIsShowCaseType = 0

    /**
     * Validates the case data, diagnoses and prescriptions, then asks for the payment
     * choice or a confirmation where needed before saving.
     */
    fun checkText() {

        MyLogger.ePlus("---->检查数据 处方数据");
        listPrescription!!.forEach {
            MyLogger.ePlus("---->处方:$it")
        }

        // Attach the current prescriptions before validating, so the bean carries the same list
        // that is checked below.
        ediCaseMainBean!!.listPrescription = listPrescription
        MyLogger.ePlus("---->$ediCaseMainBean")


        // Only an empty string blocks here; a null field passes this check.
        if (ediCaseMainBean?.tvZhusu == "") {
            showToast("请填写主诉内容!")
            return
        }
        if (ediCaseMainBean?.edinowcasehis == "") {
            showToast("请填写现病史!")
            return
        }

        // On a null list, `size == 0` is false, so this check blocks only when both lists exist
        // and are empty.
        if (addLocalWesmedicDiaBean?.size == 0 && addLocalTcimDiaBean?.size == 0) {
            showToast("请填写中医诊断或者西医诊断!")
            return
        }


        var chisGoAhead = false//中医
        if (ediCaseMainBean?.chTcimDiaData != null) {
            chisGoAhead = true
            // A `return@chTcimText` only skips to the next entry. Once an entry without a name
            // sets `chisGoAhead` to false, no later entry sets it back, so every named entry is
            // needed.
            ediCaseMainBean?.chTcimDiaData!!.forEach chTcimText@{ chTcimtext: AddLocalTcimDiaBean ->
                MyLogger.ePlus("---->chTcimtext.ediCasename:  ${chTcimtext.ediCasename.length}")
                if (TextUtils.isEmpty(chTcimtext.ediCasename)) {
                    chisGoAhead = false
                    return@chTcimText
                } else if (TextUtils.isEmpty(chTcimtext.ediCaseType)) {
                    showToast("请填写中医诊断完整信息!")
                    // This plain `return` leaves `checkText` from inside the inline `forEach`. A
                    // named diagnosis without a type stops the whole save.
                    return
                }
            }

        } else {
            MyLogger.ePlus("---->没有中医诊断")
        }


        var wesGoAhead = false//西医
        if (ediCaseMainBean?.wesTcimDiaData != null) {
            wesGoAhead = true
            // Each entry overwrites `wesGoAhead`, so only the last entry's name decides the result
            // here.
            ediCaseMainBean?.wesTcimDiaData!!.forEach Text@{ wesTcimtext: AddLocalTcimDiaBean ->
                if (TextUtils.isEmpty(wesTcimtext.ediCasename)) {
                    wesGoAhead = false
                    return@Text
                } else {
                    wesGoAhead = true
                }
            }
        } else {
            MyLogger.ePlus("---->没有西医数据")
        }

        MyLogger.ePlus("---->判断是否填写chisGoAhead:$chisGoAhead wesGoAhead:$wesGoAhead ")

        // At least one diagnosis kind must pass its name check. A null list counts as not filled.
        if (!chisGoAhead && !wesGoAhead) {
            showToast("请填写中医诊断或者西医诊断!")
            return
        }

        if (listPrescription!!.size == 0) {
            MyLogger.ePlus("---->没有处方数据")
            // Not cancelable, so only the two buttons close it, and only "确定" saves.
            CustomDialog.Builder()
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setContent("本次操作未开具处方，是否确认提交？")
                    .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                    .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                        override fun onClick(di: DialogInterface?, which: Int) {
                            di!!.dismiss()
                            runReqAlldata()

                        }

                    })
                    .show(supportFragmentManager)
        } else {
            MyLogger.ePlus("---->处方校验开始")
            MyLogger.ePlus("---->有处方 先校验必填项")
            listPrescription!!.forEach {
                // "请选择" is the placeholder left when nothing was picked, and -1 means no number
                // was entered. The first incomplete prescription stops the save.
                if (it.edi_try_type == "请选择") {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择用法")
                    return
                }
                if (it.edi_four_pinci == "请选择") {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择频次")
                    return
                }
                if (it.meiriPage == -1) {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请输入每日剂量")
                    return
                }
                if (it.daysPage == -1) {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请输入天数")
                    return
                }
                if (it.isProType == "") {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择是否加工")
                    return
                }
            }
            MyLogger.ePlus("---->处方校验通过")


            //需要选择支付方式 并且有处方 才显示支付方式
            if ((isNeedSelectPayMode && intentIsShowCaseType == 0 && listPrescription!!.size != 0) || (isNeedSelectPayMode && intentIsShowCaseType == 1 && isHaveChufangShowPayMode && listPrescription!!.size != 0)) {
                // Sum of every prescription's total, e.g. 12.5 + 3 shown as "15.50".
                var tvTcLeftPrice = 0.00
                listPrescription!!.forEach {
                    tvTcLeftPrice += it.totalCFMoney
                }
                val type = DialogCheckPayType("${String.format("%.2f", tvTcLeftPrice)}")
                type.show(supportFragmentManager, "diaProcess")
                type.setBaseTipsClickListener(object : DialogCheckPayType.ProcessDialogInter {
                    override fun onConfirmClick(checkPOS: Int) {
                        MyLogger.ePlus("---->确定支付方式")

                        // Position 1 maps to online (`isOnLine = 1`); any other position maps to
                        // offline (2).
                        if (checkPOS == 1) {
                            MyLogger.ePlus("---->在线支付")
                            isOnLine = 1
                            runReqAlldata()
                        } else {
                            MyLogger.ePlus("---->线下支付")
                            isOnLine = 2
                            runReqAlldata()
                        }
                    }

                    // Cancelling saves nothing and leaves `isOnLine` unchanged.
                    override fun onCancelClick() {

                    }

                })
            } else {//不显示支付方式
                if (isEditChufang) {
                    MyLogger.ePlus("---->不用弹窗 那就默认线上支付")
                    var price = 0.00
                    listPrescription!!.forEach {
                        // Only prescriptions with status 0 or 1 count toward the total shown in
                        // the confirmation.
                        if (it.status == 0 || it.status == 1) {
                            price += it.totalCFMoney
                        }
                    }
                    CustomDialog.Builder()
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setContent("是否确认保存已修改的接诊单,费用合计￥${String.format("%.2f", price)}")
                            .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                            .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                                override fun onClick(di: DialogInterface?, which: Int) {
                                    di!!.dismiss()
                                    runReqAlldata()
                                }

                            })
                            .show(supportFragmentManager)

                } else {

                    // A new case with no payment choice needed saves at once, with `isOnLine` left
                    // at its current value.
                    runReqAlldata()

                }

            }


        }
    }
}
