package com.galvilor.guomindoctor.mvp.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.GetIsFirstBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

class EdiCaseHisActivity2: BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    private var caseConsultationBillId: String = ""
    var intentIsShowCaseType: Int = 0
    private var isOnLine: Int = 0

    /**
     * Status 1 asks the presenter for the full case data; any other status fills the form from
     * medicalHistoryDescribeDTO. Any exception is caught below, so fields filled before the
     * failure keep their new values.
     */
    override fun updatachufuzheng(getIsFirstBean: GetIsFirstBean) {
        MyLogger.ePlus("---->基础病程 获取updatachufuzheng 信息${getIsFirstBean}")
        try {
            if (getIsFirstBean.status==1){
                var map  = HashMap<String,Any>()
                // An empty or non-numeric caseConsultationBillId throws NumberFormatException
                // here, which the catch below swallows, so no request is sent.
                map["id"]= caseConsultationBillId.toInt()
                mPresenter.reportgetFullInfoCaseData(map)
            }else{
                doFamousShow(getIsFirstBean)
                MyLogger.ePlus("---->开始设置数据")
                var describe = getIsFirstBean.medicalHistoryDescribeDTO
                findViewById<EditText>(R.id.editTextTextPersonName).setText(describe?.chiefComplaint)
                // When ediCaseMainBean is null only the views are updated.
                ediCaseMainBean?.tvZhusu = describe?.chiefComplaint
                isOnLine = 1
                // 设置现病史
                if (describe?.symptomFeatureDtoList!=null) {
                    // Only the first symptom's name is shown; later entries are ignored.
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
                // isNullOrBlank is true for null, so a missing value clears the field.
                if (!describe?.afterBirthHistory.isNullOrBlank()){
                    findViewById<EditText>(R.id.edi_other_his_describe).setText(describe?.afterBirthHistory.toString())
                }else{
                    findViewById<EditText>(R.id.edi_other_his_describe).setText("")
                }
                ediCaseMainBean?.radioCheckOtherText = describe?.afterBirthHistory

                // 设置望闻切
                findViewById<EditText>(R.id.tv_pre_name).setText(describe?.fourDiagnosticAnalysis)
                ediCaseMainBean?.fourDiagnosticAnalysis = describe?.fourDiagnosticAnalysis

                // 设置体征
                // 体温
                if (describe!!.animalHeat>35.0&&describe.animalHeat<45.0){
                    findViewById<EditText>(R.id.edi_temperature).setText(describe.animalHeat.toString())
                    ediCaseMainBean?.animalHeat = describe.animalHeat.toFloat()
                }else{
                    findViewById<EditText>(R.id.edi_temperature).setText("")
                }
                // 心率
                if (describe.heartRate>0&&describe.heartRate<200){
                    findViewById<EditText>(R.id.edi_heart_rate).setText(describe.heartRate.toString())
                    ediCaseMainBean?.heartRate = describe.heartRate
                }else{
                    findViewById<EditText>(R.id.edi_heart_rate).setText("")
                }
                // 收缩压
                if (describe.systolicPressure>60&&describe.systolicPressure<300){
                    findViewById<EditText>(R.id.edi_systolic_pressure).setText(describe.systolicPressure.toString())
                    ediCaseMainBean?.systolicPressure = describe.systolicPressure
                }else{
                    findViewById<EditText>(R.id.edi_systolic_pressure).setText("")
                }
                // 舒张压
                if (describe.diastolicPressure>40&&describe.diastolicPressure<285){
                    findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(describe.diastolicPressure.toString())
                    ediCaseMainBean?.diastolicPressure = describe.diastolicPressure
                }else{
                    findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText("")
                }
                // 其他文字
                if (!describe.auxiliaryExaminationSupplement.isNullOrBlank()){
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
                        // Labels count from the current list size, so after the clear the entries
                        // become 诊断1, 诊断2 and so on. This list passes 1 and the western list
                        // passes 0.
                        addLocalTcimDiaBean?.add(AddLocalTcimDiaBean(true,"诊断${addLocalTcimDiaBean?.size!!+1}",cndto.diseaseName,cndto.syndromeTcmName,1))
                        ediCaseMainBean?.setChTcimDiaData(addLocalTcimDiaBean)
                    }
                    // When chineseDiagnoseDTOList is null the old entries and adapter contents are
                    // kept unchanged.
                    addTcimEdiListAdapter.notifyDataSetChanged()
                }

                // 设置西医诊断数据
                if(describe.westernDiagnoseDTOList!=null){
                    // 每次设置先删掉原有的数据
                    addLocalWesmedicDiaBean?.clear()
                    // 将返回的西医诊断数据设置进去
                    for(nwdto in describe.westernDiagnoseDTOList!!){
                        addLocalWesmedicDiaBean?.add(AddLocalTcimDiaBean(true,"诊断${addLocalWesmedicDiaBean!!.size+1}",nwdto.diseaseName,nwdto.syndromeTcmName,0))
                        ediCaseMainBean?.setWesTcimDiaData(addLocalWesmedicDiaBean)
                    }
                    addWesMedicEdiListAdapter.notifyDataSetChanged()
                }
                MyLogger.ePlus("---->设置数据展示完成")
                // Walks the whole window tree, so every EditText in the screen turns black, not
                // only the ones filled above.
                val decorView = window.decorView
                val childViews: ArrayList<View> = getAllChildViews(decorView)
                //  设置数据颜色
                for (ie in childViews) {
                    if (ie is EditText) {
                        ie.setTextColor(Color.BLACK);
                    }
                   else if(ie is RadioButton){

                    }
                }

                // The three checks run in order lactation (3), planned pregnancy (1), pregnancy
                // (2). If several flags are 1, radioCheck ends with the last match.
                if (intentIsShowCaseType!=0){
                    // 设置加载 非首次填写白哦现
                    if (describe!=null){
                        if (describe.isLactation==1){
                            var rb = findViewById<RadioButton>(R.id.radio_suckling_period) // 哺乳期
                            rb.isChecked = true
                            ediCaseMainBean?.radioCheck = 3

                        }
                    }
                    if (describe!=null){
                        if (describe.isPlanPregnancy==1){
                            var rb = findViewById<RadioButton>(R.id.radio_for_pregnancy) // 备孕期
                            rb.isChecked = true
                            ediCaseMainBean?.radioCheck = 1

                        }
                    }
                    if (describe!=null){
                        if (describe.isPregnancy==1){
                            var rb = findViewById<RadioButton>(R.id.radio_pregnancy) // 怀孕期
                            rb.isChecked = true
                            ediCaseMainBean?.radioCheck = 2

                        }
                    }
                }else{
                    MyLogger.ePlus("----> 首次写病历 不设置怀孕状态")
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            MyLogger.ePlus("---->设置布局展示:${e.printStackTrace()}")
            MyLogger.ePlus("---->设置布局展示:${e}")
        }

    }

    private var ediCaseMainBean: EdiCaseMainBean? = null
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    /**
     * Used before initialization this throws UninitializedPropertyAccessException, which the catch
     * above swallows after the diagnosis list was already cleared.
     */
    private lateinit var  addTcimEdiListAdapter: AddTcimEdiListAdapter
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter
}
