/*
 * Shows one hospital stay, identified by the "id" extra, as header fields (name, sex, age,
 * admission and discharge times, hospital number) plus a list of name/content record rows, under a
 * watermark that follows scrolling. initView builds the row adapter, attaches it to the
 * RecyclerView, and then calls getData and setWatermark. getData sends the id as "jzlsh" to
 * getOuthospitalConsulsion. On success it fills the header, drops rows with empty content and up
 * to four leading header rows, and hands the rest to the adapter. goToActivity is the entry point
 * that supplies the id.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver2
import com.common.http.RetrofitClient
import com.common.widget.GalvilorRecyclerView
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.OuthospitalConsulsionBean
import com.galvilor.guomindoctor.bean.RecordContent
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.widget.watermark.WatermarkView

class OuthospitalConsulsionActivity : BaseActivity() {
    override fun initView() {
        // This is null when the extra is absent, and getData then sends "jzlsh" as null.
        id = intent.getStringExtra("id")
        findViewById<TitleView>(R.id.titleview).setTitleStyleBold()
        // Each row shows one RecordContent, with its name in tv_key and its content in tv_value.
        adapter = object :
            BaseQuickAdapter<RecordContent, BaseViewHolder>(R.layout.item_preview) {
            override fun convert(helper: BaseViewHolder?, item: RecordContent?) {
                helper?.setText(R.id.tv_key, item?.name)
                helper?.setText(R.id.tv_value, item?.content)
            }

        }
        findViewById<GalvilorRecyclerView>(R.id.rv_data).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<GalvilorRecyclerView>(R.id.rv_data).adapter = adapter
        getData()
        setWatermark()
    }

    fun getData() {
        val map = HashMap<String, String?>()
        map["jzlsh"] = id
        addSubscribe(RetrofitClient.getInstance().retrofit.create(ApiService::class.java)
            .getOuthospitalConsulsion(map),
            object : BaseObserver2<OuthospitalConsulsionBean>(this, true) {

                override fun onSuccess(data: OuthospitalConsulsionBean?) {
                    findViewById<TextView>(R.id.tv_name).setText(data?.patientName)
                    findViewById<TextView>(R.id.tv_sex).setText(data?.sex)
                    findViewById<TextView>(R.id.tv_age).setText(data?.age.toString())
                    findViewById<TextView>(R.id.tv_start).setText(data?.entryHospitalTime)
                    findViewById<TextView>(R.id.tv_end).setText(data?.outHospitalTime)
                    findViewById<TextView>(R.id.tv_number).setText(data?.hospitalNo)
                    // takeIf turns an empty list into null, so a missing or empty
                    // recordContentList leaves the adapter unchanged. A list whose entries all
                    // have empty content becomes an empty list and still reaches setNewData. For
                    // example, rows A with "" and B with "x" become just [B].
                    val list = data?.recordContentList?.takeIf { it.size > 0 }
                        ?.filter { !TextUtils.isEmpty(it.content) } as ArrayList<RecordContent>?

                    if (list != null) {
                        // Drop leading header entries (basic info, admission and discharge dates)
                        for (i in 0..3) {
                            // Each pass checks only the current first row, so at most four
                            // matching rows are removed from the top. A matching row after a
                            // non-matching one stays. For example, with basic info, admission date
                            // and diagnosis, two rows are removed and passes three and four keep
                            // diagnosis.
                            if (list.isNotEmpty() && (list[0].name.contains("基本信息") || list[0].name.contains("入院日期") || list[0].name.contains(
                                    "出院日期"
                                ))
                            ) {
                                list.removeAt(0)
                            }
                        }
                        // setNewData replaces all rows shown before.
                        adapter?.setNewData(list)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    companion object {
        /**
         * This is the only shown way to open the screen with the "id" extra set.
         */
        fun goToActivity(context: Context, id: String) {
            var intent = Intent(context, OuthospitalConsulsionActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

    }

    /**
     * Set once in initView before getData reads it.
     */
    var id: String? = null
    /**
     * Built in initView before getData runs. onSuccess uses ?. so a null adapter is simply
     * skipped.
     */
    var adapter: BaseQuickAdapter<RecordContent, BaseViewHolder>? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_outpatient_preview
    }

    /**
     * 设置水印
     */
    fun setWatermark() {
        // ?.let skips wiring the listener if the layout has no scroll_view.
        findViewById<NestedScrollView>(R.id.scroll_view)?.let {
            // Each scroll passes the negated vertical offset to the watermark, so 120 px down
            // sends -120. The horizontal offsets are ignored.
            it.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener
            { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                findViewById<WatermarkView>(R.id.view_water_mark).setWaterScrollY(-scrollY)
            })
        }

    }
}
