/*
 * Shows a member's physical-record list, optionally narrowed to a date range chosen in a calendar
 * header, and loads it through the presenter. initView builds the row adapter and the calendar
 * listener. initData then attaches that adapter to the watermark list and registers this fragment
 * as its refresh listener, and results come back through queryDataResult. No request is sent until
 * patientInfoSelectPhysicalRecord supplies a member id. Tapping a row that has a PDF opens the
 * viewer.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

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
import com.galvilor.guomindoctor.bean.PhysicalRecordBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PrescriptionConstant
import com.galvilor.guomindoctor.mvp.presenter.PrescriptionDetailPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.PDFViewrActivity
import com.galvilor.guomindoctor.widget.CalendarTipsView
import com.galvilor.guomindoctor.widget.watermark.WaterMarkRecyclerView

import java.util.ArrayList
import java.util.HashMap

class PhysicalRecordFragment : BaseLazyFragment<PrescriptionDetailPresenter<List<PhysicalRecordBean>>>(),
        RefreshListener, PrescriptionConstant.View<List<OutpatientRecordsBean>>{
    private var dataList: ArrayList<PhysicalRecordBean>? = null
    var i=0
    var memberId: String? = null

    private var myadapter: BaseQuickAdapter<PhysicalRecordBean, BaseViewHolder>? = null

    override fun initView(rootView: View) {
        super.initView(rootView)
        myadapter = object : BaseQuickAdapter<PhysicalRecordBean, BaseViewHolder>(R.layout.physical_record_item_layout, dataList) {
            // Each row shows the creation time and summary. The two child views register
            // child-click listeners, and the details label is shown only when the row has a
            // non-empty pdfUrl.
            override fun convert(helper: BaseViewHolder, item: PhysicalRecordBean?) {
                helper.setText(R.id.txt_time, item?.createTime)
                helper.setText(R.id.txt_constitution, item?.summary)
                helper.addOnClickListener(R.id.txt_prescription)
                helper.addOnClickListener(R.id.txt_inspection)
                //有PDF就显示详情
                helper.setGone(R.id.txt_details, !TextUtils.isEmpty(item?.pdfUrl))
            }
        }
        // When the calendar range changes, both dates are stored and the list is asked to refresh,
        // so later requests built in requestData carry the new range.
        view!!.findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
            override fun onTimechange(startTime: String, endTime: String) {
                MyLogger.e(TAG+" startTIme:"+startTime+" endTime:"+endTime)
                mStartTime=startTime
                mEndTime=endTime
                view!!.findViewById<WaterMarkRecyclerView>(R.id.recycler_records).onRefresh()
            }

        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_layout_physical_record
    }

    override fun createPresenter(): PrescriptionDetailPresenter<List<PhysicalRecordBean>> {
        return PrescriptionDetailPresenter()
    }

    override fun loadData() {

    }

    override fun initData() {
        // This must run after initView, because myadapter!! throws while the adapter is null.
        // Load-more is off, so each result replaces the whole list, and an empty result shows the
        // common empty layout.
        val recycler_records = view!!.findViewById<WaterMarkRecyclerView>(R.id.recycler_records)
        recycler_records.setAdapter(myadapter!!)
        recycler_records.setLoadmoreEnable(false)
        recycler_records.setEmptyLayout(R.layout.empty_common_layout)
        recycler_records.setListener(this)
        recycler_records.initView()
    }

    /**
     * 拿memberId来请求用户数据
     * 属于主动刷新
     */
    fun patientInfoSelectPhysicalRecord(memberId: String?){
        // The id is stored before requesting because requestData returns early while memberId is
        // null or empty.
        this.memberId=memberId
        requestData()
    }
    private val TAG="PhysicalRecordActivity"
    /**
     * memberId is always sent. startDate and endDate are added only when both are non-empty. For
     * example, if only a start date is set, the map holds memberId alone and the request goes out
     * unfiltered.
     */
    override fun requestData() {
        if(TextUtils.isEmpty(memberId)){
            return
        }
        var map = HashMap<String, Any?>()
        map.put("memberId", memberId!!)
        if(!TextUtils.isEmpty(mStartTime)&&!TextUtils.isEmpty(mEndTime)){
            map.put("startDate", mStartTime!!)
            map.put("endDate", mEndTime!!)
        }
        mPresenter?.getConstitutionQuestionnaire(map)

    }
    /**
     * Both dates start empty, so requests carry no date filter until the calendar reports a range.
     */
    private var mStartTime: String? = ""
    private var mEndTime: String? = ""
    /**
     * A null or empty result passes an empty list so the empty layout appears. Otherwise the
     * result is copied into a mutable list and handed to the list view.
     */
    override fun queryDataResult(t: List<OutpatientRecordsBean>?) {
        val recycler_records = view!!.findViewById<WaterMarkRecyclerView>(R.id.recycler_records)
        if (t.isNullOrEmpty()) {
            recycler_records.refreshContain(ArrayList())
        } else {
            recycler_records.refreshContain(t!!.toMutableList() as MutableList<BaseBean>)
        }
    }

    /**
     * Only rows with a non-empty pdfUrl open the PDF viewer, matching the rows whose details label
     * is shown. Taps on other rows do nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!TextUtils.isEmpty((adapter.data[position] as PhysicalRecordBean).pdfUrl)) {
            PDFViewrActivity.goToActivity(mContext, (adapter.data[position] as PhysicalRecordBean).pdfUrl)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
