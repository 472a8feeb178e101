/*
 * Lists a member's constitution-identification records, optionally filtered by a date range, and
 * opens a record's PDF when its row is tapped. initView builds the row adapter and hooks up the
 * date picker. initData reads the memberId extra and wires the refreshing list to this activity as
 * its listener. When the list asks for data, requestData sends the member and range to the
 * presenter, and the result arrives in queryDataResult, which refreshes the list contents.
 * mStartTime and mEndTime hold the range shared by the picker callback and requestData.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.bean.BaseBean
import com.common.util.MyLogger
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.OutpatientRecordsBean
import com.galvilor.guomindoctor.bean.PhysicalRecordBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PrescriptionConstant
import com.galvilor.guomindoctor.mvp.presenter.PrescriptionDetailPresenter
import com.galvilor.guomindoctor.widget.CalendarTipsView
import kotlinx.android.synthetic.main.activity_layout_physical_record.*
import java.util.ArrayList
import java.util.HashMap

/*
* 体质辨识记录页面
* */
class PhysicalRecordActivity :
    BaseMVPActivity<PrescriptionDetailPresenter<List<PhysicalRecordBean>>>(),
    RefreshListener, PrescriptionConstant.View<List<OutpatientRecordsBean>> {
    var i = 0
    var memberId: String? = null
    private val TAG = "PhysicalRecordActivity"
    private var mStartTime: String = ""
    private var mEndTime: String = ""
    private var myadapter: BaseQuickAdapter<PhysicalRecordBean, BaseViewHolder>? = null
    private var dataList: ArrayList<PhysicalRecordBean>? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_layout_physical_record
    }

    override fun createPresenter(): PrescriptionDetailPresenter<List<PhysicalRecordBean>> {
        return PrescriptionDetailPresenter<List<PhysicalRecordBean>>()
    }

    override fun initView() {
        title_view.setTitleStyleBold()
        myadapter = object :
            BaseQuickAdapter<PhysicalRecordBean, BaseViewHolder>(
                R.layout.physical_record_item_layout,
                dataList
            ) {
            // Each row shows the record's time and summary, and the prescription and inspection
            // labels report child clicks to the adapter.
            override fun convert(helper: BaseViewHolder, item: PhysicalRecordBean?) {
                helper.setText(R.id.txt_time, item?.createTime)
                helper.setText(R.id.txt_constitution, item?.summary)
                helper.addOnClickListener(R.id.txt_prescription)
                helper.addOnClickListener(R.id.txt_inspection)
                // The boolean passed here is true exactly when the record has a non-empty pdfUrl.
                helper.setGone(R.id.txt_details, !item?.pdfUrl.isNullOrEmpty())
            }
        }
        layout_time.setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
            // Stores the new range for the next requestData, then refreshes the list so it reloads
            // with that range.
            override fun onTimechange(startTime: String, endTime: String) {
                MyLogger.e(TAG + " startTIme:" + startTime + " endTime:" + endTime)
                mStartTime = startTime
                mEndTime = endTime
                recycler_records.onRefresh()
            }

        })
    }

    override fun initData() {
        super.initData()
        // memberId is read before the list is started, because requestData puts it into every
        // request.
        memberId = intent.getStringExtra("memberId")
        recycler_records.setAdapter(myadapter!!)
        recycler_records.setLoadmoreEnable(false)
        recycler_records.setEmptyLayout(R.layout.empty_common_layout)
        recycler_records.setListener(this)
        recycler_records.initView()

    }

    override fun requestData() {
        val map = HashMap<String, Any?>()
        map.put("memberId", memberId)
        // The range is sent only when both ends are set. With either end empty, the request
        // carries only memberId.
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            map.put("startDate", mStartTime)
            map.put("endDate", mEndTime)
        }
        mPresenter.getConstitutionQuestionnaire(map)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows without a pdfUrl ignore taps. Otherwise the PDF viewer opens with that record's
        // url.
        if (!TextUtils.isEmpty((adapter.data.get(position) as PhysicalRecordBean).pdfUrl)) {
            val bean: PhysicalRecordBean = adapter.data.get(position) as PhysicalRecordBean
            PDFViewrActivity.goToActivity(
                this@PhysicalRecordActivity,
                bean.pdfUrl
            )
        }
    }

    override fun queryDataResult(any: List<OutpatientRecordsBean>?) {
        // A null or empty result still refreshes the list, using an empty list, so the list is
        // refreshed in both cases.
        if (any != null && any.isNotEmpty()) {
            recycler_records.refreshContain(any.toMutableList() as MutableList<BaseBean>)
        } else {
            recycler_records.refreshContain(ArrayList())
        }
    }
}
