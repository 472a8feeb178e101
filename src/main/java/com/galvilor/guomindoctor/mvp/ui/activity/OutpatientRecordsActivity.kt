/*
 * Shows a member's outpatient visit list and lets the user narrow it by date range. initData reads
 * memberId from the intent and connects the adapter built in initView to the refreshing list.
 * requestData sends memberId, plus the dates once a range has been picked, to the presenter. The
 * presenter's result arrives in queryDataResult and replaces the list. Each row's two buttons open
 * either the prescription details screen or the report screen, both keyed by that row's ghxh.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.bean.BaseBean
import com.common.util.MyLogger
import com.common.widget.RefreshListener
import com.common.widget.RefreshRecyclerView
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.OutpatientRecordsBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PrescriptionConstant
import com.galvilor.guomindoctor.mvp.presenter.PrescriptionDetailPresenter
import com.galvilor.guomindoctor.widget.CalendarTipsView

class OutpatientRecordsActivity :
    BaseMVPActivity<PrescriptionDetailPresenter<List<OutpatientRecordsBean>>>(),
        RefreshListener,PrescriptionConstant.View<List<OutpatientRecordsBean>>{

    private val TAG = "OutpatientRecordsActivity"

    /**
     * Stays null here; the adapter is created with it, and rows are later filled through the list
     * widget's refreshContain.
     */
    private var dataList: ArrayList<OutpatientRecordsBean >?=null

    private var myadapter: BaseQuickAdapter<OutpatientRecordsBean,BaseViewHolder>? = null

    var memberId:String? = null

    override fun createPresenter(): PrescriptionDetailPresenter<List<OutpatientRecordsBean>> {
        return PrescriptionDetailPresenter()
    }

    override fun initView() {
        findViewById<TitleView>(R.id.title_view).setTitleStyleBold()
        // Each row binds ksmc, jzsj, ysmc and a category label. The two action buttons appear only
        // when their flags are true, and they are registered as child clicks so that
        // onItemChildClick receives the taps.
        myadapter = object : BaseQuickAdapter<OutpatientRecordsBean, BaseViewHolder>(R.layout.outpatient_records_item_layout,dataList){
            override fun convert(helper: BaseViewHolder, item: OutpatientRecordsBean?) {
                helper.run {
                    this.setText(R.id.txt_hospital,item?.ksmc)
                            .setText(R.id.txt_time,item?.jzsj)
                    // Maps ghlb codes 0 to 6 to fixed labels; any other value, or a null item,
                    // falls to the else label.
                    var category = when(item?.ghlb){
                        0 -> "普通挂号"
                        1 -> "急诊挂号"
                        2 -> "专家挂号"
                        3 -> "点名专家"
                        4 -> "特殊挂号"
                        5 -> "义诊"
                        6 -> "外宾挂号"
                        else -> "其他"
                    }
                    this.setText(R.id.txt_category,category)
                            .setText(R.id.txt_doctor,item?.ysmc)
                            .setGone(R.id.txt_prescription,item?.hasClinicOrder == true)
                            .setGone(R.id.txt_inspection,item?.hasReport == true)
                            .addOnClickListener(R.id.txt_prescription)
                            .addOnClickListener(R.id.txt_inspection)
                }
            }

        }
        // Every date-range change stores both ends and reloads at once, so the next request
        // carries the new range.
        findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener{
            override fun onTimechange(startTime: String, endTime: String) {
                MyLogger.e(TAG+" startTIme:"+startTime+" endTime:"+endTime)
                mStartTime = startTime
                mEndTime = endTime
                requestData()
            }

        })
    }

    override fun initData() {
        super.initData()
        // memberId goes into every request; it is null if the caller passed no such extra.
        memberId = intent.getStringExtra("memberId")
        findViewById<RefreshRecyclerView>(R.id.recycler_records).run {
            // Needs initView to have run first; otherwise myadapter is still null and the !!
            // throws.
            setAdapter(myadapter!!)
            setListener(this@OutpatientRecordsActivity)
            setEmptyLayout(R.layout.empty_common_layout)
            // Paging is off, so each response replaces the whole list rather than appending to it.
            setLoadmoreEnable(false)
            initView()
        }
    }

    override fun requestData() {
        var paramsMacp:HashMap<String,Any?> = HashMap()
        paramsMacp["memberId"] = memberId
        // Dates are added only when both ends are non-empty; with the empty defaults, a freshly
        // opened screen sends only memberId.
        if(!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)){
            paramsMacp["startDate"] = mStartTime
            paramsMacp["endDate"] = mEndTime
        }

        mPresenter.getAllClinicRegist(paramsMacp)
    }

    override fun getLayoutResId() = R.layout.activity_layout_outpatient_records


    /**
     * Both ends stay empty until the calendar view reports a range.
     */
    private var mStartTime = ""
    private var mEndTime = ""


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.txt_prescription ->{
                startActivity(Intent(mContext,OutpatientRecordsPrescriptionDetailsActivity::class.java).apply {
                    // Passes ghxh under the same key that
                    // OutpatientRecordsPrescriptionDetailsActivity reads back in its initData.
                    this.putExtra("ghxh",(adapter.getItem(position) as OutpatientRecordsBean).ghxh)
                })
            }
            R.id.txt_inspection -> {
                var outpatientRecordsBean = adapter.getItem(position) as OutpatientRecordsBean
                ReportDetailActivity.goToActivity(this,1,"",outpatientRecordsBean.ghxh,2)
            }
        }

    }

    var i= 0
    /**
     * A non-empty result replaces the list contents; a null or empty result clears the list with a
     * new empty list.
     */
    override fun queryDataResult(t: List<OutpatientRecordsBean>?) {
        if(t != null && t.isNotEmpty()){
            findViewById<RefreshRecyclerView>(R.id.recycler_records).refreshContain(t.toMutableList() as MutableList<BaseBean>)
        }else {
            findViewById<RefreshRecyclerView>(R.id.recycler_records).refreshContain(ArrayList())
        }

    }
}
