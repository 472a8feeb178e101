package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.widget.NoDoubleClickListener

class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    private var intentIsShowCaseType = 0
    private lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter2

    private var mWesternItemAdapter: BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>? = null
    private var isEdiCase = false
    private var aLLTotalMonerFlag: Double = -1.0  // 所有的中西药费用加起来的总金额
    private var module: TxMessageModel? = null
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null // 本地中医 诊断的 集合
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null // 本地西医诊断的集合
    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter // 添加中医诊断的adapter（西医诊断adapter 也用这个 只是本地重新定义一个集合）

    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter// 添加西医诊断的adapter（西医诊断adapter 也用这个 只是本地重新定义一个集合）

    private var isShowGoEditBtn = false  //是否显示去编辑的按钮 默认false

    private lateinit var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>

    private val PERMISSION_ALERT_REQUEST_CODE = 101
    private var ediCaseMainBean: EdiCaseMainBean? = null
    private var isAllowAddNewChufang = false
    private var isEditChufang = false
    private var isNeedSelectPayMode = false
    private var isSecUpdata = false
    private var mImageAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    private var westernTotalMoney: Double = 0.0
    /**
     * This value is kept only when the intent carries no "consultationBillId" extra, and it is
     * then sent on to the patient detail screens.
     */
    private var caseConsultationBillId: String = "7588"
    private var isAllowwEdiCase = true
    private var allmap: HashMap<String, Any> = HashMap()
    private var isOnLine = 1
    private var isHaveChufangShowPayMode = true
    private var useCloudPharmacyStr: String = ""
    private var useCloudCodeStr: String = ""
    private val inputFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning null tells Android to accept the typed text unchanged, so this filter
            // never alters or rejects input.
            return null
        }
    }

    override fun initView() {
        addLocalTcimDiaBean = ArrayList()
        addLocalWesmedicDiaBean = ArrayList()
        listPrescription = ArrayList()
        ediCaseMainBean = EdiCaseMainBean()
        if (intent?.getStringExtra("consultationBillId") != null) {
            caseConsultationBillId = intent.getStringExtra("consultationBillId")
            // The extra must be a decimal integer string, because toInt() throws
            // NumberFormatException on anything else.
            ediCaseMainBean?.consultationBillId = caseConsultationBillId.toInt()
        }
        if (intent?.getSerializableExtra("intent_message_moudle") != null) {
            module = intent?.getSerializableExtra("intent_message_moudle") as TxMessageModel
        }
        // 获取上个界面传来的显示类型
        if (intent?.getIntExtra("intent_is_show_case_act", 0) != null) {
            intentIsShowCaseType = intent?.getIntExtra("intent_is_show_case_act", 0)!!
            MyLogger.ePlus("---->intent 传来的值:$intentIsShowCaseType")
        }

        // The spacer is given the status bar height so the content below is not drawn under the
        // bar.
        findViewById<LinearLayout>(R.id.linear_status_temp)?.layoutParams?.height =
            DensityUtils.getStatusBarHeight() // 状态栏带文字的高度 文字栏
        findViewById<TextView>(R.id.tv_start_video).setOnClickListener {
            // Null and empty inquiry ids are treated alike; only a non-empty id takes the false
            // branch.
            if (module?.inquiryBean?.id != null && !TextUtils.isEmpty(module?.inquiryBean?.id)) {
                goInitChat(false)
            } else {
                goInitChat(true)
            }
        }

        initViewUserinfo() // 初始化用户信息
        initRecycleView() // 初始化处方列表
        initEditextData()

        findViewById<TextView>(R.id.tv_add_tcim_dia_bn).setOnClickListener {
            MyLogger.ePlus("---->新增一个中医诊断")
            // The label number is read before the add, so with two diagnoses already listed the
            // new one is "诊断3". Type 1 marks a TCM entry; the western button adds type 0.
            addLocalTcimDiaBean?.add(
                AddLocalTcimDiaBean(
                    "诊断" + (addLocalTcimDiaBean!!.size + 1).toString(),
                    1
                )
            )
            // This hands over the same list object rather than a copy, so entries added later are
            // visible through the bean as well.
            ediCaseMainBean?.chTcimDiaData =
                addLocalTcimDiaBean

            addTcimEdiListAdapter!!.notifyDataSetChanged()
        }
        /** 新增一个西医诊断 */
        findViewById<TextView>(R.id.tv_add_wes_medic_bn).setOnClickListener {
            MyLogger.ePlus("---->新增一个西医诊断")
            // The western list is numbered on its own, so its first entry is "诊断1" even when TCM
            // diagnoses exist.
            addLocalWesmedicDiaBean?.add(
                AddLocalTcimDiaBean(
                    "诊断" + (addLocalWesmedicDiaBean!!.size + 1).toString(),
                    0
                )
            )
            // This shares the list itself with the bean, as the TCM handler does.
            ediCaseMainBean?.wesTcimDiaData = addLocalWesmedicDiaBean
            addWesMedicEdiListAdapter?.notifyDataSetChanged()
        }
        /** 处方 */
        findViewById<TextView>(R.id.tv_addprescription).setOnClickListener ( object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                MyLogger.ePlus("---->新增一个处方  当前处方里面, 如果没有1 的处方 那就不允许添加新的处方")


                // While the case is being edited, a new prescription opens only when
                // isAllowAddNewChufang is set. Outside edit mode, the editor always opens.
                if (isEdiCase) {
                    // This flag is set before the allow check, so it stays true even when no
                    // screen is opened.
                    isEditChufang = true // 新增处方  此时肯定是 编辑医嘱状态 跳转到中药添加页面
                    if (isAllowAddNewChufang) {
                        MyLogger.ePlus("---->非编辑状态下跳转中药编辑页面")
                        val intent = Intent(mContext, EdiTCIMActivity::class.java)
                        intent.putExtra("intent_usecloudpharmacystr",useCloudPharmacyStr)
                        intent.putExtra("intent_usecloud_code",useCloudCodeStr)
                        // Request code 1236 tells this launch's result apart from others returned
                        // to this activity.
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
        }
        findViewById<ImageView>(R.id.img_bn_case_his_two).setOnClickListener {
            val intent = Intent(mContext, PatientDetails2Activity::class.java)
            intent.putExtra("consultationBillId", caseConsultationBillId)
            intent.putExtra("patientId", module?.inquiryBean?.patientId)
            intent.putExtra("inquirybean", module?.inquiryBean)
            // Only this entry passes intent_is_show_his_case_fram = 1; the two list buttons below
            // open the same screen without it.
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
            showDialogBackAct()
        }
        // 点击完成接诊按钮
        findViewById<TextView>(R.id.tv_finish_clinical_reception).setOnClickListener {
            MyLogger.ePlus("---->点击完成接诊")
            // Finishing the reception and saving changes both go through the same checkText()
            // step.
            checkText()
        }

        // 保存修改信息
        findViewById<TextView>(R.id.tv_finish_modify).setOnClickListener {

            checkText()

        }

        // 复诊记录 详情
        findViewById<TextView>(R.id.tv_famous_record_detail).setOnClickListener {
            val intent = Intent(mContext, FamousConsulationRecordActivity::class.java)
            intent.putExtra("inquirybean", module?.inquiryBean)
            startActivity(intent)
        }

    }

}
