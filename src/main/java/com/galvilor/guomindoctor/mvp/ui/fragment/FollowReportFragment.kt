/*
 * Shows a paged list of report entries for one member, filtered by report type and an optional
 * date range. initData fills the type options on screenView_brief and wires the list: item
 * spacing, a watermark that follows scrolling, expand and collapse on items, pull to refresh and
 * load more. No request runs until memberId is set, either before the view exists (initData then
 * fetches) or later through setMemberId. getData builds the request from the current filter and
 * pageNo; on success it replaces the list for page 1 and appends for later pages, then advances
 * pageNo, which every fresh query resets to 1.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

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
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.FollowReportAdapter
import com.galvilor.guomindoctor.bean.DoctorBean
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.modulars.follow.FollowPresent
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.PutAwayLinearLayout
import kotlinx.android.synthetic.main.fragment_follow_report.*

class FollowReportFragment : BaseLazyFragment<FollowPresent>() {

    // Page to request next: each fresh query resets it to 1, and each successful load increments
    // it, so load more asks for the page after the last one received.
    var pageNo: Int = 1
    private var pageSize: Int = 5
    override fun createPresenter(): FollowPresent {
        return FollowPresent()
    }

    override fun initData() {
        // Each option's id is the type code that getData sends in userJobTypeList, and isChecked
        // marks the option matching the current projectId.
        screenView_brief.projectList = arrayListOf<DoctorBean>(DoctorBean().apply {
            userName = "全部项目"
            id = 0
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "随访问卷"
            id = 1
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "营养问卷"
            id = 5
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "体质问卷"
            id = 6
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "舌象"
            id = 2
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "脉象"
            id = 3
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "血糖"
            id = 10
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "血压"
            id = 9
            isChecked = screenView_brief.projectId == id
        }, DoctorBean().apply {
            userName = "资料上传"
            id = 15
            isChecked = screenView_brief.projectId == id
        })

        recycler_view.layoutManager = LinearLayoutManager(context)

        val adapter = FollowReportAdapter()
        recycler_view.adapter = adapter
        // Gives the first item 12dp above and every item 12dp below, so neighbouring items are
        // separated by a single gap.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtil.dip2px(context, 12f)
                }
                outRect.bottom = DisplayUtil.dip2px(context, 12f)
            }
        })

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Sums the negated vertical deltas, e.g. scrolling down 30px then 10px gives -40, and
            // hands the total to the watermark view.
            private var scollYDistance = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scollYDistance -= dy

                view_water_mark.setWaterScrollY(scollYDistance)
            }
        })
        // A failure here is logged and setup continues instead of crashing.
        try {
            adapter.bindToRecyclerView(recycler_view)
        } catch (e: Exception) {
            MyLogger.w("bindToRecyclerView:" + e.message)
        }

        adapter.setOnItemChildClickListener { baseAdapter, view, i ->
            when (view.id) {
                R.id.ll_pick_up -> {
                    // toggle returns whether the section is now expanded, and the arrow and label
                    // below follow that state.
                    val uppingView: PutAwayLinearLayout = adapter.getViewByPosition(i, R.id.put_away_view) as PutAwayLinearLayout
                    val isDown = uppingView.toggle()
                    (adapter.getViewByPosition(i, R.id.iv_pick_up) as ImageView).setImageResource(if (isDown) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down2)

                    // Types 1, 5 and 6 get the questionnaire wording; every other type gets the
                    // detailed-material wording.
                    if (1 == (adapter.data[i] as RelationVO).userJobType || 5 == (adapter.data[i] as RelationVO).userJobType || 6 == (adapter.data[i] as RelationVO).userJobType) {
                        (adapter.getViewByPosition(i, R.id.tv_pick_up) as TextView).text = if (isDown) "收起问卷内容" else "展开问卷内容"
                    } else {
                        (adapter.getViewByPosition(i, R.id.tv_pick_up) as TextView).text = if (isDown) "收起详细资料" else "展开详细资料"
                    }
                }
            }
        }
        // Paging is driven by the adapter's load more rather than the refresh layout; pull to
        // refresh restarts at page 1 without the loading dialog.
        smart_refreshLayout.setEnableLoadMore(false)
        smart_refreshLayout.setOnRefreshListener {
            pageNo = 1
            getData(false)
        }
        // Changing the filter restarts at page 1 and shows the loading dialog.
        screenView_brief.setRefreshListener(Runnable {
            pageNo = 1
            getData()
        })

        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getData(false)
        }, recycler_view)


        // If memberId has not been set yet, setMemberId starts the first fetch instead.
        if (memberId != null) {
            pageNo = 1
            getData()
        }
    }

    private var memberId: String? = null
    // May be called before the view exists; the id is then only stored, and initData fetches once
    // the view is set up.
    fun setMemberId(memberId: String?){
        this.memberId = memberId
        pageNo = 1
        if (view != null) {
            getData()
        }
    }

    private fun getData(showLoading:Boolean = true) {
        val list = mutableListOf<Int>()

        // projectId 0 selects every report type
        if (screenView_brief.projectId == 0){
            // For example, projectId 0 sends [1,2,3,5,6,9,10,15], while projectId 9 sends [9].
            list.addAll(listOf(1,2,3,5,6,9,10,15))
        }else {
            list.add(screenView_brief.projectId)
        }
        val param = hashMapOf<String, Any?>().apply {
            this["memberId"] = memberId
            this["pageNo"] = pageNo
            this["pageSize"] = pageSize
            this["userJobTypeList"] = list
            // The range is sent only when both ends are set, and is widened to cover the whole
            // first and last day.
            if (!TextUtils.isEmpty(screenView_brief.mStartTime) && !TextUtils.isEmpty(screenView_brief.mEndTime)) {
                this["startDate"] = screenView_brief.mStartTime + " 00:00:00"
                this["endDate"] = screenView_brief.mEndTime + " 23:59:59"
            }

        }
        if (showLoading){
            showLoading()
        }
        mPresenter.getReportList2(param, object : BaseObserver<ListWrapper<RelationVO>>(this@FollowReportFragment, false) {
            override fun onSuccess(data: ListWrapper<RelationVO>?) {
                val adapter = recycler_view.adapter as FollowReportAdapter
                // The returned rows are filtered again against the requested types before being
                // shown.
                if (pageNo == 1) {
                    adapter.setNewData(data?.list?.filter { list.contains(it.userJobType)  })
                } else {
                    adapter.addData(data?.list?.toMutableList()?.filter { list.contains(it.userJobType) }?: emptyList())
                }
                // The empty view can only appear after a first-page load whose returned list is
                // empty or null.
                ll_empty.visibility = if (pageNo == 1) if (data?.list?.isNotEmpty() == true) View.GONE else View.VISIBLE else View.GONE

                // With total 12 and pageSize 5, the third page brings the size to 12, so loading
                // ends; a missing total counts as 0 and also ends loading.
                if (adapter.data.size >= data?.total ?: 0) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                // Incremented only on success, so a failed request is retried with the same page
                // number.
                pageNo++
                smart_refreshLayout.finishRefresh()

                view_water_mark.visibility = if (adapter.data.isNotEmpty()) View.VISIBLE else View.GONE
                hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // pageNo above 1 means a later page was being requested, so the adapter's
                // load-more footer is put into its failed state.
                if (pageNo > 1) {
                    (recycler_view.adapter as? FollowReportAdapter)?.loadMoreFail()
                }
                smart_refreshLayout.finishRefresh()
                hideLoading()
            }
        })
    }

    override fun getLayoutResId() = R.layout.fragment_follow_report

    // Left empty; fetching is started by initData and setMemberId.
    override fun loadData() {
    }
}
