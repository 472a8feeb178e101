package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.common.base.BaseMVPActivity
import com.common.base.BaseObserver
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.MessageModule
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import org.json.JSONObject

class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    private var module: MessageModule? = null
    private var caseConsultationBillId: String? = null
    private var ediCaseMainBean: EdiCaseMainBean? = null

    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null

    // 0: editable case page, 1: read-only case details
    var intentIsShowCaseType: Int = 0
    private val inputFilter: InputFilter

    override fun initData() {
        super.initData()
        // Mode 1 locks every input; 0 and any other value leave the page editable.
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
                    // Integer.parseInt throws on a null or non-numeric id. Here the catch only
                    // logs it, so the title and buttons may already be switched while no details
                    // request is sent.
                    obj["id"] = Integer.parseInt(caseConsultationBillId)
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
                if (addLocalTcimDiaBean != null) {
                    // Adds one blank row named from the current size plus one. A list holding two
                    // rows gets "诊断3". The flag 1 marks a TCM row and 0 a Western one. Nothing is
                    // added while the list is null.
                    val data: AddLocalTcimDiaBean = AddLocalTcimDiaBean(
                        "诊断" + (addLocalTcimDiaBean!!.size + 1),
                        1
                    )
                    addLocalTcimDiaBean!!.add(data)
                }
                if (ediCaseMainBean != null) {
                    ediCaseMainBean!!.setChTcimDiaData(addLocalTcimDiaBean)
                }
                // The adapters are lateinit, so they must be assigned before initData runs.
                // Otherwise this call throws UninitializedPropertyAccessException.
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
                // Unlike mode 1, this parse is not inside a try, so a null or non-numeric id
                // throws out of initData.
                obj["id"] = Integer.parseInt(caseConsultationBillId)
                mPresenter.reportGetProgress(obj)
            }
            else -> {

            }
        }
    }

    /**
     * Only 1 disables editing. 0 and any unknown value keep the fields enabled.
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

    private fun initViewUserinfo() {
        MyLogger.ePlus("---->查看传来的数据:${module}")
        val userName = findViewById<TextView>(R.id.textView_name)
        userName.text = module?.inquiryBean?.patientName

        // Only "1" counts as male. Any other value, including a null module, sex or inquiryBean,
        // takes the female branch and shows the pregnancy section.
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
        // A null id is sent as null. A non-numeric id throws here, before the request is made.
        obj["id"] = patientId?.toInt()
        findViewById<TextView>(R.id.textView5)?.setText("复诊")

        HttpUtils.postDefault(
            ApiService.GETISFIRST,
            obj,
            String::class.java,
            object : BaseObserver<String>(this, false) {
                override fun onSuccess(data: String?) {
                    MyLogger.ePlus("---->获取初复诊信息${data}")
                    try {
                        val msg = JSONObject(data)
                        // getInt throws if "isFirst" is missing or not numeric, and a null body
                        // makes the JSONObject constructor throw. The catch only logs it, so
                        // isFirst on the bean keeps its previous value.
                        val isFirst = msg.getInt("isFirst")
                        if (isFirst == 1) {
                            ediCaseMainBean?.isFirst = "1"
                            //是初诊
                        } else {
                            // Anything other than 1 is stored as its own number in text form, for
                            // example 2 becomes "2".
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
        // The bean only takes a vital sign when its field loses focus. A value still being typed
        // in a focused field has not been stored yet.
        findViewById<EditText>(R.id.edi_temperature).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val tem =
                            findViewById<EditText>(R.id.edi_temperature).text.toString().toFloatOrNull()!!
                        // Both bounds are exclusive, so 35.0 and 45.0 are rejected and 36.5 is
                        // accepted. A rejected value clears the field but leaves the bean
                        // unchanged.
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
                        // toInt rejects decimals such as "72.5". The exception is swallowed, so
                        // the text stays and the bean keeps its old rate.
                        val tem = findViewById<EditText>(R.id.edi_heart_rate).text.toString().toInt()
                        // Accepts 1 to 199 inclusive. 0 and 200 are rejected.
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
                        // Accepts 61 to 299 inclusive.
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
                        // Accepts 41 to 284 inclusive. No check compares it with the systolic
                        // value, so a diastolic reading above the systolic one is still stored.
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

}
