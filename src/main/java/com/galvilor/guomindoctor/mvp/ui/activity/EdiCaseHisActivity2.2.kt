package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView

import cn.org.bjca.sdk.core.kit.BJCASDK
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.google.gson.Gson
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.ExtendMessageModel
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.utils.Utils
import java.util.ArrayList

class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    // 添加处方笺列表
    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null
    lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter2
    private var ediCaseMainBean: EdiCaseMainBean? = null


    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null



    private var isSecUpdata = false


    // 是否编辑处方
    var isEditChufang = false


    //病历的看病阴阳性   0-线上 1-线下
    var intentIsShowCaseType = 0

    private var isOnLine = -1 // 有线上处方提交时为1
    fun toVideoCallActivity(item: InquiryBean?) {
        // Without patient data no call starts, and only a toast is shown.
        if (item == null) {
            ToastUtil.getInstance().showToast("没有获取到患者信息")
            return
        }
        VideoCallActivity.toVideoCall(TxMessageModel().apply {
            callAction = "ACTION_OUTGOING_CALL"
            callType = 2
            sponsorHeadPortrait = item.headImage
            sponsorNickName = item.patientName
            otherAccountNo = item.accountNo
            inquiryBean = item
            // The extension is sent as a JSON string that carries the consultation bill id.
            extend = Gson().toJson(ExtendMessageModel().apply {
                callerUserCard = 5
                consultationBillId = item.consultationBillId
            })
        })
    }

    override fun setTestssss() {
        super.setTestssss()
        MyLogger.ePlus("---->库存不足调用")
        // isSecUpdata is cleared so a later submit is not treated as a second update.
        isSecUpdata = false
    }

    fun checkText() {
        // 没有证书时提示先下载证书
        if (!BJCASDK.getInstance().existsCert(context)) {
            // Both buttons only dismiss the dialog, and nothing is submitted without a
            // certificate.
            CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                .setContent("请先下载证书，再使用签名")
                .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                .setPositiveButtonText("下载证书", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                .show(supportFragmentManager)
        } else {
            MyLogger.ePlus("---->检查数据 处方数据" + "")
            // listPrescription and ediCaseMainBean must already be set. The !! throws otherwise.
            listPrescription!!.forEach {
                MyLogger.ePlus("---->处方:" + it.toString())
            }
            // The current prescriptions are attached before validation, so the bean holds them at
            // submit time.
            ediCaseMainBean!!.listPrescription = listPrescription
            MyLogger.ePlus("---->$ediCaseMainBean")
            // An empty chief complaint or present history shows no toast. The hint turns red and
            // the view scrolls to the top.
            if (TextUtils.isEmpty(ediCaseMainBean?.tvZhusu)) {
                findViewById<EditText>(R.id.editTextTextPersonName).setHintTextColor(Color.parseColor("#FF5B42"))
                findViewById<EditText>(R.id.editTextTextPersonName).hint = "请输入主诉"
                findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_UP)
                return
            } else if (TextUtils.isEmpty(ediCaseMainBean?.edinowcasehis)) {
                findViewById<EditText>(R.id.edi_now_case_his).setHintTextColor(Color.parseColor("#FF5B42"))
                findViewById<EditText>(R.id.edi_now_case_his).hint = "请输入现病史"
                findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_UP)
                return
            } else {
                //西医诊断后者中医诊断不能为空
                if (addLocalWesmedicDiaBean != null && addLocalWesmedicDiaBean!!.size == 0   //西医诊断没数据
                    && addLocalTcimDiaBean != null && addLocalTcimDiaBean!!.size == 0   //中医诊断没数据
                ) {
                    showToast("请填写中医诊断或者西医诊断!")
                    return
                }

                var chineseNameEmpty = false // 是否有已填写名称的中医诊断
                var wesNameEmpty = false // 是否有已填写名称的西医诊断
                if (ediCaseMainBean?.chTcimDiaData != null) {
                    ediCaseMainBean?.chTcimDiaData!!.forEach {
                        if (!TextUtils.isEmpty(it.ediCasename)) {
                            chineseNameEmpty = true
                        }
                    }
                } else {
                    MyLogger.ePlus("---->没有中医诊断")
                }
                if (ediCaseMainBean?.wesTcimDiaData != null) {
                    ediCaseMainBean?.wesTcimDiaData!!.forEach {
                        if (!TextUtils.isEmpty(it.ediCasename)) {
                            wesNameEmpty = true
                        }
                    }
                } else {
                    MyLogger.ePlus("---->没有西医数据")
                }

                // Both flags false means no entry in either list has a name, even if rows exist.
                if (!chineseNameEmpty && !wesNameEmpty) {
                    showToast("请填写中医诊断或者西医诊断!")
                    return
                }
                if (listPrescription!!.size == 0) {
                    // 如果没有任何的单子   就默认不开处方 点击 的时候提醒不传处方也可以
                    MyLogger.ePlus("---->没有处方数据")

                    CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                        .setContent("本次操作未开具处方，是否确认提交？")
                        .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                        .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                            override fun onClick(di: DialogInterface, position: Int) {
                                di.dismiss()
                                // Submission only happens from the positive button. Cancel leaves
                                // the form as it is.
                                runReqAlldata()

                            }
                        })
                        .show(supportFragmentManager)
                } else {
                    MyLogger.ePlus("---->处方校验开始")

                    // 校验每个处方的字段是否正确
                    MyLogger.ePlus("---->有处方 先校验必填项")
                    var isNeedWrite = false

                    listPrescription!!.forEach {
                        // A value still equal to the "请选择" placeholder means the user never picked
                        // one. Likewise, -1 in meiriPage or daysPage means no number was entered,
                        // and an empty isProType means no processing choice was made.
                        if (it.edi_try_type.equals("请选择")) {
                            ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择用法")
                            // forEach is inline, so this return leaves checkText itself. The first
                            // prescription missing a field stops all checks, and no dialog is
                            // shown.
                            return
                        }
                        if (it.edi_four_pinci.equals("请选择")) {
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
                        if (it.isProType.equals("")) {
                            ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择是否加工")
                            return
                        }
                        // 状态7的处方没有备注时需要填写备注
                        if (it.status == 7 && TextUtils.isEmpty(it.resubmitRemark)) {
                            isNeedWrite = true
                            it.remarkNeedWrite = true // 需要填写备注信息
                        }
                    }
                    // 重新提交的医嘱必须填写备注信息
                    if (isNeedWrite) {
                        // This rebinds the list so the newly set remarkNeedWrite flags show up in
                        // the rows.
                        prescriptionRecycleAdapter.setNewData(listPrescription)
                        var headTopView = findViewById<LinearLayout>(R.id.linear_add_chufang_list)
                        headTopView?.run {

                            // bottom is measured in the parent's pixels, so the scroll lands just
                            // below the header, at the start of the prescription rows.
                            var addHeight = bottom
                            this@EdiCaseHisActivity2.findViewById<NestedScrollView>(R.id.scroll_view)!!.scrollTo(
                                0,
                                addHeight
                            )
                        }
                        // 有重新提交的医嘱
                        return
                    }
                    MyLogger.ePlus("---->处方校验通过")


                    // 有处方数据
                    if (intentIsShowCaseType == 0 && listPrescription!!.size != 0) {
                        // 提交给主界面为线上病历
                        isOnLine = 1
                        // Every prescription counts here. For example, 12.5 + 30.0 is shown as the
                        // total 42.5.
                        var allMon = 0.0
                        listPrescription!!.forEach {
                            allMon += it.totalCFMoney
                        }
                        CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                            .setContent("本次处方费用为:${Utils.formatPriceStr(allMon)}元，是否确认提交？")
                            .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                            .setPositiveButtonText("确认", object : CustomDialog.OnClickListener {
                                override fun onClick(di: DialogInterface, position: Int) {
                                    di.dismiss()
                                    runReqAlldata()
                                }
                            })
                            .show(supportFragmentManager)
                    } else {
                        if (isEditChufang) {
                            // 编辑本次病历
                            var allMon = 0.0
                            MyLogger.ePlus("---->不用弹窗 那就默认线上支付")
                            // Prescriptions with statuses 0 (10.0), 3 (20.0) and 7 (5.0) give a
                            // total of 15.0.
                            listPrescription!!.forEach {
                                // 只统计状态为0、1、7的处方费用
                                if (it.status == 0 ||
                                    it.status == 1
                                    || it.status == 7) {
                                    allMon += it.totalCFMoney
                                }
                            }
                            CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                                .setContent("是否确认保存已修改的接诊单,费用合计￥${Utils.formatPriceStr(allMon)}")
                                .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                                .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                                    override fun onClick(di: DialogInterface, position: Int) {
                                        di.dismiss()
                                        runReqAlldata()
                                    }
                                })
                                .show(supportFragmentManager)
                        } else {
                            // An offline case that is not being edited is submitted without
                            // confirmation.
                            runReqAlldata()
                        }
                    }
                }
            }

        }
    }
}
