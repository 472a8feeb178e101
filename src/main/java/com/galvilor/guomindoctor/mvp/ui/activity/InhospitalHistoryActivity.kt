/*
 * Shows one inpatient record, fetched once on creation by the id passed in the intent. The
 * response's entry list is trimmed to entries with content. If the first entry is the basic
 * history section, its key/value pairs fill the header fields. The doctor signature and record
 * date are joined into one row whose name and content hold two values separated by splitFlag, and
 * the adapter splits such rows back into left and right columns. The watermark is shifted on each
 * scroll so it moves with the content.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent

import androidx.collection.ArrayMap
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseObserver2
import com.common.http.RetrofitClient
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ExplainContent
import com.galvilor.guomindoctor.bean.InhospitalHistoryBean
import com.galvilor.guomindoctor.bean.RecordContent
import com.galvilor.guomindoctor.mvp.ApiService
import kotlinx.android.synthetic.main.activity_inhospital_preview.*

class InhospitalHistoryActivity:BaseActivity() {
    companion object{
        /**
         * The id extra is sent to the server as "jzlsh".
         */
        fun goToActivity(context: Context,id:String){
            val intent = Intent(context, InhospitalHistoryActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }
    var id:String ?= null
    override fun getLayoutResId(): Int = R.layout.activity_inhospital_preview
    var adapter: BaseQuickAdapter<RecordContent, BaseViewHolder>?=null
    // Separates two name/content pairs shown side by side in one row
    val splitFlag = ",./split"
    override fun initView() {
        id = intent.getStringExtra("id")
        titleview.setTitleStyleBold()
        adapter = object : BaseQuickAdapter<RecordContent,BaseViewHolder>(R.layout.item_preview){
            override fun convert(helper: BaseViewHolder?, item: RecordContent?) {
                // Only rows built in getData contain splitFlag. Both fields are split at it, and
                // index 0 goes left while index 1 goes right; for example, a name of "A,./splitB"
                // gives "A" and "B".
                if(item?.name != null && item.name.contains(splitFlag)){
                    val keyList = item.name.split(splitFlag)
                    val valueList = item.content.split(splitFlag)
                    helper?.setText(R.id.tv_name,keyList[0])
                    helper?.setText(R.id.tv_value,valueList[0])
                    helper?.setText(R.id.tv_name_right,keyList[1])
                    helper?.setText(R.id.tv_value_right,valueList[1])
                    // setGone(id, true) makes the right column visible here. Ordinary rows must
                    // hide it again because view holders are reused across rows.
                    helper?.setGone(R.id.tv_name_right,true)
                    helper?.setGone(R.id.tv_value_right,true)
                }else{
                    helper?.setText(R.id.tv_name,item?.name)
                    helper?.setText(R.id.tv_value,item?.content)
                    helper?.setGone(R.id.tv_name_right,false)
                    helper?.setGone(R.id.tv_value_right,false)
                }
            }
        }
        rv_data.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        rv_data.adapter = adapter

        // The record is requested only once, with no pull-to-refresh.
        getData()
        setWatermark()
    }
    fun getData(){
        val params = HashMap<String, String?>()
        params.put("jzlsh",id)
        val api = RetrofitClient.getInstance().retrofit.create(ApiService::class.java)
        addSubscribe(api.getInhospitalHistory(params),object : BaseObserver2<InhospitalHistoryBean>(this,true){
            override fun onSuccess(data: InhospitalHistoryBean?) {
                if(data != null){
                    data.recordContentList?.let{
                        // An empty list is treated like null: nothing is changed, so the header
                        // and list keep their layout defaults.
                        val filterList = it.takeIf { it.isNotEmpty() }
                        filterList?.let {
                            // Entries with null or empty content are dropped first, so a blank
                            // signature or date also prevents the merge below.
                            val contentList = it.filter { !it.content.isNullOrEmpty() } as ArrayList<RecordContent>
                            var docName:RecordContent? = null
                            var docTime:RecordContent? = null
                            // If a name occurs more than once, the last matching entry wins.
                            contentList.forEach {
                                if(it.name == "医师签名"){
                                    docName = it
                                }
                                if(it.name == "日期(记录日期)"){
                                    docTime = it
                                }
                            }

                            // Merge the signature and record date into one two-column row at the end
                            if(docName != null && docTime != null){
                                val contentsList = contentList as ArrayList<RecordContent>
                                contentsList.remove(docName)
                                contentsList.remove(docTime)
                                // The signature supplies the left half and the record date the
                                // right half, in both the joined name and the joined content.
                                val bothContent = RecordContent("${docName?.content}${splitFlag}${docTime?.content}","${docName?.name}${splitFlag}${docTime?.name}", arrayListOf<ExplainContent>())
                                contentsList.add(bothContent)
                            }

                            // The header is filled only when the first remaining entry's name
                            // contains this section title. The first entry is still removed
                            // afterwards even when the header is not filled.
                            if(contentList.isNotEmpty() && contentList.get(0).name.contains("基本病史")){
                                    val map = ArrayMap<String,String>()
                                    // For a repeated key, the later value overwrites the earlier
                                    // one.
                                    contentList.get(0).explainContentList.forEach {
                                        map.put(it.key,it.value)
                                    }

                                    // A key that is absent gives null, and TextView.setText(null)
                                    // shows empty text.
                                    tv_name.setText(map.get("姓名"))
                                    tv_sex.setText(map.get("性别"))
                                    tv_age.setText(map.get("年龄"))
                                    tv_birthday.setText(map.get("出生年月"))
                                    tv_national.setText(map.get("国籍"))
                                    tv_from.setText(map.get("籍贯"))
                                    tv_marriage.setText(map.get("婚姻"))
                                    tv_group.setText(map.get("民族"))
                                    tv_company.setText(map.get("工作单位"))
                                    tv_occupation.setText(map.get("职业"))
                                    tv_address.setText(map.get("住址"))
                                    tv_code.setText(map.get("邮编"))
                                    // Only the first 10 characters of each timestamp are shown.
                                    tv_start.setText(map.get("入院时间")?.subSequence(0,10))
                                    tv_record.setText(map.get("记录时间")?.subSequence(0,10))
                                    tv_time.setText(map.get("发病节气"))
                                    tv_history.setText(map.get("供史者"))
                                    tv_confidence.setText(map.get("可靠程度"))
                                    tv_relation.setText(map.get("与患者关系"))
                                    tv_phone.setText(map.get("联系电话"))
                                }
                            // The first entry is shown in the header, not in the list
                            if(contentList.isNotEmpty()) contentList.removeAt(0)
                            // setNewData replaces the adapter's whole list.
                            adapter?.setNewData(contentList)
                        }
                    }
                }
            }

            // No fallback content is set, so on failure the screen keeps whatever it showed
            // before.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }
    fun setWatermark() {
        // The synthetic view is null when the current layout lacks scroll_view, and in that case
        // no listener is set.
        if (scroll_view == null) return
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedView, scrollX, scrollY, oldScrollX, oldScrollY ->
            view_water_mark.setWaterScrollY(-scrollY)
        })
    }
}
