/*
 * Edits or displays the medical record of one consultation bill: chief complaint, histories, vital
 * signs, TCM and Western diagnoses, and herbal prescriptions, plus a read-only Western
 * prescription block. initView reads the intent extras, creates the shared diagnosis and
 * prescription lists and wires the buttons; initData then calls init, which picks a mode from
 * intentIsShowCaseType (0 editable, 1 read-only) and asks the presenter for data. The
 * EdicaseConstant.View overrides below fill the form and the lists from the returned beans, while
 * text watchers and adapter callbacks copy the doctor's edits into ediCaseMainBean. On submit,
 * checkText validates the bean and the prescription list, runReqAlldata turns them into one
 * request map for the presenter, and reportsucess optionally signs through BJCASDK before doNext
 * either resends the map with submitType 2 or posts "finishInquirySuccess" on EventBus and closes
 * the screen.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.Settings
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.org.bjca.sdk.core.kit.BJCASDK
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.adapterbean.DialogCheckProcessAdapterBean
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.CaseFullDataBean
import com.galvilor.guomindoctor.bean.ChineseMedicBean
import com.galvilor.guomindoctor.bean.ExtendMessageModel
import com.galvilor.guomindoctor.bean.GetIsFirstBean
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.bean.SubmitMedicalBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.bean.UploadBean
import com.galvilor.guomindoctor.constans.CAValues
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.mvp.ui.dialog.DialogCheckProcess
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.utils.Utils
import com.galvilor.guomindoctor.widget.CommonSingleDialog
import com.galvilor.guomindoctor.widget.NoDoubleClickListener
import com.galvilor.guomindoctor.widget.NoDoubleQuickAdapterOnItemClickListener
import com.google.gson.Gson
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The presenter comes from createPresenter; every override of EdicaseConstant.View in this class
 * takes a server result and writes it into the views, the shared lists or ediCaseMainBean.
 */
