/*
 * Shows the hospital stays of one selected member within an optional date range, and opens a
 * report, discharge summary or admission record screen from each row's buttons. The host calls
 * patientInfoSelectInHospital, which stores memberId and runs requestData. requestData builds the
 * query and passes it to the presenter, which reports back through queryDataResult to refill the
 * list. Changes in the date picker store the new range and ask the list to refresh. initView must
 * run before results arrive, because it installs the adapter that queryDataResult fills.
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
import com.galvilor.guomindoctor.bean.InhospitalBean
import com.galvilor.guomindoctor.mvp.mvpconstants.InHospitalConstant
import com.galvilor.guomindoctor.mvp.presenter.InHospitalPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.InhospitalHistoryActivity
import com.galvilor.guomindoctor.mvp.ui.activity.OuthospitalConsulsionActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ReportDetailActivity
import com.galvilor.guomindoctor.widget.CalendarTipsView
import com.galvilor.guomindoctor.widget.watermark.WaterMarkRecyclerView

class InHospitalFragment : BaseLazyFragment<InHospitalPresenter<List<InhospitalBean>>>(), InHospitalConstant.View<List<InhospitalBean>>, RefreshListener {
    /**
     * A null result is replaced by an empty list, so rows from an earlier member or range are
     * cleared instead of left on screen.
     */
    override fun queryDataResult(beans: List<InhospitalBean>?) {
        if (beans != null) {
            val recyclerview = requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview)
            recyclerview.refreshContain(beans as MutableList<BaseBean>)
        } else {
            val recyclerview = requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview)
            recyclerview.refreshContain(ArrayList<BaseBean>())
        }
    }

    /**
     * Null until initView builds it.
     */
    var adapter: BaseQuickAdapter<InhospitalBean, BaseViewHolder>? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_in_hospital
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        val layoutTime = requireView().findViewById<CalendarTipsView>(R.id.layout_time)
        // The range is stored on the fragment so the next requestData includes it, and the list
        // refresh that follows starts that reload.
        layoutTime.setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
            override fun onTimechange(startTime: String, endTime: String) {
                this@InHospitalFragment.startDate = startTime
                this@InHospitalFragment.endDate = endTime
                val recyclerview = requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview)
                recyclerview.onRefresh();
            }

        })
        // Binds one stay per row.
        adapter = object : BaseQuickAdapter<InhospitalBean, BaseViewHolder>(R.layout.item_inhospital) {
            override fun convert(holder: BaseViewHolder?, data: InhospitalBean?) {
                holder?.setText(R.id.tv_name, data?.ryksmc)
                holder?.setText(R.id.tv_day, data?.zyts.toString() + "天")
                holder?.setText(R.id.tv_time, data?.zyrq)
                // A liveType of 2 gets the discharged label and the c_999999 colour; any other
                // value, or null data, gets the in-hospital label and the other colour.
                holder?.setText(R.id.tv_status, if (data?.liveType == 2) "已出院" else "住院中")
                holder?.setTextColor(R.id.tv_status, if (data?.liveType == 2) resources.getColor(R.color.c_999999) else resources.getColor(R.color.ff2aa871))
                // In this adapter library, setGone shows a view only when the flag is true, so
                // each button appears only if its record exists, and null data hides all three.
                // Their click listeners route taps to onItemChildClick.
                holder?.setGone(R.id.tv_detail, data != null && data.hasReport)
                holder?.setGone(R.id.tv_out_conclusion, data != null && data.hasOutHospitalSummary)
                holder?.setGone(R.id.tv_in_history, data != null && data.hasEntryHospitalRecord)
                holder?.addOnClickListener(R.id.tv_detail)
                holder?.addOnClickListener(R.id.tv_out_conclusion)
                holder?.addOnClickListener(R.id.tv_in_history)
            }
        }
        val recyclerview = requireView().findViewById<WaterMarkRecyclerView>(R.id.recyclerview)
        recyclerview.setAdapter(adapter!!)
        recyclerview.setListener(this)
        // Load-more is turned off because requestData sends no paging parameters and fetches the
        // whole range at once.
        recyclerview.setLoadmoreEnable(false)
        recyclerview.setEmptyLayout(R.layout.empty_common_layout)
        recyclerview.initView()
    }

    override fun createPresenter(): InHospitalPresenter<List<InhospitalBean>> {
        return InHospitalPresenter()
    }

    override fun initData() {

    }

    override fun loadData() {

    }

    var memberId: String? = null
    var startDate: String? = null
    var endDate: String? = null
    /**
     * Selecting a member replaces the previous one and fetches at once, keeping any date range
     * already chosen.
     */
    fun patientInfoSelectInHospital(memberId: String?) {
        this.memberId = memberId
        requestData()


    }


    /**
     * Nothing is requested until a member is set. Each date is sent only when non-null, so
     * memberId "m1" with only a start date sends just memberId and startDate.
     */
    override fun requestData() {
        if (TextUtils.isEmpty(memberId)) {
            return
        }
        val params = HashMap<String, Any?>()
        params["memberId"] = memberId
        if (startDate != null) {
            params["startDate"] = startDate
        }
        if (endDate != null) {
            params["endDate"] = endDate
        }
        mPresenter?.getBmiData(params);
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data, so it always matches the row that was
        // tapped.
        val allData = adapter.data as List<InhospitalBean>
        val bean = allData.get(position)
        when (view.id) {
            R.id.tv_detail -> {
                ReportDetailActivity.goToActivity(mContext, 1, "", bean.jzlsh, 2)
            }
            R.id.tv_out_conclusion -> {
                OuthospitalConsulsionActivity.goToActivity(mContext, bean.jzlsh)
            }
            R.id.tv_in_history -> {
                InhospitalHistoryActivity.goToActivity(mContext, bean.jzlsh)

            }
        }
    }

    /**
     * Taps on the row itself do nothing; only the three buttons act.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {


    }


}
