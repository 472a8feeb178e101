package com.galvilor.guomindoctor.mvp.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.CaseFullDataBean
import com.galvilor.guomindoctor.bean.MessageModule
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

/**
 * Read-only screen for one case history. Prescriptions are listed for the case's own doctor, or
 * for others only when the data allows it.
 */
class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter
    /**
     * Only the value 1 lets this screen change the edit button's visibility; any other value
     * leaves it as laid out.
     */
    var intentIsShowCaseType: Int = 0// 是否显示编辑按钮
    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null
    private var module: MessageModule? = null
    private lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter

    /**
     * Fills the read-only case view from caseFullDataBean. The outer try means any exception stops
     * filling at that point and is only logged, so fields after it keep their layout defaults. A
     * null vital sign hitting !! below also lands there.
     */
    override fun updatagetFullInfoCaseData(caseFullDataBean: CaseFullDataBean) {
        MyLogger.ePlus("---->获取到了全量的 病程数据 " + caseFullDataBean.toString())
        try {
            MyLogger.ePlus("---->开始设置数据")

            findViewById<EditText>(R.id.editTextTextPersonName).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.chiefComplaint)// 主诉
            // 主诉下面的症状特征数据
            if (caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.symptomFeatureDtoList != null) {
                // Only the first symptom feature's name is shown in the present illness field. Any
                // further entries are ignored.
                if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.symptomFeatureDtoList?.size!! > 0) {
                    // 有数据 取第一条
                    findViewById<EditText>(R.id.edi_now_case_his).setText(caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.symptomFeatureDtoList!![0]?.name)

                }// 现病史
            }
            MyLogger.ePlus("---->更新数据")
            findViewById<EditText>(R.id.edi_case_beforce_his).setText(caseFullDataBean.medicalHistoryVO.medicalHistoryDescribeDTO?.previousHistory)// 既往史
            // Null or empty text is written as a single space. A non-empty text hides the EditText
            // hint, so the field shows blank rather than its layout hint.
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

            // isNotBlank counts whitespace-only text as absent. In that case only the hint is set
            // and any existing text stays, unlike the other history fields, which get a space.
            if (caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory != null && caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory?.toString()
                    ?.isNotBlank()!!
            ) {
                findViewById<EditText>(R.id.edi_other_his_describe).setText(caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.afterBirthHistory.toString())
            } else {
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


            // Temperature is shown only when strictly between 35 and 45. For example, 36.5 is
            // shown, while 35.0 or 45.0 is written as a single space.
            var temperatureFloat: Float? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.animalHeat
            if (temperatureFloat!! > 35f && temperatureFloat!! < 45f) {
                findViewById<EditText>(R.id.edi_temperature).setText(temperatureFloat.toString())
            } else {
                findViewById<EditText>(R.id.edi_temperature).setText(" ")
            }

            var temperatureInt: Int? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.heartRate
            // Heart rate is shown only for 1 to 199. Zero and anything from 200 up become a space.
            if (temperatureInt!! > 0 && temperatureInt!! < 200) {
                findViewById<EditText>(R.id.edi_heart_rate).setText(temperatureInt.toString())
            } else {
                findViewById<EditText>(R.id.edi_heart_rate).setText(" ")
            }

            var temperatureInt1: Int? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.systolicPressure
            // Systolic pressure is shown only for 61 to 299.
            if (temperatureInt1!! > 60 && temperatureInt1!! < 300) {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText(temperatureInt1.toString())
            } else {
                findViewById<EditText>(R.id.edi_systolic_pressure).setText(" ")
            }

            var temperatureInt2: Int? = caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.diastolicPressure
            // Diastolic pressure is shown only for 41 to 284.
            if (temperatureInt2!! > 40 && temperatureInt2!! < 285) {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(temperatureInt2.toString())
            } else {
                findViewById<EditText>(R.id.edi_diastolic_blood_pressure).setText(" ")
            }

            MyLogger.ePlus("---->判断其他体格描述:" + caseFullDataBean.medicalHistoryVO?.medicalHistoryDescribeDTO?.auxiliaryExaminationSupplement)
            // TextUtils.isEmpty counts both null and "" as empty. The fallback is set as real
            // text, not as a hint, so it stays visible after the field is disabled.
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

            // Each label uses the list size before the add plus one, so an empty list gives 诊断1,
            // 诊断2, and so on. The last argument is 1 for Chinese diagnoses and 0 for western ones.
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


            // Western diagnoses use the same numbering, but with type 0. The syndrome name is
            // still read from syndromeTcmName.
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
            // This runs after every field is filled, so it disables each EditText found under the
            // decor view. The fixed black color is set for all states, so disabled fields keep
            // normal dark text instead of the disabled look. RadioButtons are left as they are.
            for (view in allViews) {
                if (view is EditText) {
                    view.setTextColor(Color.BLACK)
                    view.isEnabled = false
                    MyLogger.ePlus("---->设置启用")
                } else if (view is RadioButton) {
                }
            }

            // A flag of 1 checks the radio. Any other value leaves it in its current state;
            // nothing here unchecks it.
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
            // The comparison is on the string form. A null employeeId becomes the text "null",
            // which matches only a doctorId of the same text.
            if (caseFullDataBean.medicalHistoryVO?.employeeId.toString() == module?.inquiryBean?.doctorId) { // 是否为开方医生本人
                MyLogger.ePlus("---->是医生本人 可以显示编辑按钮")
                // The edit button is shown only to the case's own doctor, and only when
                // intentIsShowCaseType is 1.
                if (intentIsShowCaseType == 1) {
                    findViewById<ImageView>(R.id.img_bn_case_his).visibility = View.VISIBLE// 右上角 编辑

                }
                // The list must be non-null and non-empty before mapping. Otherwise "暂无处方" is
                // shown directly.
                if (caseFullDataBean.medicalHistoryPrescriptionChineseVOList != null && caseFullDataBean.medicalHistoryPrescriptionChineseVOList?.size!! > 0) {
                    MyLogger.ePlus("---->有数据")
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE

                    MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                    // A failure while mapping shows "暂无处方", but entries added before the failure
                    // stay in the list. The size check after this try then sets the message's
                    // visibility again from the list size.
                    try {
                        caseFullDataBean.medicalHistoryPrescriptionChineseVOList?.forEach {
                            MyLogger.ePlus("---->data")
                            val recycleAdapterBean = PrescriptionRecycleAdapterBean()

                            recycleAdapterBean.totalMoney = it.totalMoney
                            recycleAdapterBean.status = it.status
                            recycleAdapterBean.aLLEnable = false
                            recycleAdapterBean.tv_pre_name = it.title // 方剂名提案
                            recycleAdapterBean.edi_try_type = it.usageName// 用法
                            recycleAdapterBean.usageDictId = it.usageDictId.toString()  // 用法code
                            recycleAdapterBean.edi_four_pinci = it.frequencyName// 频次
                            recycleAdapterBean.frequencyDictId = it.frequencyDictId.toString() // 频次code
                            MyLogger.ePlus("---->picni")
                            recycleAdapterBean.edi_four_meiri = it.everydayQuantity.toString()// 每日
                            // toInt throws if the text is not a whole number. That exception is
                            // caught by the surrounding try and shown as "暂无处方".
                            recycleAdapterBean.meiriPage = it.everydayQuantity.toString().toInt()
                            recycleAdapterBean.edi_four_day_num = it.days.toString()// 天数
                            recycleAdapterBean.daysPage = it.days.toString().toInt()

                            recycleAdapterBean.warehouseName = it.warehouseName//库房
                            recycleAdapterBean.warehouseCode = it.warehouseCode//库房
                            // 2 means no processing. Any other value builds a label from the
                            // process name and fee; for example, name X with fee 5.0 gives "X
                            // 5.0元".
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
                            it.medicalHistoryPrescriptionChineseItemDTOList.forEach {
                                var prescriptionRecycleAdapter = MainMedicAdapterBean()
                                // In the author branch the alias shown is taken from
                                // herbalMedicineName.
                                prescriptionRecycleAdapter.medicineAlias =
                                    it.herbalMedicineName// 中药alias
                                prescriptionRecycleAdapter.herbalMedicineItemCode =
                                    it.herbalMedicineItemCode// 中药code
                                prescriptionRecycleAdapter.salesUnitPrice =
                                    it.salesUnitPrice.toFloat()// 多少钱
                                // The loose-unit price is set to the same sales unit price.
                                prescriptionRecycleAdapter.scatteredPrice =
                                    it.salesUnitPrice.toFloat()// 多少钱
                                prescriptionRecycleAdapter.flagEdiweight =
                                    it.onceQuantity// 中药数量
                                prescriptionRecycleAdapter.medicinalType =
                                    it.medicinalType// 药材等级
                                prescriptionRecycleAdapter.salesUnit =
                                    it.salesUnit  // 单位
                                // unitType 1 maps to isScattered 2 with usetCheckNum 0, and
                                // unitType 2 maps to isScattered 1 with usetCheckNum 1. Any other
                                // value keeps MainMedicAdapterBean's defaults.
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
                            // Entries are appended to listPrescription; nothing in this method
                            // clears it first.
                            listPrescription?.add(recycleAdapterBean)

                        }
                    } catch (e: Exception) {
                        MyLogger.ePlus("---->展示处方出错:" + e.message)
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    }
                    // The adapter is notified once, after every prescription and its herb list are
                    // built.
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
                // For another doctor, the button is hidden only when intentIsShowCaseType is 1.
                // Otherwise its visibility is left unchanged.
                if (intentIsShowCaseType == 1) {
                    findViewById<ImageView>(R.id.img_bn_case_his).visibility = View.GONE// 右上角 编辑
                }
                MyLogger.ePlus("---->不是本医生的药方 查看是否有权限 " + caseFullDataBean.isIsAllowDisplayPrescription)
                // This flag is what lets a different doctor see the prescriptions. Without it, the
                // permission message replaces the list.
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
                                recycleAdapterBean.aLLEnable = false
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
                                    // Unlike the author branch, the display alias here comes from
                                    // herbalMedicineAlias, not herbalMedicineName. This is the
                                    // only difference between the two mapping loops.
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
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_show_chufang_msg).text =
                        "很抱歉，因权限限制\n您无法查看其他医生所开具的药方"
                }


            }

        } catch (e: Exception) {
            // Catches anything thrown while filling the screen. It only logs, so the screen stays
            // partly filled.
            MyLogger.ePlus("---->设置布局展示:" + e.message)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edi_case_his
    }
}
