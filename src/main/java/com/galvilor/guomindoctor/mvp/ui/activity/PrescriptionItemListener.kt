/*
 * Callbacks from the prescription list rows that read and change EdiCaseHisActivity2's
 * listPrescription, adapter and totals directly. When the case is being edited, most actions set
 * isEditChufang. Deleting a row either discards it on the server first (status 7) or drops it
 * locally. Dose and day fields are copied straight into the list items. Picker taps ask the
 * activity's presenter for dictionary entries by termType. Opening a row launches EdiTCIMActivity
 * for a result.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.common.base.BaseObserver
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.utils.ToastUtil

import java.io.Serializable

/**
 * Holds the activity itself and has no state of its own, so every call acts on the activity's
 * current list and views.
 */
class PrescriptionItemListener(private val activity: EdiCaseHisActivity2) : PrescriptionRecycleAdapter2.IKotlinItemClickListener {
    override fun onDelBnClickListener(position: Int) {
        try {
            val bean1 = activity.prescriptionRecycleAdapter.getItem(position) as PrescriptionRecycleAdapterBean
            // A status-7 prescription is removed only after the server accepts
            // DISCARDPRESCRIPTION. Any other status is removed from the list at once, with no
            // request.
            if (bean1.status == 7) {
                //状态为7时请求接口作废处方
                val map = HashMap<String, Any>()
                val bean = activity.prescriptionRecycleAdapter.getItem(position) as PrescriptionRecycleAdapterBean
                map["id"] = bean.id
                HttpUtils.postDefault(ApiService.DISCARDPRESCRIPTION, map, Any::class.java, object : BaseObserver<Any>() {

                    override fun onSuccess(data: Any?) {
                        val contentView = LayoutInflater.from(activity.mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                        val tv_success = contentView.findViewById<TextView>(R.id.tv_success)
                        tv_success.text = "已作废该处方"
                        ToastUtil.getInstance().showToastView(contentView, Gravity.CENTER)
                        //刷新页面
                        MyLogger.e("处方作废成功")
                        if (activity.isEdiCase) {
                            MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                            activity.isEditChufang = true
                        }
                        // Removes by object, not by position, so the right item goes even if the
                        // list shifted while the request was in flight.
                        activity.listPrescription?.remove(bean)
                        activity.prescriptionRecycleAdapter.notifyDataSetChanged()
                        activity.setTotalMoney()
                        // The "no prescription" hint shows only when both lists are empty. For
                        // example, 0 prescriptions and 2 western items keeps the hint hidden.
                        if (activity.listPrescription?.size == 0) {
                            //代表处方没了 不代表西药没有了
                            if ((activity.mWesternItemAdapter?.data?.size ?: 0) <= 0) {
                                MyLogger.ePlus("---->没数据")
                                activity.findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.tv_show_chufang_msg).setText("暂无处方")
                            } else {
                                activity.findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
                            }
                        } else {
                            activity.findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
                        }
                    }

                    // On failure the item stays in the list and only the error is logged.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        MyLogger.e("处方作废失败：" + e.message)
                    }
                })
            } else {
                if (activity.isEdiCase) {
                    MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                    activity.isEditChufang = true
                }
                // Uses the tapped position directly. A stale position throws, and the exception is
                // caught and logged below.
                activity.listPrescription?.removeAt(position)
                activity.prescriptionRecycleAdapter.notifyDataSetChanged()
                if (activity.listPrescription?.size == 0) {
                    if ((activity.mWesternItemAdapter?.data?.size ?: 0) <= 0) {
                        MyLogger.ePlus("---->没数据")
                        activity.findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv_show_chufang_msg).setText("暂无处方")
                    } else {
                        activity.findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
                    }
                } else {
                    activity.findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            MyLogger.ePlus("---->删除处方报错" + e.message)
        }
        // Runs after either branch, even after a caught exception. In the status-7 branch it runs
        // before the server replies, so onSuccess recalculates again once the item is gone.
        activity.setTotalMoney()
    }

    override fun onTryTypeBnClickListener(position: Int) {
        if (activity.isEdiCase) {
            MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
            activity.isEditChufang = true
        }

        val map2 = HashMap<String, Any>()
        // The presenter gets the row position so the chosen entry can be written back to that row.
        // These picker calls differ only in termType (3, 4, 1).
        map2["termType"] = 3
        map2["pageNo"] = 1
        // A single page of up to 99 entries is requested. Entries past 99 are not fetched.
        map2["pageSize"] = 99
        activity.mPresenter.requestselectDicManageByTermTypeAndTenantId(map2, position)
    }

