package com.galvilor.guomindoctor.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    private var ediCaseMainBean : EdiCaseMainBean? = null

    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null

    private lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter

    private fun showToast(str:String){
        var toast = Toast.makeText(getContext(),str.toString(),Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Wires the pregnancy-status radio buttons and copies each text field into ediCaseMainBean as
     * the user types. While ediCaseMainBean is null, nothing is stored.
     */
    private fun initEditextData() {
        //防止点击备孕 怀孕 哺乳期 导致都多选
        var checkTime = System.currentTimeMillis()
        val radioThree = findViewById<RadioGroup>(R.id.radio_grou_three)
        // Any change of the checked button stamps checkTime. A click that selects a new button
        // fires this listener just before its click listener, so that click sees a gap under 500
        // ms and keeps the selection.
        radioThree.setOnCheckedChangeListener { radioGroup, i ->
            checkTime = System.currentTimeMillis()
            when(i){
                R.id.radio_for_pregnancy->{
                    // radioCheck codes: 1, 2 and 3 for the three buttons, 0 when none is checked.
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
            // A gap over 500 ms means this click did not change the selection, so the button was
            // already checked. Tapping it again clears it, letting the user select none of the
            // three.
            if(System.currentTimeMillis()-checkTime > 500){
                findViewById<RadioButton>(R.id.radio_for_pregnancy).isChecked = false
                // This is set after the button is cleared, so radioCheck ends at 0 whatever the
                // group listener wrote while clearing.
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
        // Each keystroke overwrites the bean field with the field's full current text, so the bean
        // always holds the latest text, including an empty string.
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
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1236 adds a new prescription from the chosen medicines. Request 1237 replaces an
        // edited one. Other codes, or a result that is not OK, are only logged.
        if(requestCode == 1236 && resultCode == Activity.RESULT_OK){
            //获取返回的数据
            if (data!=null){
                var warehouseName = data.getStringExtra("intent_warehouse_name")
                var warehouseCode = data.getStringExtra("intent_warehouse_code")
                // If this extra is missing, the null cast to a non-null list throws.
                var list = data.getSerializableExtra("intent_main_medic_list") as ArrayList<MainMedicAdapterBean>

                for (bean in list){
                    MyLogger.ePlus("---->已经选择的药品数据"+bean.toString())
                }
                MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                val prescriptionRecycleAdapterBean = PrescriptionRecycleAdapterBean()
                // Names the prescription by its position after adding, e.g. with 2 already listed
                // it becomes "处方3". This throws if listPrescription was never set.
                prescriptionRecycleAdapterBean.tv_pre_name = "处方" + (listPrescription!!.size + 1)
                // "请选择" and the -1 page indexes mark frequency, daily amount and days as not yet
                // chosen. Processing defaults to "不加工" with no processing cost.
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
                // The prescription takes its medicinalType from the first medicine. With an empty
                // list it stays unset.
                if (list.size>0){
                    prescriptionRecycleAdapterBean.medicinalType = list[0].medicinalType
                }
                listPrescription?.add(prescriptionRecycleAdapterBean)
                for (bean in listPrescription!!){
                    MyLogger.ePlus("----> 添加的处方的数据:"+bean.toString())
                }
                // Only refresh after the add, so the adapter sees the new row.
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
                var prescriptionRecycleAdapterBean = data.getSerializableExtra("intent_chufangdata_code") as PrescriptionRecycleAdapterBean
                // If the position extra is missing, this falls back to 0 and overwrites the first
                // prescription. A position outside the list throws.
                var postion = data.getIntExtra("intent_posion_code",0)
                // Replaces the edited prescription in place, so its name and order stay the same.
                listPrescription?.set(postion,prescriptionRecycleAdapterBean)
                prescriptionRecycleAdapter.notifyDataSetChanged()
            }else{
                MyLogger.ePlus("---->返回的数据data为null")
            }
        }else{
            MyLogger.ePlus("---->编辑病历页面没有接收到数据")
        }
    }

}
