package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.utils.ToastUtil

// Fills the patient header and history fields, sets up the vital-sign fields with
// range checks, and wires the radio buttons and text watchers that write form
// values into the case bean.
class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    var module: TxMessageModel? = null
    private var ediCaseMainBean: EdiCaseMainBean? = null
    private var caseConsultationBillId: String? = null
    /**
     * Guards the temperature field. Returning "" drops the typed text and returning source keeps
     * it, so this decides keystroke by keystroke what may enter.
     */
    private val inputFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
            dend: Int,
        ): CharSequence? {
            val op_minu = "-"
            val op_minu2 = " "
            // Only a source that is exactly "-" or a single space is dropped here; longer pasted
            // text containing them goes on to the length checks.
            if (source.contentEquals(op_minu) || source.contentEquals(op_minu2)) {
                return ""//返回“” 源数据替换成 “”
            } else {

                //以下对小数点前面位数进行了限制
                //如果下次需要对小数点位数进行限制也可以这样写，
                val index = dest.indexOf(".") //选取输入框的小数点
                // With no dot, the text is capped at 5 characters: "3650" plus "1" makes 5 and is
                // kept, "36501" plus "1" makes 6 and is dropped.
                if (index == -1) { //如果没有小数点
                    return if (dest.length + source.length >= 6) {
                        ""
                    } else {
                        source
                    }
                } else {
                    if (dstart > index) { //如果在小数点之后输入
                        // dest holds a dot and dstart is past it, so this is at least 1. For "36."
                        // with the cursor at 3 it is 2 + 1 = 3, so the text is dropped.
                        val length: Int =
                            (dest.length - 1) + (dstart - index) //截取输入框从首位到小数点几位
                        if (dend <= index) {
                            if (length >= 1) {
                                return ""
                            } else if (length == 0 && source !== ".") {
                                return ""
                            } else {
                                return source
                            }
                        } else {
                            if (length >= 1) {
                                return ""
                            } else if (length == 0 && source !== ".") {
                                return ""
                            } else {
                                return null
                            }
                        }
                    } else { //如果在小数点之前输入
                        // The dot counts toward the same 6-character cap: typing "1" into "36.5"
                        // gives 5 and is kept, but into "36.55" gives 6 and is dropped.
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
     * 加载页面的就诊人信息
     */
    private fun initViewUserinfo() {
        MyLogger.ePlus("---->查看传来的数据:" + module)
        // setText with a null name leaves the field empty.
        findViewById<TextView>(R.id.textView_name).setText(
            module?.inquiryBean?.patientName
        )

        //判断性别
        if (module?.inquiryBean?.sex == "1") {
            // Only sex "1" takes this branch. Any other value, null included, shows the female
            // history controls below.
            findViewById<TextView>(R.id.textView2).setText("男")
            // The hint layout is GONE so it gives up its space. The other three are INVISIBLE and
            // keep theirs, so the layout around them does not shift.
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

        // parseInt throws NumberFormatException on a non-numeric id, and nothing here catches it.
        map["id"] = if (id != null) Integer.parseInt(id) else null


        findViewById<TextView>(R.id.textView5)?.setText("复诊")

        // Assigning the array replaces any filters the field already had, such as a maxLength from
        // the layout.
        findViewById<EditText>(R.id.edi_temperature).filters = arrayOf<InputFilter>(inputFilter as InputFilter)

        findViewById<EditText>(R.id.edi_temperature).onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
               // Checked only when focus leaves the field. Empty or unparsable text throws, lands
               // in the empty catch, and leaves both the field and the bean unchanged.
               if (!hasFocus){
                   try {
                       MyLogger.ePlus("---->校验是否在正常范围")
                       val temperature = findViewById<EditText>(R.id.edi_temperature).getText().toString().toFloat()
                       // Kept only strictly between 35 and 45: 36.5 is stored, while 35 and 45
                       // clear the field. Clearing does not reset animalHeat, so an earlier
                       // accepted value stays in the bean.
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

        findViewById<EditText>(R.id.edi_heart_rate).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        // toInt rejects decimals, so "72.5" is ignored like empty text. Kept range
                        // is 1 to 199.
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
        findViewById<EditText>(R.id.edi_systolic_pressure).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val temperature = findViewById<EditText>(R.id.edi_systolic_pressure).getText().toString().toInt()
                        // Kept range is 61 to 299; 60 and 300 clear the field.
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

        findViewById<EditText>(R.id.edi_diastolic_blood_pressure).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    try {
                        MyLogger.ePlus("---->校验是否在正常范围")
                        val temperature = findViewById<EditText>(R.id.edi_diastolic_blood_pressure).getText().toString().toInt()
                        // Kept range is 41 to 284.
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
     * Copies every history and advice field into ediCaseMainBean as it changes. While the bean is
     * null every edit is dropped.
     */
    private fun initEditextData() {
        // Time of the last selection change in the group. The click handlers compare against it to
        // tell a new selection from a tap on the option already chosen.
        var checkTime = System.currentTimeMillis()
        //监听 经带台产史 选项


        findViewById<RadioGroup>(R.id.radio_grou_three).setOnCheckedChangeListener { group, checkedId ->
            checkTime = System.currentTimeMillis()
            // 1, 2 and 3 match the three buttons. 0, set only by the click handlers, means nothing
            // is chosen.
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
            MyLogger.ePlus("----> 备孕")
            // Tapping an unchecked button changes the group first, which refreshes checkTime, so
            // the gap is under 500 ms and it stays checked. Tapping the already checked button
            // changes nothing, so the gap is older and the tap clears the choice.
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

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Each keystroke overwrites tvZhusu with the field's whole current text, so
                    // the bean always holds the latest full value and never a fragment.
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

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the watchers above, this one and the doctor-advice watcher have no try
                // around the assignment.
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
}
