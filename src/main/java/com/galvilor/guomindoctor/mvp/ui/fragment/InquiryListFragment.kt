/*
 * Shows one tab of a doctor's consultation list, filtered by a status code and an appointment date
 * range. Each row can open case records, send an SMS reminder, finish the consultation or start a
 * video call. Arguments from getInstance are read in initView, and initData then binds the adapter
 * to the list field. Every refresh goes through getinquiryList, which builds a query map for the
 * presenter; the presenter answers through getInquiryList or getInquiryFail. The tab whose type is
 * "-1" is the all tab: only it shows the filter block, applies disDefaut as an extra status filter
 * and handles FinishInquiry events, while string events in onEventMainThread let other screens
 * trigger reloads.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.common.util.NotNull
import com.common.util.SPUtil
import com.common.util.TimeUtils
import com.common.util.UserManagerTool
import com.google.gson.Gson
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.InquiryListAdapter
import com.galvilor.guomindoctor.bean.CalendarOverviewBean
import com.galvilor.guomindoctor.bean.ExtendMessageModel
import com.galvilor.guomindoctor.bean.FinishInquiry
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SearchBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.mvpconstants.InquiryConstant
import com.galvilor.guomindoctor.mvp.presenter.InquiryPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.CancelPermissionTipsListener
import com.galvilor.guomindoctor.mvp.ui.activity.EdiCaseHisActivity2
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.widget.CalendarSelectDialog
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows
import com.haibin.calendarview.Calendar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Each instance is bound to one status type for its lifetime; "-1" stands for all statuses and is
 * also the field's value until initView reads the arguments.
 */
class InquiryListFragment : BaseLazyFragment<InquiryPresenter>(), InquiryConstant.View<List<InquiryBean>> {
    private val PERMISSION_ALERT_REQUEST_CODE = 101
    private lateinit var inquiryListAdapter: InquiryListAdapter
    /**
     * Backing rows for the adapter. initData hands this same instance to InquiryListAdapter, so
     * getInquiryList refills it in place rather than replacing it, and the click handlers index it
     * by adapter position.
     */
    private var list: MutableList<InquiryBean> = mutableListOf()
    private var type: String = "-1"
    private var mRecyclerView: RecyclerView? = null
    /**
     * Used only by the video call path: it is set before permissions are requested and read again
     * in onRequestPermissionsResult, so it must still point at the same row when the user answers.
     */
    private var currentClickPosition = 0 //该属性用于判断当前点击的是哪一个条目

    private var ll_empty: View? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var locationInt = IntArray(4)
    /**
     * Extra status filter used only by the "-1" tab; the values "0" and "-1" both mean no state is
     * sent, and any other value is sent as the state unchanged.
     */
    internal var disDefaut = "0"
    private var Linear_interrogationStatusBean: LinearLayout? = null            // 问诊状态
    private var ll_all_time: LinearLayout? = null      // 全部时间
    /**
     * End of the appointment range; when it is null or blank, getinquiryList uses beginTime for
     * both bounds, giving a single-day query.
     */
    private var beginTime: String? = null
    private var endTime: String? = null

    interface AddChangClickListener {  //接口回调，用于展示条目数量
        /**
         * Receives this tab's type and the adapter's row count after every successful load,
         * whether the result is empty or not.
         */
        fun setTabTitle(type: String, number: Int)

        /* 用于改变标题 */
        fun onChangeTieleListener(titleNow: String, position: Int)
    }                                                                                            

    /**
     * Row-count receiver, set through setAddTitle or addLineser; while it is null, counts are
     * simply not reported.
     */
    internal var addTitle: AddChangClickListener? = null                                                      

    /**
     * 问诊列表状态容器
     */
    internal var interrogationStatusBean: MutableList<SearchBean>? = null
    internal var productInter: MultiSelectPopupWindows? = null                                   // 问诊状态下拉选择框

