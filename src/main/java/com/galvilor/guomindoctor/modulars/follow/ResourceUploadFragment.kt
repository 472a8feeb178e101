/*
 * Shows a paged list of RelationVO records in a RecyclerView, loaded through
 * FollowPresent.getReportList2 and limited to entries whose userJobType is 15. Pull-to-refresh,
 * the TopScreenBoxView date filter and the adapter's load-more all call getData, which builds the
 * query from the fragment arguments, the current page and the chosen date range. pageNo is shared
 * state: the refresh paths set it to 1 before calling getData, and each successful response
 * increments it, so page 1 replaces the list and later pages append to it. requestSeq tags each
 * request so that only the newest response touches the views.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.PutAwayLinearLayout
import com.galvilor.guomindoctor.widget.TopScreenBoxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ResourceUploadFragment : BaseLazyFragment<FollowPresent>() {
    var pageNo = 1
    private var pageSize = 5
    /**
     * Incremented on every getData call; each callback compares it with the value it captured, so
     * an older, slower response cannot overwrite the results of a newer query.
     */
    private var requestSeq = 0

    override fun createPresenter(): FollowPresent = FollowPresent()

    override fun getLayoutResId(): Int = R.layout.fragment_resource_upload

    override fun loadData() {

    }

    override fun initData() {
        getData()
    }


    override fun initView(rootView: View) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(this@ResourceUploadFragment.context)
        }
        val adapter = ResourceUploadAdapter().apply {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = this
        }.also { adapter ->
            requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
                // The first item gets 12dp above it and every item gets 12dp below it, so the gap
                // between two items is 12dp rather than 24dp.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val pos = parent.getChildAdapterPosition(view)
                    if (pos == 0) {
                        outRect.top = DisplayUtil.dip2px(context, 12f)
                    }
                    outRect.bottom = DisplayUtil.dip2px(context, 12f)
                }
            })
            adapter.run {
                try {
                    // A failure here is only logged, because the adapter was already set on the
                    // RecyclerView above.
                    bindToRecyclerView(requireView().findViewById(R.id.recycler_view))
                } catch (e: Exception) {
                    MyLogger.w("bindToRecyclerView:${e.message}")
                }
                setOnItemChildClickListener { baseQuickAdapter, view, i ->
                    when (view.id) {
                        R.id.ll_pick_up -> {
                            //展开点击
                            val putAwayView = getViewByPosition(i, R.id.put_away_view) as PutAwayLinearLayout
                            // toggle returns the new expanded state, which is recorded on the item
                            // and also drives the arrow icon and the label text.
                            val expandState = putAwayView.toggle()
                            (data[i] as RelationVO).isExpand = expandState
                            (getViewByPosition(i, R.id.iv_pick_up) as ImageView).setImageResource(if (expandState) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down2)
                            (getViewByPosition(i, R.id.tv_pick_up) as TextView).text = if (expandState) "收起详细资料" else "展开详细资料"

                        }
                    }
                }
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refreshLayout).run {
            // Paging comes from the adapter's load-more listener set below, not from
            // SmartRefreshLayout.
            setEnableLoadMore(false)
            setOnRefreshListener {
                pageNo = 1
                // Passes false because the pull-down header already shows progress, so no separate
                // loading indicator is needed.
                getData(false)

            }
        }
        requireView().findViewById<TopScreenBoxView>(R.id.screenView_brief).run {
            setRefreshListener {
                pageNo = 1
                getData()
            }
        }
        adapter.run {
            setEnableLoadMore(true)
            setOnLoadMoreListener({
                // pageNo is not reset here; the page that was last loaded successfully has already
                // advanced it to the next page.
                getData(false)
            }, requireView().findViewById(R.id.recycler_view))
        }
    }

    private fun getData(showLoading: Boolean = true) {
        // The single job type sent to the server, also used to filter the response on the client.
        val arrays = listOf(15)

        val hashMap = HashMap<String, Any?>().also {
            // When isSamePatient is true, the query uses memberId plus the logged-in user's
            // departmentId if one is set; otherwise it uses followUpPlanId, sent under the key
            // followPlanId.
            if (arguments?.getBoolean("isSamePatient") == true) {
                it["memberId"] = arguments?.getInt("memberId")
                val userInfo = UserManagerTool.getUserInfo()
                userInfo?.apply {
                    departmentId?.let { it2 -> it["doctorSelfDepartmentId"] = it2 }
                }
            } else {
                it["followPlanId"] = arguments?.getInt("followUpPlanId")
            }
            it["pageNo"] = pageNo
            it["pageSize"] = pageSize
            it["userJobTypeList"] = arrays

            requireView().findViewById<TopScreenBoxView>(R.id.screenView_brief).let { view ->
                if (!TextUtils.isEmpty(view.mStartTime) && !TextUtils.isEmpty(view.mEndTime)) {
                    it["startDate"] = view.mStartTime + " 00:00:00"
                    it["endDate"] = view.mEndTime + " 23:59:59"
                }
            }
        }
        if (showLoading) showLoading()
        val seq = ++requestSeq
        mPresenter!!.getReportList2(hashMap, object : BaseObserver<ListWrapper<RelationVO>>(this, false) {
            override fun onSuccess(data: ListWrapper<RelationVO>?) {
                // A stale response is dropped before any state changes, including pageNo.
                if (seq != requestSeq) return
                val adapter = requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as ResourceUploadAdapter
                if (pageNo == 1) {
                    adapter.setNewData(data?.list?.filter { arrays.contains(it.userJobType) })
                } else {
                    adapter.addData(data?.list?.filter { arrays.contains(it.userJobType) } ?: emptyList())
                }

                requireView().findViewById<LinearLayout>(R.id.ll_empty).run {
                    // The empty view checks the unfiltered server list, and only on the first
                    // page.
                    visibility = if (pageNo == 1 && data?.list.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                // Example with total 12 and pageSize 5: after pages 1 and 2 the size is 10, so
                // more can load; after page 3 the size is 12 and load-more ends.
                if (adapter.data.size >= (data?.total ?: 0)) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                // After page 1 loads this becomes 2, so the next load-more requests page 2.
                pageNo++
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refreshLayout).finishRefresh()
                hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // pageNo is not advanced on error, so a retry requests the same page again.
                if (seq != requestSeq) return
                (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as ResourceUploadAdapter).loadMoreFail()
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refreshLayout).finishRefresh()
                hideLoading()
            }
        })
    }
}
