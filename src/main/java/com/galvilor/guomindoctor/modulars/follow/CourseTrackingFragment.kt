/*
 * Shows a paged list of follow-up report entries for either one patient or one follow-up plan,
 * chosen by the fragment arguments. getData builds the request map from the filter view and the
 * current page, then sends it through FollowPresent.getReportList2. Its observer fills the
 * adapter, advances pageNo and ends the loading states. Pull-to-refresh, the filter view and the
 * adapter's load-more all call getData again; the first two reset pageNo to 1 before doing so.
 * requestSeq is shared by all these calls, so only the newest response is applied.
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
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.PutAwayLinearLayout
import kotlinx.android.synthetic.main.fragment_course_track.*

class CourseTrackingFragment : BaseLazyFragment<FollowPresent>() {
    // Next page to request: it starts at 1, refreshes reset it to 1, and only a successful
    // response advances it.
    private var pageNo = 1
    private var pageSize = 5
    // Each request is stamped with this counter, and a response whose stamp no longer matches it
    // is ignored.
    private var requestSeq = 0
    override fun loadData() {

    }

    private val adapter = CourseTrackingAdapter()
    // needShowLoading is false when pull-to-refresh or load-more calls this.
    private fun getData(needShowLoading: Boolean = true) {
        // Selected filter option -> user job types to request and keep
        val list = if (screenView_brief.questionId == 1) {
            listOf(1)
        } else if (screenView_brief.questionId == 2) {
            listOf(5)
        } else if (screenView_brief.questionId == 3) {
            listOf(6)
        } else {
            // Any other value requests all three types. For example, questionId 2 sends [5], and
            // rows of any other type are also dropped when the response arrives.
            listOf(1, 5, 6)
        }
        val map = HashMap<String, Any?>()
        // Patient mode sends memberId, plus the logged-in doctor's departmentId when user info
        // exists. Otherwise the plan id from the followUpPlanId argument is sent.
        if (arguments?.getBoolean("isSamePatient") == true) {
            map["memberId"] = arguments?.getInt("memberId")
            UserManagerTool.getUserInfo()?.departmentId?.let {
                map["doctorSelfDepartmentId"] = it
            }
        } else {
            map["followPlanId"] = arguments?.getInt("followUpPlanId")
        }
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        map["userJobTypeList"] = list
        // Dates are sent only when both ends are set, and they are widened to whole days: the
        // start gets 00:00:00 and the end gets 23:59:59.
        if (!TextUtils.isEmpty(screenView_brief.mStartTime) && !TextUtils.isEmpty(screenView_brief.mEndTime)) {
            map["startDate"] = screenView_brief.mStartTime + " 00:00:00"
            map["endDate"] = screenView_brief.mEndTime + " 23:59:59"

        }
        if (needShowLoading) {
            showLoading()
        }
        // Pre-increment gives this call a fresh stamp. For example, a load-more holding 3 is
        // outdated once a refresh takes 4, so its late reply returns early.
        val seq = ++requestSeq
        mPresenter.getReportList2(
            map,
            object : BaseObserver<ListWrapper<RelationVO>>( this,false) {
                override fun onSuccess(it: ListWrapper<RelationVO>?) {
                    if (seq != requestSeq) return
                    val adapter1 = recycler_view.adapter as CourseTrackingAdapter
                    if (pageNo == 1) {
                        // Page 1 replaces the list and later pages append to it; both keep only
                        // rows whose userJobType is in the requested list.
                        adapter1.setNewData(it?.list?.filter { t -> list.contains(t?.userJobType) })
                    } else {
                        adapter1.addData(
                            it?.list?.toMutableList()?.filter { t -> list.contains(t?.userJobType) }
                                ?: emptyList()
                        )
                    }
                    ll_empty.visibility = if (pageNo == 1) {
                        if (!it?.list.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    } else {
                        View.GONE
                    }
                    // Load-more closes once the adapter holds at least the reported total; a
                    // missing total counts as 0, which also closes it.
                    if (adapter1.data.size >= (it?.total ?: 0)) {
                        adapter1.loadMoreEnd()
                    } else {
                        adapter1.loadMoreComplete()
                    }
                    // Advanced only on success, so a failed load-more asks for the same page
                    // again.
                    pageNo++
                    smart_refreshLayout.finishRefresh()
                    hideLoading()
                }

                override fun onError(e: Throwable) {
                    // Base error handling runs before the stale check, so it happens even for
                    // outdated requests.
                    super.onError(e)
                    if (seq != requestSeq) return
                    // pageNo above 1 means the failed call was a load-more, so the adapter marks
                    // load-more as failed.
                    if (pageNo > 1) {
                        (recycler_view.adapter as CourseTrackingAdapter).loadMoreFail()
                    }
                    smart_refreshLayout.finishRefresh()
                    hideLoading()
                }
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course_track
    }

    override fun createPresenter(): FollowPresent {
        return FollowPresent()
    }

    override fun initView(rootView: View) {
        val divideLineView =
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only the first row gets a 12dp top gap, and every row gets 12dp below it, so
                    // the gaps between rows are even.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = DisplayUtil.dip2px(context, 12f)
                    }
                    outRect.bottom = DisplayUtil.dip2px(context, 12f)
                }
            }

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(divideLineView)
        // A binding failure is logged and setup continues.
        try {
            adapter.bindToRecyclerView(recycler_view)
        } catch (e: Exception) {
            MyLogger.w("bindToRecyclerView:" + e.message)
        }
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.ll_pick_up -> {
                        // toggle returns the new expanded state, which is stored on the item and
                        // sets the arrow icon and label.
                        val put =
                            (adapter.getViewByPosition(position, R.id.put_away_view) as PutAwayLinearLayout).toggle()
                        val pickUpImage =
                            adapter.getViewByPosition(position, R.id.iv_pick_up) as ImageView
                        (adapter.data[position] as RelationVO).isExpand = put
                        pickUpImage.setImageResource(if (put) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down2)
                        val pickUpText =
                            adapter.getViewByPosition(position, R.id.tv_pick_up) as TextView
                        pickUpText.text = if (put) "收起问卷内容" else "展开问卷内容"

                    }
                }
            }
        // The adapter's load-more does the paging, so the refresh layout handles only
        // pull-to-refresh.
        smart_refreshLayout.setEnableLoadMore(false)
        smart_refreshLayout.setOnRefreshListener { it ->
            pageNo = 1
            getData(false)
        }
        screenView_brief.setRefreshListener(Runnable {
            pageNo = 1
            getData(true)
        })

        adapter.setEnableLoadMore(true)
        // Load-more keeps the current pageNo, which the last success already advanced.
        adapter.setOnLoadMoreListener({
            getData(false)
        }, recycler_view)
    }

    // The first page loads here with the loading indicator shown; loadData does nothing.
    override fun initData() {
        getData()
    }

}
