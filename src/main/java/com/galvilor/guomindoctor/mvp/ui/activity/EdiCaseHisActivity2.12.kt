package com.galvilor.guomindoctor.mvp.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.utils.Utils

class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    var module: TxMessageModel? = null
    var mWesternItemAdapter: BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>? =
        null
    lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter2

    private var westernTotalMoney: Double = 0.0

    /**
     * Shows the western prescription block, its status, signatures, remark and audit reason. A
     * null bean or an empty item list hides the block.
     */
    private fun refreshWesternContain(it: MedicalHistoryPrescriptionGenericVOBean?) {
        if (it != null && it.medicalHistoryPrescriptionGenericListVoS.isNotEmpty()) {
            findViewById<ConstraintLayout>(R.id.contain_western).visibility = View.VISIBLE
            // Statuses 5, 10 and 20 share the approved label. Any other value, including null,
            // falls to the pending-payment label.
            val status = when (it.status) {
                "3" -> "待审核"
                "5" -> "审核通过"
                "7" -> "审核不通过"
                "10" -> "审核通过"
                "20" -> "审核通过"
                "30" -> "已作废"
                else -> "待支付"
            }
            findViewById<TextView>(R.id.tv_show_chufang_status).text =
                status

            findViewById<TextView>(R.id.tev_price).text = "￥" + it.totalMoney

            // isEmpty treats both null and an empty string as having no signature.
            if (TextUtils.isEmpty(it.caSignImg)) {
                findViewById<Group>(R.id.group_doctor_sign)?.visibility = View.GONE
            } else {
                GlideUtil.load(
                    getContext(),
                    it.caSignImg,
                    findViewById<ImageView>(R.id.iv_doctor_sign)
                )
                findViewById<Group>(R.id.group_doctor_sign)?.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(it.caPharmacistSignImg)) {
                findViewById<Group>(R.id.group_pharmacist_sign)?.visibility = View.GONE
            } else {
                GlideUtil.load(
                    getContext(),
                    it.caPharmacistSignImg,
                    findViewById<ImageView>(
                        R.id.iv_pharmacist_sign
                    )
                )
                findViewById<Group>(R.id.group_pharmacist_sign)?.visibility = View.VISIBLE
            }

            // The seal is shown only when both the doctor and the pharmacist signature groups were
            // made visible just above, so this check must stay after those two blocks.
            if (findViewById<Group>(R.id.group_doctor_sign).visibility == View.VISIBLE && findViewById<Group>(
                    R.id.group_pharmacist_sign
                ).visibility == View.VISIBLE
            ) {
                findViewById<ImageView>(R.id.iv_gaizhang).visibility = View.VISIBLE
                GlideUtil.load(
                    this, "https://image.example/FsDILbZx1-JL4BsKKFIPphYVp1sN",
                    findViewById<ImageView>(R.id.iv_gaizhang)
                )
            } else {
                findViewById<ImageView>(R.id.iv_gaizhang).visibility = View.GONE
            }
            //修改备注
            it.resubmitRemark?.let { remark ->
                findViewById<Group>(R.id.group_modify_remark).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_modify_remark_content).text = remark
            } ?: run {
                findViewById<Group>(R.id.group_modify_remark).visibility = View.GONE

            }
            //审核不通过原因
            it.pharmacistAuditReason?.let { reason ->
                findViewById<Group>(R.id.group_no_pass_reason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_no_pass_reason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_certified_pharmacist_name).text =
                    it.caPharmacistUserName
                findViewById<TextView>(R.id.tv_no_pass_reason_content).text = reason
                // setOnClickListener replaces the previous listener, so repeated refreshes do not
                // stack toggles.
                findViewById<TextView>(R.id.tv_no_pass_reason)?.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each click flips the reason group and swaps the arrow icon to match.
                        if (findViewById<Group>(R.id.group_no_pass_reason)?.visibility == View.VISIBLE) {
                            findViewById<Group>(R.id.group_no_pass_reason).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_no_pass_reason)
                                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_arrow_down,
                                    0
                                )
                        } else {
                            findViewById<Group>(R.id.group_no_pass_reason)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_no_pass_reason)
                                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_arrow_up,
                                    0
                                )
                        }
                    }
                })

                // The adapter is built once with the first list and reused; later calls only
                // notify it. It is created only while an audit reason is present.
                if (mWesternItemAdapter != null) {
                    mWesternItemAdapter!!.notifyDataSetChanged()
                } else {
                    findViewById<RecyclerView>(R.id.rv_contain_western).layoutManager =
                        LinearLayoutManager(this@EdiCaseHisActivity2, LinearLayoutManager.VERTICAL, false)
                    mWesternItemAdapter = WesternItemAdapter(
                        R.layout.item_western_info,
                        it.medicalHistoryPrescriptionGenericListVoS,
                        this@EdiCaseHisActivity2, it
                    )
                }
                findViewById<RecyclerView>(R.id.rv_contain_western).adapter =
                    mWesternItemAdapter

            } ?: run {
                findViewById<Group>(R.id.group_no_pass_reason).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_pass_reason).visibility = View.GONE

            }

            // A voided prescription (status "30") leaves westernTotalMoney unchanged, so it keeps
            // any amount stored by an earlier refresh.
            if (it.status != "30") {
                westernTotalMoney = it.totalMoney.toDouble()
            }

        } else {
            findViewById<ConstraintLayout>(R.id.contain_western).visibility = View.GONE
        }
        // Runs on both branches so the overall total follows every refresh. It reads the lateinit
        // prescriptionRecycleAdapter, which must be assigned before this method is first called.
        setTotalMoney()
    }

    /**
     * Sums non-voided prescription amounts with the stored western amount and shows the total row
     * only when it is positive.
     */
    fun setTotalMoney() {
        val dtList = prescriptionRecycleAdapter.data
        val wtList = mWesternItemAdapter?.data

        if ((!dtList.isNullOrEmpty()) || (!wtList.isNullOrEmpty())) {
            findViewById<Group>(R.id.group_total_money).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group_total_money).visibility = View.GONE
        }
        var totalMoney: Double = 0.0
        if (!dtList.isNullOrEmpty()) {
            dtList.forEach {
                // status 30: voided prescription, not counted
                if (it.status != 30) {
                    totalMoney += it.totalMoney
                }
            }
        }

        // This overrides the visibility set above, so the total row ends up shown only for a
        // positive sum. Example: entries of 12.5 and 8.0 where the 8.0 one has status 30, plus
        // 20.0 western, give 32.5.
        if ((totalMoney + westernTotalMoney) > 0) {
            findViewById<Group>(R.id.group_total_money).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_total_money).text =
                "总费用" + "    " + Utils.formatPriceStr(totalMoney + westernTotalMoney)
        } else {
            findViewById<Group>(R.id.group_total_money).visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 100 is the call permission request. Indexes 0 and 1 are read directly, so a
        // shorter result array (for example an empty one from a cancelled request) throws and is
        // caught below.
        if (100 == requestCode) {
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    MyLogger.ePlus("---->发起通话")
                    MyLogger.e("accountNo == " + module?.getInquiryBean()?.accountNo)
                    toVideoCallActivity(module?.getInquiryBean())

                } else {
                    // One dialog may be shown for each denied permission, so several can stack.
                    for (i in permissions.indices) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Manifest.permission.CAMERA == permissions[i]) {
                                    showPermisionTipsDialog("相机权限")
                                } else if (Manifest.permission.RECORD_AUDIO == permissions[i]) {
                                    showPermisionTipsDialog("录音权限")
                                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                                    // Both storage permissions share one label.
                                    showPermisionTipsDialog("存储权限")
                                } else if (Manifest.permission.READ_EXTERNAL_STORAGE == permissions[i]) {
                                    showPermisionTipsDialog("存储权限")
                                }
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                MyLogger.e("onRequestPermissionsResult error: " + e.message)
            }
        }
    }

    private fun showPermisionTipsDialog(permisstion: String) {
        CustomDialog.Builder().setCancelable(false)
            .setTitle("温馨提示")
            .setContent("由于您未授权会导致部分功能无法使用($permisstion)")
            .setNegativeButtonText("取消", EdiCancelClickListener())
            .setPositiveButtonText("去授权", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", mContext?.packageName, null)
                    intent.data = uri
                    // Request code 1002 marks the return from the app settings screen.
                    startActivityForResult(intent, 1002)
                    di.dismiss()
                }
            })
            .show(supportFragmentManager)
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity.
     */
    class EdiCancelClickListener : CustomDialog.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edi_case_his2
    }

}
