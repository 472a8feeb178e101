package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.MessageModule
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    /* 添加中医诊断数据集合 */
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    /* 添加西医诊断数据集合 */
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    /* 传递给后台用于改病历的字段 */
    private var ediCaseMainBean: EdiCaseMainBean? = null

    /* 问诊单id */
    private var caseConsultationBillId: String? = null
    private var module: MessageModule? = null
    /* 是否是修改状态 标记   判断是否是当天 */
    internal var isEdiCase: Boolean = false
    /* 状态值 由 intent 传入, 0 查看病历详情, 1 判断是否当天后进入编辑 */
    internal var intentIsShowCaseType: Int = 0
    /* 是否二次编辑病历 */
    private var isSecUpdata: Boolean = false
    /* 处方实体集 集合 */
    internal var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null
    /* 是否准备再次增发处方 flag 如果不为true 就是不允许添加 */
    private var isAllowAddNewChufang: Boolean = false
    /* 总金额 flag */
    internal var aLLTotalMonerFlag: Double = 0.0

    /**
     * 云药房 交互参数, 传给中药编辑页面
     * */
    private var useCloudPharmacyStr: String? = null
    private var useCloudCodeStr: String? = null
    /* 编辑状态下点击了新增处方 */
    internal var isEditChufang: Boolean = false

    /**
     * The lists and bean are created first because the click handlers below dereference them with
     * !!.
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
                // Integer.valueOf throws NumberFormatException if the passed id is not numeric.
                ediCaseMainBean!!.consultationBillId = Integer.valueOf(caseConsultationBillId!!)//类型转换 string  integer
            }
            if (intent.getSerializableExtra("intent_message_moudle") != null) {
                module = intent.getSerializableExtra("intent_message_moudle") as MessageModule
            }
            if (intent.getIntExtra("intent_is_show_case_act", 0) != null) {
                // A missing extra yields 0, which opens the view-details branch of the case
                // button.
                intentIsShowCaseType = intent.getIntExtra("intent_is_show_case_act", 0)
                MyLogger.ePlus("---->intent 传来的值:$intentIsShowCaseType")
            }
        }

        val linear_status = findViewById<LinearLayout>(R.id.linear_status_temp)
        if (linear_status != null) {
            val mLp: ViewGroup.LayoutParams? = linear_status.layoutParams
            if (mLp != null) {
                // The placeholder view's height is set to the status bar height so that the
                // content clears a notch.
                mLp.height = DensityUtils.getStatusBarHeight()//设置状态栏高度,适配刘海
            }
        }

        linearLayout.setOnClickListener(View.OnClickListener { })

        initViewUserinfo()
        initRecycleView()
        initEditextData()
        //add bn 增加中医诊断数据
        findViewById<TextView>(R.id.tv_add_tcim_dia_bn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MyLogger.ePlus("---->新增一个中医诊断")
                if (addLocalTcimDiaBean != null) {
                    // The label number is the list size plus one, e.g. with two entries the new
                    // one is "诊断3". The type flag 1 marks a TCM diagnosis, as 0 marks Western
                    // below.
                    addLocalTcimDiaBean!!.add(AddLocalTcimDiaBean("诊断" + (addLocalTcimDiaBean!!.size + 1), 1))
                }
                if (ediCaseMainBean != null) {
                    // The bean holds the same list object, so later additions are already visible
                    // to it.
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
                    // Same numbering rule as the TCM list, but counted separately.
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
                // In edit mode a new prescription opens only when isAllowAddNewChufang is set, but
                // isEditChufang is marked true either way. View mode always opens the editor.
                if (isEdiCase) {//编辑状态
                    isEditChufang = true
                    if (isAllowAddNewChufang) {//允许开发新处方
                        MyLogger.ePlus("---->非编辑状态下跳转中药编辑页面")
                        val intent = Intent(this@EdiCaseHisActivity, EdiTCIMActivity::class.java)
                        intent.putExtra("intent_usecloudpharmacystr", useCloudPharmacyStr)
                        intent.putExtra("intent_usecloud_code", useCloudCodeStr)
                        // Request code 1236 identifies this editor's result when it returns.
                        startActivityForResult(intent, 1236)
                    } else {//不录开新处方

                        MyLogger.ePlus("---->当前没有待支付的处方，无法添加新处方!")
                    }
                } else {//查看状态
                    MyLogger.ePlus("---->非编辑状态下跳转中药编辑页面")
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
                when (intentIsShowCaseType) {
                    0 -> {
                        val intent = Intent(mContext, PatientDetails2Activity::class.java)
                        intent.putExtra("consultationBillId", caseConsultationBillId)
                        intent.putExtra("patientId", module?.inquiryBean?.patientId)
                        // A null module gives a null extra rather than an exception.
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
                        // Only the first 10 characters of yuyueTime are compared with today's
                        // "yyyy-MM-dd", so the time part is ignored. A null module or yuyueTime
                        // makes the comparison false and shows the dialog, and a value shorter
                        // than 10 characters throws.
                        if (formatter.format(curDate) == module?.yuyueTime?.subSequence(0, 10)) {
                            MyLogger.ePlus("---->test ediTime当天允许编辑")
                            //加载 未处方的数据
                            var totalmoner = 0.0
                            // Sums every prescription's totalCFMoney, e.g. 30.5 and 12.0 give
                            // 42.5. listPrescription is non-null here because initView creates it
                            // before any listener exists.
                            for (bean in listPrescription!!) {
                                totalmoner += bean.totalCFMoney
                            }
                            aLLTotalMonerFlag = totalmoner

                            MyLogger.ePlus("0104 ---->点击编辑按钮 加载未处方数据  查看汇总金额:$totalmoner")

                            // Edit mode is switched on before the two requests are sent. Showing
                            // save and hiding this button keeps edit mode from being entered
                            // twice.
                            isEdiCase = true
                            findViewById<TextView>(R.id.tv_save_bn).setVisibility(View.VISIBLE)
                            findViewById<ImageView>(R.id.img_bn_case_his).setVisibility(View.GONE)
                            var map = HashMap<String, Any>()
                            // The !! throws if the "consultationBillId" extra was never passed,
                            // and toInt throws on a non-numeric id.
                            map["id"] = caseConsultationBillId!!.toInt() //问诊单ID
                            mPresenter.reportGetProgress(map)
                            mPresenter.reportGetChinesePrescriptionLoad(map)//请求已处方处方单 部分
                        } else {
                            MyLogger.ePlus("---->test ediTime不允许编辑")
                            // The dialog cannot be cancelled and has only one button, so it must
                            // be acknowledged.
                            CustomDialog.Builder().setCancelable(false)
                                    .setTitle("温馨提示")
                                    .setNeedOneBn(true)
                                    .setContent("已超过就诊当天时间，不能进行修改")
                                    .setPositiveButtonText("知道了", CustomDialog.OnClickListener { })
                                    .show(supportFragmentManager)
                        }
                    }
                }
            }
        })
        //保存提交 保存 只保存 病历的东西
        findViewById<TextView>(R.id.tv_save_bn).setOnClickListener(View.OnClickListener { checkText() })
        findViewById<ImageView>(R.id.img_bn_case_his_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same target as the view-details case branch, with the history-frame flag set to
                // 1.
                val intent = Intent(mContext, PatientDetails2Activity::class.java)// 非编辑状态
                intent.putExtra("consultationBillId", caseConsultationBillId)
                intent.putExtra("patientId", if (module != null) module!!.inquiryBean?.patientId else null)
                intent.putExtra("inquirybean", (if (module != null) module!!.inquiryBean else null) as Serializable?)
                intent.putExtra("intent_is_show_his_case_fram", 1)
                startActivity(intent)
            }
        })
        findViewById<ImageView>(R.id.tv_save_medic_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Unlike the case buttons, this one passes no "intent_is_show_his_case_fram"
                // extra.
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
        findViewById<ImageView>(R.id.img_case_back).setOnClickListener(View.OnClickListener { finish() })

        //完成接诊
        findViewById<TextView>(R.id.tv_finish_clinical_reception).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MyLogger.ePlus("---->点击完成接诊")
                //调用文本校验方法 checkText

                checkText()

            }
        })
    }

    override fun setTestssss() {
        super.setTestssss()
        // Besides the base handling, this logs the insufficient-stock case and clears isSecUpdata.
        MyLogger.ePlus("---->库存不足调用")
        isSecUpdata = false
    }
}
