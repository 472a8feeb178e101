/*
 * Shows a paged list of follow-up questionnaire records and a slide-in drawer of stage summaries
 * for one selected record, both loaded through FollowPresent. The questionnaire list builds its
 * request in getPostMap from the user profile and the filters on screenView, then appends each
 * returned page to the shared list that backs the adapter. Tapping a record's summary button, or
 * receiving a GoToSummaryEvent, goes through getSummaryList, which remembers the chosen record so
 * that load-more, pull-to-refresh, the filter view and onActivityResult can query its summaries
 * again. The drawer opens and closes through the rightAnimation extension, and goBack reports
 * whether it was open.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.FollowReportBean
import com.galvilor.guomindoctor.bean.GoToSummaryEvent
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.modulars.follow.bean.SummaryItem
import com.galvilor.guomindoctor.utils.DisplayUtil
import kotlinx.android.synthetic.main.follow_fragment_layout.*
import org.greenrobot.eventbus.Subscribe

open class FollowFragment : BaseLazyFragment<FollowPresent>() {
    private val TAG = "FollowFragment: "
    internal val mBriefAdapter = BriefAdapter()
    private var adapter: BaseQuickAdapter<FollowReportBean, BaseViewHolder>? = null
    /**
     * Backing list handed to the questionnaire adapter; it is cleared when a load starts from page
     * one and is appended to on every successful page.
     */
    var list: MutableList<FollowReportBean> = arrayListOf()
    /**
     * Number of the next questionnaire page to request, starting at 1; getPostMap reads it and
     * then increments it, so two calls in a row ask for pages 1 and 2.
     */
    var pageNo: Int = 1
    val PAGE_SIZE: Int = 20
    var TITLE_STR: String = "全部随访"
    /**
     * Set back to true before every questionnaire request and cleared when a page comes back short
     * or empty, which stops the load-more listener from asking again.
     */
    private var hasMore = true
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun getHasMore(): Boolean {
        return hasMore
    }

    /**
     * Summary page number; it is reset to 1 whenever a summary request refreshes.
     */
    internal var summaryListPageNo = 1
    /**
     * Record whose summaries are shown; load-more, refresh and onActivityResult reuse it, so it
     * must be set by getSummaryList before those run.
     */
    private var currFollowReportBean: FollowReportBean? = null
    private var currFollowReportTitle: String? = null
    /**
     * True when the summaries were opened from a GoToSummaryEvent and false after a tap in the
     * list; it decides whether the summary request filters by memberId or by followPlanId.
     */
    private var isPush: Boolean = false
    override fun createPresenter(): FollowPresent = FollowPresent()

    override fun initView(rootView: View) {
        //随访列表标题栏
        title_list.setTitle(TITLE_STR)
        title_list.setTitlesize(17)
        title_list.setTitleStyleBold()
        //随访小结标题栏-返回按钮
        title_brief.ivBack.setOnClickListener {
            brief_view.rightAnimation(false)
        }
        //随访小结列表设置
        if (recycler_brief.adapter == null) {
            recycler_brief.layoutManager = LinearLayoutManager(context)
            recycler_brief.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Gives the first item 12dp of space above it and every item 12dp below it, so
                    // the items are evenly spaced with a margin at the top.
                    val currentPosition = parent.getChildAdapterPosition(view)
                    if (currentPosition == 0) {
                        outRect.top = DisplayUtil.dip2px(context, 12F)
                    }
                    outRect.bottom = DisplayUtil.dip2px(context, 12F)
                }
            })
            recycler_brief.adapter = mBriefAdapter
            mBriefAdapter.setOnItemChildClickListener { _, view, position ->
                val item = mBriefAdapter.data[position] as SummaryItem
                when (view.id) {
                    R.id.tv_to_fill -> {//补充随访小结
                        // Request code 102 is the one onActivityResult checks before it reloads
                        // the summaries.
                        startActivityForResult(
                            Intent(
                                context,
                                FollowBriefSummaryActivity::class.java
                            ).also {
                                it.putExtra("summaryId", item.id)
                                it.putExtra("title", currFollowReportTitle)
                            },
                            102//FollowBriefSummaryActivity 回调该页面时处理
                        )
                    }
                }
            }
            //随访小结 加载更多（下一页）
            mBriefAdapter.setOnLoadMoreListener({
                // Load-more keeps the current page number and reuses the remembered record, so it
                // only works after a record has been chosen.
                getSummaryList(currFollowReportBean, isRefresh = false, needClose = false)
            }, recycler_brief)
            smart_refreshLayout?.setEnableLoadMore(false)
            smart_refreshLayout?.setOnRefreshListener {
                getSummaryList(currFollowReportBean, isRefresh = true, needClose = false)
            }
            screenView_brief.setRefreshListener(object : Runnable {
                override fun run() {
                    // Changing the drawer's filters restarts from page one for the same record;
                    // isRefresh also resets the page, so setting it here as well changes nothing.
                    summaryListPageNo = 1
                    getSummaryList(currFollowReportBean, isRefresh = true, needClose = false)
                }
            })
        }
    }

    @Subscribe
    fun goToFollow(event: GoToSummaryEvent) {
        // event.param has to be numeric text, because toInt throws otherwise.
        val followId = event.param.toInt()
        val bean = FollowReportBean(0, null, null, null, followId, event.name, false, null, 1, event.name, false, 0, event.name, 1)
        // Marks the request as coming from the event, so getSummaryList filters by followPlanId
        // even when grouping by patient is on.
        isPush = true
        getSummaryList(bean, isRefresh = true, needClose = false)
    }

    override fun initData() {
        mSmartRefreshLayout?.setEnableLoadMore(false)
        mSmartRefreshLayout?.setOnRefreshListener {
            getQuestionnaireList(true)
        }
        screenView.setRefreshListener(object : Runnable {
            override fun run() {
                getQuestionnaireList(true)
            }

        })
        initRvContain()
    }

    /**
     * 随访问卷列表
     */
    private fun initRvContain() {
        // When the adapter already exists only its data is replaced; otherwise the layout manager,
        // decoration, adapter and listeners are created once.
        adapter?.setNewData(list) ?: run {
            recycler_follow.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            recycler_follow.addItemDecoration(FollowItemDecoration())
            adapter = FollowInquiryAdapter(this, R.layout.item_follow_inquiry_list, list)
            adapter?.setOnLoadMoreListener({
                // Load-more asks for the next page only while getHasMore is true, so a short page
                // stops further requests.
                if (getHasMore()) {
                    getQuestionnaireList(false)
                }
            }, recycler_follow)
            adapter?.onItemChildClickListener = (object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    when (view.id) {
                        R.id.tv_all_questionnaire -> {
                            isPush = false
                            // Clears isPush so that the summary request follows the grouping
                            // setting; the record is read from the adapter data at the tapped
                            // position.
                            val bean = this@FollowFragment.adapter?.data?.get(position)
                            getSummaryList(bean, isRefresh = true, needClose = false)
                        }
                        R.id.tv_look_questionnaire -> {
                            val intent = Intent(context, FollowReportActivity::class.java)
                            intent.putExtra("followUpPlanId", this@FollowFragment.adapter?.data?.get(position)?.followUpPlanId)
                            intent.putExtra(
                                "name",
                                this@FollowFragment.adapter?.data?.get(position)?.desensitizationUserName
                            )
                            // Passes the same grouping flag that getPostMap sends as
                            // samePatientFilter, so the report screen knows how the list was
                            // grouped.
                            intent.putExtra(
                                "isSamePatient",
                                screenView.mGroupByPatient
                            )
                            intent.putExtra(
                                "memberId",
                                this@FollowFragment.adapter?.data?.get(position)?.memberId
                            )
                            startActivity(intent)
                        }
                    }
                }
            })
            recycler_follow.adapter = adapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result of 1 for request 102 counts; the check for 101 adds nothing once
        // resultCode must equal 1.
        if (resultCode != 101 && requestCode == 102 && resultCode == 1) {//刷新随访小结数据
            // The reload happens only while the drawer is open and a record is remembered, and it
            // refreshes both the summaries (with needClose true) and the questionnaire list from
            // page one.
            if (brief_view.visibility == View.VISIBLE) {
                currFollowReportBean?.let {
                    //随访小结更新了，刷新一下状态
                    getSummaryList(it, isRefresh = true, needClose = true)
                    //已完成更新状态
                    getQuestionnaireList(true)
                }
            }
        }
    }

    override fun loadData() {
        getQuestionnaireList(false)
    }

    private fun getSummaryList(
        bean: FollowReportBean?,
        isRefresh: Boolean,
        needClose: Boolean
    ) {
        currFollowReportBean = bean
        // The drawer title is the record's user name followed by a fixed suffix; with no record
        // only the suffix is shown.
        currFollowReportTitle = (bean?.desensitizationUserName ?: "") + "阶段小结"
        if (isRefresh) {
            summaryListPageNo = 1
        }
        val postMap = hashMapOf<String, Any?>().also {
            it["doctorIds"] = arrayListOf(
                UserManagerTool.getDoctorId()
            )
            // The grouping flag and isPush pick exactly one filter key: memberId when grouping by
            // patient from a tap, followPlanId in every other case.
            if (screenView.mGroupByPatient && !isPush) {
                it["memberId"] = bean?.memberId
            } else {
                it["followPlanId"] = bean?.followUpPlanId
            }
            // The date range is sent only when both ends are set, and each end is widened to cover
            // the whole day from 00:00:00 to 23:59:59.
            if (!screenView_brief.mStartTime.isNullOrEmpty() && !screenView_brief.mEndTime.isNullOrEmpty()) {
                it["startDate"] = screenView_brief.mStartTime + " 00:00:00"
                it["endDate"] = screenView_brief.mEndTime + " 23:59:59"
            }
            it["pageNo"] = summaryListPageNo
            it["pageSize"] = PAGE_SIZE
            it["status"] =2
        }
        mPresenter.getSummaryList(postMap,
            object : FollowSummaryObserver(this@FollowFragment, needClose, bean, this@FollowFragment, false) {

        })
    }

    fun goBack(): Boolean {
        // Returns false after closing an open drawer, so one back press closes the drawer, and
        // true when there was nothing to close.
        if (brief_view.visibility == View.VISIBLE) {
            brief_view.rightAnimation(false)
            return false
        }
        return true
    }

    /**
     * 获取 随访问卷列表
     */
    open fun getQuestionnaireList(first: Boolean) {
        // A first load empties the list and shows it empty before the request goes out, then
        // restarts paging at 1.
        if (first) {
            list.clear()
            adapter?.setNewData(list)
            pageNo = 1
        }

        setHasMore(true)
        val postMap = getPostMap()
        MyLogger.ePlus(TAG+" getQuestionnaireList "+postMap)
        mPresenter.queryQuestionnaire(postMap, object :
            BaseObserver<ListWrapper<FollowReportBean>>(this, true) {
            override fun onSuccess(data: ListWrapper<FollowReportBean>?) {
                mSmartRefreshLayout?.finishRefresh()
                MyLogger.i(TAG+" list.size "+list.size)
                // The total is added to the title only when it is present and positive; otherwise
                // the plain title comes back.
                if(data?.total!=null && data.total!! >0){
                    title_list.setTitle(TITLE_STR+"（${data.total!!}）")
                }else{
                    title_list.setTitle(TITLE_STR)
                }
                if (data?.list != null) {
                    list.addAll(data.list!!)
                    // A page shorter than PAGE_SIZE is taken as the last one: for example 7 items
                    // out of 20 ends paging, while a full 20 keeps load-more on.
                    if (data.list!!.size < PAGE_SIZE) {
                        setHasMore(false)
                    }
                } else {
                    setHasMore(false)
                }
                adapter?.setNewData(list)
                if (!getHasMore()) {
                    adapter?.loadMoreEnd()
                }
                // The empty view is shown when nothing has loaded, including after the first page
                // of a fresh load returns no items.
                ll_empty.visibility = if (list.size == 0) View.VISIBLE else View.GONE
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                super.onError(e)
                mSmartRefreshLayout?.finishRefresh()
                // Puts the failed page back so the next load asks for it again.
                (postMap["pageNo"] as? Int)?.let { pageNo = it }
                adapter?.loadMoreFail()
            }
        })
    }

    open fun getPostMap(): HashMap<String, Any> {
        return hashMapOf<String, Any>().also { map ->
            UserManagerTool.getUserInfo()?.let {
                it.departmentId?.let {
                    map["doctorSelfDepartmentId"] = it
                }
            }
            UserManagerTool.getUserInfo()?.let {
                map["doctorSelfId"] = it.specialistId
            }
            // The post-increment puts the current number in the request and moves pageNo on, which
            // is why onError copies the number from postMap to put it back.
            map["pageNo"] = pageNo++
            map["pageSize"] = PAGE_SIZE
            if (!screenView.mStartTime.isNullOrEmpty() && !screenView.mEndTime.isNullOrEmpty()) {
                map["startDate"] = screenView.mStartTime + " 00:00:00"
                map["endDate"] = screenView.mEndTime + " 23:59:59"
            }
            // The grouping, own-patient, doctor and state filters are sent only when they are set;
            // a doctorID or handleId of 0 leaves its key out.
            if (screenView.mGroupByPatient) {
                map["samePatientFilter"] = screenView.mGroupByPatient
            }
            if (screenView.mMyPatient) {
                map["isMyPatient"] = true
            }
            if (screenView.doctorID != 0) {
                map["doctorIds"] = arrayListOf(screenView.doctorID)
            }
            if (screenView.handleId != 0) {
                map["state"] = screenView.handleId
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.follow_fragment_layout

    /**
     * 展开和隐藏抽屉
     */
    fun View.rightAnimation(show: Boolean) {
        // The extension acts only when the state changes, that is showing a view that is GONE or
        // hiding one that is VISIBLE; any other call does nothing and plays no animation.
        if ((show && this.visibility == View.GONE) || (!show && this.visibility == View.VISIBLE)) {
            this.visibility = if (show) View.VISIBLE else View.GONE
            this.animation = AnimationUtils.loadAnimation(
                this.context,
                if (show) R.anim.right_in else R.anim.right_out
            )
        }
    }

}
