/*
 * Shows one consultation record for a patient and, when the "isEdit" extra is true, lets the
 * doctor add a note, images, voice clips and recipient doctors and then submit it; otherwise it
 * loads the saved record and shows it read-only. initView sets up listeners and picks the mode,
 * and initData loads the patient header and then builds the image grid. Images pass through a
 * permission check, then the camera or the local picker, then Luban compression, then a multipart
 * upload by the presenter, which calls back onUploadResult. Voice clips are uploaded right after
 * recording and come back through onUploadVoiceResult. mUrlList, voiceList and mDoctorList hold
 * what addFamousRecord finally posts.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.http.HttpUtils
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.AnalysisExamineVO
import com.galvilor.guomindoctor.bean.DoctorAllBean
import com.galvilor.guomindoctor.bean.DoctorBean
import com.galvilor.guomindoctor.bean.FamousDoctorConsultationVOBean2
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.Media
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.UploadBean
import com.galvilor.guomindoctor.bean.VoiceItem
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.FamousRecordConstant
import com.galvilor.guomindoctor.mvp.presenter.FamousConsulationRecordPresenter
import com.galvilor.guomindoctor.mvp.ui.dialog.ImageSelectDialog
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.utils.FileUtils
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.widget.DoctorSelectPopupWindows
import com.galvilor.guomindoctor.widget.voice.AudioRecordButton

import kotlinx.android.synthetic.main.activity_famous_consultation_record.*

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Implements FamousRecordConstant.View, so the presenter reports image and voice upload results
 * through the on... callbacks at the end of the class.
 */
