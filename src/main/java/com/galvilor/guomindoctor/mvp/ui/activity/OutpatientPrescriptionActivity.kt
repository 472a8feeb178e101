/*
 * Lists a member's outpatient prescriptions, optionally limited to a date range, in a refreshable
 * list widget that calls back into this activity through RefreshListener. Picking dates in the
 * calendar view stores them and asks the list to refresh. requestData then builds the query from
 * memberId and any stored dates, and replaces the list with the reply, or with an empty list on
 * null data or an error. Tapping a row opens OutpatientPrescriptionDetailsActivity for that
 * prescription.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver2
import com.common.bean.BaseBean
import com.common.http.RetrofitClient
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.OutpatientPrescriptionBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.widget.CalendarTipsView
import kotlinx.android.synthetic.main.activity_bmi.*

/**
 * describe:门急诊,处方记录
 */
class OutpatientPrescriptionActivity : BaseActivity(), RefreshListener {


    var memberId: String? = null
    // Both dates stay null until the calendar view reports a change.
    var startDate: String? = null
    var endDate: String? = null
    var adapter: BaseQuickAdapter<OutpatientPrescriptionBean, BaseViewHolder>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_bmi
    }

    override fun initView() {
        titleview.setTitle("门诊处方")
        titleview.setTitleStyleBold()
        memberId = intent.getStringExtra("memberId")
        layout_time.setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
            // Stores the range before refreshing, so the request that the refresh triggers
            // includes it.
            override fun onTimechange(startTime: String, endTime: String) {
                this@OutpatientPrescriptionActivity.startDate = startTime
                this@OutpatientPrescriptionActivity.endDate = endTime
                recyclerview.onRefresh()
            }

        })

        adapter = object : BaseQuickAdapter<OutpatientPrescriptionBean, BaseViewHolder>(R.layout.item_outpatient_prescription) {
            override fun convert(helper: BaseViewHolder?, item: OutpatientPrescriptionBean?) {
                helper?.setText(R.id.tv_time, item?.kfsj)
                val typeIndex = item?.cflx
                // cflx values 1 to 6 map to fixed labels; null or any other value, such as 7,
                // falls through to "其他".
                val typeName = when {
                    typeIndex == 1 -> "西药"
                    typeIndex == 2 -> "中成药"
                    typeIndex == 3 -> "中药"
                    typeIndex == 4 -> "检验检查治疗-不走申请单"
                    typeIndex == 5 -> "检验检查治疗-开申请单"
                    typeIndex == 6 -> "体检"
                    else -> "其他"
                }
                helper?.setText(R.id.tv_type, typeName)
                helper?.setText(R.id.tv_name, item?.kfysmc)
                // Plain string concatenation, so a je of 12.5 shows as "¥ 12.5".
                helper?.setText(R.id.tv_total, "¥ " + item?.je)
                helper?.setText(R.id.tv_office, item?.kfksmc)
            }

        }
        recyclerview.setAdapter(adapter!!)
        recyclerview.setListener(this)
        // Paging is off, so one request returns the whole list.
        recyclerview.setLoadmoreEnable(false)
        recyclerview.setEmptyLayout(R.layout.empty_common_layout)
        // Called last, after the adapter, the listener and the options are set.
        recyclerview.initView()

    }

    override fun requestData() {
        val hashMap = HashMap<String, String?>()
        hashMap["memberId"] = memberId
        // Dates are sent only once they are set, so the first load carries memberId alone.
        if (startDate != null) {
            hashMap["startDate"] = startDate
        }
        if (endDate != null) {
            hashMap["endDate"] = endDate
        }
        addSubscribe(RetrofitClient.getInstance().retrofit.create(ApiService::class.java)
            .getOutPatientPrescriptionData(hashMap),
            object : BaseObserver2<List<OutpatientPrescriptionBean>?>(this, true) {
                override fun onSuccess(data: List<OutpatientPrescriptionBean>?) {
                    // A null body still refreshes with an empty list, so old rows are not left on
                    // screen.
                    if (data != null) {
                        recyclerview.refreshContain(data as MutableList<BaseBean>)
                    } else {
                        recyclerview.refreshContain(ArrayList())
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Errors also clear the list, after the base observer's own handling.
                    recyclerview.refreshContain(ArrayList())
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, OutpatientPrescriptionDetailsActivity::class.java)
        val data = adapter.data[position] as OutpatientPrescriptionBean
        // cfxh and memberId are the keys OutpatientPrescriptionDetailsActivity reads in initData.
        startActivity(intent.putExtra("cfxh", data.cfxh)
            .putExtra("memberId", memberId))
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    companion object {
        /**
         * Passes memberId under the extra key that initView reads.
         */
        fun goToActivity(context: Context, memberId: String) {
            val intent = Intent(context, OutpatientPrescriptionActivity::class.java)
            intent.putExtra("memberId", memberId)
            context.startActivity(intent)
        }
    }
}
