package com.galvilor.guomindoctor.mvp.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.CaseFullDataBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import java.util.ArrayList

/**
 * Activity that shows one full case record. Every field is filled from the presenter callback,
 * then all input boxes are locked, so the screen is read-only.
 */
class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent?>(), EdicaseConstant.View {
    /**
     * Prescription beans are appended here, and the prescription adapter is then notified. While
     * this stays null, nothing is appended, but the adapter is still notified.
     */
    var listPrescription //本地的处方 集合，
            : ArrayList<PrescriptionRecycleAdapterBean>? = null
    lateinit var prescriptionRecycleAdapter //中药处方列表
            : PrescriptionRecycleAdapter2
    private lateinit var addTcimEdiListAdapter //中医诊断列表
            : AddTcimEdiListAdapter
    /**
     * Chinese-medicine diagnosis rows. While this is null, no rows are added, but the adapter is
     * still notified.
     */
    private var addLocalTcimDiaBean //中医诊断列表数据
            : ArrayList<AddLocalTcimDiaBean?>? = null
    private var addLocalWesmedicDiaBean //西药诊断的数据
            : ArrayList<AddLocalTcimDiaBean?>? = null
    private lateinit var addWesMedicEdiListAdapter //西药诊断列表
            : AddTcimEdiListAdapter
    /**
     * In this callback it is only read for the doctor-id log line. Ownership is decided by
     * comparing with the logged-in user, not with this model.
     */
    var module: TxMessageModel? = null

    /**
     * Fills every section in a fixed order, then locks the EditTexts, then decides prescription
     * visibility. Any exception escapes to the outer catch, which only logs it. Sections already
     * filled stay as they are, and every later step is skipped, including locking the fields and
     * loading prescriptions.
     */
    override fun updatagetFullInfoCaseData(caseFullDataBean: CaseFullDataBean) {
        MyLogger.ePlus("---->获取到了全量的 病程数据 $caseFullDataBean")
        // The !! reads below (vital signs, diagnosis lists, the dto items) throw on null. That
        // throw lands in the catch at the end of this method.
        try {
            //判断有没有名医咨询
            if (caseFullDataBean.medicalHistoryVO.famousDoctorConsultationVO != null) {
                // The consultation views only change when a consultation exists. Otherwise they
                // keep whatever visibility the layout gives them.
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
            // A null describe DTO or a null complaint gives setText(null), which an EditText shows
            // as empty text.
            editTextTextPersonName.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.chiefComplaint)
            //设置现病史
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.symptomFeatureDtoList != null) {
                // Only the first symptom's name is shown. An empty list leaves the field
                // unchanged.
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
            edi_case_beforce_his0.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory)
            // For these history fields, an empty value is written as a single space rather than
            // left empty. A non-empty text keeps the hint from showing. Only an exact "" counts as
            // empty here, so a value of "  " is shown as it is.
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
                // This field uses isNullOrBlank, so whitespace-only text also counts as missing.
                // Unlike the fields above, a missing value sets a hint and leaves the current text
                // in place.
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
            // Both bounds are strict, so the edge values are blanked. For example, 36.5 is shown,
            // while 35.0 and 45.0 become " ".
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
            // A heart rate of 0 (for example an unset value) is blanked. The shown range is 1 to
            // 199.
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
            // The shown range is 61 to 299. Anything outside it is replaced by a space.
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
            // The shown range is 41 to 284. Both pressures are checked on their own, not against
            // each other.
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
            // TextUtils.isEmpty treats null and "" alike. In both cases the placeholder is written
            // as real text, not as a hint, so it stays visible once the field is disabled.
            if (!TextUtils.isEmpty(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)) {
                MyLogger.ePlus("---->有其他体格数据")
                val edi_body_other_mes1 =
                    findViewById<EditText>(R.id.edi_body_other_mes)
                edi_body_other_mes1.setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)
            } else {
                MyLogger.ePlus("---->没有其他体格数据")
                val edi_body_other_mes1 =
                    findViewById<EditText>(R.id.edi_body_other_mes)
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
                edi_doctor_advice.setText("暂无")
            }

