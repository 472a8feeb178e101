package com.galvilor.guomindoctor.mvp.ui.activity

import android.graphics.Color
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

/**
 * Screen for editing a case history; it shows the record in its fields and keeps a copy of each
 * value in ediCaseMainBean.
 */
class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent?>(), EdicaseConstant.View {
    private var ediCaseMainBean: EdiCaseMainBean? = null

    var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null

    lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter


    var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null

    lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter

    var intentIsShowCaseType = 0

    private var isOnLine = 0
    /**
     * Fills the form from the returned record. When ediCaseMainBean is null, only the views
     * change.
     */
    override fun updatachufuzheng(getIsFirstBean: GetIsFirstBean) {
        MyLogger.ePlus("---->基础病程 获取updatachufuzheng 信息" + getIsFirstBean.toString())

        try {
            MyLogger.ePlus("---->开始设置数据")

            findViewById<EditText>(R.id.editTextTextPersonName).setText(getIsFirstBean.medicalHistoryDescribeDTO?.chiefComplaint)
            ediCaseMainBean?.tvZhusu = getIsFirstBean.medicalHistoryDescribeDTO?.chiefComplaint
            // Payment mode 1 maps to isOnLine 2 and mode 2 to isOnLine 1. Any other mode leaves
            // isOnLine unchanged.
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

            // Only the first symptom's name is used; any further symptoms are ignored.
            if (getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList != null &&
                getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.size!! > 0
            ) {
                findViewById<EditText>(R.id.edi_now_case_his).setText(
                    getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.get(0)?.name
                )
                ediCaseMainBean?.edinowcasehis = getIsFirstBean.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.get(0)?.name
            }



            MyLogger.ePlus("---->更新数据")
            findViewById<EditText>(R.id.edi_case_beforce_his).setText(getIsFirstBean.medicalHistoryDescribeDTO?.previousHistory)
            ediCaseMainBean?.edicasebeforcehis = getIsFirstBean.medicalHistoryDescribeDTO?.previousHistory
            findViewById<EditText>(R.id.edi_allergy_his).setText(getIsFirstBean.medicalHistoryDescribeDTO?.allergyHistory)
            ediCaseMainBean?.ediallergyhis = getIsFirstBean.medicalHistoryDescribeDTO?.allergyHistory
            findViewById<EditText>(R.id.edi_famliey_his).setText(getIsFirstBean.medicalHistoryDescribeDTO?.familyHistory)
            ediCaseMainBean?.familyHistory = getIsFirstBean.medicalHistoryDescribeDTO?.familyHistory
            // A blank value shows as empty text, but the bean below still stores the raw value,
            // blank or null.
            if (getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory != null &&
                !getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory.isNullOrBlank()
            ) {
                findViewById<EditText>(R.id.edi_other_his_describe).setText(getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory.toString())
            } else {
                findViewById<EditText>(R.id.edi_other_his_describe).setText("")
            }
            ediCaseMainBean?.radioCheckOtherText = getIsFirstBean.medicalHistoryDescribeDTO?.afterBirthHistory
            findViewById<EditText>(R.id.tv_pre_name).setText(getIsFirstBean.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis)
            ediCaseMainBean?.fourDiagnosticAnalysis = getIsFirstBean.medicalHistoryDescribeDTO?.fourDiagnosticAnalysis

            // The !! here and in the checks below throw when the record or a vital sign is null.
            // The catch then skips every later step, including the diagnosis lists and the
            // pregnancy radios.
            if ((getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat!!) > 35 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat!!) < 45
            ) {
                findViewById<EditText>(R.id.edi_temperature).setText(getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat.toString())
                ediCaseMainBean?.animalHeat = getIsFirstBean.medicalHistoryDescribeDTO?.animalHeat?.toFloat() ?: 0f
            } else {
                findViewById<EditText>(R.id.edi_temperature).setText("")
            }

            // Same rule for heart rate: shown only from 1 to 199, and the bean keeps its old value
            // otherwise.
            if ((getIsFirstBean.medicalHistoryDescribeDTO?.heartRate!!) > 0 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.heartRate!!) < 200
            ) {
                findViewById<EditText>(R.id.edi_heart_rate).setText(getIsFirstBean.medicalHistoryDescribeDTO?.heartRate.toString())
                ediCaseMainBean?.heartRate = getIsFirstBean.medicalHistoryDescribeDTO?.heartRate
            } else {
                findViewById<EditText>(R.id.edi_heart_rate).setText("")
            }

            // Systolic is shown only when above 60 and below 300.
            if ((getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure!!) > 60 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure!!) < 300
            ) {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText(getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure.toString())
                ediCaseMainBean?.systolicPressure = getIsFirstBean.medicalHistoryDescribeDTO?.systolicPressure

            } else {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText("")
            }

            // Diastolic is shown only when above 40 and below 285.
            if ((getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure!!) > 40 &&
                (getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure!!) < 285
            ) {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure.toString())
                ediCaseMainBean?.diastolicPressure = getIsFirstBean.medicalHistoryDescribeDTO?.diastolicPressure

            } else {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText("")
            }

            if (!getIsFirstBean.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement.isNullOrBlank()) {
                findViewById<EditText>(R.id.edi_body_other_mes).setText(getIsFirstBean.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)

            } else {
                findViewById<EditText>(R.id.edi_body_other_mes).setText("")
            }
            // Stored as received, even when the view was cleared for a blank value.
            ediCaseMainBean?.edibodyothermes = getIsFirstBean.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement

            findViewById<EditText>(R.id.edi_doctor_advice).setText(getIsFirstBean.medicalHistoryDescribeDTO?.doctorAdvice)
            ediCaseMainBean?.yizhutv = getIsFirstBean.medicalHistoryDescribeDTO?.doctorAdvice

            // A null list keeps the current rows. An empty list clears them and leaves
            // chTcimDiaData as it was.
            if (getIsFirstBean.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList != null) {
                addLocalTcimDiaBean?.clear()
                getIsFirstBean.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList?.forEach {
                    // Labels count from the list size, so three entries become 诊断1, 诊断2 and 诊断3.
                    // The last argument is 1 for Chinese diagnoses and 0 for Western.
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


            // Runs after all fields are filled, so every EditText in the window ends up black.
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


            // The later checks overwrite radioCheck. If several flags are 1, pregnancy (2) wins
            // over planned pregnancy (1), which wins over lactation (3).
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
}
