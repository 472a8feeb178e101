/*
 * Drives a paged list with no presenter: initView reads the arguments and builds the adapter,
 * loadData and later onVisible calls reset to page one, and each reply of requestList either
 * replaces or extends the rows. pageNo is state shared by refresh, load-more and the reply
 * handler; a successful reply moves it forward and refresh sets it back to 1. The tab title goes
 * out through an optional listener that the host sets.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.http.HttpUtils
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.AuditItemInfo
import com.galvilor.guomindoctor.bean.AuditListInfo
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.ui.activity.ReviewPrescriptionActivity

/**
 * The pharmacist's prescriptions of one audit status (3 waiting, 5 passed, 7 rejected, 30
 * expired) assigned between beginTime and endTime, twenty a page. A row opens the review screen;
 * the tab title gets the total count. The list reloads each time the page is shown again.
 */
class AuditListFragment : BaseLazyFragment<BasePresenter<*>?>() {

    /**
     * Defaults to 3 until initView reads the arguments; the same value goes to the server as
     * status and to the review screen as currentType.
     */
    private var type = 3
    private var beginTime: String? = null
    private var endTime: String? = null
    private var pageNo = 1
    private var titleChangeListener: OnTitleChangeListener? = null
    private var adapter: BaseQuickAdapter<AuditItemInfo, BaseViewHolder>? = null

    override fun getLayoutResId(): Int = R.layout.fragment_audit_list

    override fun createPresenter(): BasePresenter<*>? = null

    fun setTitleChangeListener(listener: OnTitleChangeListener?) {
        titleChangeListener = listener
    }

    override fun initView(rootView: View?) {
        // Arguments come from newInstance; a fragment made otherwise falls back to status 3 and
        // null times.
        type = arguments?.getInt(ARG_TYPE, 3) ?: 3
        beginTime = arguments?.getString(ARG_BEGIN)
        endTime = arguments?.getString(ARG_END)
        // Without the RecyclerView, initView stops here and adapter stays null, which onVisible
        // and the reply handler both check.
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(ListItemDecoration())
        adapter = object : BaseQuickAdapter<AuditItemInfo, BaseViewHolder>(R.layout.item_audit_list, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: AuditItemInfo?) {
                helper.setText(R.id.tv_name, item?.name)
                helper.setText(R.id.tv_sex, if (item?.sex == 1) "男" else "女")
                helper.setText(R.id.tv_age, "${item?.patientAge ?: ""}岁")
                helper.setText(R.id.tv_title, item?.title)
                helper.setText(R.id.tv_prescription_name, "处方编号：${item?.prescriptionNo ?: ""}")
                helper.setText(R.id.tv_time, item?.pharmacistAssignTime ?: item?.createTime)
            }
        }.apply {
            setOnItemClickListener { baseAdapter, _, position ->
                val item = baseAdapter.getItem(position) as AuditItemInfo
                startActivity(Intent(mContext, ReviewPrescriptionActivity::class.java).apply {
                    putExtra("id", item.id)
                    putExtra("medicalHistoryId", item.medicalHistoryId)
                    putExtra("currentType", this@AuditListFragment.type)
                })
            }
            // Load-more calls requestList with the current pageNo, which the last successful reply
            // already advanced.
            setOnLoadMoreListener({ requestList() }, recyclerView)
        }
        recyclerView.adapter = adapter
    }

    override fun initData() {
    }

    override fun loadData() {
        refresh()
    }

    override fun onVisible() {
        super.onVisible()
        if (adapter != null) {
            refresh()
        }
    }

    private fun refresh() {
        pageNo = 1
        requestList()
    }

    private fun requestList() {
        // Captures the page at send time, so the reply handler knows whether it answered a refresh
        // (page 1) or a later page even if pageNo changed meanwhile.
        val page = pageNo
        val map = HashMap<String, Any?>()
        map["status"] = type
        map["beginTime"] = beginTime
        map["endTime"] = endTime
        map["pageNo"] = page
        map["pageSize"] = PAGE_SIZE
        HttpUtils.postDefault(ApiService.AUDITPRESCRIPTIONLIST, map, AuditListInfo::class.java, object : BaseObserver<AuditListInfo>(this, false) {
            override fun onSuccess(data: AuditListInfo?) {
                val listAdapter = adapter ?: return
                // A null list becomes an empty page, so a page-1 reply still clears the old rows.
                val rows = data?.list ?: mutableListOf()
                if (page == 1) {
                    listAdapter.setNewData(rows)
                } else {
                    listAdapter.addData(rows)
                }
                // Ends load-more once the shown rows reach total: with total 45, pages of 20, 20
                // and 5 bring 45 rows and end it; a null total counts as 0 and ends at once.
                if (listAdapter.data.size >= (data?.total ?: 0)) {
                    listAdapter.loadMoreEnd()
                } else {
                    listAdapter.loadMoreComplete()
                }
                // Advances from the captured page, so after a refresh reply the next request asks
                // for page 2.
                pageNo = page + 1
                view?.findViewById<TextView>(R.id.tv_empty)?.visibility = if (listAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                // The tab title receives the server's total, not the number of rows loaded.
                titleChangeListener?.setTabTitle(type, data?.total ?: 0)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure pageNo stays put, so the next load-more asks for the same page again.
                adapter?.loadMoreComplete()
            }
        })
    }

    interface OnTitleChangeListener {
        fun setTabTitle(type: Int, number: Int)
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_BEGIN = "beginTime"
        private const val ARG_END = "endTime"
        private const val PAGE_SIZE = 20

        fun newInstance(type: Int, beginTime: String?, endTime: String?): AuditListFragment {
            return AuditListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    putString(ARG_BEGIN, beginTime)
                    putString(ARG_END, endTime)
                }
            }
        }
    }
}
