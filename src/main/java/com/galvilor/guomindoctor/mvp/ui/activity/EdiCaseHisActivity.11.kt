package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import android.widget.TextView

import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.ChineseMedicBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionChineseVO
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

import org.json.JSONObject

class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(),
    EdicaseConstant.View {

    private var isHaveChufangShowPayMode = false

    var intentIsShowCaseType = 0


    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null
    private lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter

    //是否允许编辑诊断
    private var isAllowwEdiCase = false

    //是否允许新增处方
    private var isAllowAddNewChufang = false


    override fun updateChinesepre(dataChinaPre: ChineseMedicBean) {
        MyLogger.ePlus("---->在获取基础病程之后 获取的处方信息" + dataChinaPre.toString())
        MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
        // Cleared before rebuilding so a repeated callback does not duplicate prescriptions. If
        // the list is null, nothing is added, and the empty-state check below takes the hide
        // branch.
        listPrescription?.clear()
        try {
            // A null list sets the add flag here, but the loop below then throws. The outer catch
            // absorbs that, so the adapter refresh and page selection still run.
            if (dataChinaPre.medicalHistoryPrescriptionChineseVOList == null
                || dataChinaPre.medicalHistoryPrescriptionChineseVOList.size == 0
            ) {
                MyLogger.ePlus("---->没有处方数据 那也允许添加处方")
                isAllowAddNewChufang = true
            }
            // Overwritten on each prescription, so the stock query uses only the last
            // prescription's warehouse for every collected item code.
            var use_warehouseCode: String? = ""
            // Collects item codes across all prescriptions. Duplicates are kept.
            val mItemLis = ArrayList<String>()
            for (itemBean: MedicalHistoryPrescriptionChineseVO? in dataChinaPre.medicalHistoryPrescriptionChineseVOList) {
                //能显示的处方
                val prescriptionr = PrescriptionRecycleAdapterBean()
                // Any prescription whose status is not 1 clears edit permission for the whole
                // case. This method never sets it back to true.
                if (itemBean!!.status != 1) {
                    MyLogger.ePlus("---->检测到了处方中有已支付的处方  那就 不允许修改处方")
                    isAllowwEdiCase = false
                    prescriptionr.allEnable = false
                } else {
                    prescriptionr.allEnable = true
                }
                if (itemBean!!.status == 1) {
                    isAllowAddNewChufang = true
                }

                prescriptionr.tv_pre_name = itemBean!!.title
                //用法
                prescriptionr.edi_try_type = itemBean!!.usageName
                //用法ID
                prescriptionr.usageDictId = itemBean!!.usageDictId.toString()
                //整个处方的金额
                prescriptionr.totalMoney = itemBean.totalMoney
                prescriptionr.status = itemBean.status
                //频次
                prescriptionr.edi_four_pinci = itemBean.frequencyName
                //频次DucId
                prescriptionr.frequencyDictId = itemBean.frequencyDictId.toString()
                //每日
                prescriptionr.edi_four_meiri = itemBean.everydayQuantity.toString()
                //每日剂数 的选中项
                prescriptionr.meiriPage = itemBean.everydayQuantity.toString().toInt()

                //天数
                prescriptionr.edi_four_day_num = itemBean.days.toString()
                //天数的选中项
                prescriptionr.daysPage = itemBean.days.toString().toInt()
                //处方来自哪个仓库
                prescriptionr.warehouseName = itemBean.warehouseName
                prescriptionr.warehouseCode = itemBean.warehouseCode
                use_warehouseCode = itemBean.warehouseCode


                // Every value other than 2, including 0, is treated as processed. For example, a
                // name "A" and a fee of 5 give "A 5元".
                if (itemBean.isProcess != 2) { //加工
                    MyLogger.ePlus("---->加工")
                    prescriptionr.isProcess = 1
                    prescriptionr.processTypeName = itemBean.processTypeName
                    prescriptionr.isProType = itemBean.processTypeName + " " + itemBean.processMoney + "元"
                    prescriptionr.processTypeDictId = itemBean.processTypeDictId.toString()
                    prescriptionr.processMoney = itemBean.processMoney
                } else {//不加工

                    MyLogger.ePlus("---->不加工")
                    //等于2是不加工
                    prescriptionr.isProType = "不加工"
                    prescriptionr.isProcess = 2
                    prescriptionr.processTypeName = "不加工"
                    prescriptionr.chargeNature = 0
                    prescriptionr.chargeNature = 0
                    prescriptionr.processMoney = 0.0

                }
                var mainMedicAdapterBeans = ArrayList<MainMedicAdapterBean>()
                MyLogger.ePlus("---->开始处理处方里面的药品列表")
                run {
                    // Ends as the medicinalType of the last item, or stays 1 when the item list is
                    // empty.
                    var medicinal = 1
                    itemBean.medicalHistoryPrescriptionChineseItemDTOList.forEach {
                        val mainMedicAdapterBean = MainMedicAdapterBean()
                        if (medicinal != it.medicinalType) {
                            medicinal = it.medicinalType
                        }
//                        处方药品列表
                        mainMedicAdapterBean.medicineAlias = it.herbalMedicineName
                        mainMedicAdapterBean.herbalMedicineItemCode = it.herbalMedicineItemCode
                        mItemLis.add(it.herbalMedicineItemCode)
                        //销售单价
                        mainMedicAdapterBean.salesUnitPrice = it.salesUnitPrice.toFloat()
                        mainMedicAdapterBean.scatteredPrice = it.salesUnitPrice.toFloat()
                        //销售单位
                        mainMedicAdapterBean.salesUnit = it.salesUnit
                        mainMedicAdapterBean.scatteredUnit = it.salesUnit
                        //开药剂量，如1g
                        mainMedicAdapterBean.flagEdiweight = it.onceQuantity.toInt()
                        //用药类型
                        mainMedicAdapterBean.medicinalType = it.medicinalType
                        //销售单位
                        mainMedicAdapterBean.salesUnit = it.salesUnit
                        mainMedicAdapterBean.warehouseName = itemBean.warehouseName
                        mainMedicAdapterBean.warehouseCode = itemBean.warehouseCode
                        // A failure here still keeps the medicine in the list, just without
                        // special usage.
                        try {
                            mainMedicAdapterBean.userCheckPro = it.specialUsageName
                            mainMedicAdapterBean.userCheckId = it.specialUsageDictId
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //unitType  1:不拆零；2：拆零
                        when (it.unitType) {
                            1 -> {//不拆零
                                MyLogger.ePlus("---->不拆零")
                                mainMedicAdapterBean.isScattered = 2
                                mainMedicAdapterBean.usetCheckNum = 0
                            }
                            2 -> {//拆零
                                MyLogger.ePlus("---->表示是拆零单位")
                                mainMedicAdapterBean.isScattered = 1
                                mainMedicAdapterBean.usetCheckNum = 1
                            }
                        }
                        mainMedicAdapterBeans.add(mainMedicAdapterBean)
                    }
                    prescriptionr.medicinalType = medicinal
                    prescriptionr.mainMedicAdapterBeans = mainMedicAdapterBeans
                }
                MyLogger.ePlus("---->编辑接口 查询到的可编辑的处方数据" + prescriptionr.toString())
                listPrescription?.add(prescriptionr)

            }
            MyLogger.ePlus("---->开始查库存信息")
            var paramsMap = HashMap<String, Any?>()
            paramsMap["itemCodes"] = mItemLis
            paramsMap["warehouseCode"] = use_warehouseCode
            // Skipped when the last warehouse code is null or empty. Stock fields then stay unset.
            if (use_warehouseCode != null && !use_warehouseCode.equals("")) {
                mPresenter!!.reportGetChinesePrescriptiongetInventoryInfoMap(paramsMap, mItemLis)
            }
        } catch (e: Exception) {
            MyLogger.ePlus("---->展示处方出错:" + e.message)
        }

        // Reached even after an exception, so a partially built list is shown.
        prescriptionRecycleAdapter.notifyDataSetChanged()



        // Only type 1 recomputes the pay-mode flag. Other types keep its previous value.
        if (intentIsShowCaseType == 1) {
            if (listPrescription != null && listPrescription!!.size == 0) {
                isHaveChufangShowPayMode = true
            } else {
                isHaveChufangShowPayMode = false
            }
        }

        // A null list falls to the else branch and hides the message.
        if (listPrescription != null && listPrescription!!.size == 0) {
            MyLogger.ePlus("---->没数据")
            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
        } else {
            findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
        }
        MyLogger.ePlus("---->加载了处方完毕 isAllowwEdiCase:" + isAllowwEdiCase)

        // Page 2 depends on a true value set elsewhere. This method can only clear it.
        if (isAllowwEdiCase) {
            setActIsShowPage(2)
        } else {
            MyLogger.ePlus("---->不允许修改基础病程 也不允许修改处方, 那就只能添加处方,目前后台接口是有问题 但是逻辑先这样写")
            setActIsShowPage(1)
            findViewById<TextView>(R.id.tv_addprescription).isEnabled = true
        }


    }


    /**
     * Stock is matched by item code alone and applied to every prescription, whatever its
     * warehouse.
     */
    override fun updategetInventoryInfoMap(res: String,mItemLis: ArrayList<String>) {
        MyLogger.ePlus("----> 展示病历之后  查询到了 该住房的药的库存:" + res)
        try {
            var root = JSONObject(res)
            // A null list throws here. The catch below ends the whole update.
            for (p_Item in listPrescription!!) {
                for (item_ in p_Item.mainMedicAdapterBeans) {
                    MyLogger.ePlus("---->给药添加库存信息:" + item_.medicineAlias)
                    MyLogger.ePlus("---->给药添加库存信息:" + item_.herbalMedicineItemCode)
                    // Substring test on the raw response text. A code that appears only inside
                    // another key or value passes, and getJSONObject then throws, stopping all
                    // remaining items.
                    if (res.contains(item_.herbalMedicineItemCode)) {
                        MyLogger.ePlus("---->存在这个药:" + item_.herbalMedicineItemCode)
                        var root__ = root.getJSONObject(item_.herbalMedicineItemCode)

                        //商品类型
                        var itemType = root__.getInt("itemType")

                        //销售库存数量
                        var salesInventoryNum = root__.getInt("salesInventoryNum")

                        //拆零单位库存数量
                        var scatteredInventoryNum = root__.getInt("scatteredInventoryNum")

                        //拆零数量
                        var scatteredNumber = if (root__.toString()
                                .contains("scatteredNumber")
                        ) root__.getInt("scatteredNumber")
                        else 0

                        MyLogger.ePlus(
                            "---->商品类型:" + itemType + "  " +
                                    "包装库存:" + salesInventoryNum + "   " +
                                    "拆零单位库存:" + scatteredInventoryNum + "  " +
                                    "拆零数量:" + scatteredNumber
                        )
                        item_.salesInventoryNum = salesInventoryNum
                        item_.scatteredInventoryNum = scatteredInventoryNum
                        item_.scatteredNumber = scatteredNumber
                    } else
                        MyLogger.ePlus("---->没有查到这个药!!!!!!!!!!!!!")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