class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    //病历的看病阴阳性   0-线上 1-线下
    var intentIsShowCaseType = 0

    /**
     * Assigned in initRecycleView, which initView calls before any data arrives; it is built
     * around the listPrescription instance, so the code mutates that list and then calls
     * notifyDataSetChanged. setTotalMoney reads its data, so setTotalMoney must not run before
     * initView.
     */
    lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter2

    /**
     * Built on the first call of refreshWesternContain with a non-empty Western list; while it is
     * null, every "暂无处方" check and setTotalMoney treat the Western item count as zero.
     */
    var mWesternItemAdapter: BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>? = null

    /**
     * Chooses the resubmission branches: in runReqAlldata it yields submitType 1 or 2 instead of
     * 0, and in doNext it enables the two-phase save; when false, one successful submit finishes
     * the screen.
     */
    var isEdiCase = false

    var aLLTotalMonerFlag: Double = -1.0  // 所有的中西药费用加起来的总金额

    /**
     * Read from the "intent_message_moudle" extra; its inquiryBean supplies the patient name, sex,
     * age and ids for the header, the detail screens and the video call, and every use is
     * null-safe.
     */
    var module: TxMessageModel? = null

    /**
     * 中医诊断 试图数据源
     */
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null // 本地中医 诊断的 集合

    /**
     * 西医诊断 试图数据源
     */
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null // 本地西医诊断的集合

    /**
     * 中医诊断
     */
    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter // 添加中医诊断的adapter（西医诊断adapter 也用这个 只是本地重新定义一个集合）

    /**
     * 西医诊断
     */
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter// 添加西医诊断的adapter（西医诊断adapter 也用这个 只是本地重新定义一个集合）

    private var isShowGoEditBtn = false  //是否显示去编辑的按钮 默认false

    // 添加处方笺列表
    /**
     * 返回的处方的信息
     */
    lateinit var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>

    private val PERMISSION_ALERT_REQUEST_CODE = 101
    /**
     * Request code for prescriptions whose medicinalType is not 1 when opened from the list;
     * onActivityResult has branches only for 1236 and 1237, so these results reach its final
     * logging branch.
     */
    private val REQ_WORK_CASE_SAVE_RESUME_WEST = 1238

    /**
     * Holds the whole form state: text watchers, focus checks and radio listeners write into it,
     * checkText validates it, runReqAlldata reads it, and onPause stores it in SharedPreferences.
     */
    private var ediCaseMainBean: EdiCaseMainBean? = null

    /**
     * True only in mode 0; it is consulted by the add-prescription button only when isEdiCase is
     * true, so outside that case a new prescription can always be added.
     */
    private var isAllowAddNewChufang = false

    // 是否编辑处方
    var isEditChufang = false

    private var isNeedSelectPayMode = false

    /**
     * Marks that the next successful submit is the second phase of a save: doNext then shows the
     * result and finishes. Set in runReqAlldata (submitType 2) or in doNext before resending;
     * cleared on stock shortage, in showDialogNoInvi and after the second success.
     */
    private var isSecUpdata = false

    /**
     * Created once by doFamousShow; later calls only replace its data, so the grid layout manager
     * and the item decoration are added a single time.
     */
    private var mImageAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    /**
     * The last Western total from refreshWesternContain, kept only when that block's status is not
     * "30"; setTotalMoney adds it to the herbal prescription sum.
     */
    private var westernTotalMoney: Double = 0.0

    /**
     * Without a "consultationBillId" extra the screen closes at once, so this stays empty.
     */
    private var caseConsultationBillId: String = ""

    /**
     * 编辑全部 加号
     */
    private var isAllowwEdiCase = true

    /**
     * The last request map sent by runReqAlldata; doNext changes its submitType to 2 and sends the
     * same map again, so it must hold a complete request before doNext runs.
     */
    private var allmap: HashMap<String, Any?> = HashMap()

    private var isOnLine = 1

    /**
     * Computed in updateChinesepre for mode 1: true only when there is neither a herbal
     * prescription nor any Western item.
     */
    private var isHaveChufangShowPayMode = true

    /**
     * Filled by patientInfoSelect when the patient info carries useCloudPharmacy and passed to
     * EdiTCIMActivity as "intent_usecloudpharmacystr"; stays empty otherwise.
     */
    var useCloudPharmacyStr: String = ""

    /**
     * The cloud pharmacy code from patientInfoSelect; it is passed to EdiTCIMActivity and also
     * sent as "cloudPharmacyCode" in every request built by runReqAlldata.
     */
    var useCloudCodeStr: String = ""

    /**
     * Attached only to the temperature field. It rejects a typed "-" or space, caps the whole text
     * below six characters, and allows one digit after the decimal point. Returning "" drops the
     * inserted text, returning source keeps it, and returning null keeps the original insertion
     * unchanged.
     */
    private val inputFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
            dend: Int,
        ): CharSequence? {
            // contentEquals compares the whole inserted text, so only an insertion that is exactly
            // "-" or " " is blocked here; a paste such as "-3" goes on to the length checks.
            val op_minu = "-"
            val op_minu2 = " "
            if (source.contentEquals(op_minu) || source.contentEquals(op_minu2)) {
                return ""//返回“” 源数据替换成 “”
            } else {

                //以下对小数点前面位数进行了限制
                //如果下次需要对小数点位数进行限制也可以这样写，
                val index = dest.indexOf(".") //选取输入框的小数点
                // Without a dot the field is capped at five characters: typing into "3650" gives 4
                // + 1 = 5 and is kept, while typing into "36501" gives 6 and is dropped.
                if (index == -1) { //如果没有小数点
                    return if (dest.length + source.length >= 6) {
                        ""
                    } else {
                        source
                    }
                } else {
                    // dstart is where the insertion starts; an insertion that starts after the dot
                    // can only add decimals, which the branches below limit to one digit.
                    if (dstart > index) { //如果在小数点之后输入
                        // This counts the digits already after the dot. For "36." it is 0, so one
                        // digit may be typed; for "36.5" it is 1 and further text is dropped.
                        val length: Int =
                            dest.length - index - 1 //截取输入框从首位到小数点几位
                        if (dend <= index) {
                            if (length >= 1) {
                                return ""
                            } else if (length == 0 && source.contentEquals(".")) {
                                return ""
                            } else {
                                return source
                            }
                        } else {
                            // When one decimal already exists, any further text after the dot is
                            // dropped; with none, a second "." is refused and other text returns
                            // null, which Android treats as accepting the insertion as typed.
                            if (length >= 1) {
                                return ""
                            } else if (length == 0 && source.contentEquals(".")) {
                                return ""
                            } else {
                                return null
                            }
                        }
                    } else { //如果在小数点之前输入
                        // Before the dot the same total-length cap applies, and the dot counts as
                        // a character: "36.5" has length 4, so one more leading digit makes 5 and
                        // is kept, while a second one makes 6 and is dropped.
                        if (dest.length + source.length >= 6) {
                            return ""
                        } else {
                            return source
                        }
                    }
                }
            }
        }
    }

    /**
     * The lists and the case bean are created first because initRecycleView builds the adapters
     * around these exact instances; replacing a list later would detach it from its adapter.
     */
    override fun initView() {
        addLocalTcimDiaBean = ArrayList()
        addLocalWesmedicDiaBean = ArrayList()
        listPrescription = ArrayList()
        ediCaseMainBean = EdiCaseMainBean()
        // The bill id must be numeric: toInt here, and again in init, onResume and
        // updatachufuzheng, throws on any other text. Without the extra the screen finishes and
        // returns before any view is wired.
        if (intent?.getStringExtra("consultationBillId") != null) {
            caseConsultationBillId = intent.getStringExtra("consultationBillId")
            ediCaseMainBean?.consultationBillId = caseConsultationBillId.toInt()
        } else {
            finish()
            return
        }
        // The safe cast leaves module null when the extra has another type, and every later use
        // reads it through ?. calls.
        if (intent?.getSerializableExtra("intent_message_moudle") != null) {
            module = intent?.getSerializableExtra("intent_message_moudle") as? TxMessageModel
        }
        // 获取上个界面传来的显示类型
        if (intent?.getIntExtra("intent_is_show_case_act", 0) != null) {
            // getIntExtra never returns null, so this branch always runs; a missing extra gives 0,
            // which init treats as the editable mode.
            intentIsShowCaseType = intent?.getIntExtra("intent_is_show_case_act", 0)!!
            MyLogger.ePlus("---->intent 传来的值:$intentIsShowCaseType")
        }

        // Gives the top spacer the height of the status bar, so the header starts below it.
        findViewById<LinearLayout>(R.id.linear_status_temp)?.layoutParams?.height =
            DensityUtils.getStatusBarHeight() // 状态栏带文字的高度 文字栏
        // The check only looks at whether the inquiry already has an id; the call flow itself is
        // handled by CallClickListener through goInitChat.
        findViewById<TextView>(R.id.tv_start_video).setOnClickListener {
            if (module?.inquiryBean?.id != null && !TextUtils.isEmpty(module?.inquiryBean?.id)) {
                goInitChat(false)
            } else {
                goInitChat(true)
            }
        }

        // The order matters: initViewUserinfo sets the header and vital-sign checks,
        // initRecycleView needs the lists created above, and initEditextData attaches the watchers
        // that fill the bean.
        initViewUserinfo() // 初始化用户信息
        initRecycleView() // 初始化处方列表
        initEditextData()

        findViewById<TextView>(R.id.tv_add_tcim_dia_bn).setOnClickListener {
            MyLogger.ePlus("---->新增一个中医诊断")
            // The label counts from the current size, so with two rows the new one is "诊断3"; the
            // last argument 1 marks a TCM row and 0 a Western one, the same convention
            // updatachufuzheng uses.
            addLocalTcimDiaBean?.add(
                AddLocalTcimDiaBean(
                    "诊断" + (addLocalTcimDiaBean!!.size + 1).toString(),
                    1
                )
            )
            // Pointing the bean at the same list makes later text and type edits, which go through
            // chTcimDiaData in the adapter callbacks, land in the rows the adapter shows.
            ediCaseMainBean?.chTcimDiaData =
                addLocalTcimDiaBean

            addTcimEdiListAdapter!!.notifyDataSetChanged()
        }
        /** 新增一个西医诊断 */
        findViewById<TextView>(R.id.tv_add_wes_medic_bn).setOnClickListener {
            MyLogger.ePlus("---->新增一个西医诊断")
            // Same as the TCM button, but for Western rows with type 0; wesTcimDiaData must point
            // at this list or the adapter's text edits are dropped.
            addLocalWesmedicDiaBean?.add(
                AddLocalTcimDiaBean(
                    "诊断" + (addLocalWesmedicDiaBean!!.size + 1).toString(),
                    0
                )
            )
            ediCaseMainBean?.wesTcimDiaData = addLocalWesmedicDiaBean
            addWesMedicEdiListAdapter?.notifyDataSetChanged()
        }
        /** 处方 */
        findViewById<TextView>(R.id.tv_addprescription).setOnClickListener ( object :NoDoubleClickListener(){
            // Both paths open EdiTCIMActivity with request 1236 and the cloud pharmacy extras; the
            // new prescription is built in onActivityResult from the drug list it returns.
            override fun onNoDoubleClick(v: View?) {
                MyLogger.ePlus("---->新增一个处方  当前处方里面, 如果没有1 的处方 那就不允许添加新的处方")

                // When the record is being edited, adding a prescription also sets isEditChufang,
                // which makes checkText ask for confirmation and doNext resend with submitType 2;
                // it is blocked when isAllowAddNewChufang is false.
                if (isEdiCase) {
                    isEditChufang = true // 新增处方  此时肯定是 编辑医嘱状态 跳转到中药添加页面
                    if (isAllowAddNewChufang) {
                        MyLogger.ePlus("---->非编辑状态下跳转中药编辑页面")
                        val intent = Intent(mContext, EdiTCIMActivity::class.java)
                        intent.putExtra("intent_usecloudpharmacystr",useCloudPharmacyStr)
                        intent.putExtra("intent_usecloud_code",useCloudCodeStr)
                        startActivityForResult(intent, 1236)
                    } else {
                        MyLogger.ePlus("---->当前没有待支付的处方，无法添加新处方!")
                    }

                } else {   // 非编辑病例状态下 跳转到 处方编辑页面
                    MyLogger.ePlus("---->非编辑状态下跳转中药编辑页面")
                    val intent = Intent(mContext, EdiTCIMActivity::class.java)
                    intent.putExtra("intent_usecloudpharmacystr",useCloudPharmacyStr)
                    intent.putExtra("intent_usecloud_code",useCloudCodeStr)
                    startActivityForResult(intent, 1236)
                }

            }
        } )

        /** 保存 */
        findViewById<TextView>(R.id.tv_save_bn).setOnClickListener {
            // 保存所有的设置！ 如果是 状态转换成完成之后的回调改变状态
            MyLogger.ePlus("---->保存所有的设置！ 如果是 状态转换成完成之后的回调改变状态")
            // The save button's behaviour lives in SaveClickListener, which receives this activity
            // and the clicked view.
            SaveClickListener(this).onClick(it)
        }
        // Opens the patient details screen; only this entry adds "intent_is_show_his_case_fram"
        // with value 1, the two buttons below send the same extras without it.
        findViewById<ImageView>(R.id.img_bn_case_his_two).setOnClickListener {
            val intent = Intent(mContext, PatientDetails2Activity::class.java)
            intent.putExtra("consultationBillId", caseConsultationBillId)
            intent.putExtra("patientId", module?.inquiryBean?.patientId)
            intent.putExtra("inquirybean", module?.inquiryBean)
            intent.putExtra("intent_is_show_his_case_fram", 1)
            startActivity(intent)
        } // 患者详情
        findViewById<ImageView>(R.id.tv_save_medic_list).setOnClickListener {
            val intent = Intent(mContext, PatientDetails2Activity::class.java)
            intent.putExtra("consultationBillId", caseConsultationBillId)
            intent.putExtra("patientId", module?.inquiryBean?.patientId)
            intent.putExtra("inquirybean", module?.inquiryBean)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.tv_save_medic_list_two).setOnClickListener {
            val intent = Intent(mContext, PatientDetails2Activity::class.java)
            intent.putExtra("consultationBillId", caseConsultationBillId)
            intent.putExtra("patientId", module?.inquiryBean?.patientId)
            intent.putExtra("inquirybean", module?.inquiryBean)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.img_case_back).setOnClickListener {
            // The back image goes through showDialogBackAct, which hands the click to
            // ExitClickListener.
            showDialogBackAct()
        }
        // 点击完成接诊按钮
        findViewById<TextView>(R.id.tv_finish_clinical_reception).setOnClickListener {
            MyLogger.ePlus("---->点击完成接诊")
            // Both the finish-reception and the finish-modify buttons run the same checkText flow;
            // which one is visible is decided in init by doctor type.
            checkText()
        }

        // 保存修改信息
        findViewById<TextView>(R.id.tv_finish_modify).setOnClickListener {

            checkText()

        }

        // 复诊记录 详情
        findViewById<TextView>(R.id.tv_famous_record_detail).setOnClickListener {
            // Passes the inquiry bean, which can be null when no message model came with the
            // intent.
            val intent = Intent(mContext, FamousConsulationRecordActivity::class.java)
            intent.putExtra("inquirybean", module?.inquiryBean)
            startActivity(intent)
        }

    }
    /**
     * The click is handed to CallClickListener with a null view; the permission result for request
     * 100 later starts the call through toVideoCallActivity.
     */
    private fun goInitChat(isNewChat: Boolean) = CallClickListener(this).onClick(null)

    /**
     * Back handling is delegated to ExitClickListener; onClick receives null as the view.
     */
    private fun showDialogBackAct() = ExitClickListener(this).onClick(null)

    /**
     * Needs a non-null inquiry; otherwise it shows a toast and starts nothing.
     * onRequestPermissionsResult calls it once the first two requested permissions are granted.
     */
    fun toVideoCallActivity(item: InquiryBean?) {
        if (item == null) {
            ToastUtil.getInstance().showToast("没有获取到患者信息")
            return
        }
        // The patient's head image, name and account become the callee data, and the whole inquiry
        // bean travels with the call model.
        VideoCallActivity.toVideoCall(TxMessageModel().apply {
            callAction = "ACTION_OUTGOING_CALL"
            callType = 2
            sponsorHeadPortrait = item.headImage
            sponsorNickName = item.patientName
            otherAccountNo = item.accountNo
            inquiryBean = item
            // The extend field is a JSON string made by Gson from ExtendMessageModel, carrying the
            // consultation bill id of this inquiry.
            extend = Gson().toJson(ExtendMessageModel().apply {
                callerUserCard = 5
                consultationBillId = item.consultationBillId
            })
        })
    }

    /**
     * A stock shortage ends the current save, so the second-phase flag is cleared and the next
     * save starts again from the first phase.
     */
    override fun onInsufficientStock() {
        super.onInsufficientStock()
        MyLogger.ePlus("---->库存不足调用")
        isSecUpdata = false
    }

    /**
     * Runs a chain of checks and stops at the first failure: certificate, chief complaint, present
     * illness, at least one named diagnosis, then each prescription's required fields. Only when
     * all pass does it confirm with a dialog or call runReqAlldata.
     */
    fun checkText() {
        // 没有证书时提示先下载证书
        if (!BJCASDK.getInstance().existsCert(context)) {
            // Nothing is submitted without a certificate; the positive button downloads one.
            CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                .setContent("请先下载证书，再使用签名")
                .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                .setPositiveButtonText("下载证书", CheckTextCertDownListener(this))
                .show(supportFragmentManager)
        } else {
            // Clearing focus fires the focus-loss range checks of the vital-sign fields, so their
            // values reach the bean before it is read.
            currentFocus?.clearFocus()
            MyLogger.ePlus("---->检查数据 处方数据" + "")
            listPrescription!!.forEach {
                MyLogger.ePlus("---->处方:" + it.toString())
            }
            // runReqAlldata reads prescriptions from the bean, so this copy must happen before any
            // path that reaches it.
            ediCaseMainBean!!.listPrescription = listPrescription
            MyLogger.ePlus("---->$ediCaseMainBean")
            // A missing field turns that field's hint red with a prompt and scrolls to the top;
            // the return stops all further checks.
            if (TextUtils.isEmpty(ediCaseMainBean?.tvZhusu)) {
                findViewById<EditText>(R.id.editTextTextPersonName).setHintTextColor(Color.parseColor("#FF5B42"))
                findViewById<EditText>(R.id.editTextTextPersonName).hint = "请输入主诉"
                findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_UP)
                return
            } else if (TextUtils.isEmpty(ediCaseMainBean?.edinowcasehis)) {
                findViewById<EditText>(R.id.edi_now_case_his).setHintTextColor(Color.parseColor("#FF5B42"))
                findViewById<EditText>(R.id.edi_now_case_his).hint = "请输入现病史"
                findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_UP)
                return
            } else {
                //西医诊断后者中医诊断不能为空
                if (addLocalWesmedicDiaBean != null && addLocalWesmedicDiaBean!!.size == 0   //西医诊断没数据
                    && addLocalTcimDiaBean != null && addLocalTcimDiaBean!!.size == 0   //中医诊断没数据
                ) {
                    // This catches the case where both diagnosis lists have no rows at all; rows
                    // that exist but have empty names are caught by the loop below.
                    showToast("请填写中医诊断或者西医诊断!")
                    return
                }

                var chineseNameEmpty = false // 是否有已填写名称的中医诊断
                var wesNameEmpty = false // 是否有已填写名称的西医诊断
                // Rows whose name is still empty do not count; at least one named TCM or Western
                // diagnosis is required to continue.
                if (ediCaseMainBean?.chTcimDiaData != null) {
                    ediCaseMainBean?.chTcimDiaData!!.forEach {
                        if (!TextUtils.isEmpty(it.ediCasename)) {
                            chineseNameEmpty = true
                        }
                    }
                } else {
                    MyLogger.ePlus("---->没有中医诊断")
                }
                if (ediCaseMainBean?.wesTcimDiaData != null) {
                    ediCaseMainBean?.wesTcimDiaData!!.forEach {
                        if (!TextUtils.isEmpty(it.ediCasename)) {
                            wesNameEmpty = true
                        }
                    }
                } else {
                    MyLogger.ePlus("---->没有西医数据")
                }

                // Both flags stay false when every row is unnamed, for example two freshly added
                // rows, so the submit stops here.
                if (!chineseNameEmpty && !wesNameEmpty) {
                    showToast("请填写中医诊断或者西医诊断!")
                    return
                }
                // With no prescription the doctor must confirm submitting without one; confirming
                // goes straight to runReqAlldata with an empty prescription list.
                if (listPrescription!!.size == 0) {
                    // 如果没有任何的单子   就默认不开处方 点击 的时候提醒不传处方也可以
                    MyLogger.ePlus("---->没有处方数据")

                    // The dialog is not cancelable, so only its two buttons close it.
                    CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                        .setContent("本次操作未开具处方，是否确认提交？")
                        .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                        .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                            override fun onClick(di: DialogInterface, position: Int) {
                                di.dismiss()
                                runReqAlldata()

                            }
                        })
                        .show(supportFragmentManager)
                } else {
                    MyLogger.ePlus("---->处方校验开始")

                    // 校验每个处方的字段是否正确
                    MyLogger.ePlus("---->有处方 先校验必填项")
                    var isNeedWrite = false

                    // Each return leaves checkText itself, because forEach is inline; the first
                    // prescription with a missing field shows its toast and nothing is submitted.
                    listPrescription!!.forEach {
                        if (it.edi_try_type.equals("请选择")) {
                            ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择用法")
                            return
                        }
                        if (it.edi_four_pinci.equals("请选择")) {
                            ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择频次")
                            return
                        }
                        // -1 is the "not entered" value: onActivityResult sets daysPage to -1 for
                        // a new prescription, so the doctor must enter the days before submitting.
                        if (it.meiriPage == -1) {
                            ToastUtil.getInstance().showToast("${it.tv_pre_name}请输入每日剂量")
                            return
                        }
                        if (it.daysPage == -1) {
                            ToastUtil.getInstance().showToast("${it.tv_pre_name}请输入天数")
                            return
                        }
                        // A new prescription starts with "不加工" here, so this check fails only when
                        // the text has been cleared to "".
                        if (it.isProType.equals("")) {
                            ToastUtil.getInstance().showToast("${it.tv_pre_name}请选择是否加工")
                            return
                        }
                        // 状态7的处方没有备注时需要填写备注
                        if (it.status == 7 && TextUtils.isEmpty(it.resubmitRemark)) {
                            isNeedWrite = true
                            it.isRemarkNeedWrite = true // 需要填写备注信息
                        }
                    }
                    // 重新提交的医嘱必须填写备注信息
                    if (isNeedWrite) {
                        // Status 7 prescriptions without a resubmit remark are flagged and redrawn
                        // so the adapter can mark them, and the screen scrolls to the bottom of
                        // the prescription block; the submit stops until a remark is written.
                        prescriptionRecycleAdapter.setNewData(listPrescription)
                        var headTopView = findViewById<LinearLayout>(R.id.linear_add_chufang_list)
                        headTopView?.run {

                            // bottom is the container's lower edge in its parent, used as the
                            // scroll offset so the end of the prescription list comes into view.
                            var addHeight = bottom
                            this@EdiCaseHisActivity2.findViewById<NestedScrollView>(R.id.scroll_view)!!.scrollTo(
                                0,
                                addHeight
                            )
                        }
                        // 有重新提交的医嘱
                        return
                    }
                    MyLogger.ePlus("---->处方校验通过")

                    // 有处方数据
                    if (intentIsShowCaseType == 0 && listPrescription!!.size != 0) {
                        // 提交给主界面为线上病历
                        isOnLine = 1
                        // Sums every prescription, for example 12.5 + 30.0 = 42.5, and shows it
                        // through Utils.formatPriceStr in the confirm dialog.
                        var allMon = 0.0
                        listPrescription!!.forEach {
                            allMon += it.totalCFMoney
                        }
                        CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                            .setContent("本次处方费用为:${Utils.formatPriceStr(allMon)}元，是否确认提交？")
                            .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                            .setPositiveButtonText("确认", object : CustomDialog.OnClickListener {
                                override fun onClick(di: DialogInterface, position: Int) {
                                    di.dismiss()
                                    runReqAlldata()
                                }
                            })
                            .show(supportFragmentManager)
                    } else {
                        // Outside mode 0, a changed prescription set asks for confirmation;
                        // otherwise the request is sent at once.
                        if (isEditChufang) {
                            // 编辑本次病历
                            var allMon = 0.0
                            MyLogger.ePlus("---->不用弹窗 那就默认线上支付")
                            // Only statuses 0, 1 and 7 are summed, so a list with 20.0 at status 1
                            // and 15.0 at status 5 shows a total of 20.0.
                            listPrescription!!.forEach {
                                // 只统计状态为0、1、7的处方费用
                                if (it.status == 0 ||
                                    it.status == 1
                                    || it.status == 7) {
                                    allMon += it.totalCFMoney
                                }
                            }
                            CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                                .setContent("是否确认保存已修改的接诊单,费用合计￥${Utils.formatPriceStr(allMon)}")
                                .setNegativeButtonText("取消", CustomDialog.OnClickListener { di, _ -> di.dismiss() })
                                .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                                    override fun onClick(di: DialogInterface, position: Int) {
                                        di.dismiss()
                                        runReqAlldata()
                                    }
                                })
                                .show(supportFragmentManager)
                        } else {
                            // No dialog here: the request is built and sent directly.
                            runReqAlldata()
                        }
                    }
                }
            }

        }
    }


    // 组装病历及处方数据并提交
    private fun runReqAlldata() {
        // Any exception while building the map, such as toInt on a non-numeric dictionary id,
        // lands in the catch and shows "请检查输入!" with the message instead of sending a request.
        try {
            // A local map is built first and copied to the field just before sending, so doNext
            // can resend exactly what was submitted.
            val allmap = HashMap<String, Any?>()
            allmap["consultationBillId"] = ediCaseMainBean?.consultationBillId
            // isFirst is the text form of the type received in patientInfoSelect; it stays unset
            // if that result has not arrived yet.
            allmap["isFirst"] = ediCaseMainBean?.isFirst
            // The cloud pharmacy code from patientInfoSelect; empty when the patient info had no
            // cloud pharmacy.
            allmap["cloudPharmacyCode"] = useCloudCodeStr
            allmap["dietOrderDTO"] = null
            allmap["genericPrescriptionTemplateIds"] = ""
            allmap["genericQuotePrescriptionNo"] = ""
            allmap["genericWarehouseCode"] = ""
            allmap["isPregnant"] = 0

            // 病史
            val map3 = HashMap<String, Any?>()
            // map3 becomes "medicalHistoryDescribeDTO": each history text, the vital signs and the
            // diagnoses are copied from the bean as they stand.
            map3["afterBirthHistory"] = ediCaseMainBean?.radioCheckOtherText
            map3["allergyHistory"] = ediCaseMainBean?.ediallergyhis
            map3["animalHeat"] = ediCaseMainBean?.animalHeat
            map3["auxiliaryExaminationSupplement"] = ediCaseMainBean?.edibodyothermes
            val mapchiefComplaintFeatureDtoList = ArrayList<Any>()
            // The chief complaint is sent as a one-element list, with only a name and isPregnant
            // set to 1.
            val map32 = HashMap<String, Any?>()
            map32["isPregnant"] = 1
            map32["name"] = ediCaseMainBean?.tvZhusu
            mapchiefComplaintFeatureDtoList.add(map32)
            val mapchinese = ArrayList<Any>()
            // Only rows with a non-empty name are sent, each with its name and type text; a null
            // list sends an empty "chineseDiagnoseDTOList".
            if (ediCaseMainBean?.chTcimDiaData != null) {
                for (bean in ediCaseMainBean?.chTcimDiaData!!) {
                    if (!TextUtils.isEmpty(bean.ediCasename)) {
                        val mapname = HashMap<String, Any>()
                        mapname["diseaseName"] = bean.ediCasename
                        mapname["syndromeTcmName"] = bean.ediCaseType
                        mapchinese.add(mapname)
                    }
                }
            } else {
                MyLogger.ePlus("---->没有中医诊断")
            }
            map3["chiefComplaintFeatureDtoList"] = mapchiefComplaintFeatureDtoList
            map3["chineseDiagnoseDTOList"] = mapchinese
            val mapwestern = ArrayList<Any>()
            // "westernDiagnoseDTOList" is put into the map only when the bean's Western list is
            // not null, unlike the TCM list which is always put.
            if (ediCaseMainBean?.wesTcimDiaData != null) {
                for (bean in ediCaseMainBean?.wesTcimDiaData!!) {
                    if (!TextUtils.isEmpty(bean.ediCasename)) {
                        val mapname = HashMap<String, Any>()
                        mapname["diseaseName"] = bean.ediCasename
                        mapname["syndromeTcmName"] = bean.ediCaseType
                        mapwestern.add(mapname)
                    }
                }
                map3["westernDiagnoseDTOList"] = mapwestern
            } else {
                MyLogger.ePlus("---->没有西医数据")
            }
            map3["diastolicPressure"] = ediCaseMainBean?.diastolicPressure
            map3["doctorAdvice"] = ediCaseMainBean?.yizhutv
            map3["familyHistory"] = ediCaseMainBean?.familyHistory
            map3["fourDiagnosticAnalysis"] = ediCaseMainBean?.fourDiagnosticAnalysis
            map3["heartRate"] = ediCaseMainBean?.heartRate
            // radioCheck 1, 2 or 3 sets exactly one of the three flags to 1; 0, which a second tap
            // on the checked button sets, or no choice sends all three as 0.
            when (ediCaseMainBean?.radioCheck) {
                1 -> {
                    //计划
                    map3["isLactation"] = 0
                    map3["isPlanPregnancy"] = 1
                    map3["isPregnancy"] = 0
                }
                2 -> {
                    //怀孕了
                    map3["isLactation"] = 0
                    map3["isPlanPregnancy"] = 0
                    map3["isPregnancy"] = 1
                }
                3 -> {
                    //哺乳期
                    map3["isLactation"] = 1
                    map3["isPlanPregnancy"] = 0
                    map3["isPregnancy"] = 0
                }
                else -> {
                    //没有
                    map3["isLactation"] = 0
                    map3["isPlanPregnancy"] = 0
                    map3["isPregnancy"] = 0
                }
            }
            val mapmedicalHistoryAttachmentDTO = ArrayList<Any>()
            val map311 = HashMap<String, Any>()
            map311["attachmentType"] = 0
            map311["url"] = "http://baidu.com"
            mapmedicalHistoryAttachmentDTO.add(map311)
            // Attachments and the pulse and tongue lists are sent as null and their text fields as
            // "", so this screen submits none of them.
            map3["medicalHistoryAttachmentDTOList"] = null
            map3["previousHistory"] = ediCaseMainBean?.edicasebeforcehis
            map3["pulseContent"] = ""
            val mapPulseLeftCloseFeatureDtoList = ArrayList<Any>()
            val map312 = HashMap<String, Any>()
            map312["dictId"] = 0
            map312["name"] = "http://baidu.com"
            mapPulseLeftCloseFeatureDtoList.add(map312)
            map3["pulseLeftCloseFeatureDtoList"] = null
            val mapPulseLeftInchFeatureDtoList = ArrayList<Any>()
            val map313 = HashMap<String, Any>()
            map313["dictId"] = 0
            map313["name"] = "http://baidu.com"
            mapPulseLeftInchFeatureDtoList.add(map313)
            map3["pulseLeftInchFeatureDtoList"] = null
            // The present illness goes out as one symptom entry with dictId 0; updatachufuzheng
            // reads it back from index 0 of the same list.
            val mapsymptomFeatureDtoList = ArrayList<Any>()
            val map314 = HashMap<String, Any?>()
            map314["dictId"] = 0
            map314["name"] = ediCaseMainBean?.edinowcasehis
            mapsymptomFeatureDtoList.add(map314)
            map3["symptomFeatureDtoList"] = mapsymptomFeatureDtoList
            map3["symptomSupplement"] = ""
            map3["systolicPressure"] = ediCaseMainBean?.systolicPressure
            map3["tongueCoatedFeatureDtoList"] = null
            map3["tongueColorFeatureDtoList"] = null
            map3["tongueConditionFeatureDtoList"] = null
            map3["tongueContent"] = ""
            map3["tongueShapeFeatureDtoList"] = null
            allmap["medicalHistoryDescribeDTO"] = map3

            //重新编辑处方
            MyLogger.ePlus("---->循环处理处方 备注11 == ${ediCaseMainBean?.listPrescription}")
            val prebean_temp: ArrayList<Any?> = ArrayList()
            // The bean's list is non-null here only because checkText copies listPrescription into
            // it before calling this method.
            for (bean in ediCaseMainBean?.listPrescription!!) {
                MyLogger.ePlus("---->循环处理处方 备注 == ${bean.resubmitRemark}")
                MyLogger.ePlus("---->循环处理处方 备注 status == ${bean.status}")
                val prebean = HashMap<String, Any?>()
                prebean["resubmitRemark"] = bean.resubmitRemark
                prebean["title"] = bean.tv_pre_name // 处方名称
                prebean["usageName"] = bean.edi_try_type  //用法
                // The dictionary ids are kept as text in the bean and converted here; text that is
                // not an integer throws and ends in the catch below.
                prebean["usageDictId"] = bean.usageDictId?.toInt() //用法code
                prebean["frequencyName"] = bean.edi_four_pinci //频次
                prebean["frequencyDictId"] = bean.frequencyDictId?.toInt() //频次code
                prebean["everydayQuantity"] = bean.edi_four_meiri //每日数量
                prebean["days"] = bean.edi_four_day_num
                prebean["warehouseCode"] = bean.warehouseCode //处方点仓库code
                prebean["warehouseName"] = bean.warehouseName //处方点仓库名称
                // 1 sends the processing type id, name and fee; 2 sends only the flag; any other
                // value is sent as 2 with an id of 0, empty name and zero fee.
                when (bean.isProcess) {
                    //是否加工
                    1 -> {
                        //加工
                        MyLogger.ePlus("---->加工")
                        prebean["isProcess"] = 1
                        // processTypeDictId is text in the bean, filled from productCode in
                        // getSeleId or from the server data, and must parse as an integer.
                        prebean["processTypeDictId"] = bean.processTypeDictId.toInt()
                        prebean["processTypeName"] = bean.processTypeName
                        prebean["processMoney"] = bean.processMoney
                    }
                    2 -> {
                        //不加工
                        MyLogger.ePlus("---->不加工")
                        prebean["isProcess"] = 2
                    }
                    else -> {
                        //没有
                        prebean["isProcess"] = 2
                        prebean["processTypeDictId"] = 0
                        prebean["processTypeName"] = ""
                        prebean["processMoney"] = 0
                    }
                }
                // The cloud prescription key and the quoted prescription number are always sent
                // empty.
                prebean["key"] = "" //云处方id
                prebean["quotePrescriptionNo"] = "" //引用处方单号-复诊使用
                val meListName = ArrayList<Any?>()
                // codeMed ends as the medicinalType of the last drug: types 1, 1, 2 give 2, and an
                // empty drug list keeps 1.
                var codeMed = 1
                for (bean1 in bean.mainMedicAdapterBeans) {
                    if (codeMed != bean1.medicinalType) {
                        codeMed = bean1.medicinalType
                    }
                    val map40 = HashMap<String, Any?>()
                    map40["herbalMedicineAlias"] = bean1.medicineAlias
                    map40["herbalMedicineItemCode"] = bean1.herbalMedicineItemCode
                    map40["medicinalType"] = bean1.medicinalType
                    map40["onceQuantity"] = bean1.flagEdiweight
                    // usetCheckNum 0 becomes unitType 1 and 1 becomes 2, the reverse of the
                    // mapping updateChinesepre and updatagetFullInfoCaseData apply when reading
                    // prescriptions.
                    map40["unitType"] = bean1.usetCheckNum + 1
                    map40["specialUsageDictId"] = bean1.userCheckId  //特殊用法
                    map40["specialUsageName"] = bean1.userCheckPro  //特殊用法名称
                    meListName.add(map40)
                }
                prebean["medicalHistoryPrescriptionChineseItemDTOList"] = meListName
                prebean["medicinalType"] = codeMed

                //循环处理处方
                prebean_temp.add(prebean)
            }
            // Only herbal prescriptions are sent; the generic item list is null and payment mode,
            // remark and warehouse fields are fixed values.
            allmap["medicalHistoryPrescriptionChineseDTOList"] = prebean_temp
            allmap["medicalHistoryPrescriptionGenericItemDTOList"] = null
            allmap["patientName"] = ""
            allmap["paymentMode"] = 2
            allmap["remark"] = ""
            allmap["treatmentOrderWarehouseCode"] = ""
            allmap["treatmentQuoteOrderNo"] = ""
            // isEdiCase with isAllowwEdiCase gives submitType 1, isEdiCase without it gives 2 and
            // marks the second phase, and a non-editing submit gives 0.
            if (isEdiCase) {
                allmap["submitType"] = if (isAllowwEdiCase) 1 else 2
                if (!isAllowwEdiCase) {
                    isSecUpdata = true
                }
                // The field copy is what doNext resends with submitType 2 when a changed
                // prescription needs a second request.
                this.allmap = allmap
                mPresenter.reportUserCase(this.allmap)
            } else {
                //其他,预约 住院
                allmap["submitType"] = 0
                this.allmap = allmap
                mPresenter.reportUserCase(this.allmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("请检查输入!" + e.message)
        }
    }

    /**
     * The parent's initData runs first, then the screen's own init unless the screen is closing.
     */
    override fun initData() {
        super.initData()
        if (isFinishing) return
        init()
    }

    /**
     * Called only from initData after the views are wired; the value of intentIsShowCaseType
     * decides which requests go out, and any value other than 0 or 1 loads nothing.
     */
    private fun init() {
        //初始化我的开诊的数据
        this.setActIsShowPage()
        MyLogger.ePlus("---->intentIsShowCaseType:$intentIsShowCaseType")
        // Edit mode starts with one empty TCM and one empty Western row, then asks for the case
        // progress and the herbal prescriptions; updatachufuzheng replaces those rows when the
        // server returns diagnosis lists.
        when (intentIsShowCaseType) {
            0 -> {
                isAllowwEdiCase = true
                isAllowAddNewChufang = true
                findViewById<TextView>(R.id.tv_title_name).text =
                    "编辑病历"
                MyLogger.ePlus("---->新增一个中医诊断")
                // The lists were just created, so the seeded rows are "诊断1" in each list.
                addLocalTcimDiaBean?.add(
                    AddLocalTcimDiaBean(
                        "诊断" +
                                (addLocalTcimDiaBean!!.size + 1),
                        1
                    )
                )
                ediCaseMainBean?.chTcimDiaData = addLocalTcimDiaBean
                addTcimEdiListAdapter.notifyDataSetChanged()

                MyLogger.ePlus("---->新增一个西医诊断")
                addLocalWesmedicDiaBean?.add(
                    AddLocalTcimDiaBean(
                        "诊断" +
                                (addLocalWesmedicDiaBean!!.size + 1),
                        0
                    )
                )
                ediCaseMainBean?.wesTcimDiaData = addLocalWesmedicDiaBean
                addWesMedicEdiListAdapter.notifyDataSetChanged()

                MyLogger.ePlus("---->编辑病历页面 查到之前的数据 那就展示出来")
                // The same id map goes to both requests; their results arrive in updatachufuzheng
                // and updateChinesepre.
                val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                hashMap["id"] = caseConsultationBillId.toInt()
                mPresenter.reportGetProgress(hashMap)
                mPresenter.reportGetChinesePrescriptionLoad(hashMap)

                /**
                 * 医生类型为2时只显示完成修改按钮
                 */
                if (UserManagerTool.getDoctorType() == 2) {
                    findViewById<TextView>(R.id.tv_start_video).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish_clinical_reception).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tv_finish_modify).visibility = View.VISIBLE
                } else {
                    // For other doctor types the finish-modify button keeps whatever visibility
                    // the layout gives it.
                    findViewById<TextView>(R.id.tv_start_video).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_finish_clinical_reception).visibility =
                        View.VISIBLE
                }

            }
            // Read-only mode: no new prescriptions, and the full record is loaded, which
            // updatagetFullInfoCaseData shows and locks.
            1 -> {
                isAllowwEdiCase = false
                isAllowAddNewChufang = false
                try {
                    findViewById<TextView>(R.id.tv_title_name).text = "病历详情"
                    val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                    hashMap["id"] = caseConsultationBillId.toInt()
                    // A non-numeric bill id makes toInt throw before this request, and the catch
                    // below only logs it.
                    mPresenter.reportgetFullInfoCaseData(hashMap)
                    findViewById<TextView>(R.id.tv_start_video).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish_clinical_reception).visibility =
                        View.GONE

                } catch (e: Exception) {
                    MyLogger.ePlus("---->请求异常:${e.message}")
                }
            }
        }

    }

    /**
     * 根据intentIsShowCaseType 是查看状态还是可编辑状态
     */
    private fun setActIsShowPage() {
        //true 编辑
        val isWrite: Boolean = intentIsShowCaseType == 0
        // Only mode 0 is writable; every other value disables the text fields, the diagnosis and
        // prescription add buttons and the pregnancy choices.
        MyLogger.ePlus("---->设置页面是否可以编辑:$isWrite")
        findViewById<EditText>(R.id.editTextTextPersonName).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_now_case_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_case_beforce_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_allergy_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_famliey_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_other_his_describe).isEnabled = isWrite
        findViewById<EditText>(R.id.tv_pre_name).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_temperature).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_heart_rate).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_systolic_pressure).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_diastolic_blood_pressure).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_body_other_mes).isEnabled = isWrite
        findViewById<TextView>(R.id.tv_add_tcim_dia_bn).isEnabled = isWrite
        findViewById<TextView>(R.id.tv_add_wes_medic_bn).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_doctor_advice).isEnabled = isWrite
        findViewById<TextView>(R.id.tv_addprescription).isEnabled = isWrite
        // INVISIBLE hides the add-prescription button but keeps its space in the layout.
        if (isWrite) {
            findViewById<TextView>(R.id.tv_addprescription).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_addprescription).visibility = View.INVISIBLE
        }

        // Disabling a RadioGroup does not disable its buttons, so each button is disabled on its
        // own below.
        findViewById<RadioGroup>(R.id.radio_grou_three).isEnabled = isWrite
        findViewById<RadioButton>(R.id.radio_for_pregnancy).isEnabled = isWrite//非孕期
        findViewById<RadioButton>(R.id.radio_pregnancy).isEnabled = isWrite//孕期
        findViewById<RadioButton>(R.id.radio_suckling_period).isEnabled = isWrite//哺乳期

    }

    // Fills the patient header and history fields, sets up the vital-sign fields with
    // range checks, and wires the radio buttons and text watchers that write form
    // values into the case bean.

    /**
     * 加载页面的就诊人信息
     */
    private fun initViewUserinfo() {
        // Shows the patient header from module and sets up the vital-sign fields; the bill id must
        // already be read by initView.
        MyLogger.ePlus("---->查看传来的数据:" + module)
        findViewById<TextView>(R.id.textView_name).setText(
            module?.inquiryBean?.patientName
        )

        //判断性别
        if (module?.inquiryBean?.sex == "1") {
            findViewById<TextView>(R.id.textView2).setText("男")
            findViewById<ConstraintLayout>(R.id.cons_show_hint_lay).visibility = View.GONE
            findViewById<EditText>(R.id.edi_other_his_describe).visibility = View.INVISIBLE
            findViewById<RadioGroup>(R.id.radio_grou_three).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.textView12).visibility = View.INVISIBLE

        } else {
            findViewById<TextView>(R.id.textView2).setText("女")
            findViewById<ConstraintLayout>(R.id.cons_show_hint_lay).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edi_other_his_describe).visibility = View.VISIBLE
            findViewById<RadioGroup>(R.id.radio_grou_three).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView12).visibility = View.VISIBLE

        }
        //年龄
        findViewById<TextView>(R.id.tv_age).setText("${module?.inquiryBean?.age}岁")

        val id = caseConsultationBillId

        val map = HashMap<String, Int?>()
        MyLogger.ePlus("获取初复诊信息的诊疗ID---->" + id)

        findViewById<TextView>(R.id.textView5)?.text = "复诊"

        map["id"] = if (id != null) Integer.parseInt(id) else null

        findViewById<TextView>(R.id.textView5)?.setText("复诊")

        // Only the temperature gets the typing filter; heart rate and blood pressure rely solely
        // on the focus checks below.
        findViewById<EditText>(R.id.edi_temperature).filters = arrayOf<InputFilter>(inputFilter as InputFilter)

        // When the field loses focus the value must lie strictly between 35 and 45: 36.5 is stored
        // in the bean, while 35 or 45 clears the field and shows a toast.
        findViewById<EditText>(R.id.edi_temperature).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
               if (!hasFocus){
                   try {
                       MyLogger.ePlus("---->校验是否在正常范围")
                       // Text that is not a number, including an empty field, throws here and the
                       // empty catch ignores it, so the bean keeps its previous temperature.
                       val temperature = findViewById<EditText>(R.id.edi_temperature).getText().toString().toFloat()
                       // Clearing an out-of-range value does not touch the bean, which keeps the
                       // last accepted temperature.
                       if (temperature <=35||temperature>=45){
                           //数值有误重置
                           findViewById<EditText>(R.id.edi_temperature).setText("")
                           showToast("输入数值范围错误!")
                       }else{
                           ediCaseMainBean?.animalHeat = temperature
                       }
                   }catch (e:Exception){

                   }
               }
            }

        }

        // Heart rate must be from 1 to 199; 0 or 200 clears the field with a toast, and
        // non-integer text is ignored by the catch.
        findViewById<EditText>(R.id.edi_heart_rate).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val temperature = findViewById<EditText>(R.id.edi_heart_rate).getText().toString().toInt()
                        if (temperature <=0||temperature>=200){
                            //数值有误重置
                            findViewById<EditText>(R.id.edi_heart_rate).setText("")
                            showToast("输入数值范围错误!")
                        }else{
                            ediCaseMainBean?.heartRate = temperature
                        }
                    }catch (e:Exception){

                    }
                }
            }

        }
        // Systolic pressure must be from 61 to 299; values at or beyond 60 and 300 are cleared and
        // the bean keeps its previous value.
        findViewById<EditText>(R.id.edi_systolic_pressure).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val temperature = findViewById<EditText>(R.id.edi_systolic_pressure).getText().toString().toInt()
                        if (temperature <=60||temperature>=300){
                            //数值有误重置
                            findViewById<EditText>(R.id.edi_systolic_pressure).setText("")
                            showToast("输入数值范围错误!")
                        }else{
                            ediCaseMainBean?.systolicPressure = temperature
                        }
                    }catch (e:Exception){

                    }
                }
            }

        }

        // Diastolic pressure must be from 41 to 284; the same clear-and-toast rule applies, and
        // updatachufuzheng uses the same bounds when filling it.
        findViewById<EditText>(R.id.edi_diastolic_blood_pressure).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val temperature = findViewById<EditText>(R.id.edi_diastolic_blood_pressure).getText().toString().toInt()
                        if (temperature <=40||temperature>=285){
                            //数值有误重置
                            findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText("")
                            showToast("输入数值范围错误!")
                        }else{
                            ediCaseMainBean?.diastolicPressure = temperature
                        }
                    }catch (e:Exception){

                    }
                }
            }

        }

    }

    private fun showToast(s: String) {

        ToastUtil.getInstance().showToast(s)
    }

    /**
     * Wires the pregnancy radio buttons and the text watchers; every watcher writes the full field
     * text into ediCaseMainBean on each change, including changes made by setText.
     */
    private fun initEditextData() {
        // checkTime records the last checked-state change of the group; the click listeners
        // compare against it to tell a new choice from a tap on the button that is already
        // checked.
        var checkTime = System.currentTimeMillis()
        //监听 经带台产史 选项

        findViewById<RadioGroup>(R.id.radio_grou_three).setOnCheckedChangeListener { group, checkedId ->
            checkTime = System.currentTimeMillis()
            // Ids other than the three buttons leave radioCheck unchanged.
            when (checkedId) {
                R.id.radio_for_pregnancy -> {
                    ediCaseMainBean?.radioCheck = 1
                }
                R.id.radio_pregnancy -> {
                    ediCaseMainBean?.radioCheck = 2
                }
                R.id.radio_suckling_period -> {
                    ediCaseMainBean?.radioCheck = 3
                }
            }
            MyLogger.ePlus("---->经带台产史 1备孕  2 怀孕   3哺乳期  已选择:" + ediCaseMainBean?.radioCheck)
        }
        (findViewById<RadioButton>(R.id.radio_for_pregnancy)).setOnClickListener {
            // Checking a new button fires the group listener before the click listener, so a click
            // within 500 ms of that change keeps the choice; a later click on the already checked
            // button unchecks it and resets radioCheck to 0.
            MyLogger.ePlus("----> 备孕")
            if (System.currentTimeMillis() - checkTime > 500) {
                (findViewById<RadioButton>(R.id.radio_for_pregnancy)).isChecked = false
                ediCaseMainBean?.radioCheck = 0
            }
        }
        (findViewById<RadioButton>(R.id.radio_pregnancy)).setOnClickListener {
            MyLogger.ePlus("----> 怀孕")
            if (System.currentTimeMillis() - checkTime > 500) {
                (findViewById<RadioButton>(R.id.radio_pregnancy)).isChecked = false
                ediCaseMainBean?.radioCheck = 0
            }
        }
        (findViewById<RadioButton>(R.id.radio_suckling_period)).setOnClickListener {
            MyLogger.ePlus("---->哺乳期")
            if (System.currentTimeMillis() - checkTime > 500) {
                (findViewById<RadioButton>(R.id.radio_suckling_period)).isChecked = false
                ediCaseMainBean?.radioCheck = 0
            }
        }
        //主诉输入监听
        findViewById<EditText>(R.id.editTextTextPersonName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The bean always mirrors the field, so checkText's empty check sees exactly what is
            // on screen.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    ediCaseMainBean?.tvZhusu = s.toString()
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //监听 现病史
        findViewById<EditText>(R.id.edi_now_case_his).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    ediCaseMainBean?.edinowcasehis = s.toString()
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //监听 既往史
        findViewById<EditText>(R.id.edi_case_beforce_his).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    ediCaseMainBean?.edicasebeforcehis = s.toString()
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //监听过敏史
        findViewById<EditText>(R.id.edi_allergy_his).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    ediCaseMainBean?.ediallergyhis = s.toString()
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //监听家族史
        findViewById<EditText>(R.id.edi_famliey_his).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    ediCaseMainBean?.familyHistory = s.toString()
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //这边显示 其他 经带台产史描述
        (findViewById<EditText>(R.id.edi_other_his_describe)).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    ediCaseMainBean?.radioCheckOtherText = s.toString()
                } catch (e: Exception) {
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        //监听 四诊信息
        findViewById<EditText>(R.id.tv_pre_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // The EditText with id tv_pre_name holds the four-diagnosis analysis text.
                    ediCaseMainBean?.fourDiagnosticAnalysis = s.toString()
                } catch (e: Exception) {
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        (findViewById<EditText>(R.id.edi_body_other_mes)).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            // Unlike the watchers above, these two have no try block around the assignment.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ediCaseMainBean?.edibodyothermes = s.toString()

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        (findViewById<EditText>(R.id.edi_doctor_advice)).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ediCaseMainBean?.yizhutv = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Called by BaseMVPActivity to create the presenter used as mPresenter throughout this class.
     */
    override fun createPresenter(): EdicasePresent {
        return EdicasePresent()
    }

    /**
     * 1236 appends a new herbal prescription built from EdiTCIMActivity's result, 1237 replaces an
     * edited one at its position; other codes and cancelled results are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result or a null data intent leaves the list unchanged.
        if (requestCode == 1236 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val wareHouseName = data.getStringExtra("intent_warehouse_name")
                val wareHouseCode = data.getStringExtra("intent_warehouse_code")
                // The result must carry "intent_main_medic_list"; the cast has no fallback for a
                // missing or wrongly typed extra.
                val mainMedicAdapterBeans: ArrayList<MainMedicAdapterBean> = data.getSerializableExtra("intent_main_medic_list") as ArrayList<MainMedicAdapterBean>
                mainMedicAdapterBeans.forEach { MyLogger.ePlus("---->已经选择的药品数据" + it.toString()) }
                MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                val prescriptionRecycleAdapterBean: PrescriptionRecycleAdapterBean = PrescriptionRecycleAdapterBean()
                val prescriptionSize: Int = listPrescription!!.size
                // Named after the list size: with two prescriptions the new one is "处方3".
                prescriptionRecycleAdapterBean.setTv_pre_name("处方" + (prescriptionSize + 1))
                prescriptionRecycleAdapterBean.setEdi_try_type("口服");//试服
                // Usage and frequency get preset names and dictionary ids, so checkText's "请选择"
                // checks pass without the doctor picking them.
                prescriptionRecycleAdapterBean.setUsageDictId("15")
                prescriptionRecycleAdapterBean.setEdi_four_pinci("一天两次")
                prescriptionRecycleAdapterBean.setFrequencyDictId("20")

                prescriptionRecycleAdapterBean.setEdi_four_meiri("1")
                prescriptionRecycleAdapterBean.setEdi_four_day_num("");
                prescriptionRecycleAdapterBean.setMeiriPage(1);
                // Daily amount is preset to 1, but days stays -1, so checkText asks for the number
                // of days before any submit.
                prescriptionRecycleAdapterBean.setDaysPage(-1);

                // Starts unprocessed with no fee; choosing a processing type later goes through
                // getSeleId with termType 1.
                prescriptionRecycleAdapterBean.setIsProType("不加工") //批量加工类型
                prescriptionRecycleAdapterBean.setIsProcess(2)
                prescriptionRecycleAdapterBean.setProcessTypeName("不加工") //加工类型
                prescriptionRecycleAdapterBean.setChargeNature(0) //加工收费性质
                prescriptionRecycleAdapterBean.setChargeNature(0) //加工收费性质
                prescriptionRecycleAdapterBean.setProcessMoney(0.toDouble()) //加工费
                prescriptionRecycleAdapterBean.setMainMedicAdapterBeans(mainMedicAdapterBeans)//添加中药
                prescriptionRecycleAdapterBean.setWarehouseName(wareHouseName)//添加药房
                prescriptionRecycleAdapterBean.setWarehouseCode(wareHouseCode)

                // The prescription takes the medicinalType of the first drug; with an empty drug
                // list it keeps the bean's default.
                if (mainMedicAdapterBeans.size > 0) {
                    val get: MainMedicAdapterBean = mainMedicAdapterBeans!!.get(0)
                    prescriptionRecycleAdapterBean.setMedicinalType(get.medicinalType)
                }

                listPrescription?.add(prescriptionRecycleAdapterBean)
                listPrescription!!.forEach { MyLogger.ePlus("----> 添加的处方的数据:" + it.toString()) }
                prescriptionRecycleAdapter!!.notifyDataSetChanged()
                if (listPrescription?.size == 0) {
                    var westSize = 0;
                    if (mWesternItemAdapter != null && mWesternItemAdapter!!.data != null) {
                        westSize = mWesternItemAdapter!!.data.size;
                    }
                    if (westSize <= 0) {
                        MyLogger.ePlus("---->没数据")
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    } else {
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE;
                    }
                } else {
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE;
                }
                // Scrolls to the bottom edge of the prescription container so the new entry is in
                // view.
                val linearAddChufangList: LinearLayout? = findViewById(R.id.linear_add_chufang_list)
                if (linearAddChufangList != null) {
                    val bottom: Int = linearAddChufangList.bottom
                    findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, bottom)
                }
            } else {
                MyLogger.ePlus("---->返回的数据data为null")
            }
        } else if (requestCode == 1237 && resultCode == Activity.RESULT_OK) {
            // An edited prescription comes back as a whole bean and replaces the one at
            // "intent_posion_code".
            MyLogger.ePlus("---->编辑病历页面 接收到了 已经编辑的数据")
            if (data != null) {
                var prescriptionRecycleAdapterBeans = data.getSerializableExtra("intent_chufangdata_code") as PrescriptionRecycleAdapterBean
                // The position defaults to 0 when the extra is absent, so the first prescription
                // would be replaced.
                var curPosition = data.getIntExtra("intent_posion_code", 0)
                if (listPrescription != null) {
                    listPrescription!!.set(curPosition,prescriptionRecycleAdapterBeans)
                }
                prescriptionRecycleAdapter!!.notifyDataSetChanged()
            } else {
                MyLogger.ePlus("---->返回的数据data为null")
            }
            val linearAddChufangList: LinearLayout? = findViewById(R.id.linear_add_chufang_list)
            if (linearAddChufangList != null) {
                val bottom: Int = linearAddChufangList.bottom
                findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, bottom)
            }
        } else {
            MyLogger.ePlus("---->编辑病历页面没有接收到数据");
        }
    }
    /**
     * Builds the two diagnosis lists and the prescription list; all three adapters wrap the
     * activity's list instances, so edits to those lists plus notifyDataSetChanged refresh the
     * screen.
     */
    private fun initRecycleView() {
        //中医诊断
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The TCM and Western lists share the same adapter class and row layout but use separate
        // data lists.
        addTcimEdiListAdapter = AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalTcimDiaBean)
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).adapter = addTcimEdiListAdapter
        addTcimEdiListAdapter.setOnAddtcimItemClickListener(object : AddTcimEdiListAdapter.AddDelClickListener {
            // Deleting removes the row from the shared list; the other rows keep their "诊断N"
            // labels, so deleting "诊断1" of two leaves a single "诊断2".
            override fun onDelBnClickListener(position: Int) {
                if (addLocalTcimDiaBean != null) {
                    val remove: AddLocalTcimDiaBean = addLocalTcimDiaBean!!.removeAt(position)
                }
                addTcimEdiListAdapter!!.notifyDataSetChanged()
            }

            // Edits go through ediCaseMainBean.chTcimDiaData, which is the same list as
            // addLocalTcimDiaBean once assigned; while that field is null, typed names and types
            // are not stored.
            override fun addOntextChangeSave(position: Int, textCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.chTcimDiaData != null) {
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.chTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCasename = textCha
                        }
                    }
                }
            }

            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.chTcimDiaData != null) {
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.chTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCaseType = typeCha
                        }
                    }
                }
            }

        })

        //西医诊断
        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The Western adapter works like the TCM one, but its callbacks read and write
        // wesTcimDiaData.
        addWesMedicEdiListAdapter = AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalWesmedicDiaBean)
        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).adapter = addWesMedicEdiListAdapter
        addWesMedicEdiListAdapter.setOnAddtcimItemClickListener(object : AddTcimEdiListAdapter.AddDelClickListener {
            override fun onDelBnClickListener(position: Int) {
                if (addLocalWesmedicDiaBean != null) {
                    val remove: AddLocalTcimDiaBean = addLocalWesmedicDiaBean!!.removeAt(position)
                }
                addWesMedicEdiListAdapter!!.notifyDataSetChanged()
            }

            override fun addOntextChangeSave(position: Int, textCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.wesTcimDiaData != null) {
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.wesTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCasename = textCha
                        }
                    }
                }
            }

            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.wesTcimDiaData != null) {
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.wesTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCaseType = typeCha
                        }
                    }
                }
            }

        })

        // The prescription adapter also gets this activity and the fragment manager.
        prescriptionRecycleAdapter = PrescriptionRecycleAdapter2(R.layout.item_prescription_list2, listPrescription, this, supportFragmentManager)
        findViewById<RecyclerView>(R.id.recycle_prescription).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_prescription).adapter = prescriptionRecycleAdapter
        // Every listener method except onItemClickListener is delegated to a
        // PrescriptionItemListener built with this activity.
        prescriptionRecycleAdapter.setOnKotlinItemClickListener(object : PrescriptionRecycleAdapter2.IKotlinItemClickListener by PrescriptionItemListener(this) {
            override fun onItemClickListener(position: Int) {
                val intent: Intent = Intent(this@EdiCaseHisActivity2, CreatChuFangActivity::class.java)
                var list_bean: ArrayList<PrescriptionRecycleAdapterBean> = listPrescription as ArrayList<PrescriptionRecycleAdapterBean>
                var curPosition = position;

                val bean: PrescriptionRecycleAdapterBean = list_bean!!.get(curPosition)//当前所点击的这一项的处方
                //这里用来传递急诊 还是修改跳转
                intent.putExtra("preScription", bean)  //单个处方跳转
                intent.putExtra("intent_posion", curPosition)  //当前点击的位置
                intent.putExtra("chufang_entrance", Constants.CHUFANG_ENTRANCE_RESUME)  //从编辑病历界面跳转到编辑界面
                // medicinalType 1 returns through request 1237, which onActivityResult applies;
                // other types use REQ_WORK_CASE_SAVE_RESUME_WEST.
                if (bean.medicinalType == 1) {
                    //中药
                    startActivityForResult(intent, 1237)
                } else {
                    //西药
                    startActivityForResult(intent, REQ_WORK_CASE_SAVE_RESUME_WEST)
                }
            }
        })
    }

    /**
     * Each time the screen resumes, patient info is requested again for this bill and the doctor's
     * type.
     */
    override fun onResume() {
        super.onResume()

        val map = HashMap<String, Any?>()
        map["consultationBillId"] = caseConsultationBillId.toInt()
        map["doctorType"] = UserManagerTool.getDoctorType()
        // patientInfoSelect is the override where a PatientInfoSelectBean is applied, refreshing
        // the cloud pharmacy fields and isFirst.
        mPresenter.requestPatientInfoSelect(map, 1)
    }

    /**
     * Receives dictionary entries for one prescription, given by position: termType 1 opens the
     * processing dialog, 3 picks usage, 4 picks frequency, and 2 only logs.
     */
    override fun getSeleId(selectDicManageByTermTypeAndTenantIdList: List<SelectDicManageByTermTypeAndTenantIdBean>, map: HashMap<*, *>, position: Int, zongjiAll:Int) {

        MyLogger.ePlus("---->getSeleId${map["termType"]}")
        // termType is read from the request map as it was sent, so its value must be a boxed Int
        // to match these branches.
        when(map["termType"]){
            1 ->{
                MyLogger.ePlus("---->获取的加工设置")
                // Index 0 is always the "不加工" entry, checked by default, so dialog position n maps
                // to dictionary entry n - 1.
                val diaArrLis = arrayListOf<DialogCheckProcessAdapterBean>()
                diaArrLis.add(DialogCheckProcessAdapterBean("不加工",true))
                selectDicManageByTermTypeAndTenantIdList.forEach {
                    MyLogger.ePlus("---->${it.toString()}")
                    val dialogCheckProcessAdapterBean = DialogCheckProcessAdapterBean()
                    dialogCheckProcessAdapterBean.charge = it.charge
                    dialogCheckProcessAdapterBean.chargeNature = it.chargeNature
                    dialogCheckProcessAdapterBean.productName = it.productName
                    dialogCheckProcessAdapterBean.productCode = it.id.toString()
                    dialogCheckProcessAdapterBean.isChecked = false

                    diaArrLis.add(dialogCheckProcessAdapterBean)
                }
                MyLogger.ePlus("---->点击选择加工方式")
                // zongjiAll is handed to the dialog together with the choices.
                val dialogCheckProcess = DialogCheckProcess(diaArrLis,zongjiAll)
                dialogCheckProcess.show(supportFragmentManager, "diaProcess")
                dialogCheckProcess.setBaseTipsClickListener(object :DialogCheckProcess.ProcessDialogInter{
                    override fun onConfirmClick(pos: Int, isEdi: Boolean, moneyString:String?) {

                        // Any entry other than index 0 marks the prescription as processed and
                        // copies that entry's charge, charge nature and name.
                        if (pos != 0){
                            listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName
                            listPrescription?.get(position)?.isProcess = 1
                            MyLogger.ePlus("---->判断文本有没有编辑过isEdi:$isEdi")
                            listPrescription?.get(position)?.charge = diaArrLis[pos]?.charge ?: 0.0
                            listPrescription?.get(position)?.chargeNature = diaArrLis[pos]?.chargeNature ?: 0
                            listPrescription?.get(position)?.isEdi = isEdi

                            // 费用性质为 2 时额外显示每剂单价
                            if (diaArrLis[pos]?.chargeNature == 2) {
                                // With charge nature 2 the label also shows the per-dose charge:
                                // name "A", moneyString "30" and charge 5 give "A  30元(5.0元/剂)".
                                listPrescription?.get(position)?.processTypeName = diaArrLis[pos]?.productName
                                listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName+"  "+moneyString+"元("+diaArrLis[pos]?.charge!!.toDouble() +"元/剂)"

                            } else {
                                listPrescription?.get(position)?.processTypeName = diaArrLis[pos]?.productName
                                listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName+"  "+moneyString+"元"
                            }
                            listPrescription?.get(position)?.processTypeDictId = diaArrLis[pos]?.productCode
                            // The fee text from the dialog is parsed as a Double; text that does
                            // not parse is logged and leaves the previous fee.
                            if (moneyString != null){
                                try {
                                    listPrescription?.get(position)?.processMoney = moneyString.toDouble()
                                    listPrescription?.get(position)?.totalMoney = listPrescription?.get(position)?.totalMoney ?: (0.0 + moneyString.toDouble())
                                }catch (e:Exception){
                                    MyLogger.ePlus("---->设置费用失败${e.message}")
                                }
                            }
                            MyLogger.ePlus("---->  listPrescription :${listPrescription.toString()}" )
                            prescriptionRecycleAdapter.notifyDataSetChanged()
                            // The total is recomputed only on the processing branch; choosing
                            // "不加工" refreshes the list without recomputing the total.
                            setTotalMoney()
                        }else{
//                            processTypeName:string；加工名称（传汉字）
                            listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName
                            // Choosing index 0 resets the prescription to unprocessed with charge
                            // nature 0 and a zero processing fee.
                            listPrescription?.get(position)?.processTypeName = diaArrLis[pos]?.productName

                            listPrescription?.get(position)?.isProcess = 2
                            listPrescription?.get(position)?.chargeNature = 0
                            MyLogger.ePlus("---->不加工 那就设置金额为0")
                            listPrescription?.get(position)?.processMoney = 0.0
                            MyLogger.ePlus("---->  listPrescription :${listPrescription.toString()}" )
                            prescriptionRecycleAdapter.notifyDataSetChanged()

                        }
                    }

                    override fun onCancelClick() {
                    }

                    override fun onCheckPos(pos: Int) {
                    }
                })
            }
            // Decoction settings are received but not applied.
            2->{
                MyLogger.ePlus("---->获取的2煎法设置")
            }
            3->{
                MyLogger.ePlus("---->获取的3用法设置")

                // The dialog lists the product names in the same order as the dictionary list, so
                // positionDialog indexes both.
                val stringList = arrayListOf<String>()

                selectDicManageByTermTypeAndTenantIdList.forEach {
                    MyLogger.ePlus("---->${it.productName}")

                    stringList.add(it.productName)
                }

                val commonSingleDialog = CommonSingleDialog.newInstance("", "请选择", stringList)

                commonSingleDialog.show(supportFragmentManager,"weight")

                commonSingleDialog.setCallBack(object : CommonSingleDialog.CallBack {
                    // Stores the chosen usage name and its dictionary id on the prescription at
                    // position, which satisfies checkText's usage check.
                    override fun getResult(result: String, positionDialog: Int) {
                        MyLogger.ePlus("---->选择的用法方式!:$result")
                        MyLogger.ePlus("---->选择的用法方式的id:${selectDicManageByTermTypeAndTenantIdList[positionDialog].id}")
                        listPrescription?.get(position)?.edi_try_type = result
                        listPrescription?.get(position)?.usageDictId = selectDicManageByTermTypeAndTenantIdList[positionDialog].id.toString()

                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }

                })
            }
            4->{
                MyLogger.ePlus("---->获取的4频次设置")

                val stringList = arrayListOf<String>()

                selectDicManageByTermTypeAndTenantIdList.forEach {
                    MyLogger.ePlus("---->${it.productName}")

                    stringList.add(it.productName)
                }

                val commonSingleDialog = CommonSingleDialog.newInstance("", "请选择", stringList)

                commonSingleDialog.show(supportFragmentManager,"pinci")

                commonSingleDialog.setCallBack(object : CommonSingleDialog.CallBack {
                    override fun getResult(result: String, positionDialog: Int) {
                        MyLogger.ePlus("---->选择的频次设置")
                        // Same as usage: the name and dictionary id of the chosen frequency are
                        // stored, then the list is redrawn.
                        listPrescription?.get(position)?.edi_four_pinci = result
                        listPrescription?.get(position)?.frequencyDictId = selectDicManageByTermTypeAndTenantIdList[positionDialog].id.toString()

                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }

                })
            }
        }
    }

    /**
     * msg is not shown; the second-phase flag is cleared so the next save starts from the first
     * phase.
     */
    override fun showDialogNoInvi(msg: String) {
        isSecUpdata = false
    }

    /**
     * The whole update runs in a try block, so an exception only prints its stack trace and leaves
     * the remaining fields unchanged.
     */
    override fun patientInfoSelect(patientBean: PatientInfoSelectBean) {
        MyLogger.ePlus("---->获取到了预约信息:" + patientBean.toString())
        try {
            // The cloud pharmacy name and code are overwritten only when useCloudPharmacy is
            // present; otherwise the previous values stay.
            if (patientBean.useCloudPharmacy != null) {
                //有值时为相应使用的云药房
                MyLogger.ePlus("---->使用的云药房,有值时为相应使用的云药房" + "  默认的云药房code是:" + patientBean.cloudPharmacyCode + "其useCloudPharmacy不为Null " + "那只在编辑中药页面 展示该病房" + patientBean.useCloudPharmacy);
                useCloudPharmacyStr = patientBean.useCloudPharmacy
                useCloudCodeStr = patientBean.cloudPharmacyCode
            }
            isNeedSelectPayMode = patientBean.isNeedSelectPayMode
            if (ediCaseMainBean != null) {
                // isFirst is stored as the text of type and later sent unchanged as "isFirst".
                ediCaseMainBean!!.isFirst = patientBean.type.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each pause saves the current form bean under "sp_edicase_page_data_temp".
     */
    override fun onPause() {
        super.onPause()
        // The stored list holds one bean, or none when the bean is null.
        val ediCaseMainBeanList: MutableList<EdiCaseMainBean> = ArrayList()
        if (ediCaseMainBean != null) {
            ediCaseMainBeanList.add(ediCaseMainBean!!)
        }
        SharedPreferencesUtil.saveListData(context, "sp_edicase_page_data_temp", ediCaseMainBeanList)
    }

    /**
     * With isNeedSign the caUniqueId is signed through BJCASDK before doNext(true) runs; otherwise
     * doNext(false) runs at once.
     */
    override fun reportsucess(str: SubmitMedicalBean) {

        MyLogger.ePlus("---->这里是提交成功回调:" + str.toString())
        MyLogger.e("reportsucess: isEdiCase == " + isEdiCase)
        MyLogger.e("reportsucess: isSecUpdata == " + isSecUpdata)
        MyLogger.e("reportsucess: isEditChufang == " + isEditChufang)
        //需要签名时
        if (str.isNeedSign) {
            // The SDK callback gets a JSON string; its "status" field decides what follows.
            BJCASDK.getInstance().sign(this,CAValues.getClientId(context), listOf(str.caUniqueId)) { p0 ->
                var status = JSONObject(p0).opt("status")

                // Status "0" continues the save; the code below opens the certificate dialog, and
                // any other status stops without calling doNext.
                if (status == "0") {
                    doNext(true)
                }else if (status  == "002x039") {
                    // This status leads to a dialog offering to download the certificate again.
                    showCertDownDialog()
                }

            }
        } else {
            //不需要签名时
            doNext(false)
        }
    }

    /**
     * Not cancelable; the download button first clears the local certificate, then hands over to
     * CertDownConfirmListener.
     */
    private fun showCertDownDialog() {
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("温馨提示")
            .setContent("您当前的证书已被其他设备绑定，请重新下载")
            .setNegativeButtonText ("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButtonText("重新下载") { dialog, which ->
                BJCASDK.getInstance().clearCert(this)
                // The dialog and button index are passed on as received.
                CertDownConfirmListener(this).onClick(dialog, which)
            }
            .show(supportFragmentManager)
    }

    /**
     * 真正 提交电子病历之后 的分类处理
     * @param isNeedSign 签名状态是否为需要签名
     */
    private fun doNext(isNeedSign: Boolean) {
        // With isEdiCase a save can take two requests: a first submit with type 1, then, when a
        // prescription changed, a resend with type 2. Without isEdiCase one successful submit
        // finishes the screen.
        if (isEdiCase) {
            //二次编辑
            if (isSecUpdata) {
                // Second phase done: show the result, notify listeners with "finishInquirySuccess"
                // and close.
                MyLogger.ePlus("---->保存成功")
                isSecUpdata = false
                // After signing the toast reports that the prescription goes to pharmacist review;
                // without signing a centered custom view reports the change.
                if (isNeedSign) {
                    ToastUtil.getInstance().showToast("已签名，处方已提交，平台药师会尽快审核，请耐心等待！")
                }else{
                    val inflate = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                    val tvSuccess = inflate.findViewById<TextView>(R.id.tv_success)
                    tvSuccess.text = "已完成修改"
                    ToastUtil.getInstance().showToastView(inflate, Gravity.CENTER)
                }
                // Subscribers get the plain string event before the activity finishes.
                EventBus.getDefault().post("finishInquirySuccess")
                this@EdiCaseHisActivity2.finish()
            } else if (isEditChufang) {
                MyLogger.ePlus("---->已经编辑了处方 那就提交处方的更改")
                // The flag is set before the resend so that success of the second request takes
                // the finishing branch.
                isSecUpdata = true
                allmap["submitType"] = 2 //编辑处方
                mPresenter.reportUserCase(allmap)
            } else {
                if (isNeedSign) {
                    ToastUtil.getInstance().showToast("已签名，处方已提交，平台药师会尽快审核，请耐心等待！")
                }else{
                    MyLogger.ePlus("---->基础病程 保存成功")
                    ToastUtil.getInstance().showToast("保存成功!")
                }
                EventBus.getDefault().post("finishInquirySuccess")
                this@EdiCaseHisActivity2.finish()
            }
        } else {

            //首次
            if (isNeedSign) {
                // A first submit always finishes after the message; the unsigned case shows the
                // custom toast view with its layout text.
                ToastUtil.getInstance().showToast("已签名，处方已提交，平台药师会尽快审核，请耐心等待！")
            }else{
                MyLogger.ePlus("---->这里应该是首次提交")
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                ToastUtil.getInstance().showToastView(inflate, Gravity.CENTER)
            }

            EventBus.getDefault().post("finishInquirySuccess")
            finish()

        }
    }

    /**
     * 获取布局内所有的子View以列表形式返回
     */
    private fun getAllChildViews(view: View): ArrayList<View> {
        // Depth-first, parent before children: a root holding A (with A1 and A2) and B gives [A,
        // A1, A2, B]; the root itself is not included.
        val allChildren = ArrayList<View>()
        if (view is ViewGroup) {
            val vp = view
            // Views that are not ViewGroups have no children, so the recursion stops at them.
            for (i in 0 until vp.childCount) {
                val viewChild = vp.getChildAt(i)
                allChildren.add(viewChild)
                //再次 调用本身（递归）
                allChildren.addAll(getAllChildViews(viewChild))
            }
        }
        return allChildren
    }

    /**
     * 名医工作室的展示赋值 等等
     */
    private fun doFamousShow(patientInfo: GetIsFirstBean) {
        // Shows the famous-doctor consultation when the progress result has one: name, supplement
        // text and images, with the record detail link hidden.
        if (patientInfo.famousDoctorConsultationVO == null) return
        findViewById<TextView>(R.id.tv_famous_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_famous_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_famous_record_detail).visibility = View.GONE
        findViewById<Group>(R.id.group_famous).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_famous_name).text = patientInfo.famousDoctorConsultationVO.famousDoctorName
        findViewById<TextView>(R.id.tv_remark_content).text = patientInfo.famousDoctorConsultationVO.supplement
        // The adapter is null on the first call, so this only replaces images on later calls; then
        // the return skips the one-time setup below.
        mImageAdapter?.setNewData(patientInfo.famousDoctorConsultationVO.imgUrls)
        if (mImageAdapter != null) return

        // Four images per row; the decoration gives spacing per column.
        findViewById<RecyclerView>(R.id.rv_famous_img_contain).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.rv_famous_img_contain).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The column is the adapter position mod 4: position 5 is column 1, with 3 dp left
                // and 7 dp right; every image gets 13 dp below it.
                val count = parent.getChildAdapterPosition(view) % 4
                when (count) {
                    0 -> {
                        outRect.set(0, 0, DisplayUtil.dip2px(mContext, 10f), DisplayUtil.dip2px(mContext, 13f))
                    }
                    1 -> {
                        outRect.set(DisplayUtil.dip2px(mContext, 3f), 0, DisplayUtil.dip2px(mContext, 7f), DisplayUtil.dip2px(mContext, 13f))
                    }
                    2 -> {
                        outRect.set(DisplayUtil.dip2px(mContext, 6f), 0, DisplayUtil.dip2px(mContext, 6f), DisplayUtil.dip2px(mContext, 13f))
                    }
                    else -> {
                        outRect.set(DisplayUtil.dip2px(mContext, 9f), 0, 0, DisplayUtil.dip2px(mContext, 13f))
                    }
                }
            }
        })

        // Each URL in imgUrls is one cell, loaded into iv_img by Glide.
        mImageAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_img, patientInfo.famousDoctorConsultationVO.imgUrls) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                Glide.with(helper.itemView.context).load(item).into(helper.getView<ImageView>(R.id.iv_img))
            }
        }
        findViewById<RecyclerView>(R.id.rv_famous_img_contain).adapter = mImageAdapter
        // A click opens ImagePlayActivity with every image of the adapter and the clicked position
        // as the start.
        mImageAdapter!!.setOnItemClickListener(object : NoDoubleQuickAdapterOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (mImageAdapter != null && mImageAdapter!!.data.size > 0) {
                    // Each URL is wrapped in an UploadBean, the type the image viewer receives.
                    val uploadBeanList = ArrayList<UploadBean>()
                    for (str in mImageAdapter!!.data) {
                        val uploadBean = UploadBean()
                        uploadBean.setUploadUrl(str)
                        uploadBeanList.add(uploadBean)
                    }
                    startActivity(Intent(mContext, ImagePlayActivity::class.java).apply {
                        putExtra("select_datas", uploadBeanList as Serializable)
                        putExtra("currentPos", position)
                    })
                }
            }
        })
    }

    /**
     * Result of the progress request in mode 0: status 1 switches to loading the full record, any
     * other status fills the editable form and the bean.
     */
    override fun updatachufuzheng(getIsFirstBean: GetIsFirstBean) {
        MyLogger.ePlus("---->基础病程 获取updatachufuzheng 信息${getIsFirstBean}")
        try {
            // On status 1 the full record is requested, so updatagetFullInfoCaseData fills and
            // locks the form even in edit mode.
            if (getIsFirstBean.status==1){
                var map  = HashMap<String,Any>()
                map["id"]= caseConsultationBillId.toInt()
                mPresenter.reportgetFullInfoCaseData(map)
            }else{
                // Runs first, so the famous-doctor block is set even if a later step throws.
                doFamousShow(getIsFirstBean)
                MyLogger.ePlus("---->开始设置数据")
                var describe = getIsFirstBean.medicalHistoryDescribeDTO
                // setText also fires the watcher; the bean is then set explicitly to the same
                // value.
                findViewById<EditText>(R.id.editTextTextPersonName).setText(describe?.chiefComplaint)
                ediCaseMainBean?.tvZhusu = describe?.chiefComplaint
                isOnLine = 1
                // 设置现病史
                if (describe?.symptomFeatureDtoList!=null) {
                    // Only the first symptom entry is shown, matching the single entry
                    // runReqAlldata sends.
                    if (describe?.symptomFeatureDtoList!!.size>0) {
                        findViewById<EditText>(R.id.edi_now_case_his).setText(describe.symptomFeatureDtoList?.get(0)?.name)
                        ediCaseMainBean?.edinowcasehis = describe.symptomFeatureDtoList?.get(0)?.name
                    }
                }
                MyLogger.ePlus("---->更新数据")
                findViewById<EditText>(R.id.edi_case_beforce_his).setText(describe?.previousHistory)
                ediCaseMainBean?.edicasebeforcehis = describe?.previousHistory
                findViewById<EditText>(R.id.edi_allergy_his).setText(describe?.allergyHistory)
                ediCaseMainBean?.ediallergyhis = describe?.allergyHistory
                findViewById<EditText>(R.id.edi_famliey_his).setText(describe?.familyHistory)
                ediCaseMainBean?.familyHistory = describe?.familyHistory
                // A blank afterBirthHistory empties the field, but the bean still receives the raw
                // value below.
                if (!describe?.afterBirthHistory.isNullOrBlank()){
                    findViewById<EditText>(R.id.edi_other_his_describe).setText(describe?.afterBirthHistory.toString())
                }else{
                    findViewById<EditText>(R.id.edi_other_his_describe).setText("")
                }
                // The bean takes the server value even when the field was emptied, so null or
                // blank text reaches the bean.
                ediCaseMainBean?.radioCheckOtherText = describe?.afterBirthHistory

                // 设置望闻切
                findViewById<EditText>(R.id.tv_pre_name).setText(describe?.fourDiagnosticAnalysis)
                ediCaseMainBean?.fourDiagnosticAnalysis = describe?.fourDiagnosticAnalysis

                // 设置体征
                // 体温
                if (describe!!.animalHeat>35.0&&describe.animalHeat<45.0){
                    // The same exclusive bounds as the focus checks: 36.8 is shown and stored,
                    // while 0 shows an empty field and the bean keeps its old value. describe must
                    // not be null here, or the outer catch ends the whole fill.
                    findViewById<EditText>(R.id.edi_temperature).setText(describe.animalHeat.toString())
                    ediCaseMainBean?.animalHeat = describe.animalHeat.toFloat()
                }else{
                    findViewById<EditText>(R.id.edi_temperature).setText("")
                }
                // 心率
                if (describe.heartRate>0&&describe.heartRate<200){
                    // Heart rate from 1 to 199 is shown and stored; anything else leaves the field
                    // empty.
                    findViewById<EditText>(R.id.edi_heart_rate).setText(describe.heartRate.toString())
                    ediCaseMainBean?.heartRate = describe.heartRate
                }else{
                    findViewById<EditText>(R.id.edi_heart_rate).setText("")
                }
                // 收缩压
                if (describe.systolicPressure>60&&describe.systolicPressure<300){
                    // Systolic pressure from 61 to 299 is shown and stored; other values leave the
                    // field empty.
                    findViewById<EditText>(R.id.edi_systolic_pressure).setText(describe.systolicPressure.toString())
                    ediCaseMainBean?.systolicPressure = describe.systolicPressure
                }else{
                    findViewById<EditText>(R.id.edi_systolic_pressure).setText("")
                }
                // 舒张压
                if (describe.diastolicPressure>40&&describe.diastolicPressure<285){
                    // Diastolic pressure from 41 to 284 is shown and stored; other values leave
                    // the field empty.
                    findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(describe.diastolicPressure.toString())
                    ediCaseMainBean?.diastolicPressure = describe.diastolicPressure
                }else{
                    findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText("")
                }
                // 其他文字
                if (!describe.auxiliaryExaminationSupplement.isNullOrBlank()){
                    // Blank text empties the field, but the bean still receives the raw value just
                    // below.
                    findViewById<EditText>(R.id.edi_body_other_mes).setText(describe.auxiliaryExaminationSupplement)
                }else{
                    findViewById<EditText>(R.id.edi_body_other_mes).setText("")
                }
                ediCaseMainBean?.edibodyothermes = describe.auxiliaryExaminationSupplement

                // 设置医嘱
                if (TextUtils.isEmpty(describe.doctorAdvice)){
                    findViewById<EditText>(R.id.edi_doctor_advice).setText("")
                }else{
                    findViewById<EditText>(R.id.edi_doctor_advice).setText(describe.doctorAdvice)
                }
                ediCaseMainBean?.yizhutv = describe.doctorAdvice

                // 设置中医诊断数据
                if(describe.chineseDiagnoseDTOList!=null){
                    // 每次设置先删掉原有数据
                    addLocalTcimDiaBean?.clear()
                    // 将返回的中医数据设置进去
                    for(cndto in describe.chineseDiagnoseDTOList!!){
                        // The server's diagnoses replace the seeded rows and are numbered again
                        // from "诊断1", with the flag true and type 1 for TCM. A null server list
                        // keeps the rows seeded by init.
                        addLocalTcimDiaBean?.add(AddLocalTcimDiaBean(true,"诊断${addLocalTcimDiaBean?.size!!+1}",cndto.diseaseName,cndto.syndromeTcmName,1))
                        // Setting the bean on each pass keeps chTcimDiaData pointing at this list,
                        // so the adapter's text callbacks keep working.
                        ediCaseMainBean?.setChTcimDiaData(addLocalTcimDiaBean)
                    }
                    // One refresh after the whole list is rebuilt.
                    addTcimEdiListAdapter.notifyDataSetChanged()
                }

                // 设置西医诊断数据
                if(describe.westernDiagnoseDTOList!=null){
                    // 每次设置先删掉原有的数据
                    addLocalWesmedicDiaBean?.clear()
                    // 将返回的西医诊断数据设置进去
                    for(nwdto in describe.westernDiagnoseDTOList!!){
                        // Western rows are rebuilt the same way with type 0; a null server list
                        // keeps the seeded Western row.
                        addLocalWesmedicDiaBean?.add(AddLocalTcimDiaBean(true,"诊断${addLocalWesmedicDiaBean!!.size+1}",nwdto.diseaseName,nwdto.syndromeTcmName,0))
                        ediCaseMainBean?.setWesTcimDiaData(addLocalWesmedicDiaBean)
                    }
                    addWesMedicEdiListAdapter.notifyDataSetChanged()
                }
                MyLogger.ePlus("---->设置数据展示完成")
                // Walks every view in the window and sets each EditText's text to black.
                val decorView = window.decorView
                val childViews: ArrayList<View> = getAllChildViews(decorView)
                //  设置数据颜色
                for (ie in childViews) {
                    // RadioButtons are matched but left unchanged.
                    if (ie is EditText) {
                        ie.setTextColor(Color.BLACK);
                    }
                   else if(ie is RadioButton){

                    }
                }

                if (intentIsShowCaseType!=0){
                    // 设置加载 非首次填写白哦现
                    if (describe!=null){
                        // Outside mode 0 the saved choice is restored, checked in the order
                        // lactation, planning, pregnancy; if several flags are 1 the last match
                        // wins, so pregnancy gives radioCheck 2.
                        if (describe.isLactation==1){
                            var rb = findViewById<RadioButton>(R.id.radio_suckling_period) // 哺乳期
                            rb.isChecked = true
                            ediCaseMainBean?.radioCheck = 3

                        }
                    }
                    if (describe!=null){
                        // Planning to conceive maps to the planning button and radioCheck 1.
                        if (describe.isPlanPregnancy==1){
                            var rb = findViewById<RadioButton>(R.id.radio_for_pregnancy) // 备孕期
                            rb.isChecked = true
                            ediCaseMainBean?.radioCheck = 1

                        }
                    }
                    if (describe!=null){
                        // Pregnancy maps to its own button and radioCheck 2, the last check
                        // applied.
                        if (describe.isPregnancy==1){
                            var rb = findViewById<RadioButton>(R.id.radio_pregnancy) // 怀孕期
                            rb.isChecked = true
                            ediCaseMainBean?.radioCheck = 2

                        }
                    }
                }else{
                    // In edit mode the pregnancy choice is left to the doctor and is not restored.
                    MyLogger.ePlus("----> 首次写病历 不设置怀孕状态")
                }
            }
        }catch (e:Exception){
            // Any failure while filling stops the remaining steps; what was set before it stays on
            // screen.
            e.printStackTrace()
            MyLogger.ePlus("---->设置布局展示:${e.printStackTrace()}")
            MyLogger.ePlus("---->设置布局展示:${e}")
        }

    }

    /**
     * Replaces listPrescription with the server's herbal prescriptions, then asks for stock of
     * every drug, refreshes the list and total, and updates the "暂无处方" message.
     */
    override fun updateChinesepre(dataChinaPre: ChineseMedicBean) {
        MyLogger.ePlus("---->在获取基础病程之后 获取的处方信息" + dataChinaPre.toString())
        MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
        // The list is cleared before the try, so an exception during the rebuild leaves only the
        // prescriptions built before it.
        listPrescription?.clear()
        try {
            // itemCode gathers the drug codes of all prescriptions, and they go into one stock
            // query.
            var itemCode = ArrayList<String>()
            var warehouseCode: String? = ""
            for (bean in dataChinaPre.medicalHistoryPrescriptionChineseVOList) {

                val dataBean = PrescriptionRecycleAdapterBean()
                dataBean.id = bean.id
                dataBean.auditUser = bean?.auditUser
                dataBean.caPharmacistSignImg= bean?.caPharmacistSignImg
                dataBean.caPharmacistUserName =bean?.caPharmacistUserName
                dataBean.caSignImg = bean?.caSignImg
                dataBean.pharmacistAuditReason =bean?.pharmacistAuditReason

                // Loaded prescriptions start with isALLEnable false.
                dataBean.isALLEnable = false
                dataBean.tv_pre_name = bean?.title
                dataBean.edi_try_type = bean?.usageName //煎法的名称
                dataBean.usageDictId = bean?.usageDictId.toString()  //煎法的ID
                dataBean.totalMoney = bean?.totalMoney ?: 0.0  //处方总价格

                dataBean.status = bean?.status ?: 0
                dataBean.edi_four_pinci = bean?.frequencyName//次数 一天多少次
                dataBean.frequencyDictId = bean?.frequencyDictId.toString()
                dataBean.edi_four_meiri = bean?.everydayQuantity.toString() //每日用量
                // everydayQuantity must be an integer: "2" parses, while "1.5" or null throws and
                // ends the loop in the catch below.
                dataBean.meiriPage = bean?.everydayQuantity.toString().toInt()
                dataBean.edi_four_day_num = bean?.days.toString()  //天数
                dataBean.daysPage = bean?.days.toString().toInt()
                //仓库相关的信息
                dataBean.warehouseName = bean?.warehouseName
                dataBean.warehouseCode = bean?.warehouseCode
                // The last prescription's warehouse code wins, so the stock query uses one
                // warehouse for all collected codes.
                warehouseCode = bean?.warehouseCode

                // Anything other than 2, null included, is treated as processed, and the label
                // joins the type name and the fee, such as "A 30.0元".
                if (bean?.isProcess != 2) {
                    MyLogger.ePlus("---->加工")
                    dataBean.isProcess = 1
                    dataBean.processTypeName = bean?.processTypeName //加工类型名称
                    // The label adds "元" after the fee as received from the server.
                    dataBean.isProType = bean?.processTypeName + " " + bean.processMoney + "元"
                    dataBean.processTypeDictId = bean?.processTypeDictId.toString() //加工类型ID
                    dataBean.processMoney = bean.processMoney  //加工费
                } else {
                    MyLogger.ePlus("---->不加工")
                    dataBean.isProType = "不加工"
                    dataBean.isProcess = 2  // 2  表示  不加工
                    dataBean.processTypeName = "不加工"  //加工类型名称
                    dataBean.chargeNature=0
                    dataBean.chargeNature=0
                    dataBean.processMoney =0.0 //加工费
                }

                var mainMedicAdapterBeans = ArrayList<MainMedicAdapterBean>()
                // As in runReqAlldata, the prescription takes the medicinalType of its last drug,
                // and 1 when the drug list is empty.
                var medicinalType = 1

                MyLogger.ePlus("---->开始处理处方里面的药品列表")
                for (medicAdapterBean in bean.medicalHistoryPrescriptionChineseItemDTOList) {//处方里面的药品类
                    var mainMedicDataBean = MainMedicAdapterBean()
                    // The type is copied only when it differs, so it always ends equal to the last
                    // drug's type.
                    if (medicinalType != medicAdapterBean.medicinalType) {
                        medicinalType = medicAdapterBean.medicinalType

                    }
                    mainMedicDataBean.medicineAlias = medicAdapterBean.herbalMedicineName //药品名字
                    mainMedicDataBean.herbalMedicineItemCode = medicAdapterBean.herbalMedicineItemCode //中药  itemCode
                    itemCode.add(medicAdapterBean.herbalMedicineItemCode)
                    mainMedicDataBean.salesUnitPrice = medicAdapterBean.salesUnitPrice.toFloat()  //药品的单价
                    mainMedicDataBean.scatteredPrice = medicAdapterBean.salesUnitPrice.toFloat()  //药品的单价

                    mainMedicDataBean.salesUnit = medicAdapterBean.salesUnit
                    mainMedicDataBean.scatteredUnit = medicAdapterBean.salesUnit

                    // onceQuantity is cut to an Int, so 2.5 becomes 2.
                    mainMedicDataBean.flagEdiweight = medicAdapterBean.onceQuantity.toInt()

                    mainMedicDataBean.medicinalType = medicAdapterBean.medicinalType

                    mainMedicDataBean.salesUnit = medicAdapterBean.salesUnit
                    mainMedicDataBean.warehouseName =bean.warehouseName // 仓库名称
                    mainMedicDataBean.warehouseCode =  bean.warehouseCode  //仓库code

                    //专属用法
                    try {
                        mainMedicDataBean.userCheckPro = medicAdapterBean.specialUsageName
                        mainMedicDataBean.userCheckId = medicAdapterBean.specialUsageDictId
                    }catch (e :Exception){
                        e.printStackTrace()
                    }

                    // unitType 1 means whole units (isScattered 2, usetCheckNum 0) and 2 means
                    // split units (isScattered 1, usetCheckNum 1); other values keep the bean's
                    // defaults.
                    when (medicAdapterBean.unitType) {
                        1 -> {  // 不拆零
                            MyLogger.ePlus("---->不拆零")
                            mainMedicDataBean.isScattered = 2
                            mainMedicDataBean.usetCheckNum = 0
                        }
                        2 -> {// 表示是 拆零单位
                            MyLogger.ePlus("---->表示是拆零单位")
                            mainMedicDataBean.isScattered = 1  //1 表示 选中拆零 2 是不拆零
                            mainMedicDataBean.usetCheckNum = 1
                        }
                    }

                    mainMedicAdapterBeans.add(mainMedicDataBean)

                }

                // The prescription's type is the last drug's type, the value that decides which
                // request code a click on it uses.
                dataBean.medicinalType = medicinalType
                dataBean.mainMedicAdapterBeans = mainMedicAdapterBeans

                MyLogger.ePlus("---->编辑接口 查询到的可编辑的处方数据" + dataBean.toString())
                listPrescription?.add(dataBean)
            }
            //添加完处方之后 开始查询 库存信息

            MyLogger.ePlus("---->开始查库存信息")

            // The request carries every collected drug code and the single warehouse code.
            val itemCodeMap = HashMap<String, Any?>()

            itemCodeMap["itemCodes"] = itemCode
            itemCodeMap["warehouseCode"] = warehouseCode

            //判断仓库不为空
            if (warehouseCode != null && !warehouseCode.equals("")) {
                // Stock is queried only when a warehouse code is present; the figures are applied
                // in updategetInventoryInfoMap.
                mPresenter.reportGetChinesePrescriptiongetInventoryInfoMap(itemCodeMap, itemCode)
            }
        } catch (e: Exception) {
            MyLogger.ePlus("---->展示处方出错:" + e.message)
        }
        // These run even after an exception above, so the list and total show whatever was built.
        prescriptionRecycleAdapter.notifyDataSetChanged()
        setTotalMoney()

        // In mode 1, isHaveChufangShowPayMode is true only when there is neither a herbal
        // prescription nor any Western item.
        if (intentIsShowCaseType==1){
            if (listPrescription?.size==0){
                var countWestern=0
                if (mWesternItemAdapter!=null && mWesternItemAdapter?.data !=null){
                    countWestern =mWesternItemAdapter?.data!!.size
                }
                // A Western adapter with items hides the message even when there is no herbal
                // prescription.
                if (countWestern <=0){  //如果拿不到西成药 展示发药页面
                    isHaveChufangShowPayMode=true
                }else{
                    isHaveChufangShowPayMode=false
                }
            }else{
                isHaveChufangShowPayMode=false
            }
        }

        //没有 查询到处方 则提示医生 暂无处方
        if (listPrescription?.size==0){
            var countWestern=0
            if (mWesternItemAdapter!=null && mWesternItemAdapter?.data !=null){
                countWestern =mWesternItemAdapter?.data!!.size
            }
            // The message shows only when both herbal and Western lists are empty.
            if (countWestern <=0){
                MyLogger.ePlus("---->没数据")
                findViewById<TextView>(R.id.tv_show_chufang_msg).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_show_chufang_msg).text="暂无处方"
            }else{
                findViewById<TextView>(R.id.tv_show_chufang_msg).visibility=View.GONE
            }

        }else{
            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility=View.GONE
        }
        MyLogger.ePlus("---->加载了处方完毕 isAllowwEdiCase:" + isAllowwEdiCase)

    }

    //查询到了药品的库存信息的结果
    override fun updategetInventoryInfoMap(res: String, mItemLis: ArrayList<String>) {
        // res is a JSON object keyed by drug code; each drug found in it gets its package stock,
        // split-unit stock and split quantity.
        MyLogger.ePlus("----> 展示病历之后  查询到了 该住房的药的库存:" + res.toString())
        try {
            // Text that is not a JSON object throws here and the catch skips all updates.
            val json = JSONObject(res)
            // Both loops walk the prescriptions already in listPrescription, so this result must
            // arrive after updateChinesepre built them.
            for (bean in listPrescription!!) {  //循环 范围内的处方
                for (medicDataBean in bean.mainMedicAdapterBeans) {//循环处方里面的药
                    MyLogger.ePlus("---->给药添加库存信息:" + medicDataBean.medicineAlias)
                    MyLogger.ePlus("---->给药添加库存信息:" + medicDataBean.herbalMedicineItemCode)
                    //只给返回数据中包含的药添加库存信息
                    val itemCode=medicDataBean.herbalMedicineItemCode
                    // The check is a substring test on the raw text: a code that appears in it but
                    // is not a top-level key makes getJSONObject throw below, and the catch ends
                    // the rest of the pass.
                    if(res.toString().contains(itemCode)){
                        MyLogger.ePlus("---->存在这个药:"+itemCode)
                    } else{
                        MyLogger.ePlus("---->没有查到这个药!!!!!!!!!!!!!")
                        continue
                    }

                    // Each drug entry must have "itemType", "salesInventoryNum" and
                    // "scatteredInventoryNum"; getInt throws when one is missing.
                    val matObj1 = json.getJSONObject(itemCode)

                    val itemType =  matObj1.getInt("itemType")
                    val salesInventoryNum= matObj1.getInt("salesInventoryNum") //包装库存
                    val scatteredInventoryNum=matObj1.getInt("scatteredInventoryNum")  //拆零单位库存

                    var scatteredNumber=0 //拆零的数量

                    val resultdata=matObj1.toString()
                    // "scatteredNumber" is optional and defaults to 0; this too is a substring
                    // test on the entry's JSON text.
                    if (resultdata.contains("scatteredNumber")){
                        scatteredNumber=matObj1.getInt("scatteredNumber")
                    }

                    MyLogger.ePlus("---->商品类型:"+itemType+"  包装库存:"+salesInventoryNum+"   拆零单位库存:"+scatteredInventoryNum+"  拆零数量:"+scatteredNumber)
                    // The stock values are stored on the drug beans; this method does not refresh
                    // the adapter.
                    medicDataBean.salesInventoryNum=salesInventoryNum
                    medicDataBean.scatteredInventoryNum=scatteredInventoryNum
                    medicDataBean.scatteredNumber=scatteredNumber

                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Fills the form from the full record and locks every EditText; prescriptions appear only for
     * the doctor who wrote the record or when isIsAllowDisplayPrescription is true.
     */
    override fun updatagetFullInfoCaseData(caseFullDataBean: CaseFullDataBean) {
        MyLogger.ePlus("---->获取到了全量的 病程数据 $caseFullDataBean")
        try {
            //判断有没有名医咨询
            if (caseFullDataBean.medicalHistoryVO.famousDoctorConsultationVO != null) {
                // Unlike doFamousShow, this hides the consultation group and shows the detail
                // link, which opens FamousConsulationRecordActivity.
                val group_famous =
                    findViewById<Group>(R.id.group_famous)
                group_famous.visibility = View.GONE
                val tv_famous_tips =
                    findViewById<TextView>(R.id.tv_famous_tips)
                tv_famous_tips.visibility = View.VISIBLE
                val tv_famous_name =
                    findViewById<TextView>(R.id.tv_famous_name)
                tv_famous_name.visibility = View.VISIBLE
                val tv_famous_record_detail =
                    findViewById<TextView>(R.id.tv_famous_record_detail)
                tv_famous_record_detail.visibility = View.VISIBLE
                val tv_famous_name1 =
                    findViewById<TextView>(R.id.tv_famous_name)
                tv_famous_name1.text =
                    caseFullDataBean.medicalHistoryVO.famousDoctorConsultationVO.famousDoctorName
            }
            MyLogger.ePlus("---->开始设置数据")
            //第一步主诉
            val editTextTextPersonName: EditText = findViewById(R.id.editTextTextPersonName)
            // setText fires the text watchers, so the bean follows these values even though this
            // method never writes to it.
            editTextTextPersonName.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.chiefComplaint)
            //设置现病史
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.symptomFeatureDtoList != null) {
                // Only the first symptom entry is shown, the same one runReqAlldata sends.
                if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.size!! > 0) {
                    val edi_now_case_his =
                        findViewById<EditText>(R.id.edi_now_case_his)
                    edi_now_case_his.setText(
                        caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.symptomFeatureDtoList!![0]?.name
                    )
                }
            }
            MyLogger.ePlus("---->更新数据")
            //既往史
            val edi_case_beforce_his0 =
                findViewById<EditText>(R.id.edi_case_beforce_his)
            // The field is set once here and again by the checks below, which put a single space
            // when the text is null or empty.
            edi_case_beforce_his0.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory)
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory != null) {
                if (!caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory.equals(
                        "",
                        ignoreCase = true
                    )
                ) {
                    val edi_case_beforce_his =
                        findViewById<EditText>(R.id.edi_case_beforce_his)
                    edi_case_beforce_his.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory)
                } else {
                    val edi_case_beforce_his =
                        findViewById<EditText>(R.id.edi_case_beforce_his)
                    // A single space is shown for empty text, so the field does not fall back to
                    // its hint.
                    edi_case_beforce_his.setText(" ")
                }
            } else {
                val edi_case_beforce_his =
                    findViewById<EditText>(R.id.edi_case_beforce_his)
                edi_case_beforce_his.setText(" ")
            }
            //过敏史
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.allergyHistory != null) {
                if (!caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.allergyHistory.equals(
                        "",
                        ignoreCase = true
                    )
                ) {
                    val edi_allergy_his =
                        findViewById<EditText>(R.id.edi_allergy_his)
                    edi_allergy_his.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.allergyHistory)
                } else {
                    val edi_allergy_his =
                        findViewById<EditText>(R.id.edi_allergy_his)
                    edi_allergy_his.setText(" ")
                }
            } else {
                val edi_allergy_his =
                    findViewById<EditText>(R.id.edi_allergy_his)
                edi_allergy_his.setText(" ")
            }
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.familyHistory != null) {
                if (!caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.familyHistory.equals(
                        "",
                        ignoreCase = true
                    )
                ) {
                    val edi_famliey_his =
                        findViewById<EditText>(R.id.edi_famliey_his)
                    edi_famliey_his.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.familyHistory)
                } else {
                    val edi_famliey_his =
                        findViewById<EditText>(R.id.edi_famliey_his)
                    edi_famliey_his.setText(" ")
                }
            } else {
                val edi_famliey_his =
                    findViewById<EditText>(R.id.edi_famliey_his)
                edi_famliey_his.setText(" ")
            }
            //经带胎产史
            if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory != null) {
                if (!caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory?.toString()
                        .isNullOrBlank()
                ) {
                    val edi_other_his_describe =
                        findViewById<EditText>(R.id.edi_other_his_describe)
                    edi_other_his_describe.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.afterBirthHistory.toString())
                } else {
                    val edi_other_his_describe =
                        findViewById<EditText>(R.id.edi_other_his_describe)
                    edi_other_his_describe.setHint("暂无经带胎产史其他描述")
                }
            } else {
                val edi_other_his_describe =
                    findViewById<EditText>(R.id.edi_other_his_describe)
                edi_other_his_describe.setHint("暂无经带胎产史其他描述")
            }
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis != null) {
                if (!caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis.equals(
                        "",
                        ignoreCase = true
                    )
                ) {
                    val tv_pre_name =
                        findViewById<EditText>(R.id.tv_pre_name)
                    tv_pre_name.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis)
                } else {
                    val tv_pre_name =
                        findViewById<EditText>(R.id.tv_pre_name)
                    tv_pre_name.setText(" ")
                }
            } else {
                val tv_pre_name =
                    findViewById<EditText>(R.id.tv_pre_name)
                tv_pre_name.setText(" ")
            }
            //体温
            val temp: Float = caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.animalHeat!!
            // The same exclusive bounds as the edit checks apply; an out-of-range value shows a
            // space. A null animalHeat or describe DTO throws first, and the outer catch drops the
            // rest, diagnoses and prescriptions included.
            if (temp > 35 && temp < 45) {
                val edi_temperature =
                    findViewById<EditText>(R.id.edi_temperature)
                edi_temperature.setText(temp.toString())
            } else {
                val edi_temperature =
                    findViewById<EditText>(R.id.edi_temperature)
                edi_temperature.setText(" ")
            }
            //心率
            val heart: Int =
                caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.heartRate!!
            // Heart rate from 1 to 199 is shown; other values show a space.
            if (heart > 0 && heart < 200) {
                val edi_heart_rate =
                    findViewById<EditText>(R.id.edi_heart_rate)
                edi_heart_rate.setText(heart.toString())
            } else {
                val edi_heart_rate =
                    findViewById<EditText>(R.id.edi_heart_rate)
                edi_heart_rate.setText(" ")
            }
            //收缩压
            val systolicPressure: Int =
                caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.systolicPressure!!
            if (systolicPressure > 60 && systolicPressure < 300) {
                val edi_systolic_pressure =
                    findViewById<EditText>(R.id.edi_systolic_pressure)
                edi_systolic_pressure.setText(systolicPressure.toString())
            } else {
                val edi_systolic_pressure =
                    findViewById<EditText>(R.id.edi_systolic_pressure)
                edi_systolic_pressure.setText(" ")
            }
            //舒张压
            val diastolicPressure: Int =
                caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.diastolicPressure!!
            if (diastolicPressure > 40 && diastolicPressure < 285) {
                val edi_diastolic_blood_pressure =
                    findViewById<EditText>(R.id.edi_diastolic_blood_pressure)
                edi_diastolic_blood_pressure.setText(diastolicPressure.toString())
            } else {
                val edi_diastolic_blood_pressure =
                    findViewById<EditText>(R.id.edi_diastolic_blood_pressure)
                edi_diastolic_blood_pressure.setText(" ")
            }
            MyLogger.ePlus(
                "---->判断其他体格描述:" + caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement
            )
            // An empty supplement shows placeholder text in the field itself, not as a hint.
            if (!TextUtils.isEmpty(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)) {
                MyLogger.ePlus("---->有其他体格数据")
                val edi_body_other_mes1 =
                    findViewById<EditText>(R.id.edi_body_other_mes)
                edi_body_other_mes1.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)
            } else {
                MyLogger.ePlus("---->没有其他体格数据")
                val edi_body_other_mes1 =
                    findViewById<EditText>(R.id.edi_body_other_mes)
                // This text sits in the field; through the watcher it also reaches the bean.
                edi_body_other_mes1.setText("暂无其他体格检查其他描述")
            }

            //医生建议
            if (!TextUtils.isEmpty(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.doctorAdvice)) {
                val edi_doctor_advice =
                    findViewById<EditText>(R.id.edi_doctor_advice)
                edi_doctor_advice.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.doctorAdvice)
            } else {
                val edi_doctor_advice =
                    findViewById<EditText>(R.id.edi_doctor_advice)
                // The advice field shows "暂无" when the server text is empty.
                edi_doctor_advice.setText("暂无")
            }

            //中医诊断
            for (dto in caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList!!) {
                // Rows are appended without clearing, so a second call of this method doubles the
                // list; a null server list throws and the outer catch ends the fill.
                if (addLocalTcimDiaBean != null) {
                    addLocalTcimDiaBean!!.add(
                        AddLocalTcimDiaBean(
                            false,
                            "诊断" + (addLocalTcimDiaBean!!.size + 1),
                            dto!!.diseaseName,
                            dto.syndromeTcmName,
                            1
                        )
                    )
                }
            }
            // The bean's chTcimDiaData is not pointed at this list here, which makes no difference
            // since editing is locked in this mode.
            addTcimEdiListAdapter.notifyDataSetChanged()
            //西药诊断
            for (dto in caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.westernDiagnoseDTOList!!) {
                // Western rows are appended the same way with type 0.
                if (addLocalWesmedicDiaBean != null) {
                    addLocalWesmedicDiaBean!!.add(
                        AddLocalTcimDiaBean(
                            false,
                            "诊断" + (addLocalWesmedicDiaBean!!.size + 1),
                            dto!!.diseaseName,
                            dto.syndromeTcmName,
                            0
                        )
                    )
                }
            }
            addWesMedicEdiListAdapter.notifyDataSetChanged()
            MyLogger.ePlus("---->设置数据展示完成")
            // 设置输入框不可编辑
            val rootview = window.decorView
            // Every EditText present in the window at this point is turned black and disabled.
            for (child in getAllChildViews(rootview)) {
                if (child is EditText) {
                    child.setTextColor(Color.BLACK)
                    // Disabling happens after all text is set, so the fields below already hold
                    // their values.
                    child.isEnabled = false //设置后就不可编辑了

                    MyLogger.ePlus("---->设置启用")
                } else if (child is RadioButton) {
                }
            }

            //孕，乳，妊检查
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO != null) {
                // Restored in order lactation, planning, pregnancy; with several flags at 1 the
                // last match decides which button stays checked.
                if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO.isLactation == 1) {
                    val radioButton_dnxq =
                        findViewById<RadioButton>(R.id.radio_suckling_period)
                    radioButton_dnxq.isChecked = true
                }
            }
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO != null) {
                if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO.isPlanPregnancy == 1) {
                    val radioButton_dnxq =
                        findViewById<RadioButton>(R.id.radio_for_pregnancy)
                    radioButton_dnxq.isChecked = true
                }
            }
            // Pregnancy is checked last, so it wins over the other two flags.
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO != null) {
                if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO.isPregnancy == 1) {
                    val radioButton_dnxq =
                        findViewById<RadioButton>(R.id.radio_pregnancy)
                    radioButton_dnxq.isChecked = true
                }
            }
            // The record's employeeId and the inquiry's doctorId are logged side by side.
            MyLogger.ePlus("---->判断医生ID:" + caseFullDataBean.medicalHistoryVO.employeeId.toString() + "   页面医生id" + module?.inquiryBean?.doctorId)
            //判断展示的医生是否为本人
            if (caseFullDataBean.medicalHistoryVO.employeeId.toString() == UserManagerTool.getUserInfo().id) {
                // Ownership compares the record's employeeId text with the logged-in user's id
                // text.
                MyLogger.ePlus("---->是医生本人 可以显示编辑按钮")

                // A null or empty prescription list shows "暂无处方"; otherwise each server
                // prescription becomes a list entry.
                if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList != null) {
                    if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList.size > 0) {
                        MyLogger.ePlus("---->有数据")

                        val tv_show_chufang_msg =
                            findViewById<TextView>(R.id.tv_show_chufang_msg)
                        tv_show_chufang_msg.visibility = View.GONE

                        MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                        try {
                            // A failing entry, such as a non-integer everyday quantity, jumps to
                            // the catch, which shows "暂无处方", but the entries already added stay
                            // and the check below then hides the message again.
                            for (data in caseFullDataBean.medicalHistoryPrescriptionChineseVOList) {
                                MyLogger.ePlus("---->data")
                                val bean = PrescriptionRecycleAdapterBean()
                                bean.id = data.id
                                bean.auditUser = data.auditUser
                                bean.caPharmacistSignImg = data.caPharmacistSignImg
                                bean.caPharmacistUserName = data.caPharmacistUserName
                                bean.caSignImg = data.caSignImg

                                bean.pharmacistAuditReason = data.pharmacistAuditReason
                                bean.totalMoney = data.totalMoney
                                bean.status = data.status

                                bean.isALLEnable = false

                                //标题
                                bean.setTv_pre_name(data.getTitle())
                                bean.setEdi_try_type(data.getUsageName())
                                bean.usageDictId = data.getUsageDictId().toString()
                                bean.edi_four_pinci = data.getFrequencyName()
                                bean.frequencyDictId = data.getFrequencyDictId().toString()
                                MyLogger.ePlus("---->picni")
                                //每日量
                                bean.edi_four_meiri = data.getEverydayQuantity().toString()
                                // The quantity and days must be integer text, or parseInt throws
                                // into the catch above.
                                bean.meiriPage = Integer.parseInt(data.getEverydayQuantity().toString())
                                //天数
                                bean.edi_four_day_num = data.getDays().toString()
                                bean.daysPage = Integer.parseInt(data.getDays().toString())
                                bean.warehouseName = data.getWarehouseName()
                                bean.warehouseCode = data.getWarehouseCode()
                                //判断是否加工, 2 表示不加工
                                if (data.getIsProcess() != 2) {
                                    // Processed prescriptions get only the label and the type id
                                    // here; isProcess and processMoney keep the bean's defaults.
                                    MyLogger.ePlus("---->不加工")
                                    bean.isProType =
                                        "" + data.getProcessTypeName() + " " + data.getProcessMoney() + "元"
                                // The type id is stored as text, for example 12 becomes "12".
                                bean.processTypeDictId = "" + data.getProcessTypeDictId()
                                } else {
                                    MyLogger.ePlus("---->不加工")
                                    bean.isProType = "不加工"
                                    bean.processTypeName = "不加工"
                                    bean.isProcess = 2 //2表示不加工
                                    bean.chargeNature = 0
                                    bean.chargeNature = 0
                                    bean.processMoney = 0.0
                                }
                                //把里面的药品列表也添加进去
                                val mainMedicAdapterBeans =
                                    ArrayList<MainMedicAdapterBean?>()
                                MyLogger.ePlus("---->开始处理处方里面的药品列表")
                                // This path names each drug with getHerbalMedicineName, while the
                                // path for other doctors' records uses getHerbalMedicineAlias.
                                for (data_drug in data.getMedicalHistoryPrescriptionChineseItemDTOList()) {
                                    val bean1 = MainMedicAdapterBean()
                                    bean1.medicineAlias = data_drug.getHerbalMedicineName()
                                    bean1.herbalMedicineItemCode =
                                        data_drug.getHerbalMedicineItemCode()
                                    bean1.salesUnitPrice =
                                        data_drug.getSalesUnitPrice()!!.toFloat()
                                    bean1.scatteredPrice =
                                        data_drug.getSalesUnitPrice()!!.toFloat()
                                    bean1.flagEdiweight = data_drug.getOnceQuantity()
                                    bean1.medicinalType = data_drug.getMedicinalType()
                                    bean1.salesUnit = data_drug.getSalesUnit()
                                    bean1.setUserCheckPro(data_drug.getSpecialUsageName())
                                    //1是不拆零 2 是拆零
                                    when (data_drug.getUnitType()) {
                                        // The same unit mapping as updateChinesepre: 1 is whole
                                        // units and 2 is split units; other values keep the
                                        // defaults.
                                        1 -> {
                                            MyLogger.ePlus("---->不拆零")
                                            bean1.isScattered = 2
                                            bean1.usetCheckNum = 0
                                        }

                                        2 -> {
                                            MyLogger.ePlus("---->表示是拆零单位")
                                            bean1.isScattered = 1
                                            bean1.usetCheckNum = 1
                                        }
                                    }

                                    mainMedicAdapterBeans.add(bean1)
                                }
                                bean.setMainMedicAdapterBeans(mainMedicAdapterBeans)

                                if (listPrescription != null) {
                                    listPrescription!!.add(bean)
                                }
                            }
                        } catch (e: Exception) {
                            // The message is shown on failure but the rows added before the
                            // failure stay in the list.
                            MyLogger.ePlus("---->展示处方出错:" + e.message)
                            val tv_show_chufang_msg =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg.visibility = View.VISIBLE
                            val tv_show_chufang_msg1 =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg1.text = "暂无处方"
                        }
                        // Refreshed after the loop, so the rows built before a failure are shown
                        // too.
                        prescriptionRecycleAdapter.notifyDataSetChanged()
                        //处理 adapter 数据源是空的的情况
                        if (listPrescription != null && listPrescription!!.size == 0) {
                            // A Western adapter with items hides the message even when no herbal
                            // prescription could be built.
                            if ((mWesternItemAdapter?.data?.size ?: 0) <= 0 //西药的数据也是空的
                            ) {
                                MyLogger.ePlus("---->没数据")

                                val tv_show_chufang_msg =
                                    findViewById<TextView>(R.id.tv_show_chufang_msg)
                                tv_show_chufang_msg.visibility = View.VISIBLE
                                val tv_show_chufang_msg1 =
                                    findViewById<TextView>(R.id.tv_show_chufang_msg)
                                tv_show_chufang_msg1.text = "暂无处方"
                            } else {
                                val tv_show_chufang_msg =
                                    findViewById<TextView>(R.id.tv_show_chufang_msg)
                                tv_show_chufang_msg.visibility = View.GONE
                            }
                        } else {
                            val tv_show_chufang_msg =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg.visibility = View.GONE
                        }
                    } else {
                        MyLogger.ePlus("---->没有处方数据")

                        val tv_show_chufang_msg =
                            findViewById<TextView>(R.id.tv_show_chufang_msg)
                        tv_show_chufang_msg.visibility = View.VISIBLE
                        val tv_show_chufang_msg1 =
                            findViewById<TextView>(R.id.tv_show_chufang_msg)
                        tv_show_chufang_msg1.text = "暂无处方"
                    }
                } else {
                    MyLogger.ePlus("---->没有处方数据")
                    val tv_show_chufang_msg =
                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                    tv_show_chufang_msg.visibility = View.VISIBLE
                    val tv_show_chufang_msg1 =
                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                    tv_show_chufang_msg1.text = "暂无处方"
                }

                //刷新或显示西药模块
                refreshWesternContain(caseFullDataBean.medicalHistoryPrescriptionGenericVO)
            } else {
                // Another doctor's record shows its prescriptions only when the server allows it.
                MyLogger.ePlus("---->不是医生本人  不显示右上角编辑按钮")

                MyLogger.ePlus("---->不是本医生的药方 查看是否有权限 " + caseFullDataBean.isIsAllowDisplayPrescription)
                // When allowed, the same build as above runs, except that drug names come from the
                // alias getter.
                if (caseFullDataBean.isIsAllowDisplayPrescription) {

                    if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList != null) {
                        if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList.size > 0) {
                            MyLogger.ePlus("---->有数据")

                            MyLogger.ePlus("---->有数据")

                            val tv_show_chufang_msg =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg.visibility = View.GONE

                            MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                            try {
                                for (data in caseFullDataBean.medicalHistoryPrescriptionChineseVOList) {
                                    MyLogger.ePlus("---->data")
                                    val bean = PrescriptionRecycleAdapterBean()
                                    bean.id = data.id
                                    bean.auditUser = data.auditUser
                                    bean.caPharmacistSignImg = data.caPharmacistSignImg
                                    bean.caPharmacistUserName = data.caPharmacistUserName
                                    bean.caSignImg = data.caSignImg

                                    bean.pharmacistAuditReason = data.pharmacistAuditReason
                                    bean.totalMoney = data.totalMoney
                                    bean.status = data.status
                                    bean.isALLEnable = false

                                    //标题
                                    bean.setTv_pre_name(data.getTitle())
                                    bean.setEdi_try_type(data.getUsageName())
                                    bean.usageDictId = data.getUsageDictId().toString()
                                    bean.edi_four_pinci = data.getFrequencyName()
                                    bean.frequencyDictId = data.getFrequencyDictId().toString()
                                    MyLogger.ePlus("---->picni")
                                    //每日量
                                    bean.edi_four_meiri = data.getEverydayQuantity().toString()
                                    bean.meiriPage = Integer.parseInt(data.getEverydayQuantity().toString())
                                    //天数
                                    bean.edi_four_day_num = data.getDays().toString()
                                    bean.daysPage = Integer.parseInt(data.getDays().toString())
                                    bean.warehouseName = data.getWarehouseName()
                                    bean.warehouseCode = data.getWarehouseCode()
                                    //判断是否加工, 2 表示不加工
                                    if (data.getIsProcess() != 2) {
                                        MyLogger.ePlus("---->不加工")
                                        bean.isProType =
                                            "" + data.getProcessTypeName() + " " + data.getProcessMoney() + "元"
                                    bean.processTypeDictId = "" + data.getProcessTypeDictId()
                                    } else {
                                        MyLogger.ePlus("---->不加工")
                                        bean.isProType = "不加工"
                                        bean.processTypeName = "不加工"
                                        bean.isProcess = 2 //2表示不加工
                                        bean.chargeNature = 0

                                        bean.chargeNature = 0
                                        bean.processMoney = 0.0
                                    }
                                    //把里面的药品列表也添加进去
                                    val mainMedicAdapterBeans =
                                        ArrayList<MainMedicAdapterBean?>()
                                    MyLogger.ePlus("---->开始处理处方里面的药品列表")
                                    for (data_drug in data.getMedicalHistoryPrescriptionChineseItemDTOList()) {
                                        val bean1 = MainMedicAdapterBean()
                                        // Here the drug name comes from the alias getter, not the
                                        // name getter.
                                        bean1.medicineAlias =
                                            data_drug.getHerbalMedicineAlias()
                                        bean1.herbalMedicineItemCode =
                                            data_drug.getHerbalMedicineItemCode()
                                        bean1.salesUnitPrice =
                                            data_drug.getSalesUnitPrice()!!.toFloat()
                                        bean1.scatteredPrice =
                                            data_drug.getSalesUnitPrice()!!.toFloat()
                                        bean1.flagEdiweight = data_drug.getOnceQuantity()
                                        bean1.medicinalType = data_drug.getMedicinalType()
                                        bean1.salesUnit = data_drug.getSalesUnit()
                                        bean1.setUserCheckPro(data_drug.getSpecialUsageName())
                                        when (data_drug.getUnitType()) {
                                            1 -> {
                                                MyLogger.ePlus("---->不拆零")
                                                bean1.isScattered = 2
                                                bean1.usetCheckNum = 0
                                            }

                                            2 -> {
                                                MyLogger.ePlus("---->表示是拆零单位")
                                                bean1.isScattered = 1
                                                bean1.usetCheckNum = 1
                                            }
                                        }

                                        mainMedicAdapterBeans.add(bean1)
                                    }
                                    bean.setMainMedicAdapterBeans(mainMedicAdapterBeans)

                                    if (listPrescription != null) {
                                        listPrescription!!.add(bean)
                                    }
                                }
                            } catch (e: Exception) {
                                MyLogger.ePlus("---->展示处方出错:" + e.message)
                                val tv_show_chufang_msg =
                                    findViewById<TextView>(R.id.tv_show_chufang_msg)
                                tv_show_chufang_msg.visibility = View.VISIBLE
                                val tv_show_chufang_msg1 =
                                    findViewById<TextView>(R.id.tv_show_chufang_msg)
                                tv_show_chufang_msg1.text = "暂无处方"
                            }

                            // Refreshed after the loop, including rows built before a failure.
                            prescriptionRecycleAdapter.notifyDataSetChanged()

                            //处理 adapter 数据源是空的的情况
                            if (listPrescription != null && listPrescription!!.size == 0) {
                                if ((mWesternItemAdapter?.data?.size ?: 0) <= 0 //西药的数据也是空的
                                ) {
                                    MyLogger.ePlus("---->没数据")

                                    val tv_show_chufang_msg =
                                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                                    tv_show_chufang_msg.visibility = View.VISIBLE
                                    val tv_show_chufang_msg1 =
                                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                                    tv_show_chufang_msg1.text = "暂无处方"
                                } else {
                                    val tv_show_chufang_msg =
                                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                                    tv_show_chufang_msg.visibility = View.GONE
                                }
                            } else {
                                val tv_show_chufang_msg =
                                    findViewById<TextView>(R.id.tv_show_chufang_msg)
                                tv_show_chufang_msg.visibility = View.GONE
                            }
                        } else {
                            MyLogger.ePlus("---->有权限 但是没数据")

                            val tv_show_chufang_msg =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg.visibility = View.VISIBLE
                            val tv_show_chufang_msg1 =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg1.text = "暂无处方"
                        }
                    } else {
                        MyLogger.ePlus("---->有权限 但是没数据")
                        val tv_show_chufang_msg =
                            findViewById<TextView>(R.id.tv_show_chufang_msg)
                        tv_show_chufang_msg.visibility = View.VISIBLE
                        val tv_show_chufang_msg1 =
                            findViewById<TextView>(R.id.tv_show_chufang_msg)
                        tv_show_chufang_msg1.text = "暂无处方"
                    }

                    //刷新或显示西药模块
                    refreshWesternContain(caseFullDataBean.medicalHistoryPrescriptionGenericVO)
                } else { //没有权限  !isAllowDisplayPrescription
                    // Without permission, the message explains the restriction and the whole
                    // Western block is hidden.
                    val tv_show_chufang_msg =
                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                    tv_show_chufang_msg.visibility = View.VISIBLE
                    val tv_show_chufang_msg1 =
                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                    // trimIndent removes the shared indent, so the message shows as two plain
                    // lines.
                    tv_show_chufang_msg1.text = """
                    很抱歉，因权限限制
                    您无法查看其他医生所开具的药方
                    """.trimIndent()
                    //隐藏西药模块
                    val contain_western =
                        findViewById<ConstraintLayout>(R.id.contain_western)
                    // Hiding the container also hides any Western items shown before.
                    contain_western.visibility = View.GONE
                }
            }

        } catch (e: Exception) {
            // Any failure ends the fill with a log entry; parts filled before it stay on screen.
            MyLogger.ePlus("---->设置布局展示:" + e.message)
        }
    }

    /**
     * Shows the Western prescription block when it has items, with status text, signatures, seal,
     * remark, rejection reason, item list and total; otherwise the block is hidden. It always ends
     * by recomputing the total.
     */
    private fun refreshWesternContain(it: MedicalHistoryPrescriptionGenericVOBean?) {
        // A null block or an empty item list hides the whole Western container.
        if (it != null && it.medicalHistoryPrescriptionGenericListVoS.isNotEmpty()) {
            findViewById<ConstraintLayout>(R.id.contain_western).visibility = View.VISIBLE
            // Status codes map to text, several of them to the same text; any code not listed,
            // null included, shows "待支付".
            val status = when (it.status) {
                "3" -> "待审核"
                "5" -> "审核通过"
                "7" -> "审核不通过"
                "10" -> "审核通过"
                "20" -> "审核通过"
                "30" -> "已作废"
                else -> "待支付"
            }
            // The status text comes from the mapping above.
            findViewById<TextView>(R.id.tv_show_chufang_status).text =
                status

            findViewById<TextView>(R.id.tev_price).text = "￥" + it.totalMoney

            // Each signature group shows only when its image URL is non-empty, loaded through
            // GlideUtil.
            if (TextUtils.isEmpty(it.caSignImg)) {
                findViewById<Group>(R.id.group_doctor_sign)?.visibility = View.GONE
            } else {
                GlideUtil.load(
                    getContext(),
                    it.caSignImg,
                    findViewById<ImageView>(R.id.iv_doctor_sign)
                )
                findViewById<Group>(R.id.group_doctor_sign)?.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(it.caPharmacistSignImg)) {
                findViewById<Group>(R.id.group_pharmacist_sign)?.visibility = View.GONE
            } else {
                GlideUtil.load(
                    getContext(),
                    it.caPharmacistSignImg,
                    findViewById<ImageView>(
                        R.id.iv_pharmacist_sign
                    )
                )
                findViewById<Group>(R.id.group_pharmacist_sign)?.visibility = View.VISIBLE
            }

            // The seal image shows only when both the doctor and the pharmacist signature groups
            // are visible.
            if (findViewById<Group>(R.id.group_doctor_sign).visibility == View.VISIBLE && findViewById<Group>(
                    R.id.group_pharmacist_sign
                ).visibility == View.VISIBLE
            ) {
                findViewById<ImageView>(R.id.iv_gaizhang).visibility = View.VISIBLE
                GlideUtil.load(
                    this, "https://image.example/FsDILbZx1-JL4BsKKFIPphYVp1sN",
                    findViewById<ImageView>(R.id.iv_gaizhang)
                )
            } else {
                findViewById<ImageView>(R.id.iv_gaizhang).visibility = View.GONE
            }
            //修改备注
            it.resubmitRemark?.let { remark ->
                findViewById<Group>(R.id.group_modify_remark).visibility = View.VISIBLE
                // A non-null remark shows the modify-remark group with its text; null hides it.
                findViewById<TextView>(R.id.tv_modify_remark_content).text = remark
            } ?: run {
                findViewById<Group>(R.id.group_modify_remark).visibility = View.GONE

            }
            //审核不通过原因
            it.pharmacistAuditReason?.let { reason ->
                findViewById<Group>(R.id.group_no_pass_reason).visibility = View.VISIBLE
                // A rejection reason shows the pharmacist's name and the reason, and makes the
                // reason header a toggle.
                findViewById<TextView>(R.id.tv_no_pass_reason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_certified_pharmacist_name).text =
                    it.caPharmacistUserName
                findViewById<TextView>(R.id.tv_no_pass_reason_content).text = reason
                // Each tap switches the reason group between shown and hidden and swaps the header
                // arrow: down when hidden, up when shown.
                findViewById<TextView>(R.id.tv_no_pass_reason)?.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The group starts visible, so the first tap hides it.
                        if (findViewById<Group>(R.id.group_no_pass_reason)?.visibility == View.VISIBLE) {
                            findViewById<Group>(R.id.group_no_pass_reason).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_no_pass_reason)
                                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_arrow_down,
                                    0
                                )
                        } else {
                            findViewById<Group>(R.id.group_no_pass_reason)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_no_pass_reason)
                                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_arrow_up,
                                    0
                                )
                        }
                    }
                })

            } ?: run {
                findViewById<Group>(R.id.group_no_pass_reason).visibility = View.GONE
                findViewById<TextView>(R.id.tv_no_pass_reason).visibility = View.GONE

            }

            // The adapter is built once with the first list and reused; later calls only
            // notify it.
            if (mWesternItemAdapter != null) {
                // A refresh with new data only notifies the existing adapter.
                mWesternItemAdapter!!.notifyDataSetChanged()
            } else {
                findViewById<RecyclerView>(R.id.rv_contain_western).layoutManager =
                    LinearLayoutManager(this@EdiCaseHisActivity2, LinearLayoutManager.VERTICAL, false)
                // The adapter receives the item list, this activity and the whole block.
                mWesternItemAdapter = WesternContainAdapter(
                    R.layout.item_western_info,
                    it.medicalHistoryPrescriptionGenericListVoS,
                    this@EdiCaseHisActivity2, it
                )
            }
            findViewById<RecyclerView>(R.id.rv_contain_western).adapter =
                mWesternItemAdapter

            // Status "30" leaves westernTotalMoney at its previous value, so a voided block adds
            // nothing on the first load.
            if (it.status != "30") {
                westernTotalMoney = it.totalMoney.toDouble()
            }

        } else {
            findViewById<ConstraintLayout>(R.id.contain_western).visibility = View.GONE
        }
        // Runs for both shown and hidden blocks, so the total always reflects the current Western
        // amount.
        setTotalMoney()
    }

    /**
     * The total is shown only when the sum is above zero: herbal 20.0 + 35.5 (status 30, skipped)
     * + Western 12.0 gives 32.0, shown as "总费用" plus the formatted amount.
     */
    fun setTotalMoney() {
        val dtList = prescriptionRecycleAdapter.data
        val wtList = mWesternItemAdapter?.data

        // This first visibility is replaced by the amount check below, which alone decides the
        // final state.
        if ((!dtList.isNullOrEmpty()) || (!wtList.isNullOrEmpty())) {
            findViewById<Group>(R.id.group_total_money).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.group_total_money).visibility = View.GONE
        }
        // Only herbal prescriptions whose status is not 30 are summed.
        var totalMoney: Double = 0.0
        if (!dtList.isNullOrEmpty()) {
            dtList.forEach {
                // status 30: voided prescription, not counted
                if (it.status != 30) {
                    // Each bean's totalMoney is added as stored, including processing fees set in
                    // getSeleId.
                    totalMoney += it.totalMoney
                }
            }
        }

        // A zero sum hides the total even when prescriptions are listed.
        if ((totalMoney + westernTotalMoney) > 0) {
            findViewById<Group>(R.id.group_total_money).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_total_money).text =
                "总费用" + "    " + Utils.formatPriceStr(totalMoney + westernTotalMoney)
        } else {
            findViewById<Group>(R.id.group_total_money).visibility = View.GONE
        }
    }

    /**
     * Only request 100 is handled: when the first two results are grants the call starts;
     * otherwise every denied permission gets its own explanation dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Fewer than two results make grantResults[1] throw, and the catch only logs it.
        if (100 == requestCode) {
            try {
                // Only the first two entries are checked; extra permissions in the same request do
                // not block the call.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    MyLogger.ePlus("---->发起通话")
                    MyLogger.e("accountNo == " + module?.inquiryBean?.accountNo)
                    toVideoCallActivity(module?.inquiryBean)

                } else {
                    // Several denials open several dialogs, and both storage permissions denied
                    // give two identical storage dialogs.
                    for (i in permissions.indices) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Permissions not named here are denied without a dialog.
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
            } catch (e: java.lang.Exception) {
                MyLogger.e("onRequestPermissionsResult error: " + e.message)
            }
        }
    }

    /**
     * Explains which permission is missing and offers the app's system settings page.
     */
    private fun showPermisionTipsDialog(permisstion: String) {
        CustomDialog.Builder().setCancelable(false)
            .setTitle("温馨提示")
            .setContent("由于您未授权会导致部分功能无法使用($permisstion)")
            .setNegativeButtonText("取消", EdiCancelClickListener())
            .setPositiveButtonText("去授权", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // The settings screen is opened for this app's package through a package URI.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", mContext?.packageName, null)
                    intent.data = uri
                    // Request 1002 has no branch in onActivityResult, so returning from settings
                    // is only logged.
                    startActivityForResult(intent, 1002)
                    di.dismiss()
                }
            })
            .show(supportFragmentManager)
    }

    /**
     * A shared negative-button listener that just closes the dialog it was given.
     */
    class EdiCancelClickListener : CustomDialog.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * The layout supplies every view id this class looks up with findViewById.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_edi_case_his2
    }
}
