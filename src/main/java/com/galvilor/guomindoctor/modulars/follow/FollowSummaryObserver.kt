package com.galvilor.guomindoctor.modulars.follow

import com.common.base.BaseObserver
import com.common.base.IView
import com.galvilor.guomindoctor.bean.FollowReportBean
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.modulars.follow.bean.SummaryItem
import kotlinx.android.synthetic.main.follow_fragment_layout.*

/**
 * Fills the stage-summary drawer of FollowFragment with one page of summaries of the bean's plan
 * (or patient) and opens the drawer. After a summary was filled in (needClose), an empty answer
 * closes the drawer instead.
 */
open class FollowSummaryObserver(
    private val fragment: FollowFragment,
    private val needClose: Boolean,
    private val bean: FollowReportBean?,
    view: IView?,
    showLoading: Boolean
) : BaseObserver<ListWrapper<SummaryItem>>(view, showLoading) {

    override fun onSuccess(data: ListWrapper<SummaryItem>?) {
        fragment.smart_refreshLayout?.finishRefresh()
        val adapter = fragment.mBriefAdapter
        if (fragment.summaryListPageNo == 1) {
            adapter.setNewData(data?.list)
        } else {
            adapter.addData(data?.list ?: emptyList())
        }
        if (adapter.data.size >= (data?.total ?: 0)) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
        fragment.summaryListPageNo++
        fragment.title_brief?.setTitle((bean?.desensitizationUserName ?: "") + "阶段小结")
        with(fragment) {
            brief_view?.rightAnimation(!(needClose && adapter.data.isEmpty()))
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.smart_refreshLayout?.finishRefresh()
        fragment.mBriefAdapter.loadMoreComplete()
    }
}
