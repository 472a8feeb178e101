/*
 * Shows a refreshable list of expert consultation records for the phone number and relation type
 * read from the launching intent. initView connects the list widget to an
 * ExpertConsultRecordDetailAdapter and registers this activity as the refresh listener. initData
 * initialises the widget, and requestData sends both values to the presenter. The presenter's
 * returnExpertHisList callback then pushes the fetched items back into the same list.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.common.widget.RefreshListener
import com.common.widget.RefreshRecyclerView
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ExpertItem
import com.galvilor.guomindoctor.mvp.mvpconstants.LeaveHospitalConstant
import com.galvilor.guomindoctor.mvp.presenter.LeaveHospitalPresent

class ExpertConsultRecordDetailActivity : BaseMVPActivity<LeaveHospitalPresent>(), LeaveHospitalConstant.View, RefreshListener {
    /**
     * Created in initView. The list widget receives it through a cast to an Any-typed adapter, so
     * it must exist before setAdapter runs.
     */
    private var expertConsultRecordDetailAdapter: BaseQuickAdapter<ExpertItem, BaseViewHolder>? = null
    /**
     * Read from intent extras in initView and sent unchanged as request parameters. It is null if
     * the extra is absent, and the request map accepts null values.
     */
    var phone: String? = null
    var relationType: String? = null
    var i: Int = 0

    override fun getLayoutResId(): Int = R.layout.activity_expert_consult_record_detail

    override fun initView() {
        phone = intent.getStringExtra("phone")
        relationType = intent.getStringExtra("relationType")
        findViewById<TitleView>(R.id.title_expert_consult_record).setTitlesize(17)
        findViewById<TitleView>(R.id.title_expert_consult_record).setTitleStyleBold()
        expertConsultRecordDetailAdapter = ExpertConsultRecordDetailAdapter(R.layout.item_expert_cosnult_record_detail_list)
        val refreshRecyclerView = findViewById<RefreshRecyclerView>(R.id.rv_expert_consult_record)
        refreshRecyclerView.apply {
            setAdapter(expertConsultRecordDetailAdapter!! as BaseQuickAdapter<Any, BaseViewHolder>)
            setListener(this@ExpertConsultRecordDetailActivity)
            setEmptyLayout(R.layout.empty_consult_record_layout)
        }

    }

    override fun createPresenter(): LeaveHospitalPresent = LeaveHospitalPresent()

    override fun initData() {
        super.initData()
        findViewById<RefreshRecyclerView>(R.id.rv_expert_consult_record).initView()
    }

    override fun requestData() {
        getData()
    }

    /**
     * Builds the request map with the keys phone and relationType and passes it to the presenter.
     * The result arrives later in returnExpertHisList.
     */
    fun getData() {
        val map = HashMap<String, String?>()
        map["phone"] = phone
        map["relationType"] = relationType
        mPresenter.getExpertHisList(map)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        MyLogger.ePlus("---->onItemChildClick 点击事件")
    }

    /**
     * Replaces the list content with the returned items through refreshContain. The cast expects
     * the presenter to pass a mutable list.
     */
    override fun returnExpertHisList(list: List<ExpertItem>) {
        findViewById<RefreshRecyclerView>(R.id.rv_expert_consult_record).refreshContain(list as MutableList<ExpertItem>)
    }
}
