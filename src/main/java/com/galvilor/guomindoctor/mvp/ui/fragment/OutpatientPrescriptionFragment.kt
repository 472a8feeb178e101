/*
 * Shows the outpatient prescriptions of one member in a refreshable list that can be narrowed by a
 * date range. The host calls patientInfoSelectOutpatientPrescription to set memberId and start a
 * request, and requestData sends memberId plus any chosen dates to the presenter. The presenter
 * answers through queryDataResult, which replaces the list contents. Changing the dates in
 * layout_time stores them and then refreshes the list. Tapping a row opens the details screen for
 * that prescription.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.bean.BaseBean
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.OutpatientPrescriptionBean
import com.galvilor.guomindoctor.mvp.mvpconstants.OutpatientPrescriptionConstant
import com.galvilor.guomindoctor.mvp.presenter.OutpatientPrescriptionPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientPrescriptionDetailsActivity
import com.galvilor.guomindoctor.widget.CalendarTipsView
import kotlinx.android.synthetic.main.fragment_out_patient_prescription.*

class OutpatientPrescriptionFragment : BaseLazyFragment<OutpatientPrescriptionPresenter<List<OutpatientPrescriptionBean>>>()
        , OutpatientPrescriptionConstant.View<List<OutpatientPrescriptionBean>>, RefreshListener {

    // Nothing is requested until this is set to a non-empty value, so the host must select a
    // patient first.
    var memberId: String? = null
    // Both dates stay null until the calendar reports a change, and a null date is left out of the
    // request.
    var startDate:String?= null
    var endDate:String?=null

    var adapter:BaseQuickAdapter<OutpatientPrescriptionBean,BaseViewHolder>?=null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_out_patient_prescription;
    }

    override fun initData() {
    }

    override fun loadData() {

    }

    override fun createPresenter(): OutpatientPrescriptionPresenter<List<OutpatientPrescriptionBean>> {
        return OutpatientPrescriptionPresenter()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(rootView: View?) {
        super.initView(rootView)
        // The dates are stored before the refresh is triggered so that the next request built from
        // these fields uses the new range.
        layout_time.setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener{
            override fun onTimechange(startTime: String, endTime: String) {
                startDate = startTime
                endDate = endTime
                recyclerview.onRefresh()
            }
        })

        adapter = object : BaseQuickAdapter<OutpatientPrescriptionBean, BaseViewHolder>(R.layout.item_outpatient_prescription) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder?, item: OutpatientPrescriptionBean?) {
                // Every "-" becomes ".", so a value such as "a-b-c" is shown as "a.b.c".
                helper?.setText(R.id.tv_time, item?.kfsj?.replace("-", "."))
                // The default label covers a null item and any cflx outside 1 to 6, because the
                // when has no else branch.
                var cflx = "其他";
                when(item?.cflx){
                    1->{
                        cflx = "西药";
                    }
                    2->{
                        cflx = "中成药";
                    }
                    3->{
                        cflx = "中药";
                    }
                    4->{
                        cflx = "检验检查治疗-不走申请单";
                    }
                    5 -> {
                        cflx = "检验检查治疗-开申请单";
                    }
                    6->{
                        cflx = "体检";
                    }
                }
                helper?.setText(R.id.tv_type,cflx)
                helper?.setText(R.id.tv_doctor_name, item?.kfysmc)
                helper?.setText(R.id.tv_money, "¥ " + item?.je)
                helper?.setText(R.id.tv_dept_name, item?.kfksmc)
            }
        }
        // The adapter was assigned just above, so the non-null assertion holds here.
        recyclerview.setAdapter(adapter!!)
        recyclerview.setListener(this)
        // Load-more is turned off because each response replaces the whole list and there is no
        // paging.
        recyclerview.setLoadmoreEnable(false)
        recyclerview.setEmptyLayout(R.layout.empty_common_layout)
        recyclerview.initView()
    }


    // The new memberId is stored before requesting so that requestData sends it.
    fun patientInfoSelectOutpatientPrescription(memberId: String?) {
        this.memberId = memberId
        requestData()
    }

    override fun requestData() {
        // A null or empty memberId ends the call without any request.
        if (TextUtils.isEmpty(memberId)) {
            return
        }
        var map = HashMap<String, String?>()
        map["memberId"] = memberId
        // Each date is added on its own, so a request can carry only startDate or only endDate.
        if(startDate!=null){
            map["startDate"] = startDate
        }
        if(endDate!=null)
        map["endDate"] = endDate
        mPresenter?.getOutPatientPrescriptionData(map)
    }


    // Nothing happens while the fragment has no activity. The tapped row's cfxh and this
    // fragment's memberId are passed to the details screen.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var activity = activity
        if(activity!=null){
            activity.startActivity(Intent(mContext,OutpatientPrescriptionDetailsActivity::class.java)
                    .putExtra("cfxh",(adapter.data.get(position) as OutpatientPrescriptionBean).cfxh)
                    .putExtra("memberId",memberId))
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    // A null result still clears the list by refreshing it with an empty ArrayList.
    override fun queryDataResult(t: List<OutpatientPrescriptionBean>?) {
        if(t!=null){
            recyclerview.refreshContain(t as MutableList<BaseBean>)
        }else{
            recyclerview.refreshContain(ArrayList())
        }
    }
}
