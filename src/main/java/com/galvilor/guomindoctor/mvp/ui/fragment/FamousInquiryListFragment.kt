/*
 * Shows one paged list of expert consultation records, filtered by a type string from the fragment
 * arguments, and opens patient details, record or review screens from each row. Loading goes
 * through getinquiryList, which builds a request map and passes it to the presenter; results come
 * back through getInquiryList or getInquiryFail, which append rows, stop the refresh spinner and
 * adjust pageNo and hasMore. The request, both callbacks and the load-more listener share pageNo,
 * hasMore and list, and a first-page request clears list before its response arrives. For type
 * "4", a date range picked in a popup adds startDate and endDate to the request. String bus events
 * and FinishInquiry objects trigger reloads or a finish request, and each successful load reports
 * the total to an optional tab-title listener.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.util.MyLogger
import com.common.util.TimeUtils
import com.google.gson.Gson
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ExtendMessageModel
import com.galvilor.guomindoctor.bean.FamousInquiryBean
import com.galvilor.guomindoctor.bean.FamousPageVO
import com.galvilor.guomindoctor.bean.FinishInquiry
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SearchBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.mvpconstants.InquiryConstant
import com.galvilor.guomindoctor.mvp.presenter.FamousInquiryPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.FamousConsulationRecordActivity
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity
import com.galvilor.guomindoctor.mvp.ui.activity.SpecialistReviewActivity
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.widget.DateSelectPopupWindows
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * initView must run before any load, because getinquiryList and the callbacks call requireView()
 * and type is read in initView.
 */
