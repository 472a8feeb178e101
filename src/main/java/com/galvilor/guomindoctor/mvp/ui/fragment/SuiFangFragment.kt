package com.galvilor.guomindoctor.mvp.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseLazyFragment
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.SuiFangAdapter
import com.galvilor.guomindoctor.bean.FollowBean
import com.galvilor.guomindoctor.bean.FollowReportVO
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.mvp.mvpconstants.SuiFangConstant
import com.galvilor.guomindoctor.mvp.presenter.SuiFangPresenter

/**
 * The follow-up reports of one patient (family member), ten a page; the next page is asked for
 * when the list's footer scrolls into view, until a short page ends it.
 */
class SuiFangFragment : BaseLazyFragment<SuiFangPresenter>(), SuiFangConstant.View {

    private var adapter: SuiFangAdapter? = null
    private var patientBean: PatientInfoSelectBean? = null
    private val reports = ArrayList<FollowReportVO>()
    private var pageNo = 1
    private var loading = false

    override fun getLayoutResId(): Int = R.layout.fragment_suifang

    override fun createPresenter(): SuiFangPresenter = SuiFangPresenter()

    override fun initView(rootView: View?) {
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = SuiFangAdapter(recyclerView, patientBean).apply {
            setLoadMoreListener(Runnable { requestPage() })
        }
        recyclerView.adapter = adapter
    }

    override fun initData() {
    }

    override fun loadData() {
    }

    /**
     * Shows the reports of this patient, starting again from the first page.
     */
    fun patientInfoSelect(bean: PatientInfoSelectBean?) {
        patientBean = bean
        adapter?.patientBean = bean
        if (loading) {
            // Cancels the previous patient's page request, so its answer cannot land in this list.
            mPresenter.detachView()
            mPresenter.attachView(this)
            loading = false
        }
        reports.clear()
        pageNo = 1
        requestPage()
    }

    private fun requestPage() {
        val memberId = patientBean?.familyMemberVO?.memberId ?: return
        if (loading) return
        loading = true
        val map = HashMap<String, Any?>()
        map["memberId"] = memberId
        map["pageNo"] = pageNo
        map["pageSize"] = PAGE_SIZE
        mPresenter.getSuiFangList(map)
    }

    override fun returnSuiFangList(bean: FollowBean?) {
        loading = false
        val page = bean?.list ?: emptyList()
        if (bean != null) {
            reports.addAll(page)
            pageNo++
        }
        adapter?.setData(reports, bean == null || page.size < PAGE_SIZE)
        adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
