/*
 * Hosts the screen where a doctor records, views and re-edits the medical case of one consultation
 * bill: chief complaint, histories, vital signs, Chinese and Western diagnoses and herbal
 * prescriptions. The int extra intent_is_show_case_act picks the mode: 0 opens an editable form
 * seeded with one empty diagnosis row of each kind, and 1 loads the full saved case read-only with
 * a same-day switch to editing. Field listeners copy input into ediCaseMainBean, while the two
 * diagnosis lists and listPrescription are the very objects the three RecyclerView adapters
 * display, so adapter callbacks edit them by position. Saving runs checkText, which validates and
 * may ask for a payment mode or a confirmation, then runReqAlldata builds the nested request map
 * for the presenter, whose answers return through the EdicaseConstant.View callbacks below.
 * initView must create those lists before initRecycleView hands them to the adapters.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseMVPActivity
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.http.HttpUtils
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter
import com.galvilor.guomindoctor.adapterbean.DialogCheckProcessAdapterBean
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.CaseFullDataBean
import com.galvilor.guomindoctor.bean.ChineseMedicBean
import com.galvilor.guomindoctor.bean.GetIsFirstBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionChineseVO
import com.galvilor.guomindoctor.bean.MessageModule
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.bean.SubmitMedicalBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.mvp.ui.dialog.DialogCheckPayType
import com.galvilor.guomindoctor.mvp.ui.dialog.DialogCheckProcess
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.widget.CommonSingleDialog
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.json.JSONObject

/**
 * Presenter-backed activity: createPresenter supplies the EdicasePresent behind mPresenter, and
 * the overridden View methods receive its results on this screen, all sharing the mutable fields
 * declared here.
 */
