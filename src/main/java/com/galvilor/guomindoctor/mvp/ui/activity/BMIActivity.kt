/*
 * Shows a member's BMI records in a list that can be narrowed to a date range. The screen is
 * started through goToActivity, which puts accountNo and memberId into the intent for initView to
 * read. When the calendar view reports a new range, its listener stores startDate and endDate and
 * asks the list to refresh. requestData then sends those fields as a query map and puts the
 * returned records into the list, showing the first record's height above it.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver2
import com.common.bean.BaseBean
import com.common.http.RetrofitClient
import com.common.widget.RefreshListener
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.BMIBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.widget.CalendarTipsView
import com.galvilor.guomindoctor.widget.watermark.WaterMarkRecyclerView

class BMIActivity : BaseActivity(), RefreshListener {

    /**
     * Built in initView and given to the list, so it is non-null by the time the list uses it.
     */
    var adapter: BaseQuickAdapter<BMIBean, BaseViewHolder>? = null
    /**
     * Null until the calendar view first reports a range, so the first request carries no date
     * filter.
     */
    var startDate: String? = null
    var endDate: String? = null
    var accountNo: String? = null
    var memberId: String? = null


    override fun getLayoutResId(): Int =R.layout.activity_bmi

    override fun initView() {
        accountNo = intent.getStringExtra("accountNo")
        memberId = intent.getStringExtra("memberId")
        findViewById<TitleView>(R.id.titleview).setTitleStyleBold()
        findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(object :CalendarTipsView.OnTimeChangeListener{
            override fun onTimechange(startTime: String, endTime: String) {
                startDate = startTime
                endDate = endTime
                findViewById<WaterMarkRecyclerView>(R.id.recyclerview).onRefresh()
            }
        })
        adapter = object : BaseQuickAdapter<BMIBean,BaseViewHolder>(R.layout.item_bmi){
            override fun convert(helper: BaseViewHolder?, item: BMIBean?) {
                helper?.setText(R.id.tv_time,item?.gaugeDate)
                helper?.setText(R.id.tv_type,item?.dataSource)
                helper?.setText(R.id.tv_weight,item?.weight)
                helper?.setText(R.id.tv_bmi,item?.bmi)
                // Only a dataSource equal to "居家检测" gets the 4dbd73 background; any other value,
                // including null, gets the 3cbfff one.
                helper?.setBackgroundRes(R.id.tv_type,if(item?.dataSource == "居家检测")R.drawable.bg_shape_radius4_color_4dbd73 else R.drawable.bg_shape_radius4_color_3cbfff)
                // Uses the same check as the background so the text colour always matches the
                // badge.
                helper?.setTextColor(R.id.tv_type,resources.getColor(if((item?.dataSource ?: "") == "居家检测")R.color.c_4dbd73 else R.color.c_3cbfff))
            }
        }
        findViewById<WaterMarkRecyclerView>(R.id.recyclerview).run {
            setAdapter(adapter!!)
            setEmptyLayout(R.layout.empty_common_layout)
            setListener(this@BMIActivity)
            // Load-more is off because requestData sends no paging values and gets the whole range
            // in one response.
            setLoadmoreEnable(false)
            initView()
        }
    }

    override fun requestData() {
        // accountNo and memberId go into the map even when null, because the map allows null
        // values.
        var map = HashMap<String,Any?>()
        map["accountNo"] = accountNo
        map["memberId"] = memberId
        // The date keys are added only once a range has been chosen.
        startDate?.run {
            map["gaugeBeginDate"] = this
        }
        endDate?.run {
            map["gaugeEndDate"] = this
        }
        addSubscribe(RetrofitClient.getInstance().retrofit.create(ApiService::class.java).getBmiData(map),object : BaseObserver2<List<BMIBean>?>(this,true){
            override fun onSuccess(data: List<BMIBean>?) {
                data?.run {
                    // Height is read from the first record only. If a new range returns an empty
                    // list, tv_height keeps the previous text, for example "身高：170" from the last
                    // range.
                    if(!isEmpty()){
                        findViewById<TextView>(R.id.tv_height).text = "身高：${data?.get(0)?.height}"
                    }
                    // A null response falls through to the elvis branch and clears the list, the
                    // same as an error does.
                    findViewById<WaterMarkRecyclerView>(R.id.recyclerview).refreshContain(this as MutableList<BaseBean>)
                }?:findViewById<WaterMarkRecyclerView>(R.id.recyclerview).refreshContain(ArrayList())
            }
            override fun onError(e: Throwable) {
                // Base error handling runs first, then the list is emptied so records from an
                // older range are not left on screen.
                super.onError(e)
                findViewById<WaterMarkRecyclerView>(R.id.recyclerview).refreshContain(ArrayList())
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    companion object{
        /**
         * The extra keys must match the ones initView reads, or accountNo and memberId arrive as
         * null.
         */
        fun goToActivity(context: Context, accountNo:String,memberId:String){
            var intent = Intent(context,BMIActivity::class.java)
            intent.putExtra("accountNo",accountNo)
            intent.putExtra("memberId",memberId)
            context.startActivity(intent)
        }
    }
}
