/*
 * Shows a paged list of stage summary reports, loaded through the presenter's getReportList.
 * initView sets up the list, pull-to-refresh, the date filter view and load-more, and each of them
 * calls getData. Refresh and the filter first reset the shared pageNo to 1; load-more uses it as
 * it stands. getData builds the request from the fragment arguments and the filter dates. Its
 * callback replaces the list for page 1, appends for later pages, then advances pageNo. requestSeq
 * ensures only the newest request's response updates the UI.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.modulars.follow.bean.StageSummaryBean
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.PutAwayLinearLayout
import kotlinx.android.synthetic.main.fragment_stage_summary.*

import java.util.HashMap

/**
 * 随访计划 阶段小结
 */
class StageSummaryFragment : BaseLazyFragment<FollowPresent>() {

    /**
     * Next page to request. A value of 1 makes the response replace the list, and higher values
     * make it append. It is set back to 1 on refresh or filter change and goes up by one after
     * each successful response.
     */
    private var pageNo = 1

    private var pageSize = 5

    /**
     * Each request takes a new value from this counter. A callback whose captured value no longer
     * matches is dropped, so a slow, older response cannot overwrite a newer one.
     */
    private var requestSeq = 0

    override fun initData() {
        getData()
    }

    override fun initView(rootView: View) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        val adapter = StageSummaryAdapter()
        recycler_view.adapter = adapter
        try {
            // The getViewByPosition calls in the click handler below look up item views through
            // this binding; a failure here is only logged.
            adapter.bindToRecyclerView(recycler_view)
        } catch (e: Exception) {
            MyLogger.w("bindToRecyclerView:" + e.message)
        }

        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                if (view.id == R.id.ll_pick_up) {
                    val putAwayView =
                        adapter.getViewByPosition(position, R.id.put_away_view) as PutAwayLinearLayout
                    // toggle returns the new expanded state. That state is stored on the bean, and
                    // the arrow icon and label are then set to match it.
                    val isExpand = putAwayView.toggle()
                    val ivPickUp =
                        adapter.getViewByPosition(position, R.id.iv_pick_up) as ImageView
                    (adapter.data[position] as StageSummaryBean).isExpand = isExpand
                    ivPickUp.setImageResource(if (isExpand) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down2)
                    val tvPickUp =
                        adapter.getViewByPosition(position, R.id.tv_pick_up) as TextView
                    tvPickUp.text = if (isExpand) "收起详细资料" else "展开详细资料"
                }
            }

        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the first item gets 12dp of space on top, while every item gets 12dp below,
                // so the gap between neighbouring items stays 12dp rather than 24dp.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtil.dip2px(context, 12f)
                }
                outRect.bottom = DisplayUtil.dip2px(context, 12f)
            }
        })

        // More pages are fetched by the adapter's own load-more, not by the refresh layout.
        smart_refreshLayout.setEnableLoadMore(false)
        smart_refreshLayout.setOnRefreshListener {
            pageNo = 1
            // false skips the loading dialog because the refresh layout already shows its own
            // indicator.
            getData(false)
        }

        screenView_brief.setRefreshListener(object : Runnable {
            override fun run() {
                pageNo = 1
                getData()
            }
        })

        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // pageNo is left alone here: the previous successful response has already moved it
                // to the next page.
                getData(false)
            }
        }, recycler_view)
    }

    private fun getData(showLoading: Boolean = true) {
        val paramsMap = HashMap<String, Any?>()
        val bundle = arguments
        // In same-patient mode the query uses memberId plus the user's department when one is
        // known. Otherwise it uses the follow-up plan id. getInt yields 0 for a missing key.
        if (bundle != null && bundle.getBoolean("isSamePatient")) {
            paramsMap["memberId"] = arguments?.getInt("memberId")
            val doctorCode = UserManagerTool.getUserInfo()?.departmentId
            if (doctorCode != null) {
                paramsMap["doctorSelfDepartmentId"] = doctorCode
            }
        }else {
            paramsMap["followPlanId"] = arguments?.getInt("followUpPlanId")
        }

        paramsMap["pageNo"] = pageNo
        paramsMap["pageSize"] = pageSize
        paramsMap["userJobTypeList"] = listOf(16)

        // Dates are sent only when both ends are set. Each end is padded to a full day, so a start
        // and end of the same day D become "D 00:00:00" and "D 23:59:59" and cover that whole day.
        if (!TextUtils.isEmpty(screenView_brief.mStartTime) && !TextUtils.isEmpty(
                screenView_brief.mEndTime
            )
        ) {
            paramsMap["startDate"] = screenView_brief.mStartTime + " 00:00:00"
            paramsMap["endDate"] = screenView_brief.mEndTime + " 23:59:59"
        }

        if (showLoading) {
            showLoading()
        }
        // The callback captures this value and compares it with requestSeq when the response
        // arrives.
        val seq = ++requestSeq
        mPresenter.getReportList(paramsMap, object : BaseObserver<ListWrapper<StageSummaryBean>>(this,false) {
            override fun onSuccess(data: ListWrapper<StageSummaryBean>?) {
                if (seq != requestSeq) return
                val adapter = recycler_view.adapter as StageSummaryAdapter
                if (pageNo == 1) {
                    adapter.setNewData(data?.list)
                } else {
                    adapter.addData(data?.list?.toMutableList() ?: mutableListOf())
                }
                // The empty view appears only when the first page has no rows. An empty later page
                // keeps the rows already shown.
                ll_empty.visibility =
                    if (pageNo == 1 && data?.list.isNullOrEmpty()) View.VISIBLE else View.GONE
                // Load-more ends once the loaded count reaches total. With total 12 and pageSize
                // 5, page 3 brings the count to 12, so the footer ends. A null total counts as 0,
                // which ends load-more at once.
                if (adapter.data.size >= (data?.total ?: 0)) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                // This runs on every success, page 1 included, so the load-more after a refresh
                // asks for page 2.
                pageNo++
                smart_refreshLayout.finishRefresh()
                hideLoading()
            }

            override fun onError(e: Throwable) {
                // The base handling runs even for a stale response; only the UI updates below are
                // skipped.
                super.onError(e)
                if (seq != requestSeq) return
                // Only a load-more failure marks the footer as failed. pageNo stays unchanged, so
                // a retry asks for the same page.
                if (pageNo > 1) {
                    (recycler_view.adapter as StageSummaryAdapter).loadMoreFail()
                }
                smart_refreshLayout.finishRefresh()
                hideLoading()
            }
        })
    }

    override fun createPresenter(): FollowPresent = FollowPresent()

    /**
     * Left empty; the first load is made from initData.
     */
    override fun loadData() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_stage_summary
    }
}