    override fun onTryPinciClickListener(position: Int) {
        if (activity.isEdiCase) {
            MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
            activity.isEditChufang = true
        }
        val map2 = HashMap<String, Any>()
        map2["termType"] = 4
        map2["pageNo"] = 1
        map2["pageSize"] = 99
        activity.mPresenter.requestselectDicManageByTermTypeAndTenantId(map2, position)
    }

    override fun onPinciTextChanged(s: String, positionInt: Int) {
        MyLogger.ePlus("---->监听到了 每日剂量:$s")
        MyLogger.ePlus("---->处方更新每日剂量 第" + positionInt + " 个数据 " + s)
        if (activity.isEdiCase) {
            activity.isEditChufang = true
        }
        try {
            // The raw text is stored first. If parseInt fails, for example on "" or "2.5",
            // meiriPage keeps its old value while edi_four_meiri holds the new text.
            activity.listPrescription?.get(positionInt)?.edi_four_meiri = s
            activity.listPrescription?.get(positionInt)?.meiriPage = Integer.parseInt(s)
        } catch (e: Exception) {
            MyLogger.ePlus("---->每日剂量输入")
        }
    }

    override fun onDayNumTextChanged(s: String, positionInt: Int) {
        MyLogger.ePlus("---->监听到了 喝药天数:$s")
        MyLogger.ePlus("---->处方更新喝药天数  第" + positionInt + " 个数据 " + s)
        if (activity.isEdiCase) {
            activity.isEditChufang = true
        }
        try {
            // Same as the daily dose: edi_four_day_num always takes the text, and daysPage changes
            // only for a whole number. A bad index is also caught here.
            activity.listPrescription?.get(positionInt)?.edi_four_day_num = s
            activity.listPrescription?.get(positionInt)?.daysPage = Integer.parseInt(s)
        } catch (e: Exception) {
            MyLogger.ePlus("---->每日天数")
        }
    }

    override fun onIsProcess(position: Int, totalJi: Int) {
        if (activity.isEdiCase) {
            MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
            //编辑了处方
            activity.isEditChufang = true
        }
        val map = HashMap<String, Any>()
        map["termType"] = 1
        map["pageNo"] = 1
        map["pageSize"] = 99
        // totalJi is passed on so the presenter can use the row's total with the termType 1
        // entries.
        activity.mPresenter.requestselectDicManageByTermTypeAndTenantId(map, position, totalJi)
    }

    /**
     * 跳转到修改页面
     */
    override fun onClickJumpEditcim(position: Int) {
        MyLogger.ePlus("---->只要跳转到了处方页面 那就是算编辑了处方")
        // The row is editable only in edit mode or when intentIsShowCaseType is 0. Otherwise the
        // tap does nothing.
        if (activity.isEdiCase || activity.intentIsShowCaseType == 0) {
            activity.isEditChufang = true
            MyLogger.ePlus("----> 点击跳转编辑病历页面   第几个处方position:$position")
            MyLogger.ePlus("---->传过去的bean：" + activity.listPrescription?.get(position))
            val intent1 = Intent(activity.getContext(), EdiTCIMActivity::class.java)
            intent1.putExtra("intent_usecloudpharmacystr", activity.useCloudPharmacyStr)
            intent1.putExtra("intent_usecloud_code", activity.useCloudCodeStr)
            // The item is sent with its position and type 1. Request code 1237 lets the activity
            // match the edited prescription when the result comes back.
            intent1.putExtra("intent_chufangdata_code", activity.listPrescription?.get(position) as Serializable?)
            intent1.putExtra("intent_posion_code", position)
            intent1.putExtra("intent_type_code", 1)
            activity.startActivityForResult(intent1, 1237)
        }
    }

    override fun OnChangeChufangTotalMoney(position: Int, totalCFMoney: Double) {
        // Both fields get the same amount, and the page total is then rebuilt from the whole list.
        activity.listPrescription?.get(position)?.totalCFMoney = totalCFMoney
        activity.listPrescription?.get(position)?.totalMoney = totalCFMoney
        activity.setTotalMoney()
    }

    override fun onResubmitRemark() {
        // Unlike the other callbacks, this marks the prescriptions as edited even outside edit
        // mode.
        activity.isEditChufang = true
    }

}
