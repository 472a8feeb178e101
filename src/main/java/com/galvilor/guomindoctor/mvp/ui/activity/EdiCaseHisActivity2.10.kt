package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.ChineseMedicBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import org.json.JSONObject

class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    var intentIsShowCaseType :Int =0
    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = ArrayList()
    var mWesternItemAdapter: BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>? = null
    lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter2
    private var isAllowwEdiCase = false
    private var isHaveChufangShowPayMode = false

    override fun updateChinesepre(dataChinaPre: ChineseMedicBean) {
        MyLogger.ePlus("---->在获取基础病程之后 获取的处方信息" + dataChinaPre.toString())
        MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
        // Clear first so a repeated call rebuilds the list instead of appending duplicates.
        listPrescription?.clear()
        try {
            var itemCode = ArrayList<String>()
            var warehouseCode: String? = ""
            for (bean in dataChinaPre.medicalHistoryPrescriptionChineseVOList) {

                val dataBean = PrescriptionRecycleAdapterBean()
                dataBean.id = bean.id
                dataBean.auditUser = bean?.auditUser
                dataBean.caPharmacistSignImg= bean?.caPharmacistSignImg
                dataBean.caPharmacistUserName =bean?.caPharmacistUserName
                dataBean.caSignImg = bean?.caSignImg
                dataBean.pharmacistAuditReason =bean?.pharmacistAuditReason

                dataBean.aLLEnable = false
                dataBean.tv_pre_name = bean?.title
                dataBean.edi_try_type = bean?.usageName //煎法的名称
                // A null ID is stored as the text "null", not as null.
                dataBean.usageDictId = bean?.usageDictId.toString()  //煎法的ID
                dataBean.totalMoney = bean?.totalMoney  //处方总价格

                dataBean.status = bean?.status
                dataBean.edi_four_pinci = bean?.frequencyName//次数 一天多少次
                dataBean.frequencyDictId = bean?.frequencyDictId.toString()
                dataBean.edi_four_meiri = bean?.everydayQuantity.toString() //每日用量
                // A null quantity becomes the string "null" and toInt throws. The outer catch then
                // stops the loop, but prescriptions already added are still shown.
                dataBean.meiriPage = bean?.everydayQuantity.toString().toInt()
                dataBean.edi_four_day_num = bean?.days.toString()  //天数
                dataBean.daysPage = bean?.days.toString().toInt()
                //仓库相关的信息
                dataBean.warehouseName = bean?.warehouseName
                dataBean.warehouseCode = bean?.warehouseCode
                warehouseCode = bean?.warehouseCode

                // Any value other than 2, including null, is treated as processed.
                if (bean?.isProcess != 2) {
                    MyLogger.ePlus("---->加工")
                    dataBean.isProcess = 1
                    dataBean.processTypeName = bean?.processTypeName //加工类型名称
                    dataBean.isProType = bean?.processTypeName + " " + bean.processMoney + "元"
                    dataBean.processTypeDictId = bean?.processTypeDictId.toString() //加工类型ID
                    dataBean.processMoney = bean.processMoney  //加工费
                } else {
                    MyLogger.ePlus("---->不加工")
                    dataBean.isProType = "不加工"
                    dataBean.isProcess = 2  // 2  表示  不加工
                    dataBean.processTypeName = "不加工"  //加工类型名称
                    dataBean.chargeNature=0
                    dataBean.chargeNature=0
                    dataBean.processMoney =0.0 //加工费
                }

                var mainMedicAdapterBeans = ArrayList<MainMedicAdapterBean>()
                var medicinalType = 1

                MyLogger.ePlus("---->开始处理处方里面的药品列表")
                for (medicAdapterBean in bean.medicalHistoryPrescriptionChineseItemDTOList) {//处方里面的药品类
                    var mainMedicDataBean = MainMedicAdapterBean()
                    // After the loop this holds the type of the last drug, or 1 when the
                    // prescription has no drugs.
                    if (medicinalType != medicAdapterBean.medicinalType) {
                        medicinalType = medicAdapterBean.medicinalType

                    }
                    mainMedicDataBean.medicineAlias = medicAdapterBean.herbalMedicineName //药品名字
                    mainMedicDataBean.herbalMedicineItemCode = medicAdapterBean.herbalMedicineItemCode //中药  itemCode
                    // Codes from every prescription go into one list, so a drug used in two
                    // prescriptions is listed twice.
                    itemCode.add(medicAdapterBean.herbalMedicineItemCode)
                    mainMedicDataBean.salesUnitPrice = medicAdapterBean.salesUnitPrice.toFloat()  //药品的单价
                    mainMedicDataBean.scatteredPrice = medicAdapterBean.salesUnitPrice.toFloat()  //药品的单价

                    mainMedicDataBean.salesUnit = medicAdapterBean.salesUnit
                    mainMedicDataBean.scatteredUnit = medicAdapterBean.salesUnit

                    // The once quantity is truncated toward zero by toInt, so 2.7 becomes 2.
                    mainMedicDataBean.flagEdiweight = medicAdapterBean.onceQuantity.toInt()

                    mainMedicDataBean.medicinalType = medicAdapterBean.medicinalType

                    mainMedicDataBean.salesUnit = medicAdapterBean.salesUnit
                    mainMedicDataBean.warehouseName =bean.warehouseName // 仓库名称
                    mainMedicDataBean.warehouseCode =  bean.warehouseCode  //仓库code

                    //专属用法
                    try {
                        mainMedicDataBean.userCheckPro = medicAdapterBean.specialUsageName
                        mainMedicDataBean.userCheckId = medicAdapterBean.specialUsageDictId
                    }catch (e :Exception){
                        e.printStackTrace()
                    }


                    // Unit types other than 1 and 2 leave isScattered and usetCheckNum at the
                    // bean's defaults.
                    when (medicAdapterBean.unitType) {
                        1 -> {  // 不拆零
                            MyLogger.ePlus("---->不拆零")
                            mainMedicDataBean.isScattered = 2
                            mainMedicDataBean.usetCheckNum = 0
                        }
                        2 -> {// 表示是 拆零单位
                            MyLogger.ePlus("---->表示是拆零单位")
                            mainMedicDataBean.isScattered = 1  //1 表示 选中拆零 2 是不拆零
                            mainMedicDataBean.usetCheckNum = 1
                        }
                    }


                    mainMedicAdapterBeans.add(mainMedicDataBean)

                }


                dataBean.medicinalType = medicinalType
                dataBean.mainMedicAdapterBeans = mainMedicAdapterBeans


                MyLogger.ePlus("---->编辑接口 查询到的可编辑的处方数据" + dataBean.toString())
                listPrescription?.add(dataBean)
            }
            //添加完处方之后 开始查询 库存信息


            MyLogger.ePlus("---->开始查库存信息")

            val itemCodeMap = HashMap<String, Any?>()

            itemCodeMap["itemCodes"] = itemCode
            // warehouseCode holds only the last prescription's code, so one inventory query covers
            // the item codes of all prescriptions.
            itemCodeMap["warehouseCode"] = warehouseCode

            //判断仓库不为空
            if (warehouseCode != null && !warehouseCode.equals("")) {
                mPresenter.reportGetChinesePrescriptiongetInventoryInfoMap(itemCodeMap, itemCode)
            }
        } catch (e: Exception) {
            MyLogger.ePlus("---->展示处方出错:" + e.message)
        }
        // This runs even when building the list threw, so the adapter shows whatever was added
        // before the failure.
        prescriptionRecycleAdapter.notifyDataSetChanged()
        setTotalMoney()

        // Pay mode is only decided in this case type. It is turned on only when there are neither
        // Chinese nor western prescriptions.
        if (intentIsShowCaseType==1){
            if (listPrescription?.size==0){
                var countWestern=0
                if (mWesternItemAdapter!=null && mWesternItemAdapter?.data !=null){
                    countWestern =mWesternItemAdapter?.data!!.size
                }
                if (countWestern <=0){  //如果拿不到西成药 展示发药页面
                    isHaveChufangShowPayMode=true
                }else{
                    isHaveChufangShowPayMode=false
                }
            }else{
                isHaveChufangShowPayMode=false
            }
        }

        //没有 查询到处方 则提示医生 暂无处方
        if (listPrescription?.size==0){
            var countWestern=0
            if (mWesternItemAdapter!=null && mWesternItemAdapter?.data !=null){
                countWestern =mWesternItemAdapter?.data!!.size
            }
            if (countWestern <=0){
                MyLogger.ePlus("---->没数据")
                findViewById<TextView>(R.id.tv_show_chufang_msg).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_show_chufang_msg).text="暂无处方"
            }else{
                findViewById<TextView>(R.id.tv_show_chufang_msg).visibility=View.GONE
            }

        }else{
            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility=View.GONE
        }
        MyLogger.ePlus("---->加载了处方完毕 isAllowwEdiCase:" + isAllowwEdiCase)

    }


    //查询到了药品的库存信息的结果
    override fun updategetInventoryInfoMap(res: String, mItemLis: ArrayList<String>) {
        MyLogger.ePlus("----> 展示病历之后  查询到了 该住房的药的库存:" + res.toString())
        try {
            val json = JSONObject(res)
            // Inventory is matched by item code against the prescriptions built in
            // updateChinesepre, so this must run after that list is filled.
            for (bean in listPrescription!!) {  //循环 范围内的处方
                for (medicDataBean in bean.mainMedicAdapterBeans) {//循环处方里面的药
                    MyLogger.ePlus("---->给药添加库存信息:" + medicDataBean.medicineAlias)
                    MyLogger.ePlus("---->给药添加库存信息:" + medicDataBean.herbalMedicineItemCode)
                    //只给返回数据中包含的药添加库存信息
                    val itemCode=medicDataBean.herbalMedicineItemCode
                    // Skip drugs whose item code appears nowhere in the response text.
                    // getJSONObject below throws for a missing key, and that exception would end
                    // the loop for every remaining drug.
                    if(res.toString().contains(itemCode)){
                        MyLogger.ePlus("---->存在这个药:"+itemCode)
                    } else{
                        MyLogger.ePlus("---->没有查到这个药!!!!!!!!!!!!!")
                        continue
                    }

                    val matObj1 = json.getJSONObject(itemCode)

                    val itemType =  matObj1.getInt("itemType")
                    val salesInventoryNum= matObj1.getInt("salesInventoryNum") //包装库存
                    val scatteredInventoryNum=matObj1.getInt("scatteredInventoryNum")  //拆零单位库存

                    var scatteredNumber=0 //拆零的数量

                    val resultdata=matObj1.toString()
                    // scatteredNumber is optional in the response and stays 0 when absent.
                    if (resultdata.contains("scatteredNumber")){
                        scatteredNumber=matObj1.getInt("scatteredNumber")
                    }


                    MyLogger.ePlus("---->商品类型:"+itemType+"  包装库存:"+salesInventoryNum+"   拆零单位库存:"+scatteredInventoryNum+"  拆零数量:"+scatteredNumber)
                    medicDataBean.salesInventoryNum=salesInventoryNum
                    medicDataBean.scatteredInventoryNum=scatteredInventoryNum
                    medicDataBean.scatteredNumber=scatteredNumber

                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
