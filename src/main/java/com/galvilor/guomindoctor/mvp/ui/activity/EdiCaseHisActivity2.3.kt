package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.TextUtils
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

/**
 * Screen for a case record that gathers medical-history and prescription input and posts it
 * through EdicasePresent as one nested map.
 */
class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    private var ediCaseMainBean: EdiCaseMainBean? = null
    var isEdiCase = false
    private var isSecUpdata = false//用户二次修改返回的状态
    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? =
        null  // 用于上传 adapter list 只用于上传

    /**
     * 编辑全部 加号
     */
    private var isAllowwEdiCase = false
    private var allmap: HashMap<String, Any?>? = null
    var useCloudCodeStr: String? = null

    // 组装病历及处方数据并提交
    private fun runReqAlldata() {
        // Every step below runs inside this try. Any exception, including a null prescription
        // list, ends the submit and shows its message in a toast.
        try {
            val allmap = HashMap<String, Any?>()
            allmap["consultationBillId"] = ediCaseMainBean?.consultationBillId
            allmap["isFirst"] = ediCaseMainBean?.isFirst
            allmap["cloudPharmacyCode"] = useCloudCodeStr
            allmap["dietOrderDTO"] = null
            allmap["genericPrescriptionTemplateIds"] = ""
            allmap["genericQuotePrescriptionNo"] = ""
            allmap["genericWarehouseCode"] = ""
            allmap["isPregnant"] = 0

            // 病史
            val map3 = HashMap<String, Any?>()
            map3["afterBirthHistory"] = ediCaseMainBean?.radioCheckOtherText
            map3["allergyHistory"] = ediCaseMainBean?.ediallergyhis
            map3["animalHeat"] = ediCaseMainBean?.animalHeat
            map3["auxiliaryExaminationSupplement"] = ediCaseMainBean?.edibodyothermes
            val mapchiefComplaintFeatureDtoList = ArrayList<Any>()
            val map32 = HashMap<String, Any?>()
            map32["isPregnant"] = 1
            map32["name"] = ediCaseMainBean?.tvZhusu
            mapchiefComplaintFeatureDtoList.add(map32)
            val mapchinese = ArrayList<Any>()
            if (ediCaseMainBean?.chTcimDiaData != null) {
                for (bean in ediCaseMainBean?.chTcimDiaData!!) {
                    // Diagnoses with an empty name are skipped. An all-empty list still sends an
                    // empty chineseDiagnoseDTOList.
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
            // Unlike the Chinese list, westernDiagnoseDTOList is only put into the map when the
            // source list is non-null, so otherwise the key is absent.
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
            // radioCheck sets at most one of the three flags to 1. Values 1 (planning), 2
            // (pregnant) and 3 (lactation) each set one flag; null or any other value sends all
            // three as 0.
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
            // The !! throws when listPrescription is null. The catch below turns that into the
            // toast, and nothing is sent.
            for (bean in ediCaseMainBean?.listPrescription!!) {
                MyLogger.ePlus("---->循环处理处方 备注 == ${bean.resubmitRemark}")
                MyLogger.ePlus("---->循环处理处方 备注 status == ${bean.status}")
                val prebean = HashMap<String, Any?>()
                prebean["resubmitRemark"] = bean.resubmitRemark
                prebean["title"] = bean.tv_pre_name // 处方名称
                prebean["usageName"] = bean.edi_try_type  //用法
                prebean["usageDictId"] = bean.usageDictId?.toInt() //用法code
                prebean["frequencyName"] = bean.edi_four_pinci //频次
                prebean["frequencyDictId"] = bean.frequencyDictId?.toInt() //频次code
                prebean["everydayQuantity"] = bean.edi_four_meiri //每日数量
                prebean["days"] = bean.edi_four_day_num
                prebean["warehouseCode"] = bean.warehouseCode //处方点仓库code
                prebean["warehouseName"] = bean.warehouseName //处方点仓库名称
                // For 1, the processing type, name and money are sent. For 2, only the flag is
                // sent. Any other value is sent as 2 with the processing fields zeroed or empty.
                when (bean.isProcess) {
                    //是否加工
                    1 -> {
                        //加工
                        MyLogger.ePlus("---->加工")
                        prebean["isProcess"] = 1
                        // Not null-safe, unlike the dict ids above. A failed conversion aborts the
                        // whole submit through the catch.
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
                prebean["key"] = "" //云处方id
                prebean["quotePrescriptionNo"] = "" //引用处方单号-复诊使用
                val meListName = ArrayList<Any?>()
                // The prescription-level medicinalType is the type of the last herb item. It stays
                // 1 when the list is empty. Example: items of type 1, 2, 2 give 2.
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
                    // usetCheckNum is shifted by one before sending. Example: 0 is sent as
                    // unitType 1.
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
            allmap["medicalHistoryPrescriptionChineseDTOList"] = prebean_temp
            allmap["medicalHistoryPrescriptionGenericItemDTOList"] = null
            allmap["patientName"] = ""
            allmap["paymentMode"] = 2
            allmap["remark"] = ""
            allmap["treatmentOrderWarehouseCode"] = ""
            allmap["treatmentQuoteOrderNo"] = ""
            // submitType is 1 for an edit with full editing allowed and 2 for an edit without it.
            // It is 0 for other cases.
            if (isEdiCase) {
                allmap["submitType"] = if (isAllowwEdiCase) 1 else 2
                if (!isAllowwEdiCase) {
                    // Set only on the restricted-edit path (submitType 2), before the request is
                    // made.
                    isSecUpdata = true
                }
                // The payload is kept on the activity before the request is made. Both branches
                // then pass this field, not the local map.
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
     * The parent's initData runs first, then the screen's own init.
     */
    override fun initData() {
        super.initData()
        init()
    }

}
