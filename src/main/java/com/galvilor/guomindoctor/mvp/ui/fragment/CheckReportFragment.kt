/*
 * Lists check reports for one member, filtered by the date range and report type held in the top
 * screen box, and opens a report's detail page on tap. requestData builds the query for
 * CheckReportPresenter, and results come back through queryDataResult into the watermark list.
 * Nothing is requested until a member id arrives through patientInfoSelectCheckoutReport. Date
 * changes in the calendar view then ask the list to refresh, and the screen box's callback calls
 * requestData directly.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.bean.BaseBean
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.CheckReportBean
import com.galvilor.guomindoctor.mvp.mvpconstants.CheckReportConstant
import com.galvilor.guomindoctor.mvp.presenter.CheckReportPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.ReportDetailActivity
import com.galvilor.guomindoctor.widget.CalendarTipsView
import com.galvilor.guomindoctor.widget.TopScreenBoxView
import com.galvilor.guomindoctor.widget.watermark.WaterMarkRecyclerView

class CheckReportFragment : BaseLazyFragment<CheckReportPresenter<List<CheckReportBean>>>() ,CheckReportConstant.View<List<CheckReportBean>>,
    RefreshListener{


    var adapter:BaseQuickAdapter<CheckReportBean, BaseViewHolder>? = null

    /**
     * Stays null until a member is chosen, and requestData skips the query while it is null or
     * empty.
     */
    var memberId:String? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_check_report
    }

    override fun createPresenter(): CheckReportPresenter<List<CheckReportBean>> {
        return CheckReportPresenter()
    }
    override fun initData() {

    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        requireView().findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(
            object : CalendarTipsView.OnTimeChangeListener {
                // The new range is copied into the screen box first, because requestData reads the
                // dates from there.
                override fun onTimechange(startTime: String, endTime: String) {
                    requireView().findViewById<TopScreenBoxView>(R.id.screenView).mStartTime = startTime
                    requireView().findViewById<TopScreenBoxView>(R.id.screenView).mEndTime = endTime
                    requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview).onRefresh()
                }

            })
        // When the screen box runs this callback, the list is queried again with the box's current
        // values.
        requireView().findViewById<TopScreenBoxView>(R.id.screenView).setRefreshListener(object :Runnable{
            override fun run() {
                requestData()
            }

        })
        // Each row binds four text fields from the report bean.
        adapter = object: BaseQuickAdapter<CheckReportBean,BaseViewHolder>(R.layout.item_check_report){
            override fun convert(helper: BaseViewHolder?, item: CheckReportBean?) {
                helper?.setText(R.id.tv_disease_name,item?.bglbmc)
                helper?.setText(R.id.tv_hospital_name,item?.sqksmc)
                helper?.setText(R.id.tv_send_time,item?.sqsj)
                helper?.setText(R.id.tv_report_time,item?.bgfbsj)
            }
        }
        val recyclerview = requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview)
        recyclerview.setAdapter(adapter!!)
        recyclerview.setListener(this)
        recyclerview.setEmptyLayout(R.layout.empty_common_layout)
        // Load-more is off, so rows arrive only through queryDataResult.
        recyclerview.setLoadmoreEnable(false)
        // Called after the adapter, listener, empty layout and paging flag are all set.
        recyclerview.initView()
    }

    /**
     * 设置成员并重新查询报告
     */
    fun patientInfoSelectCheckoutReport(memberId:String?){
        this.memberId = memberId
        requestData()
    }

    override fun requestData() {
        // A null or empty memberId ends here, so no request goes out before a member is selected.
        if (TextUtils.isEmpty(memberId)){
            return
        }
        val params = HashMap<String, Any?>()
        params["memberId"] = memberId
        // view is null before the view exists or after it is destroyed, and then no filters are
        // added. Each filter is added only when set.
        view?.findViewById<TopScreenBoxView>(R.id.screenView)?.mStartTime?.let {
            params["startDate"] = it
        }
        view?.findViewById<TopScreenBoxView>(R.id.screenView)?.mEndTime?.let {
            params["endDate"] = it
        }
        // A type of 0 or below means no type filter, so the key is left out; a type of 2 is sent
        // as is.
        view?.findViewById<TopScreenBoxView>(R.id.screenView)?.mRepoetType?.let {
            if (it>0) {
                params["type"] = it
            }
        }
        // No value in the map is null here: memberId passed the empty check and the others were
        // added only inside let.
        mPresenter?.getCheckReportData(params as HashMap<String, Any>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun queryDataResult(data: List<CheckReportBean>?) {
        // A null result passes an empty list, so reports from the previous query do not stay on
        // screen.
        if (null != data){
            requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview).refreshContain(data as MutableList<BaseBean>)
        }else {
            requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview).refreshContain(ArrayList())
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The clicked row's bean supplies type, bglbdm and bgdh to the detail page.
        val data = adapter.data[position] as CheckReportBean
        ReportDetailActivity.goToActivity(mContext, data.type,data.bglbdm,data.bgdh)
    }

    /**
     * Child views in a row get no click handling.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun loadData() {

    }
}
