/*
 * Shows one outpatient record: initView reads the id extra, sets up a list adapter, then getData
 * requests the record keyed as "ghxh" and fills the header fields and the section list from the
 * reply. The list sits inside a NestedScrollView with its own scrolling turned off, so the outer
 * view scrolls everything, and that scroll offset moves the watermark view along with the content.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver2
import com.common.http.RetrofitClient
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.OutpatientHistoryBean
import com.galvilor.guomindoctor.bean.RecordContent
import com.galvilor.guomindoctor.mvp.ApiService
import kotlinx.android.synthetic.main.activity_department_preview.*

/**
 * describe:门急诊，病历预览
 */
class OutpatientHistoryActivity : BaseActivity() {

    // Record id from the launching intent; it is null if the extra was not set, and it is sent in
    // the request as it is.
    var id: String? = null
    var adapter: BaseQuickAdapter<RecordContent, BaseViewHolder>? = null

    companion object {
        /**
         * Puts the id under the "id" extra, the key initView reads back.
         */
        fun goToActivity(context: Context, id: String) {
            val intent = Intent(context, OutpatientHistoryActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_department_preview
    }

    override fun initView() {
        id = intent.getStringExtra("id")
        titleview.setTitleStyleBold()
        adapter = object : BaseQuickAdapter<RecordContent, BaseViewHolder>(R.layout.item_preview) {
            override fun convert(helper: BaseViewHolder?, item: RecordContent?) {
                helper?.setText(R.id.tv_name, item?.name)
                helper?.setText(R.id.tv_value, item?.content)
            }
        }

        rv_data.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_data.adapter = adapter
        // Leaves all scrolling to the enclosing NestedScrollView, so the listener in setWatermark
        // sees every scroll.
        rv_data.isNestedScrollingEnabled = false
        // Runs after the adapter is attached, because onSuccess hands its list to that adapter.
        getData()

        //添加水印
        setWatermark()
    }


    fun getData() {
        val hashMap = HashMap<String, String?>()
        hashMap["ghxh"] = id
        addSubscribe(RetrofitClient.getInstance().retrofit.create(ApiService::class.java)
            .getOutpatientHistory(hashMap),
            object : BaseObserver2<OutpatientHistoryBean>(this, true) {

                override fun onSuccess(data: OutpatientHistoryBean?) {
                    tv_office.text = data?.departmentName
                    tv_doctor.text = data?.doctorName
                    tv_name.text = data?.patientName
                    tv_sex.text = data?.sex
                    tv_age.text = data?.age.toString() + "岁"
                    // takeIf turns an empty list into null, so a missing or empty list leaves the
                    // adapter untouched.
                    val list = data?.recordContentList?.takeIf { it.isNotEmpty() }
                    if (list != null) {
                        // Drops sections whose content is null or empty.
                        val listTemp = list.filter {
                            !TextUtils.isEmpty(it.content)
                        }.toMutableList()
                        // Only the first remaining entry is checked, so names [基本信息, A, 基本信息]
                        // become [A, 基本信息].
                        if (listTemp.isNotEmpty() && listTemp[0].name == "基本信息") {
                            listTemp.removeAt(0)
                        }
                        adapter?.setNewData(listTemp)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * 添加水印
     *
     */
    fun setWatermark() {
        scroll_view?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Moves the watermark by the negative scroll offset, so y = 120 gives -120 and it
                // travels up with the content.
                view_water_mark.setWaterScrollY(-y)
            }
        })
    }

}
