/*
 * Shows one or more medical report details in a vertical list, with a horizontal strip of report
 * tabs kept in sync with the list's scroll position. Intent extras read in initView pick one of
 * three endpoints in getData. Each response is flattened into dataList as header rows (type 0)
 * followed by result rows (type 1 or 2); only in the multi-report mode is typeList filled with one
 * tab per header. A header bean's position field holds its tab index. Tab clicks scroll the list
 * to that header, and list scrolling moves the tab selection back, so both adapters share the
 * isSelect flags.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver2
import com.common.http.RetrofitClient
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.base.ReportDetailBean
import com.galvilor.guomindoctor.bean.CheckReportDetailBean
import com.galvilor.guomindoctor.bean.CheckReportTypeBean
import com.galvilor.guomindoctor.bean.PhrCheckDetailResultVO
import com.galvilor.guomindoctor.bean.PhrInspectDetailResultVO
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.widget.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_report_detail.*

class ReportDetailActivity : BaseActivity() {

    // Only read when from is not 2: 1 calls the check-report endpoint and any other value calls
    // the inspect-report endpoint.
    var type = 1
    // Sent as "bglbdm" in the single-report request and ignored when from is 2.
    var dm: String? = null
    // Sent as "jzlsh" when from is 2, otherwise as "bgdh".
    var id: String? = null
    var from = 1//1 检验检查   2 门急诊住院

    // Multi-type adapter over dataList that renders headers and both kinds of result rows.
    var adapter: BaseMultiItemQuickAdapter<ReportDetailBean, BaseViewHolder>?= null

    // Flat row list where each report's header is followed by its detail rows; getData only
    // appends to it, so it is filled once per screen.
    val dataList = mutableListOf<ReportDetailBean>()

    var typeAdapter: BaseQuickAdapter<CheckReportTypeBean, BaseViewHolder>?= null

    // Tab beans whose indexes match the position stored in header beans; the horizontal strip is
    // hidden when it holds fewer than two.
    val typeList = mutableListOf<CheckReportTypeBean>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_report_detail
    }

    // Keeps the watermark in step with the list by feeding it the accumulated scroll offset.
    fun setWatermark(){
        recyclerview?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scollYDistance = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The offset is the negative running sum of dy, so scrolling down 30 px and then
                // 10 px gives -40.
                scollYDistance -= dy
                view_water_mark.setWaterScrollY(scollYDistance)
            }
        })
    }

    override fun initView() {
        // Registered before the tab-sync scroll listener, so both listeners see every scroll
        // event.
        setWatermark()

        type = intent.getIntExtra("type", 1)
        dm = intent.getStringExtra("dm")
        id = intent.getStringExtra("id")
        from = intent.getIntExtra("from", 1)//1 检验检查   2 门急诊住院

        // Moves the selection to the tab after the selected one by calling the tab click listener
        // directly, so the list scrolls the same way a tap would.
        iv_arrow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // 切换到当前选中报告的下一个
                try {
                    // Stays 0 when no tab is selected, so the click then targets tab index 1.
                    var position = 0
                    for (i in 0 until typeAdapter?.data?.size!!) {
                        if (typeAdapter?.data!![i].isSelect) {
                            position = i
                            break
                        }
                    }
                    // The holder can be null if that tab is off screen; the click listener ignores
                    // the view, so only the index matters.
                    val viewByPosition = recyclerview_type.findViewHolderForAdapterPosition(position)

                    typeAdapter?.onItemClickListener?.onItemClick(
                        typeAdapter,
                        viewByPosition?.itemView,
                        position+1)

                }catch (e: Exception){

                }
            }
        })

        titleview.setTitleStyleBold()

        // Tab items show the report name and are colored by isSelect, so any selection change
        // needs notifyDataSetChanged to repaint.
        typeAdapter = object : BaseQuickAdapter<CheckReportTypeBean, BaseViewHolder>(R.layout.item_type) {
            override fun convert(helper: BaseViewHolder?, item: CheckReportTypeBean?) {
                helper?.setText(R.id.tv_name, item?.name)
                helper?.setTextColor(
                    R.id.tv_name, if (item?.isSelect == true) {
                        resources.getColor(R.color.ff2aa871)
                    } else {
                        resources.getColor(R.color.c_333333)
                    }
                )
            }

        }

        recyclerview_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerview_type.adapter = typeAdapter

        // Selection is exclusive: every tab is cleared before the clicked one is marked.
        typeAdapter?.setOnItemClickListener { _, _, position ->
            typeAdapter!!.data.forEach {
                it.isSelect = false
            }
            typeAdapter!!.data.get(position).isSelect = true

            typeAdapter?.notifyDataSetChanged()



            // Scrolls the list so that the bean whose position equals the tab index sits at the
            // top with zero offset; if several beans match, each one triggers a scroll and the
            // last one decides.
            adapter!!.data.forEach {
                if (it.position == position) {
                    (recyclerview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        adapter!!.data.indexOf(it), 0)
                }
            }

        }
        // typeList is passed in as the adapter's data, so the tabs added later in getData appear
        // after notifyDataSetChanged.
        typeAdapter?.setNewData(typeList)

        // Built on dataList, so rows appended in getData show up once the adapter is notified.
        adapter = object : BaseMultiItemQuickAdapter<ReportDetailBean, BaseViewHolder>(dataList) {

            // A header bean carries either checkVo or inspectVo, and each block fills the same
            // views with its own title; a bean holding both would show the inspect values.
            private fun convertToHeader(helper: BaseViewHolder?, item: ReportDetailBean?) {
                val checkVo = item?.checkVo
                checkVo?.let {
                    // Visit category code "1" and "2" map to the two labels, and any other code
                    // shows an empty string.
                    val lb = when (checkVo.jzlb) {
                        "1" -> "门诊"
                        "2" -> "住院"
                        else -> ""
                    }

                    helper?.setText(R.id.tv_title, "示例医疗中心检查报告单")
                    helper?.setText(R.id.tv_name, checkVo.hzxm)
                    helper?.setText(R.id.tv_sex, checkVo.sex)
                    helper?.setText(R.id.tv_age, checkVo.age)
                    helper?.setText(R.id.tv_type, lb)
                    helper?.setText(R.id.tv_from, checkVo.sqks)
                    helper?.setText(R.id.tv_send_time, checkVo.sqsj)
                    helper?.setText(R.id.tv_time, checkVo.bgfbsj)
                    helper?.setText(R.id.tv_tech, checkVo.sqysmc)
                }

                val inspectVo = item?.inspectVo
                inspectVo?.let {
                    val lb = when (inspectVo.jzlb) {
                        "1" -> "门诊"
                        "2" -> "住院"
                        else -> ""
                    }
                    helper?.setText(R.id.tv_title, "示例医疗中心检验报告单")
                    helper?.setText(R.id.tv_name, inspectVo.hzxm)
                    helper?.setText(R.id.tv_sex, inspectVo.sex)
                    helper?.setText(R.id.tv_age, inspectVo.age)
                    helper?.setText(R.id.tv_type, lb)
                    helper?.setText(R.id.tv_from, inspectVo.sqks)
                    helper?.setText(R.id.tv_send_time, inspectVo.sqsj)
                    helper?.setText(R.id.tv_time, inspectVo.bgfbsj)
                    helper?.setText(R.id.tv_tech, inspectVo.sqysmc)
                }
            }

            // The view type numbers match the first argument given to ReportDetailBean in getData:
            // 0 header, 1 inspect result row, 2 check findings block.
            init {
                addItemType(0, R.layout.item_report_top)
                addItemType(1, R.layout.item_report_detail)
                addItemType(2, R.layout.item_report_detail2)
            }

            override fun convert(helper: BaseViewHolder?, item: ReportDetailBean?) {
                when (item?.itemType) {
                    0 -> convertToHeader(helper, item)
                    1 -> convertToJianyan(helper, item)
                    2 -> convertToJiancha(helper, item)

                }
            }

            // Renders one inspect result line: item name, value, unit, flag label and reference
            // range.
            private fun convertToJianyan(helper: BaseViewHolder?, item: ReportDetailBean?) {
                val detailInspectVo = item?.detailInspectVo

                detailInspectVo?.let {
                    helper?.setText(R.id.tv_name, detailInspectVo.jyzbxmmc)
                    helper?.setText(R.id.tv_result, detailInspectVo.jyjg)
                    helper?.setText(R.id.tv_unit, detailInspectVo.jgdw)

                    var str = ""
                    // Flag codes L, H, P and NM map to labels, and any other code leaves the flag
                    // text empty.
                    when (detailInspectVo.ycbz) {
                        "L" -> str = "偏低"
                        "H" -> str = "偏高"
                        "P" -> str = "异常"
                        "NM" -> str = "正常"
                    }

                    helper?.setText(R.id.tv_flag, str)
                    helper?.setText(R.id.tv_section, detailInspectVo.jgckz)
                }

                // Hides the divider only on the last row of the whole list; with six rows, the row
                // at position 5 has no divider.
                helper?.setVisible(R.id.divider, helper?.adapterPosition != adapter!!.data.size - 1)

            }

            // The item root is reused as a container: old children are removed before a
            // title/finding pair is inflated for each entry, so a recycled holder does not pile up
            // rows.
            private fun convertToJiancha(helper: BaseViewHolder?, item: ReportDetailBean?) {
                (helper?.itemView as ViewGroup).removeAllViews()
                item?.detailCheckVo?.forEach {
                    val v = LayoutInflater.from(context)?.inflate(R.layout.item_report_detail2_item, null)
                    (helper?.itemView as ViewGroup).addView(v)

                    v?.findViewById<TextView>(R.id.tv_find_t)?.text = it.zbxmmc
                    v?.findViewById<TextView>(R.id.tv_find)?.text = it.zbjg
                }
            }

        }

        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.adapter = adapter


        // Keeps the tab selection in step with the list while the user scrolls.
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // With fewer than two tabs there is nothing to sync, which covers both
                // single-report modes.
                if (typeAdapter?.data?.size!! < 2) {
                    return
                }

                val group_blur = findViewById<Group>(R.id.group_blur)

                // The blur overlay is shown on every scroll and hidden again only when the list
                // end is fully in view.
                group_blur.visibility = View.VISIBLE

                val findFirstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                val bean = adapter!!.data.get(findFirstVisibleItemPosition)

                // When a header is the first visible row, its tab becomes the selected one and is
                // scrolled into view.
                if (bean.multiType == 0) {

                    recyclerview_type.scrollToPosition(bean.position)

                    typeAdapter!!.data.forEach {
                        it.isSelect = false
                    }
                    typeAdapter!!.data.get(bean.position).isSelect = true

                    typeAdapter?.notifyDataSetChanged()
                } else if ((recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == adapter!!.data.size - 1) {
                    recyclerview_type.scrollToPosition(typeList.size - 1)

                    typeAdapter!!.data.forEach {
                        it.isSelect = false
                    }
                    typeAdapter!!.data.get(typeList.size - 1).isSelect = true

                    group_blur.visibility = View.GONE

                    typeAdapter?.notifyDataSetChanged()
                }

            }
        })

        getData()
    }

    private fun getData() {
        // Multi-report mode: one request returns check and inspect reports, and each report
        // becomes its own tab.
        if (from == 2) {
            val map = HashMap<String, String?>()
            map["jzlsh"] = id

            val apiService = RetrofitClient.getInstance().retrofit.create(
                ApiService::class.java
            )

            addSubscribe(apiService.getCheckReportDetailByGhxh(map), object : BaseObserver2<CheckReportDetailBean>(this, true) {

                override fun onSuccess(item: CheckReportDetailBean?) {
                    val phrCheckDetailResultVOList = item?.phrCheckDetailResultVOList

                    // Running tab index stored in each header bean, continuing across both report
                    // lists.
                    var index = 0


                    if (item != null && (phrCheckDetailResultVOList != null)) {

                        // Tab names are numbered from 1, so two check reports give "报告1" and
                        // "报告2".
                        for (j in 1..phrCheckDetailResultVOList.size) {

                            typeList.add(
                                CheckReportTypeBean(
                                    "报告${j}",
                                    0,
                                    false
                                )
                            )
                        }

                        phrCheckDetailResultVOList.forEach {
                            // Header bean for one check report, holding its tab index; its
                            // findings follow as a single type 2 row.
                            dataList.add(ReportDetailBean(0, it, null , null , null , index))
                            index++

                            it.checkDetailTempVOS?.let {
                                dataList.add(ReportDetailBean(2, null, null , it , null))
                            }
                        }
                    }

                    // The number of check tabs, used as the offset so inspect tabs keep counting:
                    // with 2 check and 3 inspect reports the tabs run from "报告1" to "报告5", and the
                    // headers get indexes 0 to 4.
                    val size = typeList.size

                    if (item != null && item.phrInspectDetailResultVOList != null) {
                        for (j in 1.. item.phrInspectDetailResultVOList!!.size) {

                            typeList.add(
                                CheckReportTypeBean(
                                    "报告${j+size}",
                                    0,
                                    false
                                )
                            )
                        }

                        item.phrInspectDetailResultVOList!!.forEach {
                            // Inspect headers carry on from the check indexes, and each of their
                            // result lines becomes a separate type 1 row.
                            dataList.add(ReportDetailBean(0, null, it , null , null , index))
                            index++

                            it.inspectdetailVOList?.let {
                                it.forEach {
                                    dataList.add(ReportDetailBean(1, null, null , null , it))
                                }
                            }
                        }
                    }


                    // Selects the first tab when the response has at least one report.
                    typeList.firstOrNull()?.isSelect = true

                    // A single report or none needs no tab strip.
                    if (typeList.size < 2) {
                        recyclerview_type.visibility = View.GONE
                    }

                    adapter?.notifyDataSetChanged()
                    // Starts at the top so the first header and the first tab line up.
                    recyclerview.scrollToPosition(0)
                    typeAdapter?.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
            return
        }

        // Single-report modes never fill typeList, so the tab strip is hidden right away.
        recyclerview_type.visibility = View.GONE

        val map = HashMap<String, String?>()
        map["bgdh"] = id
        map["bglbdm"] = dm

        if (type == 1) {
            val apiService = RetrofitClient.getInstance().retrofit.create(
                ApiService::class.java
            )

            addSubscribe(apiService.getCheckReportDetailByJiancha(map), object : BaseObserver2<PhrCheckDetailResultVO>(this, true) {

                override fun onSuccess(item: PhrCheckDetailResultVO?) {

                    item?.let {
                        // Check report: one header row, then all findings rendered inside a single
                        // type 2 row.
                        dataList.add(ReportDetailBean(0, it))

                        it.checkDetailTempVOS?.let {
                            dataList.add(ReportDetailBean(2, null, null , it , null))
                        }

                        adapter?.notifyDataSetChanged()
                    }


                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        } else {
            val apiService = RetrofitClient.getInstance().retrofit.create(
                ApiService::class.java
            )

            addSubscribe(apiService.getCheckReportDetailByJianyan(map), object : BaseObserver2<PhrInspectDetailResultVO>(this, true) {

                override fun onSuccess(item: PhrInspectDetailResultVO?) {

                    item?.let {
                        // Inspect report: one header row, then one type 1 row per result line.
                        dataList.add(ReportDetailBean(0, null, it))

                        item.inspectdetailVOList?.let {
                            it.forEach {
                                dataList.add(ReportDetailBean(1, null, null , null , it))
                            }
                        }

                        adapter?.notifyDataSetChanged()
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        }
    }


    companion object{

        /**
         * The extra keys must match the ones read in initView; from defaults to 1, which picks the
         * single-report path.
         */
        fun goToActivity(context: Context, type: Int, dm: String, id: String, from: Int = 1){
            val intent = Intent(context, ReportDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("dm", dm)
            intent.putExtra("id", id)
            intent.putExtra("from", from)

            context.startActivity(intent)
        }
    }
}