open class FamousConsulationRecordActivity : BaseMVPActivity<FamousConsulationRecordPresenter>(),
    FamousRecordConstant.View {

    /**
     * Read from the "inquirybean" extra in initView; initData later overwrites its patient fields
     * with the server's patient info.
     */
    protected var inquiryBean: InquiryBean? = null
    var mAdapter: BaseQuickAdapter<UploadBean, BaseViewHolder>? = null
    private var takeImageFile: File? = null
    /**
     * Counts real images only; the edit-mode placeholder entry in the grid is one extra, which is
     * why the checks below compare against this value plus one.
     */
    private val MAX_UPLOAD_LIMIT = 10
    /**
     * Items chosen in the local image picker, refilled on each picker result and read by
     * uploadFile(false).
     */
    private var mUploadDatas = CopyOnWriteArrayList<Media.MediaItem>()
    /**
     * Backing list of the image grid, shared by reference with mAdapter. In edit mode its last
     * entry is a placeholder with an empty uploadUrl, kept last because new uploads are inserted
     * at index 0.
     */
    var mUrlList = CopyOnWriteArrayList<UploadBean>()
    /**
     * Uploaded voice clips, capped at 5 by the recorder callback, sent as "voices" on submit.
     */
    protected var voiceList = mutableListOf<VoiceItem>()
    /**
     * Shown by uploadFile and dismissed on compression error or on either upload callback.
     */
    private var mUploadDialog: ProgressDialog? = null
    var isEdit = false//true--编辑  false--查看
    /**
     * Stays 0 until the patient info request succeeds; the history button passes whatever value it
     * has at click time.
     */
    var patientFileId = 0
    var mDoctorAdapter: BaseQuickAdapter<DoctorBean, BaseViewHolder>? = null
    /**
     * Doctors picked in the popup; the same list backs mDoctorAdapter and is posted as the message
     * receivers.
     */
    private var mDoctorList = CopyOnWriteArrayList<DoctorBean>()
    /**
     * Created on first use in showDoctorPopuwindow and reused after that, so its listener and
     * selectOne setting are applied once.
     */
    var doctorPopup: DoctorSelectPopupWindows? = null
    /**
     * Last record loaded by getFamousRecord; null until that request succeeds, or when it returns
     * no data.
     */
    var dataFamous: FamousDoctorConsultationVOBean2?=null
    override fun createPresenter(): FamousConsulationRecordPresenter =
        FamousConsulationRecordPresenter()

    override fun getLayoutResId(): Int = R.layout.activity_famous_consultation_record

    protected override fun initView() {
        title_view.setTitleStyleBold()
        // Defaults to the field's initial false when the extra is absent, so view mode is the
        // default.
        isEdit = intent.getBooleanExtra("isEdit", isEdit)
        // The non-null cast requires every caller to put an InquiryBean under "inquirybean"; a
        // missing extra makes the cast throw here.
        inquiryBean = intent.getSerializableExtra("inquirybean") as InquiryBean
        // Opens the patient details screen with the bill id, the patient id and the whole bean,
        // read when clicked so values refreshed by initData are used.
        tv_patient_detail.setOnClickListener {
            var intent = Intent(mContext, PatientDetails2Activity::class.java)
            intent.putExtra(
                "consultationBillId",
                inquiryBean?.consultationBillId
            ); intent.putExtra("patientId", inquiryBean?.patientId)
            intent.putExtra(
                "inquirybean",
                inquiryBean
            )
            startActivity(intent)
        }
        tv_history.setOnClickListener {
            startActivity(Intent(mContext, HistoryDiseaseFragmentActivity::class.java).apply {
                // Qualified with the activity label because inside apply the receiver is the
                // Intent.
                putExtra("patientFileId", this@FamousConsulationRecordActivity.patientFileId)
            })
        }
        btn_finish.setOnClickListener {
            // Submission needs at least one of note, image or voice. The grid size is compared
            // with 1 because edit mode always holds the placeholder: with only the placeholder the
            // size is 1, so one real image makes it 2 and passes.
            if (TextUtils.isEmpty(et_supply.text)) {
                if ((mAdapter?.data?.size ?: 0) <= 1 && voiceList.size < 1) {
                    ToastUtil.getInstance().showToast("图片和备注和语音必填一项")
                    return@setOnClickListener
                }
            }
            showTipsDialog()
        }
        et_supply.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Updates the counter on each edit, for example "37/500" after 37 characters; null
                // text counts as 0.
                tv_supply_limit.text = "${s?.length ?: 0}/500"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Touches on the permission hint image go to RecordPermissionTouchListener, which is given
        // this activity; the hint is shown or hidden by the 1024 permission result below.
        iv_need_permission.setOnTouchListener(RecordPermissionTouchListener(this))
        btn_voice?.setAudioFinishRecorderListener(object :
            AudioRecordButton.AudioFinishRecorderListener {
            override fun onFinished(recordTime: Float, filePath: String) {
                // Scroll locking is turned off in onRecord while recording and turned back on when
                // recording finishes, is too short or is cancelled.
                scroll_view.setScrollLockEnabled(true)
                if (!TextUtils.isEmpty(filePath)) {
                    // Checked before uploading, so a sixth clip is dropped and never sent; an
                    // empty file path is ignored without a message.
                    if (voiceList.size >= 5) {
                        ToastUtil.getInstance().showToast("语音留言限制5条")
                        return
                    }
                    // The float duration is truncated, e.g. 4.8 seconds becomes 4.
                    uploadVoiceFile(filePath, recordTime.toInt())
                }

            }

            override fun onShort() {
                scroll_view.setScrollLockEnabled(true)
            }

            override fun onRecord() {
                scroll_view.setScrollLockEnabled(false)

            }

            override fun onCancel() {
                scroll_view.setScrollLockEnabled(true)

            }

            override fun onWantCancel() {
            }

            override fun onNormal() {
            }

        })
        // Edit mode: enables input and the submit button, adds the image placeholder and the
        // doctor picker, and hides the read-only doctor row.
        if (isEdit) {
            et_supply.isEnabled = true
            btn_finish.visibility = View.VISIBLE
            // Placeholder entry with an empty url; addFamousRecord skips empty urls, so it is
            // never submitted.
            val upload=UploadBean()
            upload.uploadUrl=""
            mUrlList.add(upload)
            tv_tips1.setTextColor(Color.parseColor("#333333"))
            tv_tips2.visibility = View.VISIBLE
            voice_root.visibility = View.VISIBLE
            doctor_root.visibility=View.GONE
            tv_img_tips.visibility = View.VISIBLE
            contain_add_doctor.visibility = View.VISIBLE
            tv_supply_limit.visibility = View.VISIBLE
            // The doctor grid and its add button are set up only in edit mode; in view mode
            // mDoctorAdapter stays null.
            initRvDoctorContain()
            btn_add_doctor.setOnClickListener {
                getDoctorList()
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the voice list spans the full width
            // while editing.
            voice_recycle.layoutParams = RelativeLayout.LayoutParams(-1, -2)
        } else {
            et_supply.isEnabled = false
            btn_finish.visibility = View.GONE
            voice_root.visibility=View.GONE
            // View mode reads the saved record. It can return before initData has built the image
            // adapter; mUrlList is shared by reference, so initRvContain still shows the loaded
            // images.
            getFamousRecord()
            tv_tips1.visibility = View.VISIBLE
            tv_tips1.setTextColor(Color.parseColor("#333333"))
            tv_tips2.visibility = View.GONE
            tv_star.visibility = View.GONE
            tv_supply_limit.visibility=View.GONE
            doctor_root.visibility=View.VISIBLE
            tv_img_tips.visibility = View.GONE
            contain_add_doctor.visibility = View.GONE
            voice_recycle.layoutParams =
                RelativeLayout.LayoutParams(DensityUtils.dp2px(234f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 获取后台返回的医生列表
     */
    private fun getDoctorList() {
        // Uses page 1 with a page size of Integer.MAX_VALUE to get every doctor in a single page;
        // the department id of the logged-in user goes in as "specialistEmployeeId".
        val params = HashMap<String, Any?>()
        params.put("pageNo", 1)
        params.put("pageSize", Integer.MAX_VALUE)
        params.put(
            "specialistEmployeeId",
            UserManagerTool.getUserInfo()?.getDepartmentId()
        )
        HttpUtils.postDefault(ApiService.GET_DOCTOR_LIST, params, DoctorAllBean::class.java, object : BaseObserver<DoctorAllBean>(this,true) {
            override fun onSuccess(data: DoctorAllBean?) {
                data?.let { data1 ->
                    if (data1.list?.isEmpty() != true) {
                        //去除只有一个最近联系人并且是自己的时候，显示空
                        if (data1.list?.size == 1 && data1.list?.get(0)?.employeeId == UserManagerTool.getUserInfo()?.id){
                            ToastUtil.getInstance().showToast("当前科室暂无其他医生可选。")
                            return
                        }
                        val doctorlist = ArrayList<DoctorBean>()
                        data1.list?.forEach {
                            //去除自己
                            if (UserManagerTool.getUserInfo()?.id != it.employeeId)
                            doctorlist.add(it)
                        }
                        showDoctorPopuwindow(doctorlist)
                    }else{
                        ToastUtil.getInstance().showToast("当前科室暂无其他医生可选。")
                    }
                } ?: let {
                    ToastUtil.getInstance().showToast("当前科室暂无其他医生可选。")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // super.onError runs the base observer's error handling before the message is
                // logged.
                MyLogger.e("get doctor list error: " + e.message)
            }
        })
    }

    /**
     * 显示当前科室后台返回的医生列表。
     */
    private fun showDoctorPopuwindow(dataList: List<DoctorBean>?) {
        // Builds the popup once, anchored to scroll_view, and allows more than one pick through
        // selectOne = false.
        if (doctorPopup == null) {
            doctorPopup = DoctorSelectPopupWindows(
                context!!, scroll_view,
                object : DoctorSelectPopupWindows.OnSelectListener {
                    override fun OnSelect(doctorBeanList: ArrayList<DoctorBean>) {
                        // The popup's picks replace the whole selection rather than adding to it.
                        mDoctorList.clear()
                        mDoctorList.addAll(doctorBeanList)
                        mDoctorAdapter?.let { adapter ->
                            val data = mDoctorList
                            // Clears the isChecked flag on every picked bean before the grid shows
                            // them.
                            data?.forEach { it1 ->
                                it1.isChecked = false
                            }
                            adapter.setNewData(data)
                        }
                    }

                }
            )
            doctorPopup?.selectOne = false
        }
        // Pre-checks each fetched doctor whose id matches one already picked, so reopening the
        // popup shows the current picks. For example, with picks {5, 9} and fetched ids 3, 5 and
        // 9, beans 5 and 9 start checked.
        dataList?.forEach { bean ->
            //选中联系人的默认选中
            mDoctorList?.forEach {
                if (bean.id == it.id) {
                    bean.isChecked = true
                }
            }
        }
        // The list is copied into a new ArrayList before it is handed to the popup.
        if (doctorPopup != null) doctorPopup!!.setData(ArrayList(dataList))
        doctorPopup?.show()
    }


    private fun initRvDoctorContain() {
        // Three-column grid with vertical scrolling turned off, so it grows inside the outer
        // scroll view.
        rv_doctor.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_doctor.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The column is the adapter position mod 3. For example, position 4 gives 4 % 3 =
                // 1, the middle column, with 6dp on each side; column 0 gets 12dp on the right,
                // column 2 gets 12dp on the left, and every cell gets 12dp below.
                when (parent.getChildAdapterPosition(view) % 3) {
                    0 -> outRect.set(
                        0,
                        0,
                        DisplayUtil.dip2px(mContext, 12.0f),
                        DisplayUtil.dip2px(mContext, 12.0f)
                    )

                    1 -> outRect.set(
                        DisplayUtil.dip2px(mContext, 6f),
                        0,
                        DisplayUtil.dip2px(mContext, 6f),
                        DisplayUtil.dip2px(mContext, 12f)
                    )

                    else -> outRect.set(
                        DisplayUtil.dip2px(mContext, 12f),
                        0,
                        0,
                        DisplayUtil.dip2px(mContext, 12f)
                    )
                }
            }
        })
        // Reuses an existing adapter by resetting its data to mDoctorList; otherwise it creates a
        // DoctorAdapter bound to the same list.
        if (mDoctorAdapter != null) {
            mDoctorAdapter!!.setNewData(mDoctorList)
        } else {
            mDoctorAdapter = DoctorAdapter(this, R.layout.item_doctor, mDoctorList)

        }
        rv_doctor.setAdapter(mDoctorAdapter)
        // Child clicks inside a doctor cell are handled by DoctorChildClickListener, which is
        // given this activity.
        mDoctorAdapter?.setOnItemChildClickListener(DoctorChildClickListener(this))
    }

    private fun uploadVoiceFile(filePath: String, recordTime: Int) {
        val file = File(filePath)
        val builder: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileBody: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        builder.addFormDataPart("file", file.getName(), fileBody)
        builder.addFormDataPart("oneSource", "安卓医生端APP")
        builder.addFormDataPart("twoSource", "专家录音上传")
        val body = builder.build()
        mPresenter.uploadVoiceFile(body, recordTime)
    }

    override fun initData() {
        super.initData()
        // Asks for the patient's info by consultation bill id (converted to Int) and the current
        // doctor type; the callback fills the header.
        val patientInfoParam = HashMap<String, Any?>()
        patientInfoParam["consultationBillId"] =
            inquiryBean?.consultationBillId?.toInt()
        patientInfoParam["doctorType"] =
            UserManagerTool.getDoctorType()
        mPresenter.requestPatientInfoSelect(patientInfoParam, 1,
            object : FamousConsulationRecordPresenter.Presenter {
                override fun bean(selBean: PatientInfoSelectBean) {
                    // Stored for the history button, which reads it when clicked.
                    patientFileId = selBean.patientFileId
                    inquiryBean?.apply {
                        patientName = selBean.patientName
                        // Server values are stored as strings on the bean, which the header lines
                        // below read back.
                        sex = "" + selBean.sex
                        age = "" + selBean.age
                        consultationBillId = "" + selBean.consultationBillId
                        patientId = "" + selBean.patientId
                    }
                    tv_name.text = inquiryBean?.patientName
                    // Only "1" is shown as male; any other value, null included, is shown as
                    // female.
                    tv_sex.text = if (inquiryBean?.sex == "1") "男" else "女"
                    tv_age.text = "" + inquiryBean?.age + "岁"
                    // The image grid is built only after patient info arrives; if this request
                    // fails, rv_image_contain never gets its layout manager or adapter.
                    initRvContain()
                }

            })
    }

    //提示确认取消dialog
    protected open fun showTipsDialog() {
        // The dialog cannot be dismissed by tapping outside; cancelling just closes it, and
        // confirming closes it and then posts the record.
        CustomDialog.Builder().setCancelable(false)
            .setTitle("温馨提示")
            .setContent("是否确认提交，提交后将无法修改")
            .setNegativeButtonText("取消", CancelDismissListener)
            .setPositiveButtonText("确认", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    addFamousRecord()
                }

            }).show(supportFragmentManager)
    }


    /**
     *获取 图文咨询记录
     */
    fun getFamousRecord() {
        var params=HashMap<String, Any?>(1)
        // The consultation bill id is sent as the record "id", the same key addFamousRecord posts
        // under.
        params["id"]=inquiryBean?.consultationBillId
        HttpUtils.postDefault(ApiService.FAMOUSRECORDGET_2,params,FamousDoctorConsultationVOBean2::class.java,object :BaseObserver<FamousDoctorConsultationVOBean2>(this, false){
            override fun onSuccess(data: FamousDoctorConsultationVOBean2?) {
                dataFamous=data
                data?.let {
                    // An empty saved suggestion is shown as the placeholder text "无" instead of a
                    // blank field.
                    et_supply.setText(if (TextUtils.isEmpty(it.doctorSuggest)) "无" else it.doctorSuggest)
                    // Clearing first makes a reload replace the image list; in edit mode this also
                    // removes the placeholder entry.
                    mUrlList.clear()
                    it.imageList?.forEach { url ->
                        val upload=UploadBean()
                        upload.uploadUrl=url
                        mUrlList.add(upload)
                    }
                    if (isEdit){
                        mAdapter?.setNewData(mUrlList)
                        doctor_root.visibility=View.GONE
                    }else{
                        doctor_root.visibility=View.VISIBLE
                        doctor_name.text=it.doctorName
                        // In view mode the image grid is hidden when the record has no images.
                        if (mUrlList.isEmpty()){
                            rv_image_contain.visibility=View.GONE
                        }else{
                            rv_image_contain.visibility=View.VISIBLE
                            mAdapter?.setNewData(mUrlList)
                        }
                    }

                    if (it.voiceList.isNullOrEmpty())voice_recycle.visibility=View.GONE else {
                        voice_recycle.visibility=View.VISIBLE
                        voice_recycle.setData(it.voiceList)
                    }
                    // The health-manager section is shown only when the analysis text is present,
                    // whatever its state.
                    if (it.serviceListAnalysisExamineVO?.analysis != null) {
                        group_housekeepe.visibility=View.VISIBLE
                        setHousekeepeData(it1 = it.serviceListAnalysisExamineVO!!)
                    } else {
                        group_housekeepe.visibility=View.GONE
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                MyLogger.e("get famous record error: " + e.message)
            }

        })
    }

    /**
     * 健康管家信息
     */
    private fun setHousekeepeData(it1: AnalysisExamineVO) {
        // Keeps the first 16 characters of analyseTime, so the time string must be at least that
        // long; a null time leaves the text null.
        tve_housekeeper_time.text = it1.analyseTime?.substring(0, 16)
        tve_housekeeper_destory.text = it1.analysis
        // States 1, 2 and 3 map to in review, done and rejected; any other value shows an empty
        // label.
        tve_housekeeper_status.text = when (it1.analyseState) {
            2 -> "已完成"
            3 -> "不通过"
            1 -> "审核中"
            else -> ""
        }
        tve_housekeeper_status.setTextColor(
            when (it1.analyseState) {
                // Only state 2 is green; every other state, rejected included, uses the amber
                // color.
                2 -> Color.parseColor("#109E60")
                else -> Color.parseColor("#ffffad38")
            }
        )
    }

    /**
     * 提交 图文咨询记录
     */
    protected open fun addFamousRecord() {
        val params = HashMap<String, Any?>()
        params["id"] = inquiryBean?.consultationBillId
        params["doctorSuggest"] = et_supply.text.toString()
        val images = ArrayList<String>()
        // Empty urls are skipped, so the edit-mode placeholder never reaches "images".
        mAdapter?.data?.forEach { uploadBean ->
            if (!TextUtils.isEmpty(uploadBean.uploadUrl))
                images.add(uploadBean.uploadUrl)
        }
        params["images"] = images
        params["voices"] = voiceList
        val receiveMessageDoctorMap = arrayListOf<HashMap<Long, Any?>>()
        // Each picked doctor becomes a one-entry map of id to user name, e.g. two doctors give
        // [{12: nameA}, {34: nameB}]. The order follows the doctor grid.
        mDoctorAdapter?.data?.forEach { bean ->
            val userMap = HashMap<Long, Any?>()
            userMap.put(bean.id.toLong(), bean.userName)
            receiveMessageDoctorMap.add(userMap)
        }
        params["receiveMessageDoctorMap"] = receiveMessageDoctorMap
        params["patientName"]=inquiryBean?.patientName
        params.put("sendMessageDoctorId",UserManagerTool.getDoctorId())
        params.put("sendMessageDoctorName",UserManagerTool.getUserInfo().userName)
        // On success it shows a centered custom toast and finishes the activity; on error it stays
        // open with its inputs intact so the user can submit again.
        HttpUtils.postDefault(ApiService.FAMOUSRECORDADD_2, params, Any::class.java, object : BaseObserver<Any>(this, true){
            override fun onSuccess(data: Any?) {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_toast_cancel_appointment, null, false)
                view.findViewById<TextView>(R.id.tv_success).text = "提交咨询记录成功"
                ToastUtil.getInstance().showToastView(view, Gravity.CENTER)
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                MyLogger.e("famous add record error: " + e.message)
            }
        })

    }

    /**
     * 图文信息添加
     */
    fun initRvContain() {
        // Four-column image grid with vertical scrolling turned off, sized by its content inside
        // the outer scroll view.
        rv_image_contain.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_image_contain.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The column is the position mod 4. For example, position 7 gives 7 % 4 = 3 and
                // takes the else branch: 9dp on the left, nothing on the right. Column 1 gets 3dp
                // and 7dp, column 2 gets 6dp on each side, and every cell gets 13dp below.
                when (parent.getChildAdapterPosition(view) % 4) {
                    0 -> outRect.set(
                        0,
                        0,
                        DisplayUtil.dip2px(mContext, 10.0f),
                        DisplayUtil.dip2px(mContext, 13.0f)
                    )

                    2 -> outRect.set(
                        DisplayUtil.dip2px(mContext, 6f),
                        0,
                        DisplayUtil.dip2px(mContext, 6f),
                        DisplayUtil.dip2px(mContext, 13f)
                    )

                    1 -> outRect.set(
                        DisplayUtil.dip2px(mContext, 3f),
                        0,
                        DisplayUtil.dip2px(mContext, 7f),
                        DisplayUtil.dip2px(mContext, 13f)
                    )

                    else -> outRect.set(
                        DisplayUtil.dip2px(mContext, 9f),
                        0,
                        0,
                        DisplayUtil.dip2px(mContext, 13f)
                    )
                }
            }
        })
        if (mAdapter != null) {
            // Only a newly created adapter is attached to the RecyclerView here; an existing
            // adapter is just given mUrlList again.
            mAdapter!!.setNewData(mUrlList)
        } else {
            mAdapter = ImageAdapter(this, R.layout.item_select_img, mUrlList)
            rv_image_contain.adapter=mAdapter
        }
    }

    /**
     * 删除空格，特殊ziffu
     */
    fun replaceBlank(str: String?): String {
        // Null input returns an empty string.
        var s = ""
        if (str != null) {
            // The first alternative matches any run of whitespace, so replaceAll strips every
            // whitespace character, e.g. " a b\n" becomes "ab".
            val p = Pattern.compile("\\s*|\t|\r|\n")
            val m = p.matcher(str)
            s = m.replaceAll("")
        }
        return s
    }


    fun showImageSelectDialog() {
        // The size counts the placeholder, so the limit is reached at 11 entries, which means 10
        // real images.
        val curSize = mAdapter?.data?.size ?: 0
        if (curSize >= MAX_UPLOAD_LIMIT + 1) {
            ToastUtil.getInstance().showToast("已经达到最大限制。")
            return
        }
        val dlg = ImageSelectDialog()
        dlg.setOnChooseListener(object : ImageSelectDialog.ImageSelectOnChooseListener {
            // "Shoot" goes through the camera permission check, and the image list goes through
            // the storage permission check.
            override fun onChooseShoot() {
                checkStoragePermission()
            }

            override fun onChooseImageList() {
                checkStoragePermission2()
            }

        })
        dlg.show(supportFragmentManager, "image_select")
    }

    private fun checkStoragePermission2() {
        // A granted write permission opens the picker at once; otherwise the request uses code
        // 1002, and onRequestPermissionsResult calls goPicture when all are granted.
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            goPicture()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                1002
            )
        }
    }

    private fun goPicture() {
        val intent = Intent(mContext, MyLocalImgActivity::class.java)
        // Room left counts the placeholder back in: with 3 images plus the placeholder, the size
        // is 4 and the limit is 10 - 4 + 1 = 7.
        var max_limit = MAX_UPLOAD_LIMIT - (mAdapter?.data?.size ?: 0) + 1
        intent.putExtra("current_max_limit", max_limit)
        // The picker reports back under request code 1003, and onActivityResult accepts only
        // result code 1004.
        startActivityForResult(intent, 1003)
    }

    private fun checkStoragePermission() {
        // Camera, read storage and write storage must all be granted before the camera opens.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            goShoot()
        } else {
            // Both branches ask for the same three permissions under code 1001.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
                || ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
                || ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                ActivityCompat.requestPermissions(this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1001)

            } else {
                ActivityCompat.requestPermissions(this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1001)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For 1001 and 1002, the first denied permission shows one settings prompt and returns, so
        // only one dialog appears even if several were denied; when none was denied, the matching
        // action (camera or picker) goes ahead.
        if (requestCode == 1001) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // On API levels below 23 a denial just returns without a prompt.
                    if (Build.VERSION.SDK_INT >= 23) {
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
                    return
                }
            }
            goShoot()

        } else if (requestCode == 1002) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= 23) {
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
                    return
                }
            }
            goPicture()
        } else if (requestCode == 1024) {
            // Code 1024 checks each permission in the request again and shows the permission hint
            // image if any of them is still not granted, or hides it when all are.
            val denpen = permissions
            val denpen2 = mutableListOf<String>()
            for (i in denpen.indices) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        denpen[i]
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    denpen2.add(denpen[i])
                }
            }
            if (denpen2.size > 0) {
                iv_need_permission.visibility = View.VISIBLE
            } else {
                iv_need_permission.visibility = View.GONE
            }
        }
    }


    private fun showPermisionTipsDialog(permission: String) {
        // The positive button opens this app's system details page; its result also arrives under
        // request code 1002 in onActivityResult.
        CustomDialog.Builder().setCancelable(false)
            .setTitle("温馨提示")
            .setContent("由于您未授权会导致部分功能无法使用(" + permission + ")")
            .setNegativeButtonText("取消", CancelPermissionTipsListener)
            .setPositiveButtonText("去授权", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.setData(Uri.fromParts("package", mContext?.getPackageName(), null))
                    startActivityForResult(intent, 1002)
                    di.dismiss()
                }
            }).show(supportFragmentManager)
    }

    private fun goShoot() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The file is made first and passed as EXTRA_OUTPUT so the camera writes the full image
        // into takeImageFile.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        try {
            // Does nothing when no app can handle image capture.
            if (null != intent.resolveActivity(packageManager)) {
                takeImageFile = FileUtils.createTmpFile(this)
                if (null != takeImageFile && takeImageFile!!.exists()) {
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile))
                    } else {
                        val contentValue = ContentValues(1)
                        contentValue.put(MediaStore.Images.Media.DATA, takeImageFile?.absolutePath)
                        val uri =
                            contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValue
                            )
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    }
                } else {
                    // If the file could not be made, the toast is shown and the camera still
                    // opens, only without an output location.
                    ToastUtil.getInstance().showToast("文件不存在！")
                }
                // The capture result comes back under 1002, the same code that onActivityResult
                // also gets from the settings screen.
                startActivityForResult(intent, 1002)
            }
        } catch (e: Exception) {
            MyLogger.e("goShoot fail: " + e.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            // A zero-length file means the camera wrote nothing, so nothing is scanned or
            // uploaded.
            if (null != takeImageFile && takeImageFile!!.length() == 0L) {
                return
            }
            try {
                val uri = Uri.fromFile(takeImageFile)
                // Broadcasting a media scan adds the photo to the gallery before it is uploaded.
                val scannerIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                scannerIntent.data = uri
                sendBroadcast(scannerIntent)
                if (null != takeImageFile && takeImageFile!!.exists()) {
                    // The limit is 7.5 * 1024 * 1024 = 7,864,320 bytes, checked on the raw file
                    // before compression.
                    if (takeImageFile!!.length() > 7.5 * 1024 * 1024) {
                        ToastUtil.getInstance().showToast("图片上传最大7.5M")
                    } else {
                        uploadFile(true)
                    }
                } else {
                    ToastUtil.getInstance().showToast("文件不存在！")
                }
            } catch (e: Exception) {
                MyLogger.e("shoot result exception: " + e.message)
            }
        }
        // The picker's selection replaces any earlier one, and then all of it is uploaded
        // together.
        if (requestCode == 1003 && resultCode == 1004) {
            mUploadDatas.clear()
            mUploadDatas.addAll((data?.getSerializableExtra("select_datas")) as ArrayList<Media.MediaItem>)
            uploadFile(false)
        }
    }

    private fun uploadFile(isShoot: Boolean) {
        // The dialog stays up until a compression error or one of the presenter's upload callbacks
        // dismisses it.
        mUploadDialog = ProgressDialog.show(mContext, null, "正在上传中,请稍候...")
        if (isShoot) {
            takeImageFile?.absolutePath?.let {
                Luban.with(this)
                    .load(it)
                    .ignoreBy(500)
                    .filter(ImageCompressFilter)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(file: File?) {
                            val builder: MultipartBody.Builder =
                                MultipartBody.Builder().setType(MultipartBody.FORM)
                            // If compression gives no file, the request is still sent, with only
                            // the two source fields.
                            file?.let {
                                val fileBody: RequestBody =
                                    RequestBody.create(MediaType.parse("image/jpeg"), file)
                                builder.addFormDataPart("file", file.name, fileBody)
                            }
                            builder.addFormDataPart("oneSource", "医生端APP")
                                .addFormDataPart("twoSource", "健康管家图文咨询")
                            val body = builder.build()
                            mPresenter.uploadFile(body)
                        }

                        override fun onError(e: Throwable?) {
                            mUploadDialog?.dismiss()
                        }

                    }).launch()
            }
        } else {
            val filePathList = ArrayList<String>()
            mUploadDatas.forEach { item ->
                filePathList.add(item.data)
            }
            val fileList = ArrayList<File?>()
            Luban.with(this)
                .load(filePathList)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    // Luban calls onSuccess once per image, so files are collected and one
                    // multipart request is built only when the count matches the input. For
                    // example, with 3 picks the third success sends all 3; if any image fails, the
                    // count never matches and nothing is sent.
                    override fun onSuccess(file: File?) {
                        fileList.add(file)
                        if (fileList.size == filePathList.size) {
                            val builder: MultipartBody.Builder =
                                MultipartBody.Builder().setType(MultipartBody.FORM)
                            // Null results are skipped but still counted toward the total.
                            fileList.forEach { f ->
                                f?.let { it ->
                                    val fileBody: RequestBody =
                                        RequestBody.create(MediaType.parse("image/jpeg"), it)
                                    builder.addFormDataPart("file", it.name, fileBody)
                                }
                            }
                            builder.addFormDataPart("oneSource", "医生端APP")
                                .addFormDataPart("twoSource", "健康管家图文咨询")
                            val body = builder.build()
                            mPresenter.uploadFile(body)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        mUploadDialog?.dismiss()
                    }

                }).launch()
        }
    }

    override fun onUploadResult(urlList: List<String>) {
        // Runs when the presenter's image upload succeeds and closes the progress dialog opened by
        // uploadFile.
        mUploadDialog?.dismiss()
        val tempUrls = ArrayList<UploadBean>()
        urlList.forEach { url ->
            val uploadBean = UploadBean()
            uploadBean.uploadUrl = url
            tempUrls.add(uploadBean)
        }
        // New urls go in at the front, so the edit-mode placeholder stays the last grid item.
        mUrlList.addAll(0, tempUrls)
        mAdapter?.setNewData(mUrlList)
    }

    override fun onUploadFailed() {
        mUploadDialog?.dismiss()
    }

    override fun onUploadVoiceResult(urlList: String, time: Int) {
        // The parameter holds one uploaded voice url; an empty value adds nothing, so voiceList
        // and its view stay unchanged.
        if (!TextUtils.isEmpty(urlList)) {
            voiceList.add(VoiceItem(urlList, time))
            voice_recycle.setData(voiceList, true)
        }
    }

    /**
     * A failed voice upload adds nothing to voiceList and shows no message.
     */
    override fun onUploadVoiceFailed() {
    }
}
