/*
 * Shows one member's hospital stays as a list, filtered by an optional date range chosen in the
 * calendar header. The member id arrives as an intent extra and is read in initView, where the
 * header listener and list adapter are also wired up. A change of range stores both bounds and
 * calls recyclerview.onRefresh(). requestData sends the member id and any stored bounds, then
 * swaps the list contents with the result.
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
import com.galvilor.guomindoctor.bean.InhospitalBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.widget.CalendarTipsView
import kotlinx.android.synthetic.main.activity_bmi.*

class InhospitalActivity:BaseActivity(),RefreshListener {
    // Puts the member id under "memberId", the same key initView reads back, so the two must stay
    // in step.
    companion object{
        fun goToActivity(context: Context,memberId:String){
            val intent = Intent(context, InhospitalActivity::class.java)
            intent.putExtra("memberId",memberId)
            context.startActivity(intent)
        }
    }
    // The synthetic views titleview, layout_time and recyclerview all come from this layout, so
    // changing it means those views must exist in the new one.
    override fun getLayoutResId(): Int = R.layout.activity_bmi
    var adapter:BaseQuickAdapter<InhospitalBean, BaseViewHolder>?=null
    var memberId:String ?= null
    override fun initView() {
        titleview.setTitle("住院记录")
        titleview.setTitleStyleBold()
        memberId = intent.getStringExtra("memberId")
        // Both bounds are replaced together before the refresh, so a request never mixes an old
        // start with a new end.
        layout_time.setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
            override fun onTimechange(startTime: String, endTime: String) {
                this@InhospitalActivity.startDate = startTime
                this@InhospitalActivity.endDate = endTime
                recyclerview.onRefresh()
            }
        })
        adapter = object : BaseQuickAdapter<InhospitalBean, BaseViewHolder>(R.layout.item_inhospital) {
            override fun convert(helper: BaseViewHolder?, item: InhospitalBean?) {
                helper?.setText(R.id.tv_name, item?.ryksmc)
                helper?.setText(R.id.tv_day, "${item?.zyts}" + "天")
                helper?.setText(R.id.tv_time, item?.zyrq)
                // Only liveType 2 counts as discharged; any other value, or a null item, gets the
                // in-hospital label and the second color.
                helper?.setText(R.id.tv_status, if (item?.liveType == 2) "已出院" else "住院中")
                helper?.setTextColor(R.id.tv_status, if (item?.liveType == 2) resources.getColor(R.color.c_999999) else resources.getColor(R.color.ff2aa871))
                // In this adapter library setGone(id, true) shows the view, so the detail link
                // appears only when hasReport is true.
                helper?.setGone(R.id.tv_detail, item != null && item.hasReport)
                // Registering the child click is what routes taps on the link to onItemChildClick.
                helper?.addOnClickListener(R.id.tv_detail)
            }

        }
        recyclerview.setAdapter(adapter!!)
        recyclerview.setListener(this)
        // Load-more is off because one response carries the whole list.
        recyclerview.setLoadmoreEnable(false)
        recyclerview.setEmptyLayout(R.layout.empty_common_layout)
        recyclerview.initView()
    }
    // Both stay null until the user picks a range, and a null bound is left out of the request
    // map.
    var startDate:String? = null
    var endDate:String? = null
    override fun requestData() {
        var params = HashMap<String, String?>()
        params.put("memberId",memberId)
        startDate?.let { params.put("startDate", it) }
        endDate?.let { params.put("endDate", it) }
        val api = RetrofitClient.getInstance().retrofit.create(ApiService::class.java)
        addSubscribe(api.getInhospitalData(params),object : BaseObserver2<List<InhospitalBean>>(this,true){
            override fun onSuccess(data: List<InhospitalBean>?) {
                if(data != null){
                    // The typed list is cast because refreshContain takes a BaseBean list.
                    recyclerview.refreshContain(data as MutableList<BaseBean>)
                }else{
                    recyclerview.refreshContain(ArrayList())
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure the list is emptied as well, so rows from an earlier range don't stay
                // on screen.
                recyclerview.refreshContain(ArrayList())
            }

        })
    }

    // Whole-row taps do nothing; only the detail link reacts.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data[position] as InhospitalBean
        when(view.id){
            R.id.tv_detail->{
                // The row's jzlsh selects the report to open; the other arguments are fixed.
                ReportDetailActivity.goToActivity(this,1,"",data.jzlsh,2)
            }
        }
    }
}
