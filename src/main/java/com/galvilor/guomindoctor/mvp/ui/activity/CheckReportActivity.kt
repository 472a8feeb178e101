/*
 * Lists a member's check reports, filtered by a date range and by a horizontal row of type chips.
 * A chip tap or a calendar change stores the new filter in a field and asks the report list to
 * refresh. requestData builds the query from memberId, the dates and the type, then fills the list
 * with the result or clears it on null or error. Tapping a report opens ReportDetailActivity with
 * that report's own identifiers.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver2
import com.common.bean.BaseBean
import com.common.http.RetrofitClient
import com.common.widget.RefreshListener
import com.common.widget.RefreshRecyclerView
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.CheckReportBean
import com.galvilor.guomindoctor.bean.CheckReportTypeBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.widget.CalendarTipsView

class CheckReportActivity : BaseActivity(), RefreshListener {

    var typeAdapter: BaseQuickAdapter<CheckReportTypeBean, BaseViewHolder>? = null
    var adapter: BaseQuickAdapter<CheckReportBean, BaseViewHolder>? = null
    var memberId:String? = null
    var startDate:String? = null
    var endDate:String? = null
    /**
     * Holds the value of the selected chip. 0 matches the "全部" chip, which starts selected, so the
     * first request has no type filter.
     */
    var type:Int = 0

    override fun getLayoutResId(): Int =R.layout.activity_check_report

    override fun initView() {
        findViewById<TitleView>(R.id.titleview).setTitleStyleBold()
        memberId = intent.getStringExtra("memberId")
        findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(object :CalendarTipsView.OnTimeChangeListener{
            override fun onTimechange(startTime: String, endTime: String) {
                startDate = startTime
                endDate = endTime
                findViewById<RefreshRecyclerView>(R.id.recyclerview).onRefresh()
            }
        })
        typeAdapter = object : BaseQuickAdapter<CheckReportTypeBean,BaseViewHolder>(R.layout.item_type){
            override fun convert(helper: BaseViewHolder?, item: CheckReportTypeBean?) {
                helper?.setText(R.id.tv_name,item?.name)
                // A selected chip gets the bg_4_2aa871 background and white text; every other chip
                // gets a white background and c_333333 text.
                helper?.setBackgroundRes(R.id.tv_name,if(item?.isSelect == true) R.drawable.bg_4_2aa871 else R.drawable.bg_shape_radius4_color_ffffff)
                helper?.setTextColor(R.id.tv_name,resources.getColor(if(item?.isSelect == true) R.color.white else R.color.c_333333))
            }
        }
        typeAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Clearing every flag first keeps exactly one chip selected. For example, tapping
                // position 2 selects "门诊检验报告" and sets type to 2.
                typeAdapter!!.data.forEach {
                    it.isSelect = false
                }
                val item = typeAdapter!!.data[position]
                item.isSelect = true
                type = item.value
                // Redraws all chips, because the position of the earlier selection is not tracked.
                typeAdapter?.notifyDataSetChanged()
                findViewById<RefreshRecyclerView>(R.id.recyclerview).onRefresh()
            }

        })
        // Horizontal layout so the five chips sit in one scrollable row.
        findViewById<RecyclerView>(R.id.recyclerview_type).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recyclerview_type).adapter = typeAdapter
        // Chip values run from 0 to 4, and a tap copies the value into type. Only the first chip
        // is passed true, so it starts selected.
        val types = ArrayList<CheckReportTypeBean>()
        types.add(CheckReportTypeBean("全部",0,true))
        types.add(CheckReportTypeBean("门诊检查报告",1))
        types.add(CheckReportTypeBean("门诊检验报告",2))
        types.add(CheckReportTypeBean("住院检查报告",3))
        types.add(CheckReportTypeBean("住院检验报告",4))
        // The chips are set after the adapter is attached, so the row fills straight away.
        typeAdapter?.setNewData(types)
        adapter = object : BaseQuickAdapter<CheckReportBean,BaseViewHolder>(R.layout.item_check_report){
            override fun convert(helper: BaseViewHolder?, item: CheckReportBean?) {
                // Shows bglbmc, sqksmc, sqsj and bgfbsj as they stand, with no formatting.
                helper?.setText(R.id.tv_name,item?.bglbmc)
                helper?.setText(R.id.tv_type,item?.sqksmc)
                helper?.setText(R.id.tv_send_time,item?.sqsj)
                helper?.setText(R.id.tv_report_time,item?.bgfbsj)
            }
        }
        findViewById<RefreshRecyclerView>(R.id.recyclerview).run {
            setAdapter(adapter!!)
            setListener(this@CheckReportActivity)
            setEmptyLayout(R.layout.empty_common_layout)
            setLoadmoreEnable(false)
            initView()
        }
    }

    override fun requestData() {
        var map = HashMap<String,Any?>()
        // memberId is always put, even when the extra was absent and the value is null.
        map["memberId"] = memberId
        // The date keys appear only after the calendar has reported a range.
        startDate?.run {
            map["startDate"] = this
        }
        endDate?.run {
            map["endDate"] = this
        }
        // "全部" (0) sends no type filter
        type.takeIf { it > 0 }?.run {
            map["type"] = this
        }
        addSubscribe(RetrofitClient.getInstance().retrofit.create(ApiService::class.java).getCheckReportData(map),object : BaseObserver2<List<CheckReportBean>?>(this,true){
            override fun onSuccess(data: List<CheckReportBean>?) {
                data?.run {
                    // A null response goes to the elvis branch and clears the list.
                    findViewById<RefreshRecyclerView>(R.id.recyclerview).refreshContain(this as MutableList<BaseBean>)
                }?:findViewById<RefreshRecyclerView>(R.id.recyclerview).refreshContain(ArrayList())
            }

            override fun onError(e: Throwable) {
                // After base handling the list is emptied, so reports from an earlier filter are
                // not shown as current.
                super.onError(e)
                findViewById<RefreshRecyclerView>(R.id.recyclerview).refreshContain(ArrayList())
            }
        })

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the row from the tapped adapter. The item's own type is passed on, not the chip
        // filter field of the same name.
        var item = (adapter.data[position] as CheckReportBean)
        ReportDetailActivity.goToActivity(this,item.type,item.bglbdm,item.bgdh)
    }

    companion object{
        /**
         * memberId is the only extra, and initView reads it back under the same key.
         */
        fun goToActivity(context: Context,memberId:String){
            var intent = Intent(context,CheckReportActivity::class.java)
            intent.putExtra("memberId",memberId)
            context.startActivity(intent)
        }
    }

}
