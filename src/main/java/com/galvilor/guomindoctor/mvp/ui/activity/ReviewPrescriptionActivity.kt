/*
 * Shows one prescription waiting for pharmacist review, lets the reviewer pass or reject it, then
 * moves on to the next one. initView reads the ids and review type from the intent, and initData
 * loads the first prescription. refreshUI fills the views, chooses the Chinese or the generic
 * layout and sets currentId to the id of the prescription on screen. The submit button reads
 * currentState, which the iv_switch toggle drives, and remark, which the reason field feeds; a
 * pass goes through a confirm dialog and a certificate check before reviewPrescription posts it.
 * After a successful post, plus a signature when the server asks for one, reviewSuccess waits one
 * second and requsetNextPrescriptionInfo either shows the next prescription or closes the screen.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.http.HttpUtils
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.AuditItemInfo
import com.galvilor.guomindoctor.bean.CaseFullDataBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.constans.CAValues
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.utils.Utils
import com.galvilor.guomindoctor.widget.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_review_prescription.*
import org.json.JSONObject

class ReviewPrescriptionActivity : BaseActivity() {

    /**
     * The four adapters are built on the first render and then reused through setNewData, so
     * moving to the next prescription only swaps data and does not set up each RecyclerView again.
     */
    private var mChineseDiagnoseAdapter: BaseQuickAdapter<CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.ChineseDiagnoseDTOListBean, BaseViewHolder>? = null
    private var mWesternDiagnoseAdapter: BaseQuickAdapter<CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.WesternDiagnoseDTOListBean, BaseViewHolder>? = null
    private var mChinesePrescriptionItemAdapter: BaseQuickAdapter<CaseFullDataBean.MedicalHistoryPrescriptionChineseVOListBean.MedicalHistoryPrescriptionChineseItemDTOListBean, BaseViewHolder>? = null
    private var mWesternItemAdapter: BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>? = null
    /**
     * id_2 is the id the screen was opened with and is used only by the first detail request;
     * currentId starts equal to it and refreshUI then overwrites it, so audit and next requests
     * target the prescription on screen.
     */
    private var id_2 = "0"
    private var medicalHistoryId = "0"
    private var currentId = "0"
    /**
     * Defaults to 3 when the intent has no value; only type 3 gets the submit button and an
     * enabled switch, and any other type gives a read-only view.
     */
    private var currentType = 3
    /**
     * true means the switch is on and the decision is a pass; false means a rejection, which needs
     * a non-empty remark before it can be submitted.
     */
    private var currentState = true
    /**
     * Mirrors the text of the rejection reason field and is sent with every audit request.
     */
    private var remark = ""
    override fun getLayoutResId(): Int = R.layout.activity_review_prescription

    override fun initView() {
        id_2 = intent.getStringExtra("id")
        medicalHistoryId = intent.getStringExtra("medicalHistoryId")
        currentId = id_2
        currentType = intent.getIntExtra("currentType", 3)
        if (currentType == 3) {
            btn_submit.visibility = View.VISIBLE
        } else {
            btn_submit.visibility = View.GONE
        }
        btn_submit.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // A pass needs confirmation and a certificate first. A rejection is posted
                // directly, but only once a reason has been typed; otherwise a toast asks for one
                // and focus moves to the reason field.
                if (currentState) {
                    showDoubleSureDialog()
                } else {
                    if (TextUtils.isEmpty(remark)) {
                        ToastUtil.getInstance().showToast("请填写原因")
                        edi_no_pass_reason.requestFocus()
                        return
                    }
                    reviewPrescription()
                }

            }

        })
    }

    override fun initData() {
        requestPrescriptionInfo()
    }

    /**
     * Confirm dialog for a pass. Cancel only dismisses it. Confirm checks whether a signing
     * certificate exists on this device and either posts the audit or offers a download, so on
     * this path a pass is not posted without a certificate.
     */
    private fun showDoubleSureDialog() {
        CustomDialog.Builder().setCancelable(false).setTitle("温馨提示").setContent("确定审核通过")
                .setNegativeButtonText("取消") { di, _ -> di.dismiss() }
                .setPositiveButtonText("确认", object : CustomDialog.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        if (BJCASDK.getInstance().existsCert(context)) {
                            reviewPrescription()
                        } else {
                            showDownCertDialog("请先下载证书，再使用签名", "下载证书")
                        }
                    }
                }).show(supportFragmentManager)
    }

    /**
     * Posts the decision for currentId with status 5 for a pass and 7 for a rejection. If a pass
     * succeeds and the response sets isNeedSign, the SDK signs with the response's
     * caPharmacistUniqueId, and success is shown only after the sign callback returns status "0".
     * A rejection, or a pass that needs no signature, goes straight to reviewSuccess(false).
     */
    private fun reviewPrescription() {
        val map = hashMapOf<String, Any>()
        map["id"] = currentId
        map["remark"] = remark
        map["status"] = if (currentState) 5 else 7
        HttpUtils.postDefault(ApiService.AUDITPRESCRIPTION, map, AuditItemInfo::class.java, object : BaseObserver<AuditItemInfo>() {
            override fun onSuccess(data: AuditItemInfo?) {
                if (currentState && data != null && data.isNeedSign) {
                    BJCASDK.getInstance().sign(mContext, CAValues.getClientId(context), listOf(data.caPharmacistUniqueId), object : YWXListener {
                        override fun callback(s: String) {
                            val jsonObject = JSONObject(s)
                            MyLogger.e("sign status == ${jsonObject.opt("status")}")
                            val o = jsonObject.opt("status")
                            // Status "0" completes the review. "002x039" leads to the prompt to
                            // download the certificate again. Any other status leaves the screen
                            // as it is and shows no message.
                            if (o == "0") {
                                reviewSuccess(true)
                            } else if (o == "002x039") {
                                showDownCertDialog("您当前的证书已被其他设备绑定，请重新下载", "重新下载")

                            }
                        }

                    })
                } else {
                    reviewSuccess(false)
                }
            }

            override fun onError(e: Throwable) {
                // The screen state stays as it was, so the reviewer can tap submit again.
                ToastUtil.getInstance().showToast("服务好象出了点问题，请再试一次")
                MyLogger.e("reviewPrescription error: ${e.message}")
            }

        })
    }

    /**
     * Shows a centred custom toast whose text depends on whether a signature was made. It then
     * loads the next prescription after 1000 ms, which keeps the toast visible before the content
     * changes.
     */
    private fun reviewSuccess(isNeedSign: Boolean) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
        view.findViewById<TextView>(R.id.tv_success).text = if (isNeedSign) "已签名并完成审核" else "已完成审核"
        ToastUtil.getInstance().showToastView(view, Gravity.CENTER)
        Handler().postDelayed({
            requsetNextPrescriptionInfo()
        }, 1000)
    }

    /**
     * Offers a certificate download with the given message and button text. On confirm, the SDK
     * downloads a certificate for the logged-in user's phone number. When the callback reports
     * status "0", it opens DownCASucessActivity with is_show_center set to false. A reply that
     * fails to parse is only logged. The audit is not retried here; the reviewer submits again
     * afterwards.
     */
    private fun showDownCertDialog(content: String, btnText: String) {
        CustomDialog.Builder().setCancelable(false).setTitle("温馨提示").setContent(content)
                .setNegativeButtonText("取消") { di, _ -> di.dismiss() }
                .setPositiveButtonText(btnText, object : CustomDialog.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        BJCASDK.getInstance().certDown(mContext, CAValues.getClientId(mContext), UserManagerTool.getUserInfo()?.phoneNo, object : YWXListener {
                            override fun callback(s: String) {
                                try {
                                    if (JSONObject(s).getString("status") == "0") {
                                        val intent = Intent(mContext, DownCASucessActivity::class.java)
                                        intent.putExtra("is_show_center", false)
                                        startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    MyLogger.e("---->json 解析证书数据失败:${e.message}")
                                }
                            }

                        })
                    }

                }).show(supportFragmentManager)
    }

    /**
     * Loads the prescription the screen was opened for, using id_2 and medicalHistoryId; refreshUI
     * ignores a null body, so the screen then stays empty.
     */
    private fun requestPrescriptionInfo() {
        val map = hashMapOf<String, Any>()
        map["id"] = id_2
        map["medicalHistoryId"] = medicalHistoryId
        HttpUtils.postDefault(ApiService.AUDITPRESCRIPTIONINFO, map, CaseFullDataBean::class.java, object : BaseObserver<CaseFullDataBean>() {
            override fun onSuccess(data: CaseFullDataBean?) {
                refreshUI(data)
            }

            override fun onError(e: Throwable) {
                // Calling super keeps BaseObserver's own error handling before the message is
                // logged.
                super.onError(e)
                MyLogger.e("requsetPrescriptionInfo error: ${e.message}")
            }
        })
    }

    /**
     * Asks for the prescription that follows currentId, the one just reviewed. A non-null response
     * is rendered with a "next review" toast. A null response or any error shows the all-done
     * toast and finishes the activity, so a failed request also closes the screen.
     */
    private fun requsetNextPrescriptionInfo() {
        val map = hashMapOf<String, Any>()
        map["id"] = currentId
        HttpUtils.postDefault(ApiService.AUDITPRESCRIPTIONINFONEXT, map, CaseFullDataBean::class.java, object : BaseObserver<CaseFullDataBean>() {
            override fun onSuccess(data: CaseFullDataBean?) {

                if (data != null) {
                    val view = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                    view.findViewById<TextView>(R.id.tv_success).text = "进入下一条审核"
                    ToastUtil.getInstance().showToastView(view, Gravity.CENTER)
                    refreshUI(data)
                } else {
                    val view = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                    view.findViewById<TextView>(R.id.tv_success).text = "所有审核已完成"
                    ToastUtil.getInstance().showToastView(view, Gravity.CENTER)
                    finish()
                }

            }

            override fun onError(e: Throwable) {
                MyLogger.e("requsetNextPrescriptionInfo error: ${e.message}")

                val view = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                view.findViewById<TextView>(R.id.tv_success).text = "所有审核已完成"
                ToastUtil.getInstance().showToastView(view, Gravity.CENTER)
                finish()
            }
        })
    }

    /**
     * Renders one prescription and does nothing for null. It clears the reason text and hides the
     * rejection group so the previous prescription's input does not carry over; the
     * set*PrescriptionInfo calls below reset the switch and currentState through setCommonShow.
     */
    private fun refreshUI(mData: CaseFullDataBean?) {
        if (mData != null) {
            remark = ""
            edi_no_pass_reason.setText("")
            group_audit_no_pass.visibility = View.GONE
            //processMedicalHistoryVO
            val processMedicalHistoryVO = mData.medicalHistoryVO
            if (processMedicalHistoryVO != null) {
                tv_doctor_name.text = processMedicalHistoryVO.employeeName
                tv_doctor_job.text = processMedicalHistoryVO.departmentName
                tv_history_title.text = processMedicalHistoryVO.createTime
                tv_patient_name.text = processMedicalHistoryVO.name
                // 1 shows the male label; any other value shows the female label.
                tv_patient_sex.text = if (processMedicalHistoryVO.sex == 1) "男" else "女"
                tv_patient_age.text = "${processMedicalHistoryVO.patientAge}岁"
                setChineseDiagnosis(processMedicalHistoryVO.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList)
                setWesternDiagnosis(processMedicalHistoryVO.medicalHistoryDescribeDTO?.westernDiagnoseDTOList)
            }

            //processPrescriptionVO
            if (mData.medicalHistoryPrescriptionChineseVOList != null && !mData.medicalHistoryPrescriptionChineseVOList.isEmpty()) {
                layout_chinese.visibility = View.VISIBLE
                layout_western.visibility = View.GONE
                currentId = mData.medicalHistoryPrescriptionChineseVOList[0].id

                setChinesePrescriptionInfo(mData.medicalHistoryPrescriptionChineseVOList[0])
            } else {
                currentId = mData.medicalHistoryPrescriptionGenericVO?.id ?: "0"
                layout_chinese.visibility = View.GONE
                layout_western.visibility = View.VISIBLE
                setWesternPrescriptionInfo(mData.medicalHistoryPrescriptionGenericVO)
            }

            edi_no_pass_reason.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The counter shows the typed length over 100; for example, 12 characters
                    // reads "12/100".
                    tv_no_pass_limit.text = "${s?.length}/100"
                    remark = s?.toString() ?: ""
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

    }

    /**
     * Shows each Chinese diagnosis as "disease(syndrome)". A null or empty list hides the title,
     * the list and the bottom divider, and returns before the adapter is touched. When the adapter
     * already exists, only the data is swapped and the method returns early, so the layout manager
     * and the spacing decoration are added once.
     */
    private fun setChineseDiagnosis(mLists: List<CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.ChineseDiagnoseDTOListBean>?) {
        if (mLists == null || mLists.isEmpty()) {
            tv_chinese_diagnosis_tips.visibility = View.GONE
            rv_chinese_diagnosis.visibility = View.GONE
            view_line_chinese_bottom.visibility = View.GONE
            return
        } else {
            tv_chinese_diagnosis_tips.visibility = View.VISIBLE
            rv_chinese_diagnosis.visibility = View.VISIBLE
            view_line_chinese_bottom.visibility = View.VISIBLE
        }
        mChineseDiagnoseAdapter?.let {
            it.setNewData(mLists)
            return
        }
        rv_chinese_diagnosis.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_chinese_diagnosis.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Gives every row a 12dp bottom gap, converted to pixels for this device.
                outRect.bottom = DisplayUtil.dip2px(mContext, 12f)
            }
        })
        mChineseDiagnoseAdapter = object :
                BaseQuickAdapter<CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.ChineseDiagnoseDTOListBean, BaseViewHolder>(R.layout.item_diagnosis, mLists) {
            override fun convert(helper: BaseViewHolder?, item: CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.ChineseDiagnoseDTOListBean?) {
                helper?.setText(R.id.tv_item_diagnosis, "${item?.diseaseName}(${item?.syndromeTcmName})")
            }

        }

        rv_chinese_diagnosis.adapter = mChineseDiagnoseAdapter
    }

    /**
     * Same flow as setChineseDiagnosis, but rows show only the disease name and there is no
     * divider to hide.
     */
    private fun setWesternDiagnosis(mLists: List<CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.WesternDiagnoseDTOListBean>?) {
        if (mLists == null || mLists.isEmpty()) {
            tv_western_diagnosis_tips.visibility = View.GONE
            rv_western_diagnosis.visibility = View.GONE
            return
        } else {
            tv_western_diagnosis_tips.visibility = View.VISIBLE
            rv_western_diagnosis.visibility = View.VISIBLE
        }
        mWesternDiagnoseAdapter?.let {
            it.setNewData(mLists)
            return
        }
        rv_western_diagnosis.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_western_diagnosis.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = DisplayUtil.dip2px(mContext, 12f)
            }
        })
        mWesternDiagnoseAdapter = object :
                BaseQuickAdapter<CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.WesternDiagnoseDTOListBean, BaseViewHolder>(R.layout.item_diagnosis, mLists) {
            override fun convert(helper: BaseViewHolder?, item: CaseFullDataBean.MedicalHistoryVOBean.MedicalHistoryDescribeDTOBean.WesternDiagnoseDTOListBean?) {
                helper?.setText(R.id.tv_item_diagnosis, item?.diseaseName)
            }

        }

        rv_western_diagnosis.adapter = mWesternDiagnoseAdapter
    }

    /**
     * Sets the switch and currentState for a newly shown prescription. Type 3 gets an enabled
     * switch turned on, so the default decision is a pass. Other types get a disabled switch whose
     * image follows the status: "3" or "5" shows it on, and anything else, such as "7", shows it
     * off. In both of those cases currentState is false.
     */
    private fun setCommonShow(status: String) {
        if (currentType == 3) {
            iv_switch.isEnabled = true
            iv_switch.setImageResource(R.drawable.ic_switch_on)
            currentState = true
        } else {
            iv_switch.isEnabled = false
            iv_switch.setImageResource(if (status == "3" || status == "5") R.drawable.ic_switch_on else R.drawable.ic_switch_off)
            currentState = false
        }


        // Switching from pass to reject shows the reason group and focuses the field. Switching
        // back hides the group but keeps the typed text in remark.
        iv_switch.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (currentState) {
                    iv_switch.setImageResource(R.drawable.ic_switch_off)
                    group_audit_no_pass.visibility = View.VISIBLE
                    edi_no_pass_reason.requestFocus()
                } else {
                    iv_switch.setImageResource(R.drawable.ic_switch_on)
                    group_audit_no_pass.visibility = View.GONE
                }
                currentState = !currentState

            }
        })


        edi_no_pass_reason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_no_pass_limit.text = "${s?.length}/100"
                remark = s?.toString() ?: ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Fills the resubmission note and signature area. Each group is shown only when its value is
     * non-empty, and Glide loads the signature images.
     */
    private fun setSignInfo(resubmitRemark: String?, caSignImg: String?, caPharmacistSignImg: String?, pharmacistAuditReason: String?, caPharmacistUserName: String?) {
        if (TextUtils.isEmpty(resubmitRemark)) {
            group_chinese_doctor_resubmit.visibility = View.GONE
        } else {
            group_chinese_doctor_resubmit.visibility = View.VISIBLE
            tv_doctor_modify_content.text = resubmitRemark
        }

        if (TextUtils.isEmpty(caSignImg)) {
            group_doctor_sign.visibility = View.GONE
        } else {
            group_doctor_sign.visibility = View.VISIBLE
            GlideUtil.load(mContext, caSignImg, iv_doctor_sign)
        }

        if (TextUtils.isEmpty(caPharmacistSignImg)) {
            group_pharmacist_sign.visibility = View.GONE
        } else {
            group_pharmacist_sign.visibility = View.VISIBLE
            GlideUtil.load(mContext, caPharmacistSignImg, iv_pharmacist_sign)
        }

        // The seal image appears only when both the doctor and pharmacist signature groups are
        // visible.
        if (group_doctor_sign.visibility == View.VISIBLE && group_pharmacist_sign.visibility == View.VISIBLE) {
            iv_gaizhang.visibility = View.VISIBLE

            GlideUtil.load(this, "https://image.example/FsDILbZx1-JL4BsKKFIPphYVp1sN", iv_gaizhang)
        } else {
            iv_gaizhang.visibility = View.GONE
        }

        // The earlier rejection reason is shown when one exists and currentType is not 5. Tapping
        // its header toggles the content between VISIBLE and INVISIBLE, which keeps its space, and
        // flips the arrow.
        if (!TextUtils.isEmpty(pharmacistAuditReason) && currentType != 5) {
            group_no_pass_reason.visibility = View.VISIBLE
            group_no_pass_reason_tips.visibility = View.VISIBLE
            tv_certified_pharmacist_name.text = caPharmacistUserName
            tv_no_pass_reason_content.text = pharmacistAuditReason
            tv_no_pass_reason.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (group_no_pass_reason.visibility == View.VISIBLE) {
                        group_no_pass_reason.visibility = View.INVISIBLE
                        tv_no_pass_reason.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                    } else {
                        group_no_pass_reason.visibility = View.VISIBLE
                        tv_no_pass_reason.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)

                    }
                }
            })
        } else {
            group_no_pass_reason.visibility = View.GONE
            group_no_pass_reason_tips.visibility = View.GONE

        }

    }


    private fun setChinesePrescriptionInfo(mInfo: CaseFullDataBean.MedicalHistoryPrescriptionChineseVOListBean) {
        setCommonShow(mInfo.status.toString())
        tv_pharmacy_name.text = mInfo.warehouseName
        // 1 and 2 map to named forms; every other value, including missing ones, falls to the
        // third label.
        tv_medicinal_type.text = when (mInfo.medicinalType) {
            1 -> "中药饮片"
            2 -> "颗粒剂"
            else -> "精制饮片"
        }
        setChinesePrescriptionItemInfo(mInfo.medicalHistoryPrescriptionChineseItemDTOList)

        tv_one_day_nums.text = mInfo.frequencyName
        tv_one_day_quantity.text = "每天${mInfo.everydayQuantity}剂"
        tv_total_day.text = "共${mInfo.days}天"
        // Total doses are the daily doses times the days; for example, 2 per day for 7 days shows
        // "总计14剂".
        tv_total_quantity.text = "总计${mInfo.everydayQuantity * mInfo.days}剂"

        // Shows a "none" label when the process type name is empty.
        tv_process_method.text = if (TextUtils.isEmpty(mInfo.processTypeName)) "加工方式：无" else "加工方式${mInfo.processTypeName}"

        setSignInfo(mInfo.resubmitRemark, mInfo.caSignImg, mInfo.caPharmacistSignImg, mInfo.pharmacistAuditReason, mInfo.caPharmacistUserName)
    }

    /**
     * Shows the herbs in a two-column grid. A null or empty list returns at once, so the adapter
     * data, totals and toggle keep their earlier values.
     */
    private fun setChinesePrescriptionItemInfo(mLists: List<CaseFullDataBean.MedicalHistoryPrescriptionChineseVOListBean.MedicalHistoryPrescriptionChineseItemDTOListBean>?) {
        if (mLists == null || mLists.isEmpty()) {
            return
        }

        mChinesePrescriptionItemAdapter?.let {
            it.setNewData(mLists)
        } ?: run {
            rv_all_medical.layoutManager = GridLayoutManager(mContext, 2)
            mChinesePrescriptionItemAdapter = object : BaseQuickAdapter<CaseFullDataBean.MedicalHistoryPrescriptionChineseVOListBean.MedicalHistoryPrescriptionChineseItemDTOListBean, BaseViewHolder>(R.layout.item_chinese_medical_info, mLists) {
                override fun convert(helper: BaseViewHolder?, item: CaseFullDataBean.MedicalHistoryPrescriptionChineseVOListBean.MedicalHistoryPrescriptionChineseItemDTOListBean?) {
                    helper?.setText(R.id.tv_diagnosis_name, item?.herbalMedicineName)
                    // A special usage of "无" is shown blank.
                    helper?.setText(R.id.tv_usage, if ("无" == item?.specialUsageName) "" else item?.specialUsageName)
                    // The quantity goes through Utils.formatPriceStr, and the unit "克" is shown as
                    // "g"; other units are shown as they are.
                    helper?.setText(R.id.tv_weight, "${Utils.formatPriceStr(item?.onceQuantity?.toDouble())}${if ("克" == item?.salesUnit) "g" else item?.salesUnit}")
                }
            }
            rv_all_medical.adapter = mChinesePrescriptionItemAdapter
        }

        // Only gram-based herbs add to the weight. For example, 10 g and 15 g herbs plus one herb
        // in another unit give "共25g", while the count line still reads three herbs.
        var total = 0
        mLists.forEach {
            if ("克" == it.salesUnit) {
                total += it.onceQuantity
            }
        }
        tv_total_weight.text = "共" + Utils.formatPriceStr(total.toDouble()) + "g"
        tv_total_nums.text = "共${mLists.size}味药"
        // The expand/collapse toggle appears only above four herbs. Tapping it while it reads "收起"
        // shows just the first four; otherwise it restores the full list.
        if (mLists.size <= 4) {
            tv_show.visibility = View.INVISIBLE
        } else {
            tv_show.visibility = View.VISIBLE
        }
        tv_show.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if ("收起" == tv_show.text) {
                    tv_show.text = "展开"
                    tv_show.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                    mChinesePrescriptionItemAdapter?.setNewData(mLists.subList(0, 4))
                } else {
                    tv_show.text = "收起"
                    tv_show.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
                    mChinesePrescriptionItemAdapter?.setNewData(mLists)
                }
            }
        })
    }

    /**
     * A null generic prescription returns before setCommonShow, so the switch and signature area
     * keep their earlier state.
     */
    private fun setWesternPrescriptionInfo(mInfo: MedicalHistoryPrescriptionGenericVOBean?) {
        if (mInfo == null) {
            return
        }

        val status = mInfo.status
        setCommonShow(status)
        setWesternItemInfo(mInfo.warehouseName, mInfo.medicalHistoryPrescriptionGenericListVoS)

        setSignInfo(mInfo.resubmitRemark, mInfo.caSignImg, mInfo.caPharmacistSignImg, mInfo.pharmacistAuditReason, mInfo.caPharmacistUserName)
    }

    /**
     * Lists the generic medicines one per row, each row showing the warehouse name passed in
     * together with the item's dose, days and totals; a null or empty list returns before the
     * adapter is changed.
     */
    private fun setWesternItemInfo(warehouseName: String?, mLists: List<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean>?) {
        if (mLists == null || mLists.isEmpty()) {
            return
        }

        mWesternItemAdapter?.let {
            it.setNewData(mLists)
        } ?: run {
            rv_contain_western.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            mWesternItemAdapter = object : BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>(R.layout.item_western_info, mLists) {
                override fun convert(helper: BaseViewHolder?, item: MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean?) {
                    helper?.setText(R.id.tv_diagnosis_name, item?.customMedicineName)
                    helper?.setText(R.id.tv_standard, item?.standard)
                    helper?.setText(R.id.tv_place, warehouseName)
                    helper?.setText(R.id.tv_frequency_name, item?.frequencyName)
                    helper?.setText(R.id.tv_once_quantity_explain, "每天${item?.onceQuantityExplain}剂")
                    helper?.setText(R.id.tv_totle_day, "共${item?.days}天")
                    helper?.setText(R.id.tv_totle_quantity, "共计${item?.totalQuantity}剂")
                    helper?.setText(R.id.tv_usage_content, item?.usageName)
                }
            }
        }

        // The adapter is assigned again after either branch, so the list also points at the
        // current adapter after the data has been swapped.
        rv_contain_western.adapter = mWesternItemAdapter
    }
}
