/*
 * Shows the outpatient visits of one member, optionally limited to a date range, with per-visit
 * buttons for the prescription, the examination reports and the visit record. initView builds the
 * row adapter and the date listener, and initData attaches that adapter to recycler_records.
 * initData therefore depends on initView having run first, or the non-null assertion fails. The
 * host calls patientInfoSelectOutpatient to set memberId, and each date change calls requestData
 * again. The presenter answers through queryDataResult, and each child button opens a screen for
 * that visit's ghxh.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.bean.BaseBean
import com.common.util.MyLogger
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.OutpatientRecordsBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PrescriptionConstant
import com.galvilor.guomindoctor.mvp.presenter.PrescriptionDetailPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientHistoryActivity
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientRecordsPrescriptionDetailsActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ReportDetailActivity
import com.galvilor.guomindoctor.widget.CalendarTipsView
import kotlinx.android.synthetic.main.fragment_outpatient_records.*

class OutpatientRecordsFragment : BaseLazyFragment<PrescriptionDetailPresenter<List<OutpatientRecordsBean>>>(), PrescriptionConstant.View<List<OutpatientRecordsBean>>,RefreshListener {

    // Requests are skipped while this is null or empty.
    var memberId: String? = null
    var i: Int = 0
    private var myadapter: BaseQuickAdapter<OutpatientRecordsBean, BaseViewHolder>? = null
    private val TAG = "OutpatientRecordsActivity";
    // The start and end times default to empty, and requestData sends a range only when both are
    // non-empty.
    private var mStartTime: String = ""
    private var mEndTime:String = ""
    private var dataList:ArrayList<OutpatientRecordsBean>?=null;

    override fun initView(rootView: View?) {
        super.initView(rootView)
        //初始化适配器
        myadapter = object : BaseQuickAdapter<OutpatientRecordsBean, BaseViewHolder>(R.layout.outpatient_records_item_layout,dataList) {
            override fun convert(helper: BaseViewHolder, item: OutpatientRecordsBean?) {
                helper.setText(R.id.txt_dept, item?.ksmc)//科室
                helper.setText(R.id.txt_time, item?.jzsj)
                var ghlb ="其他";
                // A null item or a ghlb outside 0 to 6 keeps the default label, because the when
                // has no else branch.
                when(item?.ghlb){
                    0->{
                        ghlb = "普通挂号";
                    }
                    1->{
                        ghlb = "急诊挂号";
                    }
                    2->{
                        ghlb = "专家挂号";
                    }
                    3->{
                        ghlb = "点名专家";
                    }
                    4->{
                        ghlb = "特殊挂号";
                    }
                    5->{
                        ghlb = "义诊";
                    }
                    6->{
                        ghlb = "外宾挂号";
                    }
                }
                helper.setText(R.id.txt_category, ghlb)
                helper.setText(R.id.txt_doctor, item?.ysmc)

                //门诊处方
                helper.setGone(R.id.txt_prescription, item != null && item.hasClinicOrder)
                //检查检验
                helper.setGone(R.id.txt_inspection, item != null && item.hasReport)

                //接诊记录
                helper.setGone(R.id.txt_history, item != null && item.hasClinicRecord)

                helper.addOnClickListener(R.id.txt_prescription)
                helper.addOnClickListener(R.id.txt_inspection)
                helper.addOnClickListener(R.id.txt_history)


            }
        }

        // This listener requests directly with the new range instead of going through a list
        // refresh.
        layout_time.setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener{
            override fun onTimechange(startTime: String, endTime: String) {
                MyLogger.e(TAG+" startTIme:"+startTime+" endTime:"+endTime)
                this@OutpatientRecordsFragment.mStartTime = startTime
                this@OutpatientRecordsFragment.mEndTime = endTime
                requestData()
            }
        })


    }

    // A null or empty result refreshes with a new empty list. Otherwise the result is copied with
    // toMutableList before being handed over.
    override fun queryDataResult(t: List<OutpatientRecordsBean>?) {
        if(t!=null&&!t.isEmpty()){
            recycler_records.refreshContain(t.toMutableList() as MutableList<BaseBean>)
        }else {
            recycler_records.refreshContain(ArrayList())
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_outpatient_records
    }

    override fun createPresenter(): PrescriptionDetailPresenter<List<OutpatientRecordsBean>> {
        return PrescriptionDetailPresenter()
    }

    override fun initData() {

        with(recycler_records) {
            // myadapter is only assigned in initView, so this must run after it.
            setAdapter(myadapter!!)
            setListener(this@OutpatientRecordsFragment)
            setEmptyLayout(R.layout.empty_common_layout)
            // Load-more is off because each response replaces the whole list.
            setLoadmoreEnable(false)
            initView()
        }

    }

    override fun loadData() {

    }



    // The memberId is stored first so that the following requestData can use it.
    fun patientInfoSelectOutpatient(memberId: String?) {
        this.memberId = memberId
        requestData()
    }

    /**
     * 获取就诊记录
     */
    override fun requestData() {
        if (TextUtils.isEmpty(memberId)) {
            return
        }
        var map = HashMap<String, Any?>()
        map["memberId"] = memberId
        // A range with only one end set is dropped entirely, and the request asks for all visits
        // of the member.
        if(!TextUtils.isEmpty(mStartTime)&&!TextUtils.isEmpty(mEndTime)){
            map["startDate"] = mStartTime
            map["endDate"] = mEndTime
        }
        mPresenter?.getAllClinicRegist(map)

    }


    // Tapping the row itself does nothing; only the three child buttons navigate.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.txt_prescription -> {
                val intent = Intent(mContext,
                        OutpatientRecordsPrescriptionDetailsActivity::class.java)
                // getItem returns the row at the tapped position, cast to the bean type this
                // adapter holds.
                val data = adapter.getItem(position) as OutpatientRecordsBean
                intent.putExtra("ghxh", data.ghxh)
                startActivity(intent)
            }
            R.id.txt_inspection -> {
                /**
                 * 检查检验
                 */
                val data = adapter.getItem(position) as OutpatientRecordsBean
                // Opens the report screen for this visit, keyed by ghxh.
                ReportDetailActivity.goToActivity(mContext, 1,"",data.ghxh,2)
            }
            R.id.txt_history -> {
                /**
                 * 就诊记录
                 */
                val data = adapter.getItem(position) as OutpatientRecordsBean
                // Opens the visit record screen for the same ghxh.
                OutpatientHistoryActivity.goToActivity(mContext,data.ghxh)
            }

        }
    }
}