    companion object {
        /**
         * The three values go into the arguments Bundle and are only read back in initView, so
         * they take effect once the view exists; passing null for endTime gives a single-day
         * range.
         */
        fun getInstance(name: String, beginTime: String?, endTime: String?): InquiryListFragment {
            val sf = InquiryListFragment()
            val bundle = Bundle() // 创建Bundle
            bundle.putString("type", name)
            bundle.putString("beginTime", beginTime)
            bundle.putString("endTime", endTime)
            sf.arguments = bundle
            return sf
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_inquiry_list
    }

    fun getLocationInt(): IntArray {
        return locationInt
    }

    fun setLocationInt(locationInt: IntArray) {
        this.locationInt = locationInt
    }

    fun getAddTitle(): AddChangClickListener? {                                                         // 标题改变事件
        return addTitle
    }

    fun setAddTitle(addTitle: AddChangClickListener?) {
        this.addTitle = addTitle
    }

    fun getDisDefaut(): String {
        return disDefaut
    }

    fun setDisDefaut(disDefaut: String) {
        this.disDefaut = disDefaut
    }

    /**
     * initView 完成后，onVisible 时才刷新列表
     */
    private var isInitView = false


    fun isInitView() : Boolean{
        return isInitView
    }

    fun setInitView(initView : Boolean){
        this.isInitView = initView
    }




    fun getList(): List<InquiryBean> {
        return list
    }

    fun setList(list: MutableList<InquiryBean>) {
        this.list = list
    }

    fun addLineser(add: AddChangClickListener?) {         // 监听回调
        addTitle = add
    }


    override fun createPresenter(): InquiryPresenter {
        return InquiryPresenter()
    }

    override fun loadData() {

    }

    /**
     * Refetches on every resume, so statuses changed on the detail, case or call screens show up
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        MyLogger.ePlus("----> onResume type:${type}")
        getinquiryList()
    }

    /**
     * Lazy-tab hook. The isInitView check keeps the request from running before initView has read
     * type and the dates from the arguments.
     */
    override fun onVisible() {
        super.onVisible()
        MyLogger.ePlus("---->onVisible")
        if (isInitView){
            getinquiryList()
        }
    }

    /**
     * 问诊筛选数据设置
     */
    private fun getMacData() {
        // 问诊状态  2：候诊中   3：已预约   4：就诊中   9：已完成   10:已取消     11:已失效     12:接诊完成
        interrogationStatusBean = mutableListOf()
        // Each SearchBean carries a label, an unselected flag and a status code; the last entry,
        // "-1", is the same code that getinquiryList treats as no state filter.
        interrogationStatusBean?.add(SearchBean("候诊中", false, "2"))
        interrogationStatusBean?.add(SearchBean("已预约", false, "3"))
        interrogationStatusBean?.add(SearchBean("就诊中", false, "4"))
        interrogationStatusBean?.add(SearchBean("已完成", false, "9"))
        interrogationStatusBean?.add(SearchBean("已取消", false, "10"))
        interrogationStatusBean?.add(SearchBean("已失效", false, "11"))
        interrogationStatusBean?.add(SearchBean("接诊完成", false, "12"))
        interrogationStatusBean?.add(SearchBean("全部", false, "-1"))
    }

    /**
     * 接口请求 问诊列表
     */
    internal fun getinquiryList() {
        MyLogger.ePlus("----> getinquiryList${type}")
        // Query map for the presenter: appointmentStartTime and appointmentEndTime parsed with the
        // yyyy.MM.dd pattern, plus an optional state.
        val map = HashMap<String, Any>()
        map["appointmentStartTime"] = TimeUtils.parseTime(beginTime, "yyyy.MM.dd")
        // A single-day pick leaves endTime empty, so both bounds come from beginTime and the
        // request covers just that day.
        if (endTime.isNullOrBlank()) {
            map["appointmentEndTime"] = TimeUtils.parseTime(beginTime, "yyyy.MM.dd")
        } else {
            map["appointmentEndTime"] = TimeUtils.parseTime(endTime, "yyyy.MM.dd")
        }

        // Worked cases: type "3" sends state "3" whatever disDefaut holds. Type "-1" with
        // disDefaut "9" sends state "9". Type "-1" with disDefaut "0" or "-1" sends no state, so
        // all statuses come back.
        if (TextUtils.equals("-1", type)) {
            MyLogger.ePlus("---->当前是全部页面 那就加过滤条件")
            if (!TextUtils.equals("-1", disDefaut) && !TextUtils.equals("0", disDefaut)) {
                map.put("state", disDefaut)
            }
        } else {
            map.put("state", type)
        }
        mPresenter?.requestInquiryList(map)
    }

    /**
     * 日期选择弹框
     *
     * @param datelist 日历数据
     */
    private fun showDatePickDialog2(datelist: List<CalendarOverviewBean>) {

        // The listener writes the picked dates into the fields and shows them in
        // tv_all_select_time; updateTime then stores them again and triggers a new request.
        val calendarSelectDialog = CalendarSelectDialog()
        calendarSelectDialog.setOnSelectCalendarListener(object : CalendarSelectDialog.onSelectCalendarListener {
            override fun onSelectCalendar(calendar: Calendar?, calendar1: Calendar?, mode: Int) {
                // Mode 0 is a range that uses both calendars. Any other mode uses only the first
                // calendar and clears endTime, which getinquiryList reads as a single day.
                if (mode == 0) {//Range
                    beginTime = TimeUtils.getData(calendar!!.timeInMillis, TimeUtils.FORMAT_DATA_PAINT) //开始时间
                    endTime = TimeUtils.getData(calendar1?.timeInMillis!!, TimeUtils.FORMAT_DATA_PAINT) //结束时间
                    // The label is found through requireView, so the fragment's view must still
                    // exist when the dialog reports a selection.
                    val tv_all_select_time = requireView().findViewById<TextView>(com.galvilor.guomindoctor.R.id.tv_all_select_time)
                    tv_all_select_time?.setText(beginTime + "-" + endTime) //设置时间
                } else {
                    beginTime = TimeUtils.getData(calendar!!.timeInMillis, TimeUtils.FORMAT_DATA_PAINT) //开始时间
                    endTime = ""
                    val tv_all_select_time = requireView().findViewById<TextView>(com.galvilor.guomindoctor.R.id.tv_all_select_time)
                    tv_all_select_time?.setText(beginTime) //设置时间
                }
                updateTime(beginTime, endTime)
            }
        })
        // The current range is passed in along with the calendar overview data.
        calendarSelectDialog.showDialog(childFragmentManager, datelist, beginTime, endTime)
    }

    /**
     * 初始化 view  .
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        // If "type" is absent, toString on the null result gives the text "null". That text
        // matches neither "-1" nor any listed status, so it is sent as the state.
        type = arguments?.getString("type").toString()
        beginTime = arguments?.getString("beginTime")
        endTime = arguments?.getString("endTime")
        mRecyclerView = rootView?.findViewById(R.id.mRecyclerView)
        Linear_interrogationStatusBean = rootView?.findViewById(R.id.Linear_interrogationStatusBean)
        ll_all_time = rootView?.findViewById(R.id.ll_all_time)
        ll_empty = rootView?.findViewById(R.id.ll_empty)
        mSmartRefreshLayout = rootView?.findViewById(R.id.mSmartRefreshLayout)
        //获取问诊状态数据
        MyLogger.ePlus("---->加载时间")
        // isInitView is set here, after type and the dates have been read, which is the condition
        // onVisible waits for.
        getMacData()
        isInitView = true
        //全部选择框设置
        Linear_interrogationStatusBean?.setOnClickListener(StatusFilterClickListener(this))
        //日期选择框设置
        ll_all_time?.setOnClickListener(DateFilterClickListener(this))
    }


    override fun onStop() {
        super.onStop()
        // Runs on every stop and reads the lateinit adapter, so initData must have created it
        // first or the property access throws.
        inquiryListAdapter.stop(true)

    }

    /**
     * 初始化通用 adapter 设置等
     */
    override fun initData() {
        // The filter block with the status and date pickers is shown only on the "-1" tab.
        if (TextUtils.equals("-1", type)) {
            requireView().findViewById<LinearLayout>(com.galvilor.guomindoctor.R.id.linear_all_block).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<LinearLayout>(com.galvilor.guomindoctor.R.id.linear_all_block).setVisibility(View.GONE)
        }
        MyLogger.ePlus("---->init data")
        // Built over the same list object that getInquiryList later clears and refills, so
        // notifyDataSetChanged is enough to redraw.
        inquiryListAdapter = InquiryListAdapter(R.layout.item_inquirylist, list)
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.adapter = inquiryListAdapter
        mRecyclerView?.addItemDecoration(ListItemDecoration())
        inquiryListAdapter. setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                MyLogger.ePlus("---->item 点击事件")
                // Rows whose consultationWay is "4" ignore the tap. Every other row opens patient
                // details with the bill id, the patient id and the whole bean passed as
                // Serializable.
                if ("4" != list[position].consultationWay) {
                val consultationBillId = list[position].consultationBillId
                val patientId = list[position].patientId
                val intent = Intent(mContext, PatientDetails2Activity::class.java)
                intent.putExtra("consultationBillId", consultationBillId)
                intent.putExtra("patientId", patientId)
                intent.putExtra("inquirybean", list[position] as Serializable)
                startActivity(intent)
                }
            }
        })

        inquiryListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    // The three case buttons send the same extras; only intent_is_show_case_act
                    // differs: 0 for this view button, 1 for the edit button and the all-tab
                    // button.
                    R.id.tv_case_history_check -> {                                  // 查看病历
                        val mMessageModul = TxMessageModel()
                        mMessageModul.inquiryBean = list[position]
                        val intent = Intent(mContext, EdiCaseHisActivity2::class.java)
                        intent.putExtra("consultationBillId", list[position].consultationBillId)
                        intent.putExtra("intent_message_moudle", mMessageModul)
                        intent.putExtra("intent_is_show_case_act", 0)
                        startActivity(intent)
                    }
                    R.id.tv_go_edit -> {                                             // 编辑病历
                        val mMessageModul = TxMessageModel()
                        mMessageModul.inquiryBean = list[position]
                        val intent = Intent(mContext, EdiCaseHisActivity2::class.java)
                        intent.putExtra("consultationBillId", list[position]?.consultationBillId ?: null)
                        intent.putExtra("intent_message_moudle", mMessageModul)
                        intent.putExtra("intent_is_show_case_act", 1)
                        startActivity(intent)
                    }
                    R.id.tv_all_case_history_check -> {                                 // 首页 全部 显示查看病历按钮
                        MyLogger.ePlus("---->首页 全部 显示查看病历按钮")

                        // Unlike the two branches above, this one catches any exception from
                        // building or starting the intent and shows its message in a toast.
                        try{
                            val mMessageModul = TxMessageModel()
                            mMessageModul.inquiryBean = list[position]
                            val intent = Intent(mContext, EdiCaseHisActivity2::class.java)
                            intent.putExtra("consultationBillId", list[position]?.consultationBillId ?: null)
                            intent.putExtra("intent_message_moudle", mMessageModul)
                            intent.putExtra("intent_is_show_case_act", 1)
                            startActivity(intent)
                        }catch (e:Exception){
                            Toast.makeText(context,"跳转失败!${e.message}",Toast.LENGTH_SHORT).show()
                        }

                    }
                    R.id.tv_note -> {                                               // 短信提醒
                        sendNoteMessage(position)
                    }
                    // Posts a FinishInquiry event rather than calling the presenter; inQuiryType
                    // on the "-1" tab picks it up and sends the request.
                    R.id.bt_adjustment_information -> EventBus.getDefault().post(FinishInquiry("finishInquiry", list[position].consultationBillId)) // 完成问诊
                    R.id.tv_start_video -> {
                        MyLogger.ePlus("---->首先判断当前视频状态：" + SPUtil.getInt("video_state"))
                        // A stored video_state of 2006 or 2000 blocks a new call with the in-call
                        // toast; any other value lets the checks continue.
                        if (SPUtil.getInt("video_state") == 2006 || SPUtil.getInt("video_state") == 2000) {
                            ToastUtil.getInstance().showToast("正在通话中")
                        } else {

                            // Checks run in order: doctor info, then the doctor's accountNo, then
                            // the patient's accountNo. The first one missing shows its toast and
                            // stops the call.
                            if (NotNull.isNotNull(UserManagerTool.getUserInfo())) {
                                if (NotNull.isNotNull(UserManagerTool.getUserInfo().accountNo)) {
                                    if (!NotNull.isNotNull(inquiryListAdapter.data[position].accountNo)) {
                                        ToastUtil.getInstance().showToast("没有获取到该患者信息")
                                        return
                                    }
                                    // Saved before the permission request, because
                                    // onRequestPermissionsResult only receives the request code
                                    // and must look the row up again.
                                    currentClickPosition = position
                                    // Below Android 6.0 runtime permissions do not apply, so the
                                    // call starts directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (allPermissionsGranted()) {
                                            MyLogger.e("accountNo == " + inquiryListAdapter.data[position].accountNo)
                                            toVideoCallActivity(inquiryListAdapter.data[position])
                                        } else {
                                            // Request code 100 is the one
                                            // onRequestPermissionsResult checks for; the call
                                            // resumes there.
                                            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 100)
                                        }
                                    } else {
                                        MyLogger.e("accountNo == " + inquiryListAdapter.data[position].accountNo)
                                        toVideoCallActivity(inquiryListAdapter.data[position])
                                    }
                                } else {
                                    ToastUtil.getInstance().showToast("没有获取到医生账户信息")
                                }
                            } else {
                                ToastUtil.getInstance().showToast("没有获取到医生账户信息")
                            }
                        }
                    }
                }
            }
        })
        // Paging is off: pull-to-refresh is the only gesture, and it reloads the whole range
        // through getinquiryList.
        mSmartRefreshLayout?.setEnableLoadMore(false)
        mSmartRefreshLayout?.setOnRefreshListener {
            getinquiryList()
        }
    }

    /**
     * Builds an outgoing call model. The patient fills the sponsor fields and otherAccountNo,
     * callType is 2, and extend holds the JSON string of an ExtendMessageModel with callerUserCard
     * 5 and the bill id.
     */
    private fun toVideoCallActivity(inquiryInfo: InquiryBean?) {
        if (inquiryInfo == null) {
            ToastUtil.getInstance().showToast("没有获取到患者信息")
            return
        }
        val messageModule = TxMessageModel()
        messageModule.callAction = "ACTION_OUTGOING_CALL"
        messageModule.callType = 2
        messageModule.sponsorHeadPortrait = inquiryInfo.headImage
        messageModule.sponsorNickName = inquiryInfo.patientName
        messageModule.otherAccountNo = inquiryInfo.accountNo
        messageModule.inquiryBean = inquiryInfo

        val gson = Gson()
        val extend = ExtendMessageModel()
        extend.callerUserCard = 5
        extend.consultationBillId = inquiryInfo.consultationBillId
        messageModule.extend = gson.toJson(extend)

        VideoCallActivity.toVideoCall(messageModule)
    }

    /**
     * Broadcasts a string event; each tab's onEventMainThread decides from its type whether to
     * reload.
     */
    override fun finishInquirySuccess() {
        EventBus.getDefault().post("finishInquirySuccess")
    }

    /**
     * 发送短信请求
     */
    private fun sendNoteMessage(position: Int) {
        // A row whose noteRemind is "2" returns at once, with no dialog and no request.
        if ("2" == list[position]?.noteRemind) {
            return
        }
        val billId = list[position].consultationBillId
        // The dialog cannot be cancelled by tapping outside it; only the confirm button sends the
        // request, after closing the dialog.
        CustomDialog.Builder()
                .setCancelable(false)
                .setTitle("短信提醒")
                .setContent("是否确认短信提醒该患者即将视频就诊？")
                .setNegativeButtonText(
                        "取消",
                        SendNoteDismissListener
                )
                .setPositiveButtonText("确定",
                        object : CustomDialog.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                val map = HashMap<String, Any>()
                                // The bill id is taken when the dialog opens, so a refill while
                                // the dialog is open does not change which row is sent.
                                val consultationBillId = billId
                                map["consultationBillId"] = consultationBillId
                                mPresenter?.sendMessage(map)
                            }
                        })
                .show(childFragmentManager)
    }

    /**
     * The toast shows here, and the posted event then makes onEventMainThread reload every tab
     * that receives it.
     */
    override fun sendMessageSuccess() {
        ToastUtil.getInstance().showToast("短信发送成功")
        EventBus.getDefault().post("sendMessageSuccess")
    }

    /**
     * 时间筛选数据设置
     */
    fun updateTime(beginTime: String?, endTime: String?) {
        // Both fields are stored before the fetch because getinquiryList reads them; this public
        // method is also what the date dialog calls.
        this.beginTime = beginTime
        this.endTime = endTime
        getinquiryList()
    }

    override fun patientInfoSelect(patientBean: PatientInfoSelectBean) {
    }


    /**
     * 监听其他界面的发送信息
     *
     * @param str
     */
    override fun onEventMainThread(str: String?) {
        super.onEventMainThread(str)
        // Which tabs reload depends on the event. "loginSuccess" and "sendMessageSuccess" reload
        // every tab, "joinInquirySuccess" reloads types "-1" and "1", and "finishInquirySuccess"
        // reloads "-1", "2" and "4"; any other string is ignored.
        when (str) {
            "loginSuccess" -> {                                                     // 登录成功刷新数据
                getinquiryList()
            }
            "joinInquirySuccess" -> {                                               // 接诊成功刷新数据
                if (type == "-1" || type == "1") {
                    getinquiryList()
                }
            }
            "sendMessageSuccess" -> {
                getinquiryList()
            }
            "finishInquirySuccess" -> {
                if (type == "-1" || type == "2" || type == "4") {
                    getinquiryList()
                }
            }
        }
    }

    /**
     * 完成问诊
     */
    @Subscribe
    fun inQuiryType(finishInquiry: FinishInquiry) {
        // Only the "-1" tab handles the event, so one finish request goes out even when several
        // tab instances are subscribed.
        if (type != "-1") {
            return
        }
        if (finishInquiry.name == "finishInquiry") {
            val map = HashMap<String, Any>()
            val consultationBillId = finishInquiry.consultationBillId
            map["consultationBillId"] = consultationBillId
            mPresenter?.finishInquiry(map)
        }
    }

    override fun getInquiryList(lists: List<InquiryBean>?) {
        // Stops the refresh spinner first, whatever the result holds.
        mSmartRefreshLayout?.finishRefresh()
        list.clear()
        // Null and empty results both show ll_empty and hide the list. The list is cleared
        // beforehand, so rows from the previous load never remain.
        if (lists == null || lists.isEmpty()) {
            ll_empty?.visibility = View.VISIBLE
            mRecyclerView?.visibility = View.GONE
        } else {
            ll_empty?.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE
            lists.forEach {
                // Each row records whether it is shown on the "-1" tab.
                it.all = TextUtils.equals("-1", type)
                list.add(it)
            }
        }

        // The count comes from the adapter after the list has been refilled, and is reported
        // before the adapter redraws.
        addTitle?.setTabTitle(type, inquiryListAdapter.itemCount)
        inquiryListAdapter.notifyDataSetChanged()
    }

    override fun getInquiryFail() {
        mSmartRefreshLayout?.finishRefresh()
    }

    /**
     * Returns false at the first of camera or microphone that is not granted; both must be granted
     * for true.
     */
    private fun allPermissionsGranted(): Boolean {
        for (permission in arrayOf<String>(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )) {
            if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            permission
                    ) != PackageManager.PERMISSION_GRANTED
            ) return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Rechecks both permissions rather than reading grantResults, then resumes the call on the
        // row saved in currentClickPosition.
        if (100 == requestCode) {
            if (allPermissionsGranted()) {
                MyLogger.e("currentClickPosition == $currentClickPosition")
                MyLogger.e("accountNo == " + inquiryListAdapter.data[currentClickPosition].accountNo)
                toVideoCallActivity(inquiryListAdapter.data[currentClickPosition])
            } else {
                // Each denied permission gets its own tip dialog, so denying both camera and
                // microphone opens two dialogs.
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //如果有对应的权限没被授予。并且当前版本大于6.0，则弹出提示框
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Manifest.permission.CAMERA == permissions[i]) {
                                showPermisionTipsDialog("相机权限")
                            } else if (Manifest.permission.RECORD_AUDIO == permissions[i]) {
                                showPermisionTipsDialog("录音权限")
                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                                showPermisionTipsDialog("存储权限")
                            } else if (Manifest.permission.READ_EXTERNAL_STORAGE == permissions[i]) {
                                showPermisionTipsDialog("存储权限")
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * The confirm button opens this app's system details screen through a package Uri, where the
     * user can grant the permission, then closes the dialog.
     */
    private fun showPermisionTipsDialog(permission: String) {
        CustomDialog.Builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setContent("由于您未授权会导致部分功能无法使用($permission)")
                .setNegativeButtonText(
                        "取消",
                        CancelPermissionTipsListener
                )
                .setPositiveButtonText("去授权",
                        object : CustomDialog.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", mContext?.packageName, null)
                                startActivityForResult(intent, 1002)
                                dialog?.dismiss()
                            }
                        }).show(fragmentManager)
    }

}