class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    /**
     * Displays listPrescription; it is built in initRecycleView, so any use before that call
     * throws because the property is lateinit.
     */
    private lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter

    /**
     * Same adapter class as the Chinese list, here bound to addLocalWesmedicDiaBean, whose entries
     * carry type 0 to mark them as Western.
     */
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter

    /**
     * Bound to addLocalTcimDiaBean, whose entries carry type 1; its delete and text callbacks are
     * wired in initRecycleView.
     */
    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter

    /* 处方实体集 集合 */
    /**根据病例ID获取病例处方相关返回数据集合*/
    internal var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null

    /* 传递给后台用于改病历的字段 */
    private var ediCaseMainBean: EdiCaseMainBean? = null

    /* 添加中医诊断数据集合 */
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null//中医诊断列表

    /* 添加西医诊断数据集合 */
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null//本地查询的的西医诊断列表

    /* 是否二次编辑病历 */
    //判断是否需要二次提交更新
    private var isSecUpdata = false//是否是修复后更新的标识

    /* 状态值 由 intent 传入, 0 查看病历详情, 1 判断是否当天后进入编辑 */
    // 0: editable case page, 1: read-only case details
    internal var intentIsShowCaseType: Int = 0

    /* 是否准备再次增发处方 flag 如果不为true 就是不允许添加 */
    //是否允许新增处方
    private var isAllowAddNewChufang = false

    /* 是否是修改状态 标记   判断是否是当天 */
    /**是否是从caseHis病例获里得到的*/
    //标记当前是否是编辑状态
    //判断是基础病情还是首次提交
    //true:基础病情
    //false:首次提交
    internal var isEdiCase: Boolean = false

    /* 编辑状态下点击了新增处方 */
    //对于基础的病例编辑,若管理员或医生在患者提交病例之后对处方进行更改
    //true:为做了更改,需要提交处方
    //flase:没有更改,无提交处方操作
    internal var isEditChufang: Boolean = false

    /**
     * Copied from PatientInfoSelectBean on every onResume; when true and prescriptions exist,
     * checkText opens DialogCheckPayType before saving, subject to the mode rule there.
     */
    private var isNeedSelectPayMode = false

    /**
     * Consultation data from the intent_message_moudle extra; patient name, sex, age, patientId,
     * doctorId and yuyueTime are read from it. It stays null when the extra is absent, and most
     * reads use ?. so the views then show blanks or fall into their else branches.
     */
    private var module: MessageModule? = null

    private val PERMISSION_ALERT_REQUEST_CODE = 101

    /* 问诊单id */
    private var caseConsultationBillId: String? = null

    //是否允许编辑诊断
    private var isAllowwEdiCase = true

    //提交病例时使用的参数
    private var allmap: HashMap<String, Any?>? = null

    /**
     * 是否线上视频接诊
     */
    private var isOnLine = 1

    /**
     * Changed only in mode 1, by updateChinesepre: true when the reloaded prescription list is
     * empty, false otherwise. In mode 1 checkText offers the payment dialog only while this is
     * true, so a case that already had prescriptions keeps its payment mode.
     */
    private var isHaveChufangShowPayMode = true

    /**
     * 云药房 交互参数, 传给中药编辑页面
     * */
    private var useCloudPharmacyStr: String = ""

    /**
     * Cloud pharmacy code paired with useCloudPharmacyStr; both stay empty until patientInfoSelect
     * sees a non-null useCloudPharmacy, and both are passed to EdiTCIMActivity as intent extras.
     */
    private var useCloudCodeStr: String = ""

    /* 总金额 flag */
    internal var aLLTotalMonerFlag: Double = -1.0

    /**
     * Attached to the temperature field. Under the InputFilter contract a null result keeps the
     * typed characters as they are, so every edit passes; the range check happens in the field's
     * focus listener instead.
     */
    private val inputFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            return null
        }
    }

    /**
     * Reads the intent extras before any view setup, because initViewUserinfo and the click
     * handlers read module, caseConsultationBillId and intentIsShowCaseType. The lists and
     * ediCaseMainBean are created first so initRecycleView can hand the same list objects to the
     * adapters.
     */
    override fun initView() {
        addLocalTcimDiaBean = ArrayList<AddLocalTcimDiaBean>()
        addLocalWesmedicDiaBean = ArrayList<AddLocalTcimDiaBean>()
        listPrescription = ArrayList<PrescriptionRecycleAdapterBean>()
        ediCaseMainBean = EdiCaseMainBean()
        val linearLayout = findViewById<View>(R.id.tv_start_video) as TextView
        if (intent != null) {
            if (intent.getStringExtra("consultationBillId") != null) {
                caseConsultationBillId = intent.getStringExtra("consultationBillId")
                // Integer.valueOf throws NumberFormatException for a non-numeric id and nothing
                // here catches it; the bean keeps the id as an Integer for runReqAlldata.
                ediCaseMainBean!!.consultationBillId = Integer.valueOf(caseConsultationBillId!!)//类型转换 string  integer
            }
            if (intent.getSerializableExtra("intent_message_moudle") != null) {
                module = intent.getSerializableExtra("intent_message_moudle") as MessageModule
            }
            // getIntExtra falls back to 0 when the extra is missing, so the editable mode is the
            // default.
            if (intent.getIntExtra("intent_is_show_case_act", 0) != null) {
                intentIsShowCaseType = intent.getIntExtra("intent_is_show_case_act", 0)
                MyLogger.ePlus("---->intent 传来的值:$intentIsShowCaseType")
            }
        }

        val linear_status = findViewById<LinearLayout>(R.id.linear_status_temp)
        if (linear_status != null) {
            // Sizes the placeholder strip to the status bar height so the content starts below a
            // notch or cutout.
            val mLp: ViewGroup.LayoutParams? = linear_status.layoutParams
            if (mLp != null) {
                mLp.height = DensityUtils.getStatusBarHeight()//设置状态栏高度,适配刘海
            }
        }

        // An empty listener: the video button reacts to taps but starts nothing.
        linearLayout.setOnClickListener(View.OnClickListener { })

        // These three run in this order after the extras are read: user info needs module, and the
        // click handlers below call notifyDataSetChanged on adapters that initRecycleView creates.
        initViewUserinfo()
        initRecycleView()
        initEditextData()
        //add bn 增加中医诊断数据
        findViewById<TextView>(R.id.tv_add_tcim_dia_bn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MyLogger.ePlus("---->新增一个中医诊断")
                if (addLocalTcimDiaBean != null) {
                    // The label numbers from the current size: with two rows present the new one
                    // is 诊断3. Type 1 marks a Chinese diagnosis; name and syndrome start empty and
                    // are filled through the adapter callbacks.
                    addLocalTcimDiaBean!!.add(AddLocalTcimDiaBean("诊断" + (addLocalTcimDiaBean!!.size + 1), 1))
                }
                if (ediCaseMainBean != null) {
                    // Points the bean at the same list object, which checkText and runReqAlldata
                    // read and the adapter text callbacks write through.
                    ediCaseMainBean!!.chTcimDiaData = addLocalTcimDiaBean
                }
                addTcimEdiListAdapter.notifyDataSetChanged()
            }
        })
        //add btn 增加西医诊断数据
        findViewById<TextView>(R.id.tv_add_wes_medic_bn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MyLogger.ePlus("---->新增一个西医诊断")
                if (addLocalWesmedicDiaBean != null) {
                    // Type 0 marks a Western diagnosis; numbering works as for the Chinese list.
                    addLocalWesmedicDiaBean!!.add(AddLocalTcimDiaBean("诊断" + (addLocalWesmedicDiaBean!!.size + 1), 0))// 0 是西医
                }
                if (ediCaseMainBean != null) {
                    ediCaseMainBean!!.wesTcimDiaData = addLocalWesmedicDiaBean
                }
                addWesMedicEdiListAdapter.notifyDataSetChanged()
            }
        })
        //add bn 增加处方
        findViewById<TextView>(R.id.tv_addprescription).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MyLogger.ePlus("---->新增一个处方  当前处方里面, 如果没有1 的处方 那就不允许添加新的处方")
                // In edit mode the flag is set even when adding is refused, so reportsucess still
                // treats prescriptions as changed. The editor opens only if isAllowAddNewChufang
                // is true, which updateChinesepre sets when the reloaded list is empty or holds a
                // prescription with status 1.
                if (isEdiCase) {//编辑状态
                    isEditChufang = true
                    if (isAllowAddNewChufang) {//允许开发新处方
                        MyLogger.ePlus("---->非编辑状态下跳转中药编辑页面")
                        val intent = Intent(this@EdiCaseHisActivity, EdiTCIMActivity::class.java)
                        intent.putExtra("intent_usecloudpharmacystr", useCloudPharmacyStr)
                        intent.putExtra("intent_usecloud_code", useCloudCodeStr)
                        // Request code 1236 makes onActivityResult append the returned medicines
                        // as a new prescription.
                        startActivityForResult(intent, 1236)
                    } else {//不录开新处方

                        MyLogger.ePlus("---->当前没有待支付的处方，无法添加新处方!")
                    }
                } else {//查看状态
                    MyLogger.ePlus("---->非编辑状态下跳转中药编辑页面")
                    // Outside edit mode, which includes a fresh mode-0 entry, the editor opens
                    // without any check.
                    val intent = Intent(this@EdiCaseHisActivity, EdiTCIMActivity::class.java)
                    intent.putExtra("intent_usecloudpharmacystr", useCloudPharmacyStr)
                    intent.putExtra("intent_usecloud_code", useCloudCodeStr)
                    startActivityForResult(intent, 1236)
                }
            }
        })
        //查看或编辑病历
        findViewById<ImageView>(R.id.img_bn_case_his).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Mode 0 opens the patient history screen; mode 1 lets the doctor switch to
                // editing only on the appointment day. Other values do nothing.
                when (intentIsShowCaseType) {
                    0 -> {
                        val intent = Intent(mContext, PatientDetails2Activity::class.java)
                        intent.putExtra("consultationBillId", caseConsultationBillId)
                        intent.putExtra("patientId", module?.inquiryBean?.patientId)
                        intent.putExtra("inquirybean", module?.inquiryBean as Serializable?)
                        intent.putExtra("intent_is_show_his_case_fram", 1)
                        startActivity(intent)
                    }
                    1 -> {
                        //加判断今天时间。如果咨询时间是当天。允许操作，
                        MyLogger.ePlus("---->test ediTime判断是否当前时间")
                        val formatter = SimpleDateFormat("yyyy-MM-dd")
                        val curDate = Date(System.currentTimeMillis())
                        MyLogger.ePlus("---->test ediTime 当前的时间:" + formatter.format(curDate) + "  病历时间:" + module?.yuyueTime?.subSequence(0, 10) + " ")
                        // Compares today's yyyy-MM-dd text with the first ten characters of
                        // yuyueTime, so the appointment time must start with the same pattern. If
                        // module or yuyueTime is null the right side is null, the test fails and
                        // the no-edit dialog appears; a yuyueTime shorter than ten characters
                        // throws from subSequence.
                        if (formatter.format(curDate) == module?.yuyueTime?.subSequence(0, 10)) {
                            MyLogger.ePlus("---->test ediTime当天允许编辑")
                            //加载 未处方的数据
                            var totalmoner = 0.0
                            // Sums the totals of the prescriptions shown now, e.g. 12.5 and 30.0
                            // give 42.5, and keeps it in aLLTotalMonerFlag, which holds -1.0 until
                            // this handler runs.
                            for (bean in listPrescription!!) {
                                totalmoner += bean.totalCFMoney
                            }
                            aLLTotalMonerFlag = totalmoner

                            MyLogger.ePlus("0104 ---->点击编辑按钮 加载未处方数据  查看汇总金额:$totalmoner")

                            // From here on isEdiCase makes runReqAlldata send submitType 1 and
                            // keep the map, and makes reportsucess use its two-step save. The edit
                            // icon is swapped for the save button.
                            isEdiCase = true
                            findViewById<TextView>(R.id.tv_save_bn).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.img_bn_case_his).setVisibility(View.GONE)
                            var map = HashMap<String, Any>()
                            // Both requests get the same one-key map; !! and toInt throw if the
                            // bill id is missing or not numeric.
                            map["id"] = caseConsultationBillId!!.toInt() //问诊单ID
                            mPresenter.reportGetProgress(map)
                            mPresenter.reportGetChinesePrescriptionLoad(map)//请求已处方处方单 部分
                        } else {
                            MyLogger.ePlus("---->test ediTime不允许编辑")
                            // Non-cancelable single-button notice; dismissing it changes no state.
                            CustomDialog.Builder().setCancelable(false)
                                    .setTitle("温馨提示")
                                    .setNeedOneBn(true)
                                    .setContent("已超过就诊当天时间，不能进行修改")
                                    .setPositiveButtonText("知道了", CustomDialog.OnClickListener { _, _ -> })
                                    .show(supportFragmentManager)
                        }
                    }
                }
            }
        })
        //保存提交 保存 只保存 病历的东西
        findViewById<TextView>(R.id.tv_save_bn).setOnClickListener(View.OnClickListener { checkText() })
        // Like the mode-0 history icon, this opens the patient details with the history frame flag
        // set to 1.
        findViewById<ImageView>(R.id.img_bn_case_his_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, PatientDetails2Activity::class.java)// 非编辑状态
                intent.putExtra("consultationBillId", caseConsultationBillId)
                intent.putExtra("patientId", if (module != null) module!!.inquiryBean?.patientId else null)
                intent.putExtra("inquirybean", (if (module != null) module!!.inquiryBean else null) as Serializable?)
                intent.putExtra("intent_is_show_his_case_fram", 1)
                startActivity(intent)
            }
        })
        // The two medicine-list icons open the same details screen but leave out the
        // intent_is_show_his_case_fram extra.
        findViewById<ImageView>(R.id.tv_save_medic_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, PatientDetails2Activity::class.java)// 非编辑状态
                intent.putExtra("consultationBillId", caseConsultationBillId)
                intent.putExtra("patientId", if (module != null) module!!.inquiryBean?.patientId else null)
                intent.putExtra("inquirybean", (if (module != null) module!!.inquiryBean else null) as Serializable?)
                startActivity(intent)
            }
        })
        findViewById<ImageView>(R.id.tv_save_medic_list_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(mContext, PatientDetails2Activity::class.java)// 非编辑状态
                intent.putExtra("consultationBillId", caseConsultationBillId)
                intent.putExtra("patientId", if (module != null) module!!.inquiryBean?.patientId else null)
                intent.putExtra("inquirybean", (if (module != null) module!!.inquiryBean else null) as Serializable?)
                startActivity(intent)
            }
        })
        // Leaves without saving; onPause still stores the current bean.
        findViewById<ImageView>(R.id.img_case_back).setOnClickListener(View.OnClickListener { finish() })

        //完成接诊
        findViewById<TextView>(R.id.tv_finish_clinical_reception).setOnClickListener(object : View.OnClickListener {
            // Finishing the reception goes through the same validation and submit path as the save
            // button.
            override fun onClick(v: View) {
                MyLogger.ePlus("---->点击完成接诊")
                //调用文本校验方法 checkText

                checkText()

            }
        })
    }

    /**
     * Called when stock is insufficient; clearing isSecUpdata makes the next successful save start
     * again from the first step in reportsucess.
     */
    override fun onInsufficientStock() {
        super.onInsufficientStock()
        MyLogger.ePlus("---->库存不足调用")
        isSecUpdata = false
    }

    /**
     * Validates the case data, diagnoses and prescriptions, then asks for the payment
     * choice or a confirmation where needed before saving.
     */
    fun checkText() {

        // Must stay first: every check below reads ediCaseMainBean rather than the fields
        // themselves.
        currentFocus?.clearFocus()
        MyLogger.ePlus("---->检查数据 处方数据");
        listPrescription!!.forEach {
            MyLogger.ePlus("---->处方:$it")
        }

        // runReqAlldata reads the prescriptions from the bean, so the list is attached before any
        // dialog can call it.
        ediCaseMainBean!!.listPrescription = listPrescription
        MyLogger.ePlus("---->$ediCaseMainBean")

        // Both texts are required; the watchers in initEditextData keep them equal to the field
        // contents.
        if (ediCaseMainBean?.tvZhusu == "") {
            showToast("请填写主诉内容!")
            return
        }
        if (ediCaseMainBean?.edinowcasehis == "") {
            showToast("请填写现病史!")
            return
        }

        // Fails only when both lists are empty; rows that exist but are empty still count here and
        // are screened below.
        if (addLocalWesmedicDiaBean?.size == 0 && addLocalTcimDiaBean?.size == 0) {
            showToast("请填写中医诊断或者西医诊断!")
            return
        }

        // chisGoAhead ends true only if the list exists and every Chinese row has a name:
        // return@chTcimText skips just the rest of the current row, and nothing sets the flag back
        // to true. A row with a name but no syndrome type hits the plain return, which leaves
        // checkText with a toast. Example: rows (name A, type X) and (empty) give false.
        var chisGoAhead = false//中医
        if (ediCaseMainBean?.chTcimDiaData != null) {
            chisGoAhead = true
            ediCaseMainBean?.chTcimDiaData!!.forEach chTcimText@{ chTcimtext: AddLocalTcimDiaBean ->
                MyLogger.ePlus("---->chTcimtext.ediCasename:  ${chTcimtext.ediCasename.length}")
                if (TextUtils.isEmpty(chTcimtext.ediCasename)) {
                    chisGoAhead = false
                    return@chTcimText
                } else if (TextUtils.isEmpty(chTcimtext.ediCaseType)) {
                    showToast("请填写中医诊断完整信息!")
                    return
                }
            }

        } else {
            MyLogger.ePlus("---->没有中医诊断")
        }

        var wesGoAhead = false//西医
        if (ediCaseMainBean?.wesTcimDiaData != null) {
            wesGoAhead = true
            // Each row overwrites wesGoAhead, so the last row decides: rows (name, empty) give
            // false, rows (empty, name) give true.
            ediCaseMainBean?.wesTcimDiaData!!.forEach Text@{ wesTcimtext: AddLocalTcimDiaBean ->
                if (TextUtils.isEmpty(wesTcimtext.ediCasename)) {
                    wesGoAhead = false
                    return@Text
                } else {
                    wesGoAhead = true
                }
            }
        } else {
            MyLogger.ePlus("---->没有西医数据")
        }

        MyLogger.ePlus("---->判断是否填写chisGoAhead:$chisGoAhead wesGoAhead:$wesGoAhead ")

        // Saving continues when either kind of diagnosis passed its check.
        if (!chisGoAhead && !wesGoAhead) {
            showToast("请填写中医诊断或者西医诊断!")
            return
        }

        // With no prescriptions the doctor must confirm an empty submission; cancelling stops here
        // and nothing is sent.
        if (listPrescription!!.size == 0) {
            MyLogger.ePlus("---->没有处方数据")
            CustomDialog.Builder()
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setContent("本次操作未开具处方，是否确认提交？")
                    .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                    .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                        override fun onClick(di: DialogInterface?, which: Int) {
                            di!!.dismiss()
                            runReqAlldata()

                        }

                    })
                    .show(supportFragmentManager)
        } else {
            MyLogger.ePlus("---->处方校验开始")
            MyLogger.ePlus("---->有处方 先校验必填项")
            // onActivityResult starts new prescriptions with the placeholder 请选择 and -1 dose and
            // day values, so these checks block the save until usage, frequency, daily dose and
            // days are picked. The first prescription that fails gives a toast with its title, and
            // the plain return exits checkText.
            listPrescription!!.forEach {
                if (it.edi_try_type == "请选择") {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择用法")
                    return
                }
                if (it.edi_four_pinci == "请选择") {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择频次")
                    return
                }
                if (it.meiriPage == -1) {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请输入每日剂量")
                    return
                }
                if (it.daysPage == -1) {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请输入天数")
                    return
                }
                if (it.isProType == "") {
                    ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择是否加工")
                    return
                }
            }
            MyLogger.ePlus("---->处方校验通过")

            //需要选择支付方式 并且有处方 才显示支付方式
            if ((isNeedSelectPayMode && intentIsShowCaseType == 0 && listPrescription!!.size != 0) || (isNeedSelectPayMode && intentIsShowCaseType == 1 && isHaveChufangShowPayMode && listPrescription!!.size != 0)) {
                var tvTcLeftPrice = 0.00
                listPrescription!!.forEach {
                    tvTcLeftPrice += it.totalCFMoney
                }
                // The sum of all prescription totals is shown with two decimals, e.g. 10.0 and 2.5
                // show as 12.50.
                val type = DialogCheckPayType("${String.format("%.2f", tvTcLeftPrice)}")
                type.show(supportFragmentManager, "diaProcess")
                type.setBaseTipsClickListener(object : DialogCheckPayType.ProcessDialogInter {
                    override fun onConfirmClick(checkPOS: Int) {
                        MyLogger.ePlus("---->确定支付方式")

                        // The choice is kept in isOnLine: position 1 gives 1, sent as paymentMode
                        // 2; any other position gives 2, sent as paymentMode 1. Cancelling sends
                        // nothing.
                        if (checkPOS == 1) {
                            MyLogger.ePlus("---->在线支付")
                            isOnLine = 1
                            runReqAlldata()
                        } else {
                            MyLogger.ePlus("---->线下支付")
                            isOnLine = 2
                            runReqAlldata()
                        }
                    }

                    override fun onCancelClick() {

                    }

                })
            } else {//不显示支付方式
                // Without the payment dialog, an edited prescription set asks for confirmation
                // with a fee total; otherwise the case is sent at once.
                if (isEditChufang) {
                    MyLogger.ePlus("---->不用弹窗 那就默认线上支付")
                    var price = 0.00
                    listPrescription!!.forEach {
                        // Only status 0 and 1 prescriptions count toward the shown fee: a 20.0
                        // total with status 1 and a 15.0 total with status 2 show ￥20.00.
                        if (it.status == 0 || it.status == 1) {
                            price += it.totalCFMoney
                        }
                    }
                    CustomDialog.Builder()
                            .setCancelable(false)
                            .setTitle("温馨提示")
                            .setContent("是否确认保存已修改的接诊单,费用合计￥${String.format("%.2f", price)}")
                            .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                            .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                                override fun onClick(di: DialogInterface?, which: Int) {
                                    di!!.dismiss()
                                    runReqAlldata()
                                }

                            })
                            .show(supportFragmentManager)

                } else {

                    runReqAlldata()

                }

            }

        }
    }


    // 由病例数据拼出上传病例的请求参数，并交给presenter提交
    private fun runReqAlldata(){
        // The whole build runs inside one try, so any failed conversion, such as a non-numeric
        // usageDictId, aborts the save with a toast carrying the exception message, and nothing is
        // sent. The top-level keys with zero, empty or null values are fixed defaults sent on
        // every submission.
        try {
            var map = HashMap<String,Any?>()
            map.put("consultationBillId",ediCaseMainBean?.consultationBillId)
            map.put("isFirst",ediCaseMainBean?.isFirst)
            map.put("defaultDiscountAmount",0)
            map.put("defaultDiscountRate",0)
            map.put("dietOrderDTO",null)
            map.put("genericPrescriptionTemplateIds","")
            map.put("genericQuotePrescriptionNo","")
            map.put("genericWarehouseCode","")
            map.put("isPregnant",0)

            // map3 becomes medicalHistoryDescribeDTO: histories, vital signs, diagnoses and
            // pregnancy flags copied from ediCaseMainBean.
            var map3 = HashMap<String,Any?>()
            map3.put("afterBirthHistory",ediCaseMainBean?.radioCheckOtherText)
            map3.put("allergyHistory",ediCaseMainBean?.ediallergyhis)
            map3.put("animalHeat",ediCaseMainBean?.animalHeat)
            map3.put("auxiliaryExaminationSupplement",ediCaseMainBean?.edibodyothermes)
            map3.put("chiefComplaintSupplement",ediCaseMainBean?.tvZhusu)
            var list: MutableList<Any> = java.util.ArrayList()
            // The chief complaint is sent twice: as the supplement text and as the name of a
            // single feature entry.
            val map9 = HashMap<String, Any?>()
            map9.put("isPregnant", 1)
            map9.put("name", ediCaseMainBean?.tvZhusu)
            list.add(map9)
            map3.put("chiefComplaintFeatureDtoList", list)

            var list1: MutableList<Any>?=java.util.ArrayList()
            // Rows with an empty name are left out. The Chinese list is always put, as an empty
            // list when there is no data, while the Western list below is only put when
            // wesTcimDiaData is non-null.
            if(ediCaseMainBean?.chTcimDiaData!=null){
            for (bean1 in ediCaseMainBean?.chTcimDiaData!!) {
                if(!TextUtils.isEmpty(bean1.ediCasename)) {
                    val map10 = HashMap<String, Any?>()
                    map10.put("diseaseName", bean1.ediCasename)
                    map10.put("syndromeTcmName", bean1.ediCaseType)
                    list1!!.add(map10)
                }
            }
            }else{
                MyLogger.ePlus("---->没有中医诊断")
            }
            map3.put("chineseDiagnoseDTOList",list1)
            val list2: MutableList<Any> = java.util.ArrayList()
            if(ediCaseMainBean?.wesTcimDiaData!=null){
                for (bean in ediCaseMainBean?.wesTcimDiaData!!) {
                    if(!TextUtils.isEmpty(bean.ediCasename)) {
                        val map10 = HashMap<String, Any?>()
                        map10.put("diseaseName", bean.ediCasename)
                        map10.put("syndromeTcmName", bean.ediCaseType)
                        list2.add(map10)
                    }
                }
                map3.put("westernDiagnoseDTOList",list2)
            }else{
                MyLogger.ePlus("---->没有西医数据")
            }

            map3.put("diastolicPressure", ediCaseMainBean?.diastolicPressure)
            //医嘱信息
            map3.put("doctorAdvice", ediCaseMainBean?.yizhutv)
            map3.put("familyHistory", ediCaseMainBean?.familyHistory)
            map3.put("fourDiagnosticAnalysis", ediCaseMainBean?.fourDiagnosticAnalysis)
            map3.put("heartRate", ediCaseMainBean?.heartRate)
            /**是否是哺乳期：0-否，1-是*/
            /**是否计划怀孕：0-否，1-是*/
            /**是否是妊娠期间： 0-否, 1-是*/
            val integer = ediCaseMainBean?.radioCheck
            // radioCheck comes from the radio group in initEditextData: 1 planning pregnancy, 2
            // pregnant, 3 lactating. Any other value, including 0 after a deselect, sends all
            // three flags as 0.
            when(integer){
                1 ->{
                    map3.put("isLactation",0)
                    map3.put("isPlanPregnancy",1)
                    map3.put("isPregnancy",0)
                }
                2 ->{
                    map3.put("isLactation",0)
                    map3.put("isPlanPregnancy",0)
                    map3.put("isPregnancy",1)
                }
                3 ->{
                    map3.put("isLactation",1)
                    map3.put("isPlanPregnancy",0)
                    map3.put("isPregnancy",0)
                }
                else -> {
                    map3.put("isLactation",0)
                    map3.put("isPlanPregnancy",0)
                    map3.put("isPregnancy",0)
                }

            }
            var list3 = ArrayList<Any>()
            var map5 = HashMap<String, Any?>()
            map5.put("attachmentType",0)//0-图 1-视频 2-音频（0,1,2）
            map5.put("url","http://baidu.com")
            list3.add(map5)
            // Attachment, pulse and tongue feature lists go out as null, and their text fields as
            // empty strings.
            map3.put("medicalHistoryAttachmentDTOList",null)
            map3.put("previousHistory", ediCaseMainBean?.edicasebeforcehis)
            map3.put("pulseContent", "")
            var list4 = ArrayList<Any>()
            var map6 = HashMap<String, Any?>()
            map6.put("dictId",0)
            map6.put("name","http://baidu.com")
            list4.add(map6)
            map3.put("pulseLeftCloseFeatureDtoList",null)
            var list5 = ArrayList<Any>()
            var map7 = HashMap<String, Any?>()
            map7.put("dictId",0)
            map7.put("name","http://baidu.com")
            list5.add(map7)
            map3.put("pulseLeftInchFeatureDtoList", null)
            var list6 = ArrayList<Any>()
            var map8 = HashMap<String, Any?>()
            map8.put("dictId",0)
            // The present history travels as the name of one symptom feature with dictId 0;
            // updatachufuzheng reads it back from the first entry of symptomFeatureDtoList.
            map8.put("name",ediCaseMainBean?.edinowcasehis)
            list6.add(map8)
            map3.put("symptomFeatureDtoList", list6)
            map3.put("symptomSupplement", "")
            map3.put("systolicPressure", ediCaseMainBean?.systolicPressure)
            map3.put("tongueCoatedFeatureDtoList", null)
            map3.put("tongueColorFeatureDtoList", null)
            map3.put("tongueConditionFeatureDtoList", null)
            map3.put("tongueContent", "")
            map3.put("tongueShapeFeatureDtoList", null)
            map.put("medicalHistoryDescribeDTO",map3)

            var list7 = ArrayList<Any>()
            // The !! relies on checkText having attached the list, and every call to this method
            // in this file comes from one of checkText's branches.
            for (bean8 in ediCaseMainBean?.listPrescription!!) {
                MyLogger.ePlus("---->循环处理处方")
                var map10 = HashMap<String, Any?>()
                map10.put("title",bean8.tv_pre_name)
                map10.put("usageName",bean8.edi_try_type)
                // Dictionary ids are held as strings after the pickers in getSeleId and become Int
                // here; a null id stays null.
                map10.put("usageDictId",bean8.usageDictId?.toInt())
                map10.put("frequencyName",bean8.edi_four_pinci)
                map10.put("frequencyDictId",bean8.frequencyDictId?.toInt())
                map10.put("everydayQuantity",bean8.edi_four_meiri)
                map10.put("days", bean8.edi_four_day_num)
                map10.put("warehouseCode",bean8.warehouseCode)
                map10.put("warehouseName",bean8.warehouseName)

                /**判断是否加工并赋值*/
                when(bean8.isProcess){
                    1 ->{//加工
                        MyLogger.ePlus("---->加工")
                        map10.put("isProcess", 1)
                        map10.put("processMoney", bean8.processMoney)
                        map10.put("processTypeDictId", bean8.processTypeDictId.toInt())
                        map10.put("processTypeName", bean8.processTypeName)
                    }
                    2 ->{
                        MyLogger.ePlus("---->不加工")
                        map10.put("isProcess",2)
                    }
                    else -> {
                        map10.put("isProcess",2)
                        map10.put("processMoney", 0)
                        map10.put("processTypeDictId", 0)
                        map10.put("processTypeName", "")
                    }
                }

                map10.put("key","")
                map10.put("quotePrescriptionNo","")

                var list8 = ArrayList<Any>()
                /**处方的药品类型取最后一味药的类型，没有药时为1*/
                var medicingType: Int = 1
                // medicingType follows each change of type, so it ends as the type of the last
                // medicine: types 1, 2, 1 give 1; with no medicines it stays 1.
                for (bean5 in bean8.mainMedicAdapterBeans) {
                    if(medicingType!=bean5.medicinalType){
                        medicingType = bean5.medicinalType
                    }
                    var map5 = HashMap<String, Any?>()
                    map5.put("herbalMedicineAlias",bean5.medicineAlias)
                    map5.put("herbalMedicineItemCode", bean5.herbalMedicineItemCode)
                    map5.put("medicinalType", bean5.medicinalType)
                    map5.put("onceQuantity", bean5.flagEdiweight)
                    // usetCheckNum 0 or 1 maps to unitType 1 or 2, the inverse of the mapping in
                    // updateChinesepre, so a reloaded prescription goes back out with the same
                    // unit type.
                    map5.put("unitType", bean5.usetCheckNum + 1)
                    map5.put("specialUsageDictId", bean5.userCheckId)
                    map5.put("specialUsageName", bean5.userCheckPro)
                    list8.add(map5)
                }
                map10.put("medicalHistoryPrescriptionChineseItemDTOList",list8)
                map10.put("medicinalType", medicingType)
                list7.add(map10)
            }
            map.put("medicalHistoryPrescriptionChineseDTOList",list7)
            map.put("medicalHistoryPrescriptionGenericItemDTOList",null)
            map.put("patientName","")

            /**判断 是否是在线视频接诊环境 */
            if(isOnLine==1){
                map.put("paymentMode", 2)
            }else{
                map.put("paymentMode", 1)
            }
            map.put("remark","")
            map.put("treatmentOrderWarehouseCode","")
            map.put("treatmentQuoteOrderNo","")

            // In edit mode the map is kept in allmap because reportsucess may resend this same map
            // object with submitType changed to 2.
            if(isEdiCase){
                //true改方
                map.put("submitType",1)
                allmap = map
                mPresenter.reportUserCase(map)
            }else{
                //false上传病例
                mPresenter.reportUserCase(map)
            }
        }catch (e1:Exception){
            e1.printStackTrace()
            showToast("请检查输入!"+ e1.message)
        }
    }

    /**
     * Runs after initView has read the extras, so intentIsShowCaseType is known; setActIsShowPage
     * first enables or disables the inputs for that mode.
     */
    override fun initData() {
        super.initData()
        setActIsShowPage(intentIsShowCaseType)
        MyLogger.ePlus("---->intentIsShowCaseType:$intentIsShowCaseType")
        when (intentIsShowCaseType) {
            1 -> {
                try {
                    findViewById<TextView>(R.id.tv_title_name).setText("病历详情")

                    findViewById<ImageView>(R.id.tv_save_medic_list).visibility = View.GONE
                    findViewById<ImageView>(R.id.tv_save_medic_list_two).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_bn_case_his_two).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_bn_case_his).setImageResource(R.mipmap.ic_edi_case_today)
                    val obj = HashMap<String, Any>()
                    // Integer.parseInt throws for a null or non-numeric id; the catch only logs,
                    // leaving the page without its case data.
                    obj["id"] = Integer.parseInt(caseConsultationBillId)
                    // Asks the presenter for the complete saved case, keyed by the bill id.
                    mPresenter.reportgetFullInfoCaseData(obj)
                    findViewById<TextView>(R.id.tv_start_video).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish_clinical_reception).visibility =
                        View.GONE
                } catch (e: Exception) {
                    MyLogger.ePlus("---->请求异常:${e.message}")
                }
            }
            0 -> {
                findViewById<TextView>(R.id.tv_title_name).setText("编辑病历")
                findViewById<ImageView>(R.id.tv_save_medic_list_two).visibility = View.GONE

                findViewById<ImageView>(R.id.img_bn_case_his_two).visibility = View.GONE
                MyLogger.ePlus("---->新增一个中医诊断")
                // A fresh form starts with one empty Chinese row and one empty Western row, each
                // labelled 诊断1, so the doctor can type at once; checkText treats empty rows as not
                // filled in.
                if (addLocalTcimDiaBean != null) {
                    val data: AddLocalTcimDiaBean = AddLocalTcimDiaBean(
                        "诊断" + (addLocalTcimDiaBean!!.size + 1),
                        1
                    )
                    addLocalTcimDiaBean!!.add(data)
                }
                if (ediCaseMainBean != null) {
                    ediCaseMainBean!!.setChTcimDiaData(addLocalTcimDiaBean)
                }
                addTcimEdiListAdapter.notifyDataSetChanged()

                MyLogger.ePlus("---->新增一个西医诊断")
                if (addLocalWesmedicDiaBean != null) {
                    val data: AddLocalTcimDiaBean = AddLocalTcimDiaBean(
                        "诊断" + (addLocalWesmedicDiaBean!!.size + 1),
                        0
                    )
                    addLocalWesmedicDiaBean!!.add(data)
                }
                if (ediCaseMainBean != null) {
                    ediCaseMainBean!!.setWesTcimDiaData(addLocalWesmedicDiaBean)
                }
                addWesMedicEdiListAdapter.notifyDataSetChanged()

                MyLogger.ePlus("---->编辑病历页面 查到之前的数据 那就展示出来")

                val obj = HashMap<String, Any>()
                obj["id"] = Integer.parseInt(caseConsultationBillId)
                // No try here: a null or non-numeric bill id throws from parseInt.
                mPresenter.reportGetProgress(obj)
            }
            else -> {

            }
        }
    }

    /**
     * Mode 1 disables every case input; 0 and any other value enable them. updateChinesepre calls
     * this with 2 to enable everything after loading an editable case.
     */
    private fun setActIsShowPage(intentIsShowCaseTypeq: Int) {
        var isDoclong: Boolean
        when (intentIsShowCaseTypeq) {
            0 -> {
                isDoclong = true
            }
            1 -> {
                isDoclong = false
            }
            else -> {
                isDoclong = true
            }
        }
        MyLogger.ePlus("---->设置页面是否可以编辑:$isDoclong")
        findViewById<EditText>(R.id.editTextTextPersonName).isEnabled = isDoclong
        //病历资料
        findViewById<EditText>(R.id.edi_now_case_his).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_case_beforce_his).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_allergy_his).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_famliey_his).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_other_his_describe).isEnabled = isDoclong
        findViewById<EditText>(R.id.tv_pre_name).isEnabled = isDoclong
        //体征
        findViewById<EditText>(R.id.edi_temperature).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_heart_rate).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_systolic_pressure).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_diastolic_blood_pressure).isEnabled = isDoclong
        findViewById<EditText>(R.id.edi_body_other_mes).isEnabled = isDoclong
        //中医诊断
        findViewById<TextView>(R.id.tv_add_tcim_dia_bn).isEnabled = isDoclong
        //西医诊断
        findViewById<TextView>(R.id.tv_add_wes_medic_bn).isEnabled = isDoclong
        //处理
        findViewById<EditText>(R.id.edi_doctor_advice).isEnabled = isDoclong
        findViewById<TextView>(R.id.tv_addprescription).isEnabled = isDoclong
        //单选的序号三
        findViewById<RadioGroup>(R.id.radio_grou_three).isEnabled = isDoclong
        findViewById<RadioButton>(R.id.radio_for_pregnancy).isEnabled = isDoclong
        findViewById<RadioButton>(R.id.radio_pregnancy).isEnabled = isDoclong
        findViewById<RadioButton>(R.id.radio_suckling_period).isEnabled = isDoclong
    }

    /**
     * Fills the patient header from module and asks the server whether this visit is a first
     * visit; the label shows 复诊 until that reply says otherwise.
     */
    private fun initViewUserinfo() {
        MyLogger.ePlus("---->查看传来的数据:${module}")
        val userName = findViewById<TextView>(R.id.textView_name)
        userName.text = module?.inquiryBean?.patientName

        // Only sex "1" counts as male, which hides the pregnancy block and its other-history
        // field; any other value, null included, shows them.
        if (module?.inquiryBean?.sex == "1") {
            //男
            findViewById<TextView>(R.id.textView2).text = "男"
            findViewById<ConstraintLayout>(R.id.cons_show_hint_lay).visibility =
                View.GONE//是否备孕，怀孕，哺乳期 整个模块布局
            findViewById<EditText>(R.id.edi_other_his_describe).visibility =
                View.INVISIBLE
            findViewById<RadioGroup>(R.id.radio_grou_three).visibility =
                View.INVISIBLE
            findViewById<TextView>(R.id.textView12).visibility =
                View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.textView2).text = "女"
            findViewById<ConstraintLayout>(R.id.cons_show_hint_lay).visibility =
                View.VISIBLE//是否备孕，怀孕，哺乳期 整个模块布局
            findViewById<EditText>(R.id.edi_other_his_describe).visibility =
                View.VISIBLE
            findViewById<RadioGroup>(R.id.radio_grou_three).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.textView12).visibility =
                View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_age).setText(module?.inquiryBean?.age + "岁")
        val patientId = caseConsultationBillId
        val obj = HashMap<String, Any?>()
        MyLogger.ePlus("获取初复诊信息的诊疗ID---->${patientId}")
        findViewById<TextView>(R.id.textView5)?.setText("复诊")
        // ?.toInt() sends a null id when the bill id is missing.
        obj["id"] = patientId?.toInt()
        findViewById<TextView>(R.id.textView5)?.setText("复诊")

        HttpUtils.postDefault(
            ApiService.GETISFIRST,
            obj,
            String::class.java,
            object : BaseObserver<String>(this, false) {
                // isFirst 1 stores "1" and switches the label to 初诊; any other number is stored as
                // its text and the label stays 复诊. A reply that is not JSON or lacks isFirst is
                // only logged.
                override fun onSuccess(data: String?) {
                    MyLogger.ePlus("---->获取初复诊信息${data}")
                    try {
                        val msg = JSONObject(data)
                        val isFirst = msg.getInt("isFirst")
                        if (isFirst == 1) {
                            ediCaseMainBean?.isFirst = "1"
                            findViewById<TextView>(R.id.textView5)?.setText("初诊")
                            //是初诊
                        } else {
                            ediCaseMainBean?.isFirst = msg.getInt("isFirst").toString()
                            //复诊
                        }
                    } catch (e: Exception) {
                        MyLogger.ePlus("---->Json 解析失败")
                    }

                }
            })

        //初始化体征数据
        findViewById<EditText>(R.id.edi_temperature).filters = arrayOf(inputFilter)
        // The bean only takes a vital sign when its field loses focus. Saving clears focus first,
        // so a value still being typed is stored before the check.
        findViewById<EditText>(R.id.edi_temperature).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val tem =
                            findViewById<EditText>(R.id.edi_temperature).text.toString().toFloatOrNull()!!
                        // Bounds are exclusive: 36.5 is stored, 45 is rejected. A rejected value
                        // clears the field and leaves the bean's earlier value in place; empty or
                        // non-numeric text throws from !! and is silently ignored.
                        if (tem > 35.0 && tem < 45.0) {
                            ediCaseMainBean?.animalHeat = tem
                        } else {
                            findViewById<EditText>(R.id.edi_temperature).setText("")
                            showToast("输入数值范围错误!")
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        findViewById<EditText>(R.id.edi_heart_rate).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val tem = findViewById<EditText>(R.id.edi_heart_rate).text.toString().toInt()
                        // Accepts 1 to 199; the same exclusive-range and ignore-on-parse-failure
                        // rules as for temperature apply.
                        if (tem > 0 && tem < 200) {
                            ediCaseMainBean?.heartRate = tem
                        } else {
                            findViewById<EditText>(R.id.edi_heart_rate).setText("")
                            showToast("输入数值范围错误!")
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        findViewById<EditText>(R.id.edi_systolic_pressure).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val tem =
                            findViewById<EditText>(R.id.edi_systolic_pressure).text.toString()
                                .toInt()
                        // Systolic pressure must lie strictly between 60 and 300; updatachufuzheng
                        // and updatagetFullInfoCaseData use the same bounds when showing saved
                        // values.
                        if (tem > 60 && tem < 300) {
                            ediCaseMainBean?.systolicPressure = tem
                        } else {
                            findViewById<EditText>(R.id.edi_systolic_pressure).setText("")
                            showToast("输入数值范围错误!")
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        findViewById<EditText>(R.id.edi_diastolic_blood_pressure).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val tem =
                            findViewById<EditText>(R.id.edi_diastolic_blood_pressure).text.toString()
                                .toInt()
                        // Diastolic pressure must lie strictly between 40 and 285, e.g. 80 is
                        // stored, while 40 clears the field.
                        if (tem > 40 && tem < 285) {
                            ediCaseMainBean?.diastolicPressure = tem
                        } else {
                            findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText("")
                            showToast("输入数值范围错误!")
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
    }

    /**
     * Short toast on the activity context, used for the validation messages.
     */
    private fun showToast(str:String){
        var toast = Toast.makeText(getContext(),str.toString(),Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Wires the pregnancy radio group so that a checked option can be unchecked again, and adds
     * text watchers that copy each text field into ediCaseMainBean on every change.
     */
    private fun initEditextData() {
        //防止点击备孕 怀孕 哺乳期 导致都多选
        var checkTime = System.currentTimeMillis()
        val radioThree = findViewById<RadioGroup>(R.id.radio_grou_three)
        // Records when the group last changed and stores 1, 2 or 3 in radioCheck for
        // runReqAlldata.
        radioThree.setOnCheckedChangeListener { radioGroup, i ->
            checkTime = System.currentTimeMillis()
            when(i){
                R.id.radio_for_pregnancy->{
                    ediCaseMainBean?.radioCheck = 1
                }
                R.id.radio_pregnancy->{
                    ediCaseMainBean?.radioCheck = 2
                }
                R.id.radio_suckling_period->{
                    ediCaseMainBean?.radioCheck = 3
                }
                else->{
                }
            }
            MyLogger.ePlus("---->经带台产史 1备孕  2 怀孕   3哺乳期  已选择:"+ediCaseMainBean?.radioCheck)
        }

        findViewById<RadioButton>(R.id.radio_for_pregnancy).setOnClickListener {
            MyLogger.ePlus("----> 备孕")
            // A tap on an unchecked button checks it first, so the group listener has just reset
            // checkTime and the gap is under 500 ms; the button stays checked. A tap on the button
            // already checked changes nothing, the gap is older than 500 ms, and the button is
            // unchecked with radioCheck 0. Example: checked two seconds ago and tapped again, it
            // clears.
            if(System.currentTimeMillis()-checkTime > 500){
                findViewById<RadioButton>(R.id.radio_for_pregnancy).isChecked = false
                ediCaseMainBean?.radioCheck = 0
            }
        }
        findViewById<RadioButton>(R.id.radio_pregnancy).setOnClickListener {
            MyLogger.ePlus("----> 怀孕")
            if(System.currentTimeMillis()-checkTime > 500){
                findViewById<RadioButton>(R.id.radio_pregnancy).isChecked = false
                ediCaseMainBean?.radioCheck = 0
            }
        }
        findViewById<RadioButton>(R.id.radio_suckling_period).setOnClickListener {
            MyLogger.ePlus("---->哺乳期")
            if(System.currentTimeMillis()-checkTime > 500){
                findViewById<RadioButton>(R.id.radio_suckling_period).isChecked = false
                ediCaseMainBean?.radioCheck = 0
            }
        }

        //主诉
        val tvZhuSu = findViewById<EditText>(R.id.editTextTextPersonName)
        // Each watcher copies the whole text on every change, so the bean always matches the
        // field; setText calls in the update methods also pass through these watchers.
        tvZhuSu.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               //s为输入的内容
                try {
                    ediCaseMainBean?.tvZhusu = s.toString()
                }catch (e:Exception){

                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //现病史
        val edi_now_case_his = findViewById<EditText>(R.id.edi_now_case_his)
        edi_now_case_his.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                try {
                    ediCaseMainBean?.edinowcasehis = s.toString()
                }catch (e:Exception){

                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //既往史
        val edi_case_beforce_his = findViewById<EditText>(R.id.edi_case_beforce_his)
        edi_case_beforce_his.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                try {
                    ediCaseMainBean?.edicasebeforcehis = s.toString()
                }catch (e:Exception){

                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //过敏史
        val edi_allergy_his = findViewById<EditText>(R.id.edi_allergy_his)
        edi_allergy_his.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                try {
                    ediCaseMainBean?.ediallergyhis = s.toString()
                }catch (e:Exception){

                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //家族史
        val edi_famliey_his = findViewById<EditText>(R.id.edi_famliey_his)
        edi_famliey_his.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                try {
                    ediCaseMainBean?.familyHistory = s.toString()
                }catch (e:Exception){

                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //手动编辑 其他
        val edi_other_his_describe = findViewById<EditText>(R.id.edi_other_his_describe)
        edi_other_his_describe.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                try {
                    ediCaseMainBean?.radioCheckOtherText = s.toString()
                }catch (e:Exception){

                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //处方 四诊分
        val tvPreName = findViewById<EditText>(R.id.tv_pre_name)
        // The field with id tv_pre_name holds the four-diagnostic analysis text, sent as
        // fourDiagnosticAnalysis.
        tvPreName.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                try {
                    ediCaseMainBean?.fourDiagnosticAnalysis = s.toString()
                }catch (e:Exception){

                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //其他信息
        val edi_body_other_mes = findViewById<EditText>(R.id.edi_body_other_mes)
        // Other physical examination text, sent as auxiliaryExaminationSupplement.
        edi_body_other_mes.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                ediCaseMainBean?.edibodyothermes = s.toString()

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        //医嘱
        val edi_doctor_advice = findViewById<EditText>(R.id.edi_doctor_advice)
        // Doctor's advice text, sent as doctorAdvice.
        edi_doctor_advice.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //s为输入的内容
                ediCaseMainBean?.yizhutv = s.toString()

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

    }

    /**
     *  获取到了选择好的数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Two request codes are handled: 1236 appends a new prescription built from the medicines
        // chosen in EdiTCIMActivity, and 1237 replaces an edited one in place. Any other code or a
        // cancelled result only logs.
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1236 && resultCode == Activity.RESULT_OK){
            //获取返回的数据
            if (data!=null){
                var warehouseName = data.getStringExtra("intent_warehouse_name")
                var warehouseCode = data.getStringExtra("intent_warehouse_code")
                // The medicine list extra is required; if it is absent, the cast of null to a
                // non-null ArrayList throws.
                var list = data.getSerializableExtra("intent_main_medic_list") as ArrayList<MainMedicAdapterBean>

                for (bean in list){
                    MyLogger.ePlus("---->已经选择的药品数据"+bean.toString())
                }
                MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                val prescriptionRecycleAdapterBean = PrescriptionRecycleAdapterBean()
                // New prescriptions start with placeholders that checkText rejects (请选择 for usage
                // and frequency, -1 for daily dose and days) and as not processed with a zero fee.
                // The title numbers from the list size: with one prescription present, the new one
                // is 处方2.
                prescriptionRecycleAdapterBean.tv_pre_name = "处方" + (listPrescription!!.size + 1)
                prescriptionRecycleAdapterBean.edi_try_type = "请选择"
                prescriptionRecycleAdapterBean.edi_four_pinci = "请选择"
                prescriptionRecycleAdapterBean.edi_four_meiri = ""
                prescriptionRecycleAdapterBean.edi_four_day_num = ""
                prescriptionRecycleAdapterBean.meiriPage = -1
                prescriptionRecycleAdapterBean.daysPage = -1
                prescriptionRecycleAdapterBean.isProType = "不加工"
                prescriptionRecycleAdapterBean.isProcess = 2
                prescriptionRecycleAdapterBean.processTypeName = "不加工"
                prescriptionRecycleAdapterBean.chargeNature = 0 //加工的费用性质
                prescriptionRecycleAdapterBean.chargeNature = 0 //加工的费用性质
                prescriptionRecycleAdapterBean.processMoney = 0.00
                prescriptionRecycleAdapterBean.mainMedicAdapterBeans = list
                prescriptionRecycleAdapterBean.warehouseName = warehouseName
                prescriptionRecycleAdapterBean.warehouseCode = warehouseCode
                // The type here comes from the first medicine, while runReqAlldata sends the last
                // medicine's type for the prescription.
                if (list.size>0){
                    prescriptionRecycleAdapterBean.medicinalType = list[0].medicinalType
                }
                listPrescription?.add(prescriptionRecycleAdapterBean)
                for (bean in listPrescription!!){
                    MyLogger.ePlus("----> 添加的处方的数据:"+bean.toString())
                }
                prescriptionRecycleAdapter.notifyDataSetChanged()
                //处理 暂无处方TextView
                if(listPrescription!=null && listPrescription!!.size == 0){
                    MyLogger.ePlus("---->没数据")
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                }else{
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
                }
            }else{
                MyLogger.ePlus("---->返回的数据data为null")
            }
        }else if(requestCode == 1237 && resultCode == Activity.RESULT_OK){
            MyLogger.ePlus("---->编辑病历页面 接收到了 已经编辑的数据")
            if(data!=null){
                // The editor returns the full bean and its position; a missing position defaults
                // to 0, and set throws for a position past the end of the list.
                var prescriptionRecycleAdapterBean = data.getSerializableExtra("intent_chufangdata_code") as PrescriptionRecycleAdapterBean
                var postion = data.getIntExtra("intent_posion_code",0)
                listPrescription?.set(postion,prescriptionRecycleAdapterBean)
                prescriptionRecycleAdapter.notifyDataSetChanged()
            }else{
                MyLogger.ePlus("---->返回的数据data为null")
            }
        }else{
            MyLogger.ePlus("---->编辑病历页面没有接收到数据")
        }
    }

    protected override fun createPresenter(): EdicasePresent {
        return EdicasePresent()
    }

    private fun initRecycleView() {
        //中医诊断
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Each adapter gets the same list object the activity edits, so an add or remove on either
        // side needs only notifyDataSetChanged.
        addTcimEdiListAdapter =
            AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalTcimDiaBean)
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).adapter = addTcimEdiListAdapter
        // Row text edits are written through ediCaseMainBean.chTcimDiaData, the same object as
        // addLocalTcimDiaBean once an add, initData or updatachufuzheng has assigned it; before
        // that the ?. chain skips the write, as it does after the read-only load in
        // updatagetFullInfoCaseData, which never assigns it.
        addTcimEdiListAdapter.setOnAddtcimItemClickListener(object :
            AddTcimEdiListAdapter.AddDelClickListener {
            // Removes by adapter position from the activity's list, which is also the list the
            // bean holds once assigned.
            override fun onDelBnClickListener(position: Int) { //删除集合里对应的数据 并刷新列表
                addLocalTcimDiaBean?.removeAt(position)
                addTcimEdiListAdapter.notifyDataSetChanged()
            }

            //输入框文本变化回调 用于保存实时数据
            override fun addOntextChangeSave(position: Int, textCha: String) {
                //文本变化
                ediCaseMainBean?.chTcimDiaData?.get(position)?.ediCasename = textCha
            }

            //输入框文本变化回调 用于保存实时数据
            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                //文本变化
                ediCaseMainBean?.chTcimDiaData?.get(position)?.ediCaseType = typeCha
            }
        })

        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        addWesMedicEdiListAdapter =
            AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalWesmedicDiaBean)
        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).adapter = addWesMedicEdiListAdapter
        // Western rows follow the same rule through wesTcimDiaData: edits are stored only after
        // that field points at addLocalWesmedicDiaBean.
        addWesMedicEdiListAdapter.setOnAddtcimItemClickListener(object :
            AddTcimEdiListAdapter.AddDelClickListener {
            override fun onDelBnClickListener(position: Int) { //删除集合里对应的数据 并刷新列表
                addLocalWesmedicDiaBean?.removeAt(position)
                addWesMedicEdiListAdapter.notifyDataSetChanged()
            }

            //输入框文本变化回调 用于保存实时数据
            override fun addOntextChangeSave(position: Int, textCha: String) {
                //文本变化
                ediCaseMainBean?.wesTcimDiaData?.get(position)?.ediCasename = textCha
            }

            // Type edits for Western rows are stored too, and runReqAlldata sends them as
            // syndromeTcmName.
            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                //文本变化
                ediCaseMainBean?.wesTcimDiaData?.get(position)?.ediCaseType = typeCha
            }
        })

        // Also given this activity and the fragment manager; its callbacks below report row
        // positions in listPrescription.
        prescriptionRecycleAdapter = PrescriptionRecycleAdapter(R.layout.item_prescription_list, listPrescription, this, supportFragmentManager)
        findViewById<RecyclerView>(R.id.recycle_prescription).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_prescription).adapter = prescriptionRecycleAdapter
        prescriptionRecycleAdapter.setOnKotlinItemClickListener(object :
            PrescriptionRecycleAdapter.IKotlinItemClickListener {
            // In edit mode a deletion counts as a prescription change, so reportsucess will send
            // the second, submitType 2 request.
            override fun onDelBnClickListener(position: Int) {
                try {
                    //如果是编辑状态  说明是修改病历 处方有编辑
                    if (isEdiCase) {
                        MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                        isEditChufang = true
                    }
                    listPrescription?.removeAt(position)
                    prescriptionRecycleAdapter.notifyDataSetChanged()
                    // Shows the 暂无处方 hint once the last prescription is removed.
                    if (listPrescription?.size == 0) {
                        MyLogger.ePlus("---->没数据")
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    } else {
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    MyLogger.ePlus("---->删除处方报错" + e.message)
                }
            }

            override fun onTryTypeBnClickListener(position: Int) {
                //如果是编辑状态  说明是修改病历 处方有编辑
                if (isEdiCase) {
                    MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                    isEditChufang = true
                }
                // Dictionary request for usage options (termType 3); getSeleId receives the map
                // back and switches on its termType, with position naming the prescription to
                // update.
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["termType"] = 3
                map["pageNo"] = 1
                map["pageSize"] = 99
                mPresenter.requestselectDicManageByTermTypeAndTenantId(map, position)
            }

            override fun onTryPinciClickListener(position: Int) {
                //如果是编辑状态  说明是修改病历 处方有编辑
                if (isEdiCase) {
                    MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                    isEditChufang = true
                }

                // termType 4 loads frequency options; the same position routing applies.
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["termType"] = 4
                map["pageNo"] = 1
                map["pageSize"] = 99
                mPresenter.requestselectDicManageByTermTypeAndTenantId(map, position)
            }

            override fun onPinciTextChanged(s: String, positionInt: Int) {
                MyLogger.ePlus("---->监听到了 每日剂量:$s")
                MyLogger.ePlus("---->处方更新每日剂量 第$positionInt 个数据 $s")
                //对应position赋值
                try {
                    // The text is stored before parsing, so clearing the field stores empty text
                    // but leaves meiriPage at its old number, since toInt throws and the catch
                    // only logs. Example: 3 then empty gives edi_four_meiri "" and meiriPage 3.
                    listPrescription?.get(positionInt)?.edi_four_meiri = s
                    listPrescription?.get(positionInt)?.meiriPage = s.toInt()
                } catch (e: Exception) {
                    MyLogger.ePlus("---->每日剂量输入")
                }
            }

            override fun onDayNumTextChanged(s: String, positionInt: Int) {
                MyLogger.ePlus("---->监听到了 喝药天数:$s")
                MyLogger.ePlus("---->处方更新喝药天数  第$positionInt 个数据 $s")
                //对应position赋值
                try {
                    // Same order for days: text first, then the parsed number in daysPage.
                    listPrescription?.get(positionInt)?.edi_four_day_num = s
                    listPrescription?.get(positionInt)?.daysPage = s.toInt()
                } catch (e: Exception) {
                    MyLogger.ePlus("---->每日天数")
                }
            }

            override fun onIsProcess(position: Int, totalJi: Int) {
                //如果是编辑状态  说明是修改病历 处方有编辑
                if (isEdiCase) {
                    MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                    isEditChufang = true
                }
                // termType 1 loads processing options; totalJi is passed along with the position
                // to DialogCheckProcess.
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["termType"] = 1
                map["pageNo"] = 1
                map["pageSize"] = 99
                mPresenter.requestselectDicManageByTermTypeAndTenantId(map, position, totalJi)
            }

            override fun onClickJumpEditcim(position: Int) {
                MyLogger.ePlus("---->只要跳转到了处方页面 那就是算编辑了处方")
                // Opens the editor for an existing prescription only in edit mode or in mode 0; in
                // mode 1 before the same-day switch a tap does nothing. The result comes back as
                // request 1237.
                if (isEdiCase || intentIsShowCaseType == 0) {
                    isEditChufang = true
                    MyLogger.ePlus("----> 点击跳转编辑病历页面   第几个处方position:$position")
                    MyLogger.ePlus("---->传过去的bean：${listPrescription?.get(position)}")
                    val intent = Intent(context, EdiTCIMActivity::class.java)
                    intent.putExtra(
                        "intent_usecloudpharmacystr",
                        useCloudPharmacyStr
                    )
                    intent.putExtra(
                        "intent_usecloud_code",
                        useCloudCodeStr
                    )
                    intent.putExtra(
                        "intent_chufangdata_code",
                        listPrescription?.get(position) as Serializable?
                    )
                    intent.putExtra("intent_posion_code", position)
                    intent.putExtra("intent_type_code", 1)
                    startActivityForResult(intent, 1237)
                }
            }

            override fun OnChangeChufangTotalMoney(position: Int, totalCFMoney: Double) {
                // Row totals reported by the adapter feed the fee sums in checkText and in the
                // same-day edit handler.
                listPrescription?.get(position)?.totalCFMoney = totalCFMoney
            }
        })
    }

    /**
     * Handles dictionary results for the prescription at position; which picker opens depends on
     * the termType in the request map, and zongjiAll only matters for the processing dialog.
     */
    override fun getSeleId(selectDicManageByTermTypeAndTenantIdList: List<SelectDicManageByTermTypeAndTenantIdBean>, map: HashMap<*, *>, position: Int, zongjiAll: Int) {

        MyLogger.ePlus("---->getSeleId" + map["termType"])

        when (map["termType"]) {
            1 -> {
                MyLogger.ePlus("---->获取的加工设置")

                // first entry is the "no processing" option
                var diaArrLis: ArrayList<DialogCheckProcessAdapterBean> = ArrayList()
                // Option 0 is always the pre-checked no-processing entry, so dialog position pos
                // is one more than the index in the dictionary list.
                diaArrLis.add(DialogCheckProcessAdapterBean("不加工", true))
                for (bean in selectDicManageByTermTypeAndTenantIdList) {
                    MyLogger.ePlus("---->" + bean.toString())
                    diaArrLis.add(DialogCheckProcessAdapterBean().apply {
                        this.charge = bean.charge
                        this.chargeNature = bean.chargeNature
                        this.productName = bean.productName
                        this.productCode = bean.id.toString()
                        this.isChecked = false
                    })
                }
                MyLogger.ePlus("---->点击选择加工方式")

                val diaProcess = DialogCheckProcess(diaArrLis, zongjiAll)
                diaProcess.show(supportFragmentManager, "diaProcess")
                diaProcess.setBaseTipsClickListener(object : DialogCheckProcess.ProcessDialogInter {
                    override fun onConfirmClick(pos: Int, isEdi: Boolean, moneyString: String?) {
                        // A real processing option copies its charge, charge nature, name and
                        // dictionary code onto the prescription and marks isProcess 1; pos 0
                        // resets it to not processed with a zero fee.
                        if (pos != 0) {
                            listPrescription?.get(position)?.run {
                                this.isProType = diaArrLis?.get(pos)?.productName
                            }

                            listPrescription?.get(position)?.run {
                                this.isProcess = 1
                            }
                            MyLogger.ePlus("---->判断文本有没有编辑过isEdi:" + isEdi)
                            listPrescription?.get(position)?.run {
                                this.charge = diaArrLis?.get(pos)?.charge ?: 0.0
                            }
                            listPrescription?.get(position)?.run {
                                this.chargeNature = diaArrLis?.get(pos)?.chargeNature ?: 0
                            }

                            listPrescription?.get(position)?.run {
                                this.isEdi = isEdi
                            }

                            // Charge nature 2 labels the price per dose: name P, moneyString 30
                            // and charge 5.0 show as "P  30元(5.0元/剂)"; any other nature shows "P
                            // 30元".
                            when (diaArrLis?.get(pos)?.chargeNature) {
                                2 -> {
                                    listPrescription?.get(position)?.run {
                                        this.processTypeName = diaArrLis?.get(pos)?.productName
                                    }

                                    //如果是按照剂数收费 加工方式后加入单价
                                    listPrescription?.get(position)?.run {
                                        this.isProType = diaArrLis?.get(pos)?.productName + "  " + moneyString + "元(" + diaArrLis?.get(pos)?.charge!!.toDouble() + "元/剂)"
                                    }
                                }
                                else -> {
                                    listPrescription?.get(position)?.run {
                                        this.processTypeName = diaArrLis?.get(pos)?.productName
                                    }
                                    listPrescription?.get(position)?.run {
                                        this.isProType = diaArrLis?.get(pos)?.productName + "  " + moneyString + "元"
                                    }
                                }
                            }

                            listPrescription?.get(position)?.run {
                                // productCode holds the dictionary id as text; runReqAlldata turns
                                // it back into an Int as processTypeDictId.
                                this.processTypeDictId = diaArrLis?.get(pos)?.productCode
                            }

                            // A moneyString that is not a number leaves the previous processMoney
                            // in place and is only logged.
                            if (moneyString != null) {
                                try {
                                    listPrescription?.get(position)?.run {
                                        this.processMoney = moneyString.toDouble()
                                    }
                                } catch (e: Exception) {
                                    MyLogger.ePlus("---->设置费用失败" + e.message)
                                }
                            }
                            MyLogger.ePlus("---->  listPrescription :" + listPrescription.toString())

                            // Redraws every row so the new label and fee appear.
                            prescriptionRecycleAdapter.notifyDataSetChanged()

                        } else {
                            listPrescription?.get(position)?.run {
                                this.isProType = diaArrLis?.get(pos)?.productName
                            }

                            listPrescription?.get(position)?.run {
                                this.processTypeName = diaArrLis?.get(pos)?.productName
                            }

                            listPrescription?.get(position)?.run {
                                this.isProcess = 2
                            }

                            listPrescription?.get(position)?.run {
                                this.chargeNature = 0
                            }
                            MyLogger.ePlus("---->不加工 那就设置金额为0")
                            listPrescription?.get(position)?.run {
                                this.processMoney = 0.00
                            }
                            MyLogger.ePlus("---->  listPrescription :" + listPrescription.toString())

                            prescriptionRecycleAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onCancelClick() {

                    }

                    override fun onCheckPos(pos: Int) {

                    }
                })

            }

            // termType 2 is only logged; no picker opens.
            2 -> {
                MyLogger.ePlus("---->获取的2煎法设置")

            }

            3 -> {
                MyLogger.ePlus("---->获取的3用法设置")

                // productName!! throws if any option has no name, before any dialog is shown.
                val list = ArrayList<String>()
                for (bean in selectDicManageByTermTypeAndTenantIdList) {
                    MyLogger.ePlus("---->" + bean.productName)
                    list.add(bean.productName!!)
                }

                val dialog = CommonSingleDialog.newInstance("", "请选择", list)
                dialog.show(supportFragmentManager, "weight")

                dialog.setCallBack(object : CommonSingleDialog.CallBack {
                    override fun getResult(result: String?, position2: Int) {

                        MyLogger.ePlus("---->选择的用法方式!:" + result)
                        // position2 indexes the dialog list, which was built in the same order as
                        // the dictionary list, so the id read here belongs to the chosen name.
                        MyLogger.ePlus("---->选择的用法方式的id:" + selectDicManageByTermTypeAndTenantIdList[position2].id)
                        listPrescription?.get(position)?.run {
                            this.edi_try_type = result
                        }

                        listPrescription?.get(position)?.run {
                            this.usageDictId = selectDicManageByTermTypeAndTenantIdList[position2].id.toString()
                        }
                        // Redraws so the chosen usage replaces the 请选择 placeholder.
                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }
                })

            }

            // Frequency picking mirrors usage: the chosen name and its dictionary id as text go to
            // the prescription at position.
            4 -> {     //设置的频次
                MyLogger.ePlus("---->获取的4频次设置")

                val list = ArrayList<String>()
                for (bean in selectDicManageByTermTypeAndTenantIdList) {
                    MyLogger.ePlus("---->" + bean.productName)
                    list.add(bean.productName!!)
                }

                val dialog = CommonSingleDialog.newInstance("", "请选择", list)
                dialog.show(supportFragmentManager, "pinci")

                dialog.setCallBack(object : CommonSingleDialog.CallBack {
                    override fun getResult(result: String?, position2: Int) {
                        MyLogger.ePlus("---->选择的频次设置")
                        listPrescription?.get(position)?.run {
                            this.edi_four_pinci = result
                        }

                        listPrescription?.get(position)?.run {
                            this.frequencyDictId = selectDicManageByTermTypeAndTenantIdList[position2].id.toString()
                        }
                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }
                })

            }
        }

    }

    /**
     * An error message from the presenter resets the second-step flag, so the next save starts
     * again with submitType 1.
     */
    override fun showDialogNoInvi(msg: String) {
        isSecUpdata = false
    }

    /**
     * Runs on every return to the screen, including after EdiTCIMActivity, so pay-mode and cloud
     * pharmacy settings are refreshed each time; !! throws if the bill id extra was missing.
     */
    override fun onResume() {
        super.onResume()
        val map1 = HashMap<String, Any>()
        map1["consultationBillId"] = caseConsultationBillId!!.toInt()
        map1["doctorType"] = UserManagerTool.getDoctorType()

        mPresenter!!.requestPatientInfoSelect(map1, 1)

    }

    override fun patientInfoSelect(patientBean: PatientInfoSelectBean) {
        MyLogger.ePlus("---->获取到了预约信息:$patientBean")
        try {
            // Cloud pharmacy values are replaced only when useCloudPharmacy is non-null; otherwise
            // the earlier strings stay. isNeedSelectPayMode is taken from the reply unless an
            // earlier step threw.
            if (patientBean.useCloudPharmacy != null) {
                MyLogger.ePlus("---->使用的云药房,有值时为相应使用的云药房  默认的云药房code是:"+patientBean.cloudPharmacyCode+"" +
                        "其useCloudPharmacy不为Null 那只在编辑中药页面 展示该病房"+patientBean.useCloudPharmacy)
                useCloudPharmacyStr = patientBean.useCloudPharmacy
                useCloudCodeStr = patientBean.cloudPharmacyCode
            }
            isNeedSelectPayMode = patientBean.isNeedSelectPayMode
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        // Stores the current bean as a one-element list under sp_edicase_page_data_temp each time
        // the screen pauses.
        val listDataTemp:MutableList<EdiCaseMainBean> = ArrayList()
        ediCaseMainBean?.let { listDataTemp.add(it) }
        SharedPreferencesUtil.saveListData(context,"sp_edicase_page_data_temp",listDataTemp)
    }
    override fun reportsucess(str: SubmitMedicalBean) {
        //这里应该是一次病历录入、编辑病历
        MyLogger.ePlus("---->这里是提交成功回调:$str")
        // Edit mode can need two requests. On the first success, if prescriptions were changed,
        // the saved allmap is resent with submitType 2 and isSecUpdata is set; otherwise the
        // screen closes. On the second success isSecUpdata is cleared and the screen closes.
        if (isEdiCase){
            //这里基础病情中在病例提交之后对处方进行了编辑,需要对处方进行二次修改
            if (isSecUpdata){
                isSecUpdata = false
                MyLogger.ePlus("---->保存成功")
                ToastUtil.getInstance().showToast("保存成功!")
                finish()
            }else{
                // allmap is filled only in runReqAlldata's edit branch, which is the branch taken
                // whenever isEdiCase is true.
                if (isEditChufang){
                    MyLogger.ePlus("---->已经编辑了处方 那就提交处方的更改")
                    isSecUpdata = true
                    allmap!!["submitType"] = 2
                    mPresenter.reportUserCase(allmap!!)
                }else{
                    MyLogger.ePlus("---->基础病程 保存成功")
                    ToastUtil.getInstance().showToast("保存成功!")
                    finish()
                }
            }
        }else{
            MyLogger.ePlus("---->这里应该是首次提交")
            // A first submission closes the screen after showing the inflated toast view centred.
            val toastView:View = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment,null,false)
            ToastUtil.getInstance().showToastView(toastView,Gravity.CENTER)
            finish()
        }
    }

    //递归获取所有子View
    private fun getAllChildViews(view: View): ArrayList<View> {
        // Depth-first, each child listed before its descendants; the recursion goes as deep as the
        // view tree.
        val viewList:ArrayList<View> = arrayListOf()
        if (view is ViewGroup){
            val vp = view
            for (i in 0 until vp.childCount){
                val child = vp.getChildAt(i)
                viewList.add(child)
                viewList.addAll(getAllChildViews(child))
            }
        }
        return viewList
    }

    /**
     * Loads a saved base case into the editable form and into ediCaseMainBean together, so an
     * untouched field is still sent on the next save.
     */
    override fun updatachufuzheng(getIsFirstBean: GetIsFirstBean) {
        MyLogger.ePlus("---->基础病程 获取updatachufuzheng 信息" + getIsFirstBean.toString())

        try {
            MyLogger.ePlus("---->开始设置数据")

            // The chief complaint is read from chiefComplaint, while runReqAlldata sends it as
            // chiefComplaintSupplement and as a feature name.
            findViewById<EditText>(R.id.editTextTextPersonName).setText(getIsFirstBean.medicalHistoryDescribeDTO?.chiefComplaint)
            ediCaseMainBean?.tvZhusu = getIsFirstBean.medicalHistoryDescribeDTO?.chiefComplaint
            // paymentMode 1 becomes isOnLine 2 and 2 becomes 1, the inverse of runReqAlldata;
            // other values keep the current isOnLine.
            when (getIsFirstBean.paymentMode) {
                1 -> {
                    isOnLine = 2
                }

                2 -> {
                    isOnLine = 1
                }

                else -> {

                }
            }

            if (getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList != null &&
                getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.size!! > 0
            ) {
                findViewById<EditText>(R.id.edi_now_case_his).setText(
                    getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.get(0)?.name
                )
                // Only the first symptom feature is shown as the present history.
                ediCaseMainBean?.edinowcasehis = getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.get(0)?.name
            }

            MyLogger.ePlus("---->更新数据")
            findViewById<EditText>(R.id.edi_case_beforce_his).setText(getIsFirstBean.medicalHistoryDescribeDTO?.previousHistory)
            ediCaseMainBean?.edicasebeforcehis = getIsFirstBean.medicalHistoryDescribeDTO?.previousHistory
            findViewById<EditText>(R.id.edi_allergy_his).setText(getIsFirstBean.medicalHistoryDescribeDTO?.allergyHistory)
            ediCaseMainBean?.ediallergyhis = getIsFirstBean.medicalHistoryDescribeDTO?.allergyHistory
            findViewById<EditText>(R.id.edi_famliey_his).setText(getIsFirstBean.medicalHistoryDescribeDTO?.familyHistory)
            ediCaseMainBean?.familyHistory = getIsFirstBean.medicalHistoryDescribeDTO?.familyHistory
            if (getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory != null &&
                !getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory.isNullOrBlank()
            ) {
                findViewById<EditText>(R.id.edi_other_his_describe).setText(getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory.toString())
            } else {
                findViewById<EditText>(R.id.edi_other_his_describe).setText("")
            }
            // The bean takes the raw value, so a blank text goes back out as it came.
            ediCaseMainBean?.radioCheckOtherText = getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory
            findViewById<EditText>(R.id.tv_pre_name).setText(getIsFirstBean.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis)
            ediCaseMainBean?.fourDiagnosticAnalysis = getIsFirstBean.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis

            // The !! on each vital sign throws for a null value, and the catch at the end then
            // skips everything after it, including diagnoses and the pregnancy state. In-range
            // values use the same exclusive bounds as the focus listeners; others leave the field
            // empty.
            if ((getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat!!) > 35 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat!!) < 45
            ) {
                findViewById<EditText>(R.id.edi_temperature).setText(getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat.toString())
                ediCaseMainBean?.animalHeat = getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat?.toFloat() ?: 0f
            } else {
                findViewById<EditText>(R.id.edi_temperature).setText("")
            }

            if ((getIsFirstBean.medicalHistoryDescribeDTO?.heartRate!!) > 0 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.heartRate!!) < 200
            ) {
                findViewById<EditText>(R.id.edi_heart_rate).setText(getIsFirstBean.medicalHistoryDescribeDTO?.heartRate.toString())
                ediCaseMainBean?.heartRate = getIsFirstBean.medicalHistoryDescribeDTO?.heartRate ?: 0
            } else {
                findViewById<EditText>(R.id.edi_heart_rate).setText("")
            }

            if ((getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure!!) > 60 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure!!) < 300
            ) {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText(getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure.toString())
                ediCaseMainBean?.systolicPressure = getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure ?: 0

            } else {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText("")
            }

            if ((getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure!!) > 40 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure!!) < 285
            ) {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure.toString())
                ediCaseMainBean?.diastolicPressure = getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure ?: 0

            } else {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText("")
            }

            if (!getIsFirstBean.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement.isNullOrBlank()) {
                findViewById<EditText>(R.id.edi_body_other_mes).setText(getIsFirstBean.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)

            } else {
                findViewById<EditText>(R.id.edi_body_other_mes).setText("")
            }
            // The bean keeps the raw value, null included, even when the field shows empty.
            ediCaseMainBean?.edibodyothermes = getIsFirstBean.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement

            findViewById<EditText>(R.id.edi_doctor_advice).setText(getIsFirstBean.medicalHistoryDescribeDTO?.doctorAdvice)
            ediCaseMainBean?.yizhutv = getIsFirstBean.medicalHistoryDescribeDTO?.doctorAdvice

            if (getIsFirstBean.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList != null) {
                // The local list is cleared and refilled rather than replaced, because the adapter
                // holds this same object. Labels count from 1, e.g. three diagnoses become 诊断1 to
                // 诊断3.
                addLocalTcimDiaBean?.clear()
                getIsFirstBean.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList?.forEach {
                    addLocalTcimDiaBean?.add(
                        AddLocalTcimDiaBean(
                            true,
                            "诊断${(addLocalTcimDiaBean?.size ?: 0) + 1}",
                            it.diseaseName,
                            it.syndromeTcmName,
                            1
                        )
                    )
                    ediCaseMainBean?.chTcimDiaData = addLocalTcimDiaBean
                }
                addTcimEdiListAdapter.notifyDataSetChanged()
            }

            if (getIsFirstBean.medicalHistoryDescribeDTO?.westernDiagnoseDTOList != null) {
                addLocalWesmedicDiaBean?.clear()
                getIsFirstBean.medicalHistoryDescribeDTO?.westernDiagnoseDTOList?.forEach {
                    addLocalWesmedicDiaBean?.add(
                        AddLocalTcimDiaBean(
                            true,
                            "诊断${(addLocalWesmedicDiaBean?.size ?: 0) + 1}",
                            it.diseaseName,
                            it.syndromeTcmName,
                            0
                        )
                    )
                    ediCaseMainBean?.wesTcimDiaData = addLocalWesmedicDiaBean
                }
                addWesMedicEdiListAdapter.notifyDataSetChanged()
            }

            MyLogger.ePlus("---->设置数据展示完成")

            // Every EditText found in the window is set to black text.
            val color = Color.BLACK
            // 遍历当前页面的所有控件，设置字体颜色
            val decorView = window.decorView
            val childCount = getAllChildViews(decorView)
            for (i in childCount.indices) {
                val child = childCount[i]

                if (child is EditText) {
                    child.setTextColor(color)
                } else if (child is RadioButton) {
                }
            }

            // The pregnancy state is restored only outside mode 0. If several flags are 1 the
            // later checks win: lactation and pregnancy both set leave radioCheck at 2.
            if (intentIsShowCaseType != 0) {
                if (getIsFirstBean.medicalHistoryDescribeDTO != null &&
                    getIsFirstBean.medicalHistoryDescribeDTO?.isLactation == 1
                ) {
                    findViewById<RadioButton>(R.id.radio_suckling_period).isChecked = true
                    ediCaseMainBean?.radioCheck = 3
                }
                if (getIsFirstBean.medicalHistoryDescribeDTO != null &&
                    getIsFirstBean.medicalHistoryDescribeDTO?.isPlanPregnancy == 1
                ) {
                    findViewById<RadioButton>(R.id.radio_for_pregnancy).isChecked = true
                    ediCaseMainBean?.radioCheck = 1
                }
                if (getIsFirstBean.medicalHistoryDescribeDTO != null &&
                    getIsFirstBean.medicalHistoryDescribeDTO?.isPregnancy == 1
                ) {
                    findViewById<RadioButton>(R.id.radio_pregnancy).isChecked = true
                    ediCaseMainBean?.radioCheck = 2
                }
            } else {
                MyLogger.ePlus("----> 首次写病历 不设置怀孕状态")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            e.printStackTrace()
            MyLogger.ePlus("---->设置布局展示:$Unit")

            MyLogger.ePlus("---->设置布局展示:$e")

        }

    }

    /**
     * Rebuilds listPrescription from the server prescriptions for editing, decides from their
     * statuses what may be edited or added, then asks for the stock of all their medicines.
     */
    override fun updateChinesepre(dataChinaPre: ChineseMedicBean) {
        MyLogger.ePlus("---->在获取基础病程之后 获取的处方信息" + dataChinaPre.toString())
        MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
        // Cleared before the try, so a failure part way through leaves only the prescriptions
        // built so far.
        listPrescription?.clear()
        try {
            // No prescriptions still allows adding one. A null list also reaches here, but the
            // loop below then throws and the catch only logs.
            if (dataChinaPre.medicalHistoryPrescriptionChineseVOList == null
                || dataChinaPre.medicalHistoryPrescriptionChineseVOList.size == 0
            ) {
                MyLogger.ePlus("---->没有处方数据 那也允许添加处方")
                isAllowAddNewChufang = true
            }
            var use_warehouseCode: String? = ""
            val mItemLis = ArrayList<String>()
            for (itemBean: MedicalHistoryPrescriptionChineseVO? in dataChinaPre.medicalHistoryPrescriptionChineseVOList) {
                //能显示的处方
                val prescriptionr = PrescriptionRecycleAdapterBean()
                // Any prescription whose status is not 1 is locked and clears isAllowwEdiCase,
                // which nothing in this file sets back to true, so the whole case turns read-only
                // apart from adding. A status 1 prescription allows new prescriptions.
                if (itemBean!!.status != 1) {
                    MyLogger.ePlus("---->检测到了处方中有已支付的处方  那就 不允许修改处方")
                    isAllowwEdiCase = false
                    prescriptionr.isALLEnable = false
                } else {
                    prescriptionr.isALLEnable = true
                }
                if (itemBean!!.status == 1) {
                    isAllowAddNewChufang = true
                }

                prescriptionr.tv_pre_name = itemBean!!.title
                //用法
                prescriptionr.edi_try_type = itemBean!!.usageName
                //用法ID
                prescriptionr.usageDictId = itemBean!!.usageDictId.toString()
                //整个处方的金额
                prescriptionr.totalMoney = itemBean.totalMoney
                prescriptionr.status = itemBean.status
                //频次
                prescriptionr.edi_four_pinci = itemBean.frequencyName
                //频次DucId
                prescriptionr.frequencyDictId = itemBean.frequencyDictId.toString()
                //每日
                prescriptionr.edi_four_meiri = itemBean.everydayQuantity.toString()
                //每日剂数 的选中项
                prescriptionr.meiriPage = itemBean.everydayQuantity.toString().toInt()

                //天数
                prescriptionr.edi_four_day_num = itemBean.days.toString()
                //天数的选中项
                prescriptionr.daysPage = itemBean.days.toString().toInt()
                //处方来自哪个仓库
                prescriptionr.warehouseName = itemBean.warehouseName
                prescriptionr.warehouseCode = itemBean.warehouseCode
                // Each prescription overwrites the warehouse code, so the stock request uses the
                // last prescription's warehouse for the item codes of all prescriptions.
                use_warehouseCode = itemBean.warehouseCode

                // Any isProcess other than 2 counts as processed, labelled with the name plus fee,
                // e.g. "P 30.0元".
                if (itemBean.isProcess != 2) { //加工
                    MyLogger.ePlus("---->加工")
                    prescriptionr.isProcess = 1
                    prescriptionr.processTypeName = itemBean.processTypeName
                    prescriptionr.isProType = itemBean.processTypeName + " " + itemBean.processMoney + "元"
                    prescriptionr.processTypeDictId = itemBean.processTypeDictId.toString()
                    prescriptionr.processMoney = itemBean.processMoney
                } else {//不加工

                    MyLogger.ePlus("---->不加工")
                    //等于2是不加工
                    prescriptionr.isProType = "不加工"
                    prescriptionr.isProcess = 2
                    prescriptionr.processTypeName = "不加工"
                    prescriptionr.chargeNature = 0
                    prescriptionr.chargeNature = 0
                    prescriptionr.processMoney = 0.0

                }
                var mainMedicAdapterBeans = ArrayList<MainMedicAdapterBean>()
                MyLogger.ePlus("---->开始处理处方里面的药品列表")
                run {
                    var medicinal = 1
                    itemBean.medicalHistoryPrescriptionChineseItemDTOList.forEach {
                        val mainMedicAdapterBean = MainMedicAdapterBean()
                        // medicinal ends as the last medicine's type, matching runReqAlldata, and
                        // stays 1 when there are no medicines.
                        if (medicinal != it.medicinalType) {
                            medicinal = it.medicinalType
                        }
//                        处方药品列表
                        mainMedicAdapterBean.medicineAlias = it.herbalMedicineName
                        mainMedicAdapterBean.herbalMedicineItemCode = it.herbalMedicineItemCode
                        mItemLis.add(it.herbalMedicineItemCode)
                        //销售单价
                        mainMedicAdapterBean.salesUnitPrice = it.salesUnitPrice.toFloat()
                        mainMedicAdapterBean.scatteredPrice = it.salesUnitPrice.toFloat()
                        //销售单位
                        mainMedicAdapterBean.salesUnit = it.salesUnit
                        mainMedicAdapterBean.scatteredUnit = it.salesUnit
                        //开药剂量，如1g
                        mainMedicAdapterBean.flagEdiweight = it.onceQuantity.toInt()
                        //用药类型
                        mainMedicAdapterBean.medicinalType = it.medicinalType
                        //销售单位
                        mainMedicAdapterBean.salesUnit = it.salesUnit
                        mainMedicAdapterBean.warehouseName = itemBean.warehouseName
                        mainMedicAdapterBean.warehouseCode = itemBean.warehouseCode
                        try {
                            mainMedicAdapterBean.userCheckPro = it.specialUsageName
                            mainMedicAdapterBean.userCheckId = it.specialUsageDictId
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //unitType  1:不拆零；2：拆零
                        when (it.unitType) {
                            1 -> {//不拆零
                                MyLogger.ePlus("---->不拆零")
                                mainMedicAdapterBean.isScattered = 2
                                mainMedicAdapterBean.usetCheckNum = 0
                            }
                            2 -> {//拆零
                                MyLogger.ePlus("---->表示是拆零单位")
                                mainMedicAdapterBean.isScattered = 1
                                mainMedicAdapterBean.usetCheckNum = 1
                            }
                        }
                        mainMedicAdapterBeans.add(mainMedicAdapterBean)
                    }
                    prescriptionr.medicinalType = medicinal
                    prescriptionr.mainMedicAdapterBeans = mainMedicAdapterBeans
                }
                MyLogger.ePlus("---->编辑接口 查询到的可编辑的处方数据" + prescriptionr.toString())
                listPrescription?.add(prescriptionr)

            }
            MyLogger.ePlus("---->开始查库存信息")
            var paramsMap = HashMap<String, Any?>()
            paramsMap["itemCodes"] = mItemLis
            paramsMap["warehouseCode"] = use_warehouseCode
            // The stock request is skipped when the last warehouse code is null or empty.
            if (use_warehouseCode != null && !use_warehouseCode.equals("")) {
                mPresenter!!.reportGetChinesePrescriptiongetInventoryInfoMap(paramsMap, mItemLis)
            }
        } catch (e: Exception) {
            MyLogger.ePlus("---->展示处方出错:" + e.message)
        }

        prescriptionRecycleAdapter.notifyDataSetChanged()

        // In mode 1 the payment dialog stays possible only if the case had no prescriptions.
        if (intentIsShowCaseType == 1) {
            if (listPrescription != null && listPrescription!!.size == 0) {
                isHaveChufangShowPayMode = true
            } else {
                isHaveChufangShowPayMode = false
            }
        }

        // The hint shows only when the rebuilt list is empty.
        if (listPrescription != null && listPrescription!!.size == 0) {
            MyLogger.ePlus("---->没数据")
            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
        } else {
            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
        }
        MyLogger.ePlus("---->加载了处方完毕 isAllowwEdiCase:" + isAllowwEdiCase)

        // Editable cases enable every input through the value 2; locked cases disable the inputs
        // and re-enable only the add-prescription button.
        if (isAllowwEdiCase) {
            setActIsShowPage(2)
        } else {
            MyLogger.ePlus("---->不允许修改基础病程 也不允许修改处方, 那就只能添加处方,目前后台接口是有问题 但是逻辑先这样写")
            setActIsShowPage(1)
            findViewById<TextView>(R.id.tv_addprescription).isEnabled = true
        }

    }

    /**
     * res is a JSON object keyed by medicine item code; matching entries get their stock counts
     * written onto the medicine beans in listPrescription, so it has to arrive after
     * updateChinesepre filled the list.
     */
    override fun updategetInventoryInfoMap(res: String,mItemLis: ArrayList<String>) {
        MyLogger.ePlus("----> 展示病历之后  查询到了 该住房的药的库存:" + res)
        try {
            var root = JSONObject(res)
            for (p_Item in listPrescription!!) {
                for (item_ in p_Item.mainMedicAdapterBeans) {
                    MyLogger.ePlus("---->给药添加库存信息:" + item_.medicineAlias)
                    MyLogger.ePlus("---->给药添加库存信息:" + item_.herbalMedicineItemCode)
                    // A code found anywhere in the raw text is looked up as a key; getJSONObject
                    // throws when it is not a key, and the catch then ends the whole loop.
                    if (res.contains(item_.herbalMedicineItemCode)) {
                        MyLogger.ePlus("---->存在这个药:" + item_.herbalMedicineItemCode)
                        var root__ = root.getJSONObject(item_.herbalMedicineItemCode)

                        //商品类型
                        var itemType = root__.getInt("itemType")

                        //销售库存数量
                        var salesInventoryNum = root__.getInt("salesInventoryNum")

                        //拆零单位库存数量
                        var scatteredInventoryNum = root__.getInt("scatteredInventoryNum")

                        //拆零数量
                        var scatteredNumber = if (root__.toString()
                                .contains("scatteredNumber")
                        ) root__.getInt("scatteredNumber")
                        else 0

                        MyLogger.ePlus(
                            "---->商品类型:" + itemType + "  " +
                                    "包装库存:" + salesInventoryNum + "   " +
                                    "拆零单位库存:" + scatteredInventoryNum + "  " +
                                    "拆零数量:" + scatteredNumber
                        )
                        // scatteredNumber falls back to 0 when the entry's text has no such key;
                        // the other three counts must be present.
                        item_.salesInventoryNum = salesInventoryNum
                        item_.scatteredInventoryNum = scatteredInventoryNum
                        item_.scatteredNumber = scatteredNumber
                    } else
                        MyLogger.ePlus("---->没有查到这个药!!!!!!!!!!!!!")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Read-only display of the complete case: fills every field, appends diagnoses and
     * prescriptions, disables the inputs and decides whether this doctor may edit or see the
     * prescriptions.
     */
    override fun updatagetFullInfoCaseData(caseFullDataBean: CaseFullDataBean) {
        MyLogger.ePlus("---->获取到了全量的 病程数据 " + caseFullDataBean.toString())
        try {
            MyLogger.ePlus("---->开始设置数据")

            findViewById<EditText>(R.id.editTextTextPersonName).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.chiefComplaint)// 主诉
            // 主诉下面的症状特征数据
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.symptomFeatureDtoList != null) {
                if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.size!! > 0) {
                    // 有数据 取第一条
                    findViewById<EditText>(R.id.edi_now_case_his).setText(caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.symptomFeatureDtoList!![0]?.name)

                }// 现病史
            }
            MyLogger.ePlus("---->更新数据")
            findViewById<EditText>(R.id.edi_case_beforce_his).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory)// 既往史
            // Missing or empty histories show a single space rather than nothing.
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory != null && !caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory.equals(
                    "",
                    false
                )
            ) {
                findViewById<EditText>(R.id.edi_case_beforce_his).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory)// 既往史
            } else {
                findViewById<EditText>(R.id.edi_case_beforce_his).setText(" ")// 既往史
            }

            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.allergyHistory != null && !caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.allergyHistory.equals(
                    "",
                    false
                )
            ) {
                findViewById<EditText>(R.id.edi_allergy_his).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.allergyHistory)// 过敏史
            } else {
                findViewById<EditText>(R.id.edi_allergy_his).setText(" ")// 过敏史
            }

            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.familyHistory != null && !caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.familyHistory.equals(
                    "",
                    false
                )
            ) {
                findViewById<EditText>(R.id.edi_famliey_his).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.familyHistory) // 家族史
            } else {
                findViewById<EditText>(R.id.edi_famliey_his).setText(" ")// 家族史
            }

            if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory != null && caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory?.toString()
                    ?.isNotBlank()!!
            ) {
                findViewById<EditText>(R.id.edi_other_his_describe).setText(caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory.toString())
            } else {
                // For the other-history field a hint is shown instead of text.
                findViewById<EditText>(R.id.edi_other_his_describe).hint = "暂无经带胎产史其他描述"
            }
            if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis != null && !caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis.equals(
                    "",
                    false
                )
            ) {
                findViewById<EditText>(R.id.tv_pre_name).setText(caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis)// 四诊
            } else {
                findViewById<EditText>(R.id.tv_pre_name).setText(" ")
            }

            var temperatureFloat: Float? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.animalHeat
            // temperatureFloat!! throws for a missing temperature, and the outer catch then skips
            // the rest, diagnoses and prescriptions included. Out-of-range vital signs show a
            // single space.
            if (temperatureFloat!! > 35f && temperatureFloat!! < 45f) {
                findViewById<EditText>(R.id.edi_temperature).setText(temperatureFloat.toString())
            } else {
                findViewById<EditText>(R.id.edi_temperature).setText(" ")
            }

            var temperatureInt: Int? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.heartRate
            if (temperatureInt!! > 0 && temperatureInt!! < 200) {
                findViewById<EditText>(R.id.edi_heart_rate).setText(temperatureInt.toString())
            } else {
                findViewById<EditText>(R.id.edi_heart_rate).setText(" ")
            }

            var temperatureInt1: Int? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.systolicPressure
            if (temperatureInt1!! > 60 && temperatureInt1!! < 300) {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText(temperatureInt1.toString())
            } else {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText(" ")
            }

            var temperatureInt2: Int? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.diastolicPressure
            if (temperatureInt2!! > 40 && temperatureInt2!! < 285) {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(temperatureInt2.toString())
            } else {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(" ")
            }

            MyLogger.ePlus("---->判断其他体格描述:" + caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)
            // An empty examination note is replaced by a placeholder sentence set as real text,
            // not as a hint.
            if (!TextUtils.isEmpty(caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)) {
                MyLogger.ePlus("---->有其他体格数据")
                findViewById<EditText>(R.id.edi_body_other_mes).setText(caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)
            } else {
                MyLogger.ePlus("---->没有其他体格数据")
                findViewById<EditText>(R.id.edi_body_other_mes).setText("暂无其他体格检查其他描述")
            }

            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.doctorAdvice != null && !caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.doctorAdvice.equals(
                    "",
                    false
                )
            ) {
                findViewById<EditText>(R.id.edi_doctor_advice).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.doctorAdvice)// 医嘱
            } else {
                findViewById<EditText>(R.id.edi_doctor_advice).setText(" ")// 医嘱
            }

            // Diagnoses are appended without clearing, and the !! throws when the list is absent.
            // The label uses size?.plus(1), e.g. 诊断1 for the first row.
            caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList!!.forEach {
                addLocalTcimDiaBean?.add(
                    AddLocalTcimDiaBean(
                        false,
                        "诊断${addLocalTcimDiaBean?.size?.plus(1)}",
                        it.diseaseName,
                        it.syndromeTcmName,
                        1
                    )
                )
            }
            addTcimEdiListAdapter.notifyDataSetChanged()

            caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.westernDiagnoseDTOList!!.forEach {
                addLocalWesmedicDiaBean?.add(
                    AddLocalTcimDiaBean(
                        false,
                        "诊断${addLocalWesmedicDiaBean?.size?.plus(1)}",
                        it.diseaseName,
                        it.syndromeTcmName,
                        0
                    )
                )
            }
            addWesMedicEdiListAdapter.notifyDataSetChanged()
            MyLogger.ePlus("---->设置数据展示完成")
            // 设置 EditText 为不可编辑状态
            val rootView = window.decorView // 获取根布局

            // 遍历所有子视图, 将输入框设为不可编辑
            val allViews = getAllChildViews(rootView) // 获取所有子视图
            // Every EditText currently in the window is disabled and set to black text.
            for (view in allViews) {
                if (view is EditText) {
                    view.setTextColor(Color.BLACK)
                    view.isEnabled = false
                    MyLogger.ePlus("---->设置启用")
                } else if (view is RadioButton) {
                }
            }

            // Each flag equal to 1 checks its button; checking also fires the group listener,
            // which updates radioCheck.
            if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.isLactation == 1) {
                findViewById<RadioButton>(R.id.radio_suckling_period).isChecked = true
            }

            if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.isPlanPregnancy == 1) {
                findViewById<RadioButton>(R.id.radio_for_pregnancy).isChecked = true

            }

            if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.isPregnancy == 1) {
                findViewById<RadioButton>(R.id.radio_pregnancy).isChecked = true
            }

            MyLogger.ePlus("---->判断医生ID:" + caseFullDataBean.medicalHistoryVO?.employeeId.toString() + "   页面医生id" + module?.inquiryBean?.doctorId)
            // Edit rights come from comparing the case's employeeId as text with the inquiry's
            // doctorId; with no module the right side is null and the other-doctor branch runs.
            if (caseFullDataBean.medicalHistoryVO?.employeeId.toString() == module?.inquiryBean?.doctorId) { // 是否为开方医生本人
                MyLogger.ePlus("---->是医生本人 可以显示编辑按钮")
                if (intentIsShowCaseType == 1) {
                    findViewById<ImageView>(R.id.img_bn_case_his).visibility = View.VISIBLE// 右上角 编辑

                }
                // The author's own prescriptions are listed, each locked with isALLEnable false.
                // For processed ones only the label and dictionary id are copied; the name, flag
                // and fee keep the bean defaults.
                if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList != null && caseFullDataBean.medicalHistoryPrescriptionChineseVOList?.size!! > 0) {
                    MyLogger.ePlus("---->有数据")
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE

                    MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                    try {
                        caseFullDataBean.medicalHistoryPrescriptionChineseVOList?.forEach {
                            MyLogger.ePlus("---->data")
                            val recycleAdapterBean = PrescriptionRecycleAdapterBean()

                            recycleAdapterBean.totalMoney = it.totalMoney
                            recycleAdapterBean.status = it.status
                            recycleAdapterBean.isALLEnable = false
                            recycleAdapterBean.tv_pre_name = it.title // 方剂名提案
                            recycleAdapterBean.edi_try_type = it.usageName// 用法
                            recycleAdapterBean.usageDictId = it.usageDictId.toString()  // 用法code
                            recycleAdapterBean.edi_four_pinci = it.frequencyName// 频次
                            recycleAdapterBean.frequencyDictId = it.frequencyDictId.toString() // 频次code
                            MyLogger.ePlus("---->picni")
                            recycleAdapterBean.edi_four_meiri = it.everydayQuantity.toString()// 每日
                            recycleAdapterBean.meiriPage = it.everydayQuantity.toString().toInt()
                            recycleAdapterBean.edi_four_day_num = it.days.toString()// 天数
                            recycleAdapterBean.daysPage = it.days.toString().toInt()

                            recycleAdapterBean.warehouseName = it.warehouseName//库房
                            recycleAdapterBean.warehouseCode = it.warehouseCode//库房
                            if (it.isProcess != 2) {
                                MyLogger.ePlus("---->不加工")
                                recycleAdapterBean.isProType = it.processTypeName + " " + it.processMoney.toString() + "元"// 加工信息 如果是2的话 是不加工
                                recycleAdapterBean.processTypeDictId = it.processTypeDictId.toString()// 加工码

                            } else {
                                MyLogger.ePlus("---->不加工")
                                recycleAdapterBean.isProType = "不加工"// 加工信息 如果是2的话 是不加工
                                recycleAdapterBean.processTypeName = "不加工"// 加工信息名称
                                recycleAdapterBean.isProcess = 2
                                recycleAdapterBean.chargeNature = 0
                                recycleAdapterBean.chargeNature = 0
                                recycleAdapterBean.processMoney = 0.0// 加工费 传 0.0
                            }

                            var medicineList: ArrayList<MainMedicAdapterBean> = arrayListOf()
                            MyLogger.ePlus("---->开始处理处方里面的药品列表")
                            // This branch takes the medicine name from herbalMedicineName, while
                            // the other-doctor branch uses herbalMedicineAlias.
                            it.medicalHistoryPrescriptionChineseItemDTOList.forEach {
                                var prescriptionRecycleAdapter = MainMedicAdapterBean()
                                prescriptionRecycleAdapter.medicineAlias =
                                    it.herbalMedicineName// 中药alias
                                prescriptionRecycleAdapter.herbalMedicineItemCode =
                                    it.herbalMedicineItemCode// 中药code
                                prescriptionRecycleAdapter.salesUnitPrice =
                                    it.salesUnitPrice.toFloat()// 多少钱
                                prescriptionRecycleAdapter.scatteredPrice =
                                    it.salesUnitPrice.toFloat()// 多少钱
                                prescriptionRecycleAdapter.flagEdiweight =
                                    it.onceQuantity// 中药数量
                                prescriptionRecycleAdapter.medicinalType =
                                    it.medicinalType// 药材等级
                                prescriptionRecycleAdapter.salesUnit =
                                    it.salesUnit  // 单位
                                if (it.unitType == 1) {
                                    MyLogger.ePlus("---->不拆零")
                                    //不拆零
                                    prescriptionRecycleAdapter.isScattered = 2
                                    prescriptionRecycleAdapter.usetCheckNum = 0
                                } else if (it.unitType == 2) {
                                    MyLogger.ePlus("---->表示是拆零单位")
                                    //拆零单位
                                    prescriptionRecycleAdapter.isScattered = 1
                                    prescriptionRecycleAdapter.usetCheckNum = 1
                                }

                                medicineList.add(prescriptionRecycleAdapter)
                            }

                            recycleAdapterBean.mainMedicAdapterBeans = medicineList
                            listPrescription?.add(recycleAdapterBean)

                        }
                    } catch (e: Exception) {
                        MyLogger.ePlus("---->展示处方出错:" + e.message)
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    }
                    // Redraws and sets the hint; the hint also appears if the loop threw before
                    // adding anything.
                    prescriptionRecycleAdapter.notifyDataSetChanged()
                    if (listPrescription?.size == 0) {
                        MyLogger.ePlus("---->没数据")
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    } else {
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE

                    }

                } else {
                    MyLogger.ePlus("---->没有处方数据")
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                }
            } else {
                MyLogger.ePlus("---->不是医生本人  不显示右上角编辑按钮")
                if (intentIsShowCaseType == 1) {
                    findViewById<ImageView>(R.id.img_bn_case_his).visibility = View.GONE// 右上角 编辑
                }
                MyLogger.ePlus("---->不是本医生的药方 查看是否有权限 " + caseFullDataBean.isIsAllowDisplayPrescription)
                // Another doctor's prescriptions are listed only when isIsAllowDisplayPrescription
                // is set; otherwise a permission message replaces the list.
                if (caseFullDataBean.isIsAllowDisplayPrescription) {// 有查看权限
                    if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList != null && caseFullDataBean.medicalHistoryPrescriptionChineseVOList?.size!! > 0) {
                        MyLogger.ePlus("---->有数据")
                        MyLogger.ePlus("---->有数据")

                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE

                        MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                        try {
                            caseFullDataBean.medicalHistoryPrescriptionChineseVOList?.forEach {
                                MyLogger.ePlus("---->data")
                                val recycleAdapterBean = PrescriptionRecycleAdapterBean()

                                recycleAdapterBean.totalMoney = it.totalMoney
                                recycleAdapterBean.status = it.status
                                recycleAdapterBean.isALLEnable = false
                                recycleAdapterBean.tv_pre_name = it.title // 方剂名提案
                                recycleAdapterBean.edi_try_type = it.usageName// 用法
                                recycleAdapterBean.usageDictId = it.usageDictId.toString()  // 用法code
                                recycleAdapterBean.edi_four_pinci = it.frequencyName// 频次
                                recycleAdapterBean.frequencyDictId = it.frequencyDictId.toString() // 频次code
                                MyLogger.ePlus("---->picni")
                                recycleAdapterBean.edi_four_meiri = it.everydayQuantity.toString()// 每日
                                recycleAdapterBean.meiriPage = it.everydayQuantity.toString().toInt()
                                recycleAdapterBean.edi_four_day_num = it.days.toString()// 天数
                                recycleAdapterBean.daysPage = it.days.toString().toInt()

                                recycleAdapterBean.warehouseName = it.warehouseName//库房
                                recycleAdapterBean.warehouseCode = it.warehouseCode//库房
                                if (it.isProcess != 2) {
                                    MyLogger.ePlus("---->不加工")
                                    recycleAdapterBean.isProType = it.processTypeName + " " + it.processMoney.toString() + "元"// 加工信息 如果是2的话 是不加工
                                    recycleAdapterBean.processTypeDictId =
                                        it.processTypeDictId.toString()// 加工码

                                } else {
                                    MyLogger.ePlus("---->不加工")
                                    recycleAdapterBean.isProType = "不加工"// 加工信息 如果是2的话 是不加工
                                    recycleAdapterBean.processTypeName = "不加工"// 加工信息名称
                                    recycleAdapterBean.isProcess = 2
                                    recycleAdapterBean.chargeNature = 0
                                    recycleAdapterBean.chargeNature = 0
                                    recycleAdapterBean.processMoney = 0.0// 加工费 传 0.0
                                }

                                var medicineList: ArrayList<MainMedicAdapterBean> = arrayListOf()
                                MyLogger.ePlus("---->开始处理处方里面的药品列表")
                                it.medicalHistoryPrescriptionChineseItemDTOList.forEach {
                                    var prescriptionRecycleAdapter = MainMedicAdapterBean()
                                    prescriptionRecycleAdapter.medicineAlias =
                                        it.herbalMedicineAlias// 中药alias
                                    prescriptionRecycleAdapter.herbalMedicineItemCode =
                                        it.herbalMedicineItemCode// 中药code
                                    prescriptionRecycleAdapter.salesUnitPrice =
                                        it.salesUnitPrice.toFloat()// 多少钱
                                    prescriptionRecycleAdapter.scatteredPrice =
                                        it.salesUnitPrice.toFloat()// 多少钱
                                    prescriptionRecycleAdapter.flagEdiweight =
                                        it.onceQuantity// 中药数量
                                    prescriptionRecycleAdapter.medicinalType =
                                        it.medicinalType// 药材等级
                                    prescriptionRecycleAdapter.salesUnit =
                                        it.salesUnit  // 单位
                                    if (it.unitType == 1) {
                                        MyLogger.ePlus("---->不拆零")
                                        //不拆零
                                        prescriptionRecycleAdapter.isScattered = 2
                                        prescriptionRecycleAdapter.usetCheckNum = 0
                                    } else if (it.unitType == 2) {
                                        MyLogger.ePlus("---->表示是拆零单位")
                                        //拆零单位
                                        prescriptionRecycleAdapter.isScattered = 1
                                        prescriptionRecycleAdapter.usetCheckNum = 1
                                    }

                                    medicineList.add(prescriptionRecycleAdapter)
                                }

                                recycleAdapterBean.mainMedicAdapterBeans = medicineList
                                listPrescription?.add(recycleAdapterBean)

                            }
                        } catch (e: Exception) {
                            MyLogger.ePlus("---->展示处方出错:" + e.message)
                            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                        }
                        prescriptionRecycleAdapter.notifyDataSetChanged()
                        if (listPrescription?.size == 0) {
                            MyLogger.ePlus("---->没数据")
                            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                        } else {
                            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE

                        }

                    } else {
                        MyLogger.ePlus("---->有权限 但是没数据")
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    }
                } else {// 如果没权限
                    // Without the display right the list stays empty and the hint shows the
                    // permission text.
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_show_chufang_msg).text =
                        "很抱歉，因权限限制\n您无法查看其他医生所开具的药方"
                }

            }

        } catch (e: Exception) {
            MyLogger.ePlus("---->设置布局展示:" + e.message)
        }

    }

    /**
     * Layout resource this screen uses.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_edi_case_his
    }
}