            //中医诊断
            for (dto in caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.chineseDiagnoseDTOList!!) {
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
            // Must run after the loop so the adapter sees all rows added above.
            addTcimEdiListAdapter.notifyDataSetChanged()
            //西药诊断
            for (dto in caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.westernDiagnoseDTOList!!) {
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
            for (child in getAllChildViews(rootview)) {
                // RadioButton is not an EditText, so the radios are not locked by this loop. Its
                // own branch does nothing.
                if (child is EditText) {
                    child.setTextColor(Color.BLACK)
                    child.isEnabled = false //设置后就不可编辑了

                    MyLogger.ePlus("---->设置启用")
                } else if (child is RadioButton) {
                }
            }

            //孕，乳，妊检查
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO != null) {
                // Each flag only checks its radio when it equals 1. Nothing here unchecks a radio,
                // so any other value keeps the layout's state.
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
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO != null) {
                if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO.isPregnancy == 1) {
                    val radioButton_dnxq =
                        findViewById<RadioButton>(R.id.radio_pregnancy)
                    radioButton_dnxq.isChecked = true
                }
            }
            MyLogger.ePlus("---->判断医生ID:" + caseFullDataBean.medicalHistoryVO.employeeId.toString() + "   页面医生id" + module?.inquiryBean?.doctorId)
            //判断展示的医生是否为本人
            if (caseFullDataBean.medicalHistoryVO.employeeId.toString() == UserManagerTool.getUserInfo().id) {
                MyLogger.ePlus("---->是医生本人 可以显示编辑按钮")

                if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList != null) {
                    if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList.size > 0) {
                        MyLogger.ePlus("---->有数据")

                        val tv_show_chufang_msg =
                            findViewById<TextView>(R.id.tv_show_chufang_msg)
                        tv_show_chufang_msg.visibility = View.GONE

                        MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                        // A failure inside this loop, such as a parse error or a null price, stops
                        // the remaining prescriptions. Beans already appended stay in
                        // listPrescription.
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

                                // Every bean built in this display gets false here.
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
                                // Integer.parseInt on the text form only accepts whole numbers. A
                                // value printed as "2.0" throws NumberFormatException and ends the
                                // loop in the catch below. The same applies to days.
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
                                    // In the unprocessed case, isProcess is forced to 2 and the
                                    // money to 0.0, so the bean does not depend on what the record
                                    // sent for them.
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
                                // Each herb in the prescription becomes one row. Both the unit
                                // price and the scattered price come from getSalesUnitPrice. A
                                // null price throws and is handled by the catch below.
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
                            // The "暂无处方" shown here is decided again after notifyDataSetChanged
                            // below. It stays visible only if no prescription was appended and the
                            // western list is also empty.
                            MyLogger.ePlus("---->展示处方出错:" + e.message)
                            val tv_show_chufang_msg =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg.visibility = View.VISIBLE
                            val tv_show_chufang_msg1 =
                                findViewById<TextView>(R.id.tv_show_chufang_msg)
                            tv_show_chufang_msg1.text = "暂无处方"
                        }
                        // This runs even after a failure, so any prescriptions built before the
                        // failure are still shown.
                        prescriptionRecycleAdapter.notifyDataSetChanged()
                        //处理 adapter 数据源是空的的情况
                        if (listPrescription != null && listPrescription!!.size == 0) {
                            // This reads the western adapter before refreshWesternContain is
                            // called further down. So it counts the items the adapter held before
                            // this callback. A null adapter counts as 0.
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
                MyLogger.ePlus("---->不是医生本人  不显示右上角编辑按钮")

                // This flag only matters when the record belongs to another doctor. For the owner
                // it is never read.
                MyLogger.ePlus("---->不是本医生的药方 查看是否有权限 " + caseFullDataBean.isIsAllowDisplayPrescription)
                // This branch builds prescriptions the same way as the owner branch, with one
                // difference: medicineAlias is filled from getHerbalMedicineAlias instead of
                // getHerbalMedicineName.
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
                                        // The same inverted mapping as the owner branch applies:
                                        // record type 1 gives isScattered 2, and type 2 gives 1.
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

                            prescriptionRecycleAdapter.notifyDataSetChanged()

                            //处理 adapter 数据源是空的的情况
                            if (listPrescription != null && listPrescription!!.size == 0) {
                                // The same rule as the owner branch applies: the message shows
                                // only when both the Chinese and the pre-existing western lists
                                // are empty.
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
                    val tv_show_chufang_msg =
                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                    tv_show_chufang_msg.visibility = View.VISIBLE
                    val tv_show_chufang_msg1 =
                        findViewById<TextView>(R.id.tv_show_chufang_msg)
                    tv_show_chufang_msg1.text = """
                    很抱歉，因权限限制
                    您无法查看其他医生所开具的药方
                    """.trimIndent()
                    //隐藏西药模块
                    val contain_western =
                        findViewById<ConstraintLayout>(R.id.contain_western)
                    contain_western.visibility = View.GONE
                }
            }

        } catch (e: Exception) {
            // Only the message is logged. Nothing is shown to the user, and the screen keeps
            // whatever was filled before the failure.
            MyLogger.ePlus("---->设置布局展示:" + e.message)
        }
    }

    /**
     * A null value here is treated as an empty western list by the empty-state checks above.
     */
    var mWesternItemAdapter: BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>? =
        null

}
