package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.TextUtils
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

/**
 * Builds the case-upload request from ediCaseMainBean and passes it to the presenter.
 */
class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    private var ediCaseMainBean: EdiCaseMainBean? = null
    /**
     * 是否线上视频接诊
     */
    private var isOnLine: Int = 0
    /**根据病例ID获取病例处方相关返回数据集合*/
    var listPrescription: java.util.ArrayList<PrescriptionRecycleAdapterBean>? = null
    private var allmap: HashMap<String, Any?>? = null
    /**是否是从caseHis病例获里得到的*/
    var isEdiCase:Boolean=false

    // 由病例数据拼出上传病例的请求参数，并交给presenter提交
    private fun runReqAlldata(){
        // The whole request is built inside one try, so a bad field aborts the build with a toast
        // instead of a partial request.
        try {
            var map = HashMap<String,Any?>()
            map.put("consultationBillId",ediCaseMainBean?.consultationBillId)
            map.put("isFirst",ediCaseMainBean?.isFirst)
            // These request fields are always sent with fixed default values, whatever the case
            // data holds.
            map.put("defaultDiscountAmount",0)
            map.put("defaultDiscountRate",0)
            map.put("dietOrderDTO",null)
            map.put("genericPrescriptionTemplateIds","")
            map.put("genericQuotePrescriptionNo","")
            map.put("genericWarehouseCode","")
            map.put("isPregnant",0)

            var map3 = HashMap<String,Any?>()
            map3.put("afterBirthHistory",ediCaseMainBean?.radioCheckOtherText)
            map3.put("allergyHistory",ediCaseMainBean?.ediallergyhis)
            map3.put("animalHeat",ediCaseMainBean?.animalHeat)
            map3.put("auxiliaryExaminationSupplement",ediCaseMainBean?.edibodyothermes)
            map3.put("chiefComplaintSupplement",ediCaseMainBean?.tvZhusu)
            // The chief complaint text is sent twice, as the supplement and as the name of the
            // single feature entry.
            var list: MutableList<Any> = java.util.ArrayList()
            val map9 = HashMap<String, Any?>()
            map9.put("isPregnant", 1)
            map9.put("name", ediCaseMainBean?.tvZhusu)
            list.add(map9)
            map3.put("chiefComplaintFeatureDtoList", list)

            var list1: MutableList<Any>?=java.util.ArrayList()
            // chineseDiagnoseDTOList is always put, and it is empty when there is no data. Entries
            // whose name is empty are skipped.
            if(ediCaseMainBean?.chTcimDiaData!=null){
            for (bean1 in ediCaseMainBean?.chTcimDiaData!!) {
                if(!TextUtils.isEmpty(bean1.ediCasename)) {
                    val map10 = HashMap<String, Any?>()
                    map10.put("diseaseName", bean1.ediCasename)
                    map10.put("syndromeTcmName", bean1.ediCaseType)
                    list1!!.add(map10)
                }
            }
            }else{
                MyLogger.ePlus("---->没有中医诊断")
            }
            map3.put("chineseDiagnoseDTOList",list1)
            val list2: MutableList<Any> = java.util.ArrayList()
            // westernDiagnoseDTOList is put only when western data exists. Otherwise the key is
            // absent, not empty.
            if(ediCaseMainBean?.wesTcimDiaData!=null){
                for (bean in ediCaseMainBean?.wesTcimDiaData!!) {
                    if(!TextUtils.isEmpty(bean.ediCasename)) {
                        val map10 = HashMap<String, Any?>()
                        map10.put("diseaseName", bean.ediCasename)
                        map10.put("syndromeTcmName", bean.ediCaseType)
                        list2.add(map10)
                    }
                }
                map3.put("westernDiagnoseDTOList",list2)
            }else{
                MyLogger.ePlus("---->没有西医数据")
            }


            map3.put("diastolicPressure", ediCaseMainBean?.diastolicPressure)
            //医嘱信息
            map3.put("doctorAdvice", ediCaseMainBean?.yizhutv)
            map3.put("familyHistory", ediCaseMainBean?.familyHistory)
            map3.put("fourDiagnosticAnalysis", ediCaseMainBean?.fourDiagnosticAnalysis)
            map3.put("heartRate", ediCaseMainBean?.heartRate)
            /**是否是哺乳期：0-否，1-是*/
            /**是否计划怀孕：0-否，1-是*/
            /**是否是妊娠期间： 0-否, 1-是*/
            val integer = ediCaseMainBean?.radioCheck
            // radioCheck 1 sets isPlanPregnancy, 2 sets isPregnancy and 3 sets isLactation. Null
            // or any other value sends all three as 0, so at most one flag is ever 1.
            when(integer){
                1 ->{
                    map3.put("isLactation",0)
                    map3.put("isPlanPregnancy",1)
                    map3.put("isPregnancy",0)
                }
                2 ->{
                    map3.put("isLactation",0)
                    map3.put("isPlanPregnancy",0)
                    map3.put("isPregnancy",1)
                }
                3 ->{
                    map3.put("isLactation",1)
                    map3.put("isPlanPregnancy",0)
                    map3.put("isPregnancy",0)
                }
                else -> {
                    map3.put("isLactation",0)
                    map3.put("isPlanPregnancy",0)
                    map3.put("isPregnancy",0)
                }

            }
            var list3 = ArrayList<Any>()
            var map5 = HashMap<String, Any?>()
            map5.put("attachmentType",0)//0-图 1-视频 2-音频（0,1,2）
            map5.put("url","http://baidu.com")
            list3.add(map5)
            map3.put("medicalHistoryAttachmentDTOList",null)
            map3.put("previousHistory", ediCaseMainBean?.edicasebeforcehis)
            map3.put("pulseContent", "")
            var list4 = ArrayList<Any>()
            var map6 = HashMap<String, Any?>()
            map6.put("dictId",0)
            map6.put("name","http://baidu.com")
            list4.add(map6)
            map3.put("pulseLeftCloseFeatureDtoList",null)
            var list5 = ArrayList<Any>()
            var map7 = HashMap<String, Any?>()
            map7.put("dictId",0)
            map7.put("name","http://baidu.com")
            list5.add(map7)
            map3.put("pulseLeftInchFeatureDtoList", null)
            var list6 = ArrayList<Any>()
            var map8 = HashMap<String, Any?>()
            map8.put("dictId",0)
            map8.put("name",ediCaseMainBean?.edinowcasehis)
            list6.add(map8)
            // The symptom feature list always holds exactly one entry, with dictId 0 and the
            // current history text as its name.
            map3.put("symptomFeatureDtoList", list6)
            map3.put("symptomSupplement", "")
            map3.put("systolicPressure", ediCaseMainBean?.systolicPressure)
            map3.put("tongueCoatedFeatureDtoList", null)
            map3.put("tongueColorFeatureDtoList", null)
            map3.put("tongueConditionFeatureDtoList", null)
            map3.put("tongueContent", "")
            map3.put("tongueShapeFeatureDtoList", null)
            map.put("medicalHistoryDescribeDTO",map3)

            var list7 = ArrayList<Any>()
            // The !! throws when listPrescription is null. The catch below then shows a toast, and
            // nothing is submitted.
            for (bean8 in ediCaseMainBean?.listPrescription!!) {
                MyLogger.ePlus("---->循环处理处方")
                var map10 = HashMap<String, Any?>()
                map10.put("title",bean8.tv_pre_name)
                map10.put("usageName",bean8.edi_try_type)
                // A null id stays null in the map rather than becoming 0.
                map10.put("usageDictId",bean8.usageDictId?.toInt())
                map10.put("frequencyName",bean8.edi_four_pinci)
                map10.put("frequencyDictId",bean8.frequencyDictId?.toInt())
                map10.put("everydayQuantity",bean8.edi_four_meiri)
                map10.put("days", bean8.edi_four_day_num)
                map10.put("warehouseCode",bean8.warehouseCode)
                map10.put("warehouseName",bean8.warehouseName)

                /**判断是否加工并赋值*/
                when(bean8.isProcess){
                    1 ->{//加工
                        MyLogger.ePlus("---->加工")
                        map10.put("isProcess", 1)
                        map10.put("processMoney", bean8.processMoney)
                        map10.put("processTypeDictId", bean8.processTypeDictId.toInt())
                        map10.put("processTypeName", bean8.processTypeName)
                    }
                    2 ->{
                        MyLogger.ePlus("---->不加工")
                        map10.put("isProcess",2)
                    }
                    else -> {
                        // Any isProcess other than 1 or 2, null included, is sent as 2 with
                        // process money, dict id and name set to their empty values. The plain 2
                        // branch sends isProcess alone.
                        map10.put("isProcess",2)
                        map10.put("processMoney", 0)
                        map10.put("processTypeDictId", 0)
                        map10.put("processTypeName", "")
                    }
                }

                map10.put("key","")
                map10.put("quotePrescriptionNo","")

                var list8 = ArrayList<Any>()
                /**处方的药品类型取最后一味药的类型，没有药时为1*/
                var medicingType: Int = 1
                // The last drug decides the type. Types 2, 1, 2 give 2. With no drugs the type
                // stays 1.
                for (bean5 in bean8.mainMedicAdapterBeans) {
                    if(medicingType!=bean5.medicinalType){
                        medicingType = bean5.medicinalType
                    }
                    var map5 = HashMap<String, Any?>()
                    map5.put("herbalMedicineAlias",bean5.medicineAlias)
                    map5.put("herbalMedicineItemCode", bean5.herbalMedicineItemCode)
                    map5.put("medicinalType", bean5.medicinalType)
                    map5.put("onceQuantity", bean5.flagEdiweight)
                    // unitType is one more than the stored index, so 0 is sent as 1.
                    map5.put("unitType", bean5.usetCheckNum + 1)
                    map5.put("specialUsageDictId", bean5.userCheckId)
                    map5.put("specialUsageName", bean5.userCheckPro)
                    list8.add(map5)
                }
                map10.put("medicalHistoryPrescriptionChineseItemDTOList",list8)
                map10.put("medicinalType", medicingType)
                list7.add(map10)
            }
            map.put("medicalHistoryPrescriptionChineseDTOList",list7)
            map.put("medicalHistoryPrescriptionGenericItemDTOList",null)
            map.put("patientName","")

            /**判断 是否是在线视频接诊环境 */
            if(isOnLine==1){
                // Only isOnLine == 1 gives paymentMode 2. Every other value gives 1.
                map.put("paymentMode", 2)
            }else{
                map.put("paymentMode", 1)
            }
            map.put("remark","")
            map.put("treatmentOrderWarehouseCode","")
            map.put("treatmentQuoteOrderNo","")

            // Both paths submit the same map. The isEdiCase path also adds submitType=1 and keeps
            // the map in allmap.
            if(isEdiCase){
                //true改方
                map.put("submitType",1)
                allmap = map
                mPresenter.reportUserCase(map)
            }else{
                //false上传病例
                mPresenter.reportUserCase(map)
            }
        }catch (e1:Exception){
            e1.printStackTrace()
            showToast("请检查输入!"+ e1.message)
        }
    }

}
