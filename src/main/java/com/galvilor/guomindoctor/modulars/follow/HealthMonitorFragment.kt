/*
 * Shows report entries for one member or one follow-up plan in a refreshable list, fetched five
 * per page. Every load goes through getData: first display, pull-to-refresh, the filter view's
 * refresh callback and the adapter's load-more. getData builds request params from the fragment
 * arguments and from the filter view's project and date range. pageNo is reset to 1 by the two
 * refresh paths and advanced after each applied success, and it decides whether results replace or
 * extend the list. requestSeq makes callbacks from superseded requests return early.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_health_monitor.*

class HealthMonitorFragment : BaseLazyFragment<FollowPresent>() {

    private var pageSize = 5
    // Each getData call increments this, and its callbacks keep the value they were created with,
    // so only the newest request's result or error is applied.
    private var requestSeq = 0
    private var pageNo = 1

    override fun createPresenter(): FollowPresent {
        return FollowPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_health_monitor
    }

    override fun initData() {
        getData()
    }

    override fun initView(rootView: View) {
        //设置recyclerView布局
        recycler_view.layoutManager = LinearLayoutManager(context)
        //设置recyclerView数据
        val adapter = HealthMonitorAdapter()
        recycler_view.adapter = adapter

        // The first item gets 12dp above it and every item gets 12dp below, so neighbouring items
        // are 12dp apart rather than 24dp.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                //如果是第一个要设置布局顶部间距
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtil.dip2px(context, 12f)
                }
                //设置下布局间距
                outRect.bottom = DisplayUtil.dip2px(context, 12f)
            }
        })

        //禁止上拉加载更多
        smart_refreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh reloads page 1 without the loading dialog; both callbacks close the
        // refresh header.
        smart_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                getData(false)
            }
        })

        screenView_brief.setRefreshListener(object : Runnable {
            override fun run() {
                pageNo = 1
                getData()
            }

        })
        // Load-more is handled by the adapter rather than the refresh layout; it fetches whatever
        // page pageNo already points to after the last success.
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getData(false)
            }
        }, recycler_view)
    }

    // Left empty because initData already starts the first load.
    override fun loadData() {
    }

    private fun getData(isShowLoading: Boolean = true) {
        // Each projectId from 1 to 4 maps to one job type (for example, 2 gives [3]); any other
        // value, including an unset one, requests all four.
        val userJobTypeList = when (screenView_brief.projectId) {
            1 -> {
                listOf(2)
            }
            2 -> {
                listOf(3)
            }
            3 -> {
                listOf(9)
            }
            4 -> {
                listOf(10)
            }
            else -> {
                listOf<Int>(2, 3, 9, 10)
            }
        }

        val params = HashMap<String, Any?>()
        // With isSamePatient the query is by member id plus the doctor's own department if known;
        // otherwise, including when arguments are absent, it is by plan id.
        if (arguments?.getBoolean("isSamePatient") == true) {
            params["memberId"] = arguments?.getInt("memberId")
            val userInfo = UserManagerTool.getUserInfo()
            if (userInfo != null) {
                userInfo.departmentId?.let { params["doctorSelfDepartmentId"] = it }
            }
        } else {
            params["followPlanId"] = arguments?.getInt("followUpPlanId")
        }
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        params["userJobTypeList"] = userJobTypeList
        // Both dates must be set; the end of the start day and end day are padded so whole days
        // are included.
        if (!TextUtils.isEmpty(screenView_brief.mStartTime) && !TextUtils.isEmpty(screenView_brief.mEndTime)) {
            params["startDate"] = screenView_brief.mStartTime + " 00:00:00"
            params["endDate"] = screenView_brief.mEndTime + " 23:59:59"
        }
        if (isShowLoading)
            showLoading()
        val seq = ++requestSeq
        mPresenter.getReportList2(params, object : BaseObserver<ListWrapper<RelationVO>>(this, false) {
            override fun onSuccess(data: ListWrapper<RelationVO>?) {
                if (seq != requestSeq) return
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
                val adapter = recyclerView.adapter as HealthMonitorAdapter
                if (pageNo == 1) {
                    // Rows are filtered again on the client, so rows with an unrequested job type
                    // never reach the adapter.
                    val filterList = data?.list?.filter {
                        userJobTypeList.contains(it.userJobType)
                    }
                    adapter.setNewData(filterList)
                } else {
                    adapter.addData(data?.list?.filter {
                        userJobTypeList.contains(it.userJobType)
                    } ?: listOf())
                }
                // On page 1 the placeholder follows the raw server list, not the filtered one;
                // later pages always hide it.
                if (pageNo == 1) {
                    ll_empty.visibility =
                        if (data?.list == null || data.list.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    ll_empty.visibility = View.GONE
                }
                // Paging stops once the adapter holds at least total rows; for example, total 12
                // ends after pages of 5, 5 and 2. A missing total counts as 0 and also ends
                // paging.
                if (adapter.data.size >= (data?.total ?: 0)) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                // pageNo only advances on an applied success, so a failed load-more retries the
                // same page.
                pageNo++
                smart_refreshLayout.finishRefresh()
                hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // super.onError runs even for stale requests; only the newest one updates the list
                // and indicators.
                if (seq != requestSeq) return
                // Only load-more failures mark the adapter footer as failed; page-1 failures just
                // close the indicators.
                if (pageNo > 1) {
                    (recycler_view?.adapter as? HealthMonitorAdapter)?.loadMoreFail()
                }
                smart_refreshLayout.finishRefresh()
                hideLoading()
            }
        })
    }
}