class FamousInquiryListFragment : BaseLazyFragment<FamousInquiryPresenter>(),
    InquiryConstant.View<FamousInquiryBean> {
    private var currentClickPosition = 0
    override fun getLayoutResId(): Int {
        return R.layout.fragment_famous_inquiry_list_2
    }

    private val PERMISSION_ALERT_REQUEST_CODE = 101

    override fun loadData() {}
    /**
     * Next page to request. getinquiryList sends the current value and then increments it, so
     * after page 1 is requested this holds 2.
     */
    var pageNo = 1
    val PAGE_SIZE = 20
    /**
     * Set to true before each request and recomputed from each response; the load-more listener
     * asks for another page only while it is true.
     */
    var hasMore = true
    /**
     * Filter code sent as the request's type; stays "-1" when no "type" argument exists, and
     * several handlers check it before acting.
     */
    private var type = "-1"
    /**
     * The adapter is built on this same list object and setNewData is always given it, so item
     * clicks can index it directly by adapter position.
     */
    var list = mutableListOf<FamousPageVO>()
    private var inquiryListAdapter //列表适配器
            : BaseQuickAdapter<FamousPageVO, BaseViewHolder>? = null
    private var productInter: MultiSelectPopupWindows? = null

    /**
     * Bus subscriber. It acts only in the type "-1" list and only for the "finishInquiry" name, so
     * at most that one fragment sends the finish request for a given event.
     */
    @Subscribe
    fun inQuiryType(finishInquiry: FinishInquiry) {
        if (type != "-1") {
            return
        }
        if (finishInquiry.name == "finishInquiry") {
            val map = HashMap<String, Any>()
            map["consultationBillId"] = finishInquiry.consultationBillId
            mPresenter.finishInquiry(map)
        }
    }

    var disDefaut = "0"
    /**
     * Sets addTitle, which getInquiryList calls after every successful load.
     */
    fun addLineser(add: AddChangClickListener?) {
        addTitle = add
    }

    var addTitle: AddChangClickListener? = null

    /**
     * setTabTitle receives this fragment's type and the server total, with 0 when the response has
     * no total.
     */
    interface AddChangClickListener {
        fun setTabTitle(type: String?, number: Int)
        fun onChangeTieleListener(titleNow: String?, position: Int)
    }

    override fun onResume() {
        super.onResume()
        MyLogger.ePlus("----> onResume type:$type")

    }

    /**
     * Reloads from page 1 each time the fragment becomes visible, but only once initView has set
     * isInitView, since the load needs the view and type.
     */
    override fun onVisible() {
        super.onVisible()
        MyLogger.ePlus("---->onVisible")
        if (isInitView){
            getinquiryList()
        }

    }

    var isInitView = false
    /**
     * Builds eight status entries, none selected, each pairing a label with a code string; the
     * last code is "-1", the same as the default type.
     */
    private fun getMacData() {
        interrogationStatusBean = mutableListOf<SearchBean>()
        interrogationStatusBean!!.add(SearchBean("候诊中", false,"2"))
        interrogationStatusBean!!.add(SearchBean("已预约", false,"3"))
        interrogationStatusBean!!.add(SearchBean("就诊中", false,"4"))
        interrogationStatusBean!!.add(SearchBean("已完成", false,"9"))
        interrogationStatusBean!!.add(SearchBean("已取消", false,"10"))
        interrogationStatusBean!!.add(SearchBean("已失效", false,"11"))
        interrogationStatusBean!!.add(SearchBean("接诊完成", false,"12"))
        interrogationStatusBean!!.add(SearchBean("全部", false,"-1"))
    }


    /**
     * 请求列表接口
     */
    fun getinquiryList(isFirst: Boolean = true) {
        // isFirst resets to page 1 and empties both list and adapter at once, so rows vanish until
        // the response arrives; load-more passes false to keep the rows and continue from pageNo.
        if (isFirst) {
            pageNo = 1
            list.clear()
            inquiryListAdapter?.setNewData(list)
        }
        hasMore = true
        var map = HashMap<String, Any>()
        // Post-increment: the map gets the current page and the field moves on, e.g. pageNo 3
        // sends 3 and leaves 4 for the next load-more.
        map["pageNo"] = pageNo++
        map["pageSize"] = PAGE_SIZE
        map["type"] = type
        // Only type "4" uses the date filter; every other type always sends dateType 1 and never
        // sends dates.
        if (type != "4") {
            map["dateType"] = 1
        } else {
            // With no begin date, type "4" also asks for dateType 1 and resets the label to show
            // all dates.
            if (TextUtils.isEmpty(beginTime)) {
                map["dateType"] = 1
                requireView().findViewById<TextView>(R.id.tv_select_text).setText("预约日期：全部")
            } else {
                MyLogger.ePlus("---->当前是全部页面 筛选时间")
                var buffer = StringBuffer()
                // dateType 2 sends the picker's yyyy.MM.dd values rewritten as yyyy-MM-dd.
                map["dateType"] = 2
                var start = TimeUtils.formatTime(
                    TimeUtils.parseTime(
                        beginTime,
                        "yyyy.MM.dd"
                    ), "yyyy-MM-dd"
                )
                map["startDate"] = start
                buffer.append(beginTime).append(" - ")
                // With no end date, the range is a single day: endDate repeats the begin date, and
                // the label reads "begin - begin".
                if (TextUtils.isEmpty(endTime)) {
                    var end = TimeUtils.formatTime(
                        TimeUtils.parseTime(
                            beginTime,
                            "yyyy.MM.dd"
                        ), "yyyy-MM-dd"
                    )
                    map["endDate"] = end
                    buffer.append(beginTime)
                } else {
                    var end = TimeUtils.formatTime(
                        TimeUtils.parseTime(
                            endTime,
                            "yyyy.MM.dd"
                        ), "yyyy-MM-dd"
                    )
                    map["endDate"] = end
                    buffer.append(endTime)
                }
                // The label always shows the dates in the picker's own yyyy.MM.dd form, not the
                // converted request form.
                requireView().findViewById<TextView>(R.id.tv_select_text).setText("预约日期：" + buffer.toString())
            }
        }

        MyLogger.ePlus("getinquiryList  $map")

        mPresenter?.requestInquiryList(map)
    }

    private var endTime: String? = null
    private var beginTime: String? = null
    /**
     * Reads type first, because both the date-filter group's visibility and later requests depend
     * on it.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        type = arguments?.getString("type") ?: "-1"
        if (type == "4"){
            requireView().findViewById<Group>(R.id.group_select).visibility = View.VISIBLE
        }else{
            requireView().findViewById<Group>(R.id.group_select).visibility = View.GONE
        }
        MyLogger.ePlus("---->加载时间")
        getMacData()
        // From here on onVisible may trigger loads.
        isInitView = true
        requireView().findViewById<TextView>(R.id.tv_select_text).setText("预约日期：全部")
        // 时间选择
        requireView().findViewById<TextView>(R.id.tv_all_select_time)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The picker shows itself; its range goes to updateTime as "yyyy.MM.dd".
                    DateSelectPopupWindows(context, p0, 160, object : DateSelectPopupWindows.DateSelLinserner {
                        override fun onCancle() {}
                        override fun oncheck(startTime: String?, endTime: String?) = updateTime(startTime, endTime)
                    })
                }
            }
        )

    }

    private var interrogationStatusBean: MutableList<SearchBean>? = null

    /**
     * Stores the picked range and reloads from page 1; a null begin date switches type "4" back to
     * the unfiltered request.
     */
    fun updateTime(beginTime: String?, endTime: String?) {
        this.beginTime = beginTime
        this.endTime = endTime
        getinquiryList()
    }

    /**
     * On a second call only the data is rebound; layout manager, adapter and listeners are set up
     * once.
     */
    private fun initRvContain() {
        if (inquiryListAdapter != null) {
            inquiryListAdapter!!.setNewData(list)
            return
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            object : RecyclerView.ItemDecoration() {}
        )
        // convert registers the three row buttons so their taps go to the child-click listener
        // instead of the row click.
        inquiryListAdapter =
            object : BaseQuickAdapter<FamousPageVO, BaseViewHolder>(R.layout.item_famous_inquiry_list, list) {
                override fun convert(helper: BaseViewHolder, item: FamousPageVO) {
                    // 注册子控件点击，交给 OnItemChildClickListener 处理
                    helper.addOnClickListener(
                        R.id.tv_consultation_record,
                        R.id.tv_look_record,
                        R.id.tv_to_review
                    )
                }
            }
        // A row tap opens patient details, passing the bill id and patient id as strings and an
        // InquiryBean with name, sex and age taken from list at that position.
        inquiryListAdapter?.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {

                override fun onItemClick(
                    baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    var intent = Intent(mContext, PatientDetails2Activity::class.java)
                    intent.putExtra(
                        "consultationBillId",
                        list[position].id.toString() + ""
                    )
                    intent.putExtra(
                        "patientId",
                        list[position].patientId.toString() + ""
                    )
                    val inquiryBean = InquiryBean()
                    inquiryBean.consultationBillId = list[position].id.toString() + ""
                    inquiryBean.patientId =
                        list[position].patientId.toString() + ""
                    inquiryBean.patientName =
                        list[position].patientName
                    inquiryBean.sex = list[position].patientSex
                    inquiryBean.age = list[position].patientAge
                    intent.putExtra("inquirybean", inquiryBean)
                    startActivity(intent)
                }
            }
        // Both record buttons open the same record screen and differ only in isEdit, true for
        // tv_consultation_record and false for tv_look_record; tv_to_review opens the review
        // screen with the same InquiryBean fields.
        inquiryListAdapter?.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.tv_consultation_record -> {
                        val famousPageVO = baseAdapter.getItem(position) as FamousPageVO
                        val intent = Intent(mContext, FamousConsulationRecordActivity::class.java)
                        intent.putExtra("isEdit", true)
                        val inquiryBean = InquiryBean()
                        inquiryBean.consultationBillId = (baseAdapter.getItem(position) as FamousPageVO).id.toString()+""
                        inquiryBean.patientName = famousPageVO.patientName
                        inquiryBean.sex = famousPageVO.patientSex
                        inquiryBean.age = famousPageVO.patientAge
                        inquiryBean.patientId = famousPageVO.patientId.toString()+""
                        intent.putExtra("inquirybean", inquiryBean)
                        startActivity(intent)
                    }
                    R.id.tv_look_record -> {
                        val famousPageVO = baseAdapter.getItem(position) as FamousPageVO
                        val intent = Intent(mContext, FamousConsulationRecordActivity::class.java)
                        intent.putExtra("isEdit", false)
                        val inquiryBean = InquiryBean()
                        inquiryBean.consultationBillId = (baseAdapter.getItem(position) as FamousPageVO).id.toString()+""
                        inquiryBean.patientName = famousPageVO.patientName
                        inquiryBean.sex = famousPageVO.patientSex
                        inquiryBean.age = famousPageVO.patientAge
                        inquiryBean.patientId = famousPageVO.patientId.toString()+""
                        intent.putExtra("inquirybean", inquiryBean)
                        startActivity(intent)
                    }
                    R.id.tv_to_review -> {
                        val intent = Intent(mContext, SpecialistReviewActivity::class.java)
                        intent.putExtra("isEdit", false)
                        val inquiryBean = InquiryBean()
                        val famousPageVO = baseAdapter.getItem(position) as FamousPageVO
                        inquiryBean.consultationBillId = famousPageVO.id.toString() + ""
                        inquiryBean.patientName = famousPageVO.patientName
                        inquiryBean.sex = famousPageVO.patientSex
                        inquiryBean.age = famousPageVO.patientAge
                        inquiryBean.patientId = famousPageVO.patientId.toString() + ""
                        intent.putExtra("inquirybean", inquiryBean)
                        startActivity(intent)
                    }
                }
            }
        })
        // Load-more is driven by the adapter, not the refresh layout; once hasMore is false the
        // request is skipped and loadMoreEnd has already marked the end.
        inquiryListAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (hasMore) {
                    getinquiryList(false)
                }
            }
        }, requireView().findViewById<RecyclerView>(R.id.mRecyclerView))
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .adapter = inquiryListAdapter
    }




    /**
     * A null bean shows a toast and starts nothing; otherwise it starts an outgoing call with the
     * patient as the other party.
     */
    private fun toVideoCallActivity(inquiryInfo: InquiryBean?) {
        if (inquiryInfo == null) {
            ToastUtil.getInstance().showToast("没有获取到患者信息")
            return
        }
        VideoCallActivity.toVideoCall(TxMessageModel().apply {
            callAction = "ACTION_OUTGOING_CALL"
            callType = 2
            sponsorHeadPortrait = inquiryInfo.headImage
            sponsorNickName = inquiryInfo.patientName
            otherAccountNo = inquiryInfo.accountNo
            this.inquiryBean = inquiryInfo
            // The extend payload is Gson JSON that carries the consultation bill id with the call.
            extend = Gson().toJson(ExtendMessageModel().apply {
                callerUserCard = 5
                consultationBillId = inquiryInfo.consultationBillId
            })
        })
    }

    override fun createPresenter(): FamousInquiryPresenter? {
        return FamousInquiryPresenter()
    }

    override fun initData() {
        MyLogger.ePlus("---->init data")
        initRvContain()
        // Load-more is turned off in SmartRefreshLayout so paging comes only from the adapter;
        // pull-to-refresh always reloads page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            ?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            ?.setOnRefreshListener { //刷新回调
                getinquiryList()
            }
        getinquiryList()
    }

    /**
     * Posts the same string that onEventMainThread handles, so a received event reloads the "-1"
     * and "2" lists.
     */
    override fun finishInquirySuccess() {
        EventBus.getDefault().post("finishInquirySuccess")
    }

    override fun sendMessageSuccess() {
        ToastUtil.getInstance().showToast("短信发送成功")
        EventBus.getDefault().post("sendMessageSuccess")
    }

    override fun patientInfoSelect(patientBean: PatientInfoSelectBean) {

    }

    /**
     * Login, message and video events reload every list; join and finish events reload only the
     * lists whose type shows those records.
     */
    override fun onEventMainThread(str: String?) {
        super.onEventMainThread(str)

        when (str) {
            "loginSuccess" -> {
                //登录成功，刷新列表
                getinquiryList()
            }
            "sendMessageSuccess" -> {
                getinquiryList()
            }
            "video_success" -> {
                getinquiryList()
            }
            "joinInquirySuccess" -> {
                if (type == "-1" || type == "1") {
                    getinquiryList()
                }
            }
            "finishInquirySuccess" -> {
                if (type == "-1" || type == "2") {
                    getinquiryList()
                }
            }
        }
    }

    /**
     * A non-null result is also posted whole on the bus before this list handles it.
     */
    override fun getInquiryList(famous: FamousInquiryBean?) {
        if (famous!=null){
            EventBus.getDefault().post(famous);
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            ?.finishRefresh()
        // Elvis binds tighter than >=, so a missing list counts as 0: 20 rows gives true and 7 or
        // null gives false.
        hasMore = famous?.expertVOPageVO?.list?.size
            ?: 0 >= PAGE_SIZE

        // Rows are appended, never replaced; a first-page reload depends on getinquiryList having
        // cleared list beforehand.
        famous?.expertVOPageVO?.list?.let {
            for (tempData in it) {
                list.add(tempData)
            }

        }

        inquiryListAdapter?.setNewData(list)
        // A short or empty page tells the adapter there is nothing more, which stops further
        // load-more callbacks.
        if (!hasMore) {
            inquiryListAdapter?.loadMoreEnd()
        }
        // The empty message and the list swap places according to the total rows held so far, not
        // the size of this page.
        if (list.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_empty)?.visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView)?.visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_empty)?.visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView)?.visibility =
                View.GONE
        }

        addTitle?.setTabTitle(type, famous?.expertVOPageVO?.total ?: 0)
    }

    /**
     * The refresh spinner is always stopped on failure. The list is left as it was, and the page
     * counter steps back so the failed page can be requested again.
     */
    override fun getInquiryFail() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            ?.finishRefresh()
        // Sending page n left pageNo at n+1; stepping back makes the next request resend n. At 1
        // nothing changes.
        if (pageNo > 1) {
            pageNo--
        }
        inquiryListAdapter?.loadMoreFail()
    }


    /**
     * True only when both camera and microphone permissions are granted right now; it does not
     * request them.
     */
    private fun allPermissionsGranted() = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    ).all {
        ContextCompat.checkSelfPermission(
            requireContext(),
            it
        ) == PackageManager.PERMISSION_GRANTED
    }


    companion object {
        /**
         * Packs the filter type and the date strings into the arguments; initView reads "type" and
         * defaults it to "-1".
         */
        fun getInstance(name: String, beginTime: String?, endTime: String?): FamousInquiryListFragment {
            val fragment = FamousInquiryListFragment()
            val bundle = Bundle()
            bundle.putString("type", name)
            bundle.putString("beginTime", beginTime)
            bundle.putString("endTime", endTime)
            fragment.arguments = bundle
            return fragment
        }
    }

}
