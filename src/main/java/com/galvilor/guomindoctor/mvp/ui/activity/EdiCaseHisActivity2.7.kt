package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.adapterbean.DialogCheckProcessAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.mvp.ui.dialog.DialogCheckProcess
import com.galvilor.guomindoctor.widget.CommonSingleDialog

class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    private lateinit var caseConsultationBillId: String

    private var isSecUpdata = false

    var listPrescription : ArrayList<PrescriptionRecycleAdapterBean>? = null

    override fun onResume() {
        super.onResume()

        val map = HashMap<String, Any?>()
        // caseConsultationBillId must be set before the first onResume and must hold a plain
        // integer. Otherwise the lateinit access or toInt throws.
        map["consultationBillId"] = caseConsultationBillId.toInt()
        map["doctorType"] = UserManagerTool.getDoctorType()
        // This runs on every resume, so the patient info is fetched again after returning from
        // another screen.
        mPresenter.requestPatientInfoSelect(map, 1)
    }

    override fun getSeleId(selectDicManageByTermTypeAndTenantIdList: MutableList<SelectDicManageByTermTypeAndTenantIdBean>, map: HashMap<*, *>, position: Int, zongjiAll:Int) {

        MyLogger.ePlus("---->getSeleId${map["termType"]}")
        // From the log text, termType 1 is processing, 2 is decoction (only logged), 3 is usage
        // and 4 is frequency.
        when(map["termType"]){
            1 ->{
                MyLogger.ePlus("---->获取的加工设置")
                val diaArrLis = arrayListOf<DialogCheckProcessAdapterBean>()
                // Index 0 is the added "no processing" entry, so dialog positions run one ahead of
                // the dictionary list, and pos 0 in onConfirmClick means no processing.
                diaArrLis.add(DialogCheckProcessAdapterBean("不加工",true))
                selectDicManageByTermTypeAndTenantIdList.forEach {
                    MyLogger.ePlus("---->${it.toString()}")
                    val dialogCheckProcessAdapterBean = DialogCheckProcessAdapterBean()
                    dialogCheckProcessAdapterBean.charge = it.charge
                    dialogCheckProcessAdapterBean.chargeNature = it.chargeNature
                    dialogCheckProcessAdapterBean.productName = it.productName
                    dialogCheckProcessAdapterBean.productCode = it.id.toString()
                    dialogCheckProcessAdapterBean.checked = false

                    diaArrLis.add(dialogCheckProcessAdapterBean)
                }
                MyLogger.ePlus("---->点击选择加工方式")
                val dialogCheckProcess = DialogCheckProcess(diaArrLis,zongjiAll)
                dialogCheckProcess.show(supportFragmentManager, "diaProcess")
                dialogCheckProcess.setBaseTipsClickListener(object :DialogCheckProcess.ProcessDialogInter{
                    override fun onConfirmClick(pos: Int, isEdi: Boolean, moneyString:String?) {

                        // isProcess is 1 when a processing option is chosen and 2 for no
                        // processing.
                        if (pos != 0){
                            // position is the prescription row the dialog was opened for. A null
                            // listPrescription silently skips every update, and an out-of-range
                            // position throws.
                            listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName
                            listPrescription?.get(position)?.isProcess = 1
                            MyLogger.ePlus("---->判断文本有没有编辑过isEdi:$isEdi")
                            listPrescription?.get(position)?.charge = diaArrLis[pos]?.charge
                            listPrescription?.get(position)?.chargeNature = diaArrLis[pos]?.chargeNature
                            listPrescription?.get(position)?.edi = isEdi

                            // 费用性质为 2 时额外显示每剂单价
                            if (diaArrLis[pos]?.chargeNature == 2) {
                                listPrescription?.get(position)?.processTypeName = diaArrLis[pos]?.productName
                                // charge must be non-null here because of the !!. For example,
                                // name "X", moneyString "30" and charge "5" give "X  30元(5.0元/剂)".
                                listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName+"  "+moneyString+"元("+diaArrLis[pos]?.charge!!.toDouble() +"元/剂)"

                            } else {
                                listPrescription?.get(position)?.processTypeName = diaArrLis[pos]?.productName
                                listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName+"  "+moneyString+"元"
                            }
                            listPrescription?.get(position)?.processTypeDictId = diaArrLis[pos]?.productCode
                            if (moneyString != null){
                                try {
                                    listPrescription?.get(position)?.processMoney = moneyString.toDouble()
                                    // The dialog's amount only fills totalMoney when it is still
                                    // null; an existing total is kept. With totalMoney null and
                                    // moneyString "12.5" it becomes 12.5; with totalMoney 30.0 it
                                    // stays 30.0.
                                    listPrescription?.get(position)?.totalMoney = listPrescription?.get(position)?.totalMoney ?: (0.0 + moneyString.toDouble())
                                }catch (e:Exception){
                                    MyLogger.ePlus("---->设置费用失败${e.message}")
                                }
                            }
                            MyLogger.ePlus("---->  listPrescription :${listPrescription.toString()}" )
                            prescriptionRecycleAdapter.notifyDataSetChanged()
                            setTotalMoney()
                        }else{
//                            processTypeName:string；加工名称（传汉字）
                            listPrescription?.get(position)?.isProType = diaArrLis[pos]?.productName
                            listPrescription?.get(position)?.processTypeName = diaArrLis[pos]?.productName

                            listPrescription?.get(position)?.isProcess = 2
                            // No processing carries no fee, so chargeNature and processMoney are
                            // zeroed.
                            listPrescription?.get(position)?.chargeNature = 0
                            MyLogger.ePlus("---->不加工 那就设置金额为0")
                            listPrescription?.get(position)?.processMoney = 0.0
                            MyLogger.ePlus("---->  listPrescription :${listPrescription.toString()}" )
                            prescriptionRecycleAdapter.notifyDataSetChanged()

                        }
                    }

                    override fun onCancelClick() {
                    }

                    override fun onCheckPos(pos: Int) {
                    }
                })
            }
            2->{
                MyLogger.ePlus("---->获取的2煎法设置")
            }
            3->{
                MyLogger.ePlus("---->获取的3用法设置")

                val stringList = arrayListOf<String>()

                selectDicManageByTermTypeAndTenantIdList.forEach {
                    MyLogger.ePlus("---->${it.productName}")

                    stringList.add(it.productName)
                }

                val commonSingleDialog = CommonSingleDialog.newInstance("", "请选择", stringList)

                commonSingleDialog.show(supportFragmentManager,"weight")

                commonSingleDialog.setCallBack(object : CommonSingleDialog.CallBack {
                    override fun getResult(result: String, positionDialog: Int) {
                        MyLogger.ePlus("---->选择的用法方式!:$result")
                        // positionDialog indexes the dictionary list directly, because stringList
                        // was built from it one-to-one in the same order, with no extra entry as
                        // in case 1.
                        MyLogger.ePlus("---->选择的用法方式的id:${selectDicManageByTermTypeAndTenantIdList[positionDialog].id}")
                        listPrescription?.get(position)?.edi_try_type = result
                        listPrescription?.get(position)?.usageDictId = selectDicManageByTermTypeAndTenantIdList[positionDialog].id.toString()

                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }

                })
            }
            4->{
                MyLogger.ePlus("---->获取的4频次设置")

                val stringList = arrayListOf<String>()


                selectDicManageByTermTypeAndTenantIdList.forEach {
                    MyLogger.ePlus("---->${it.productName}")

                    stringList.add(it.productName)
                }

                val commonSingleDialog = CommonSingleDialog.newInstance("", "请选择", stringList)

                commonSingleDialog.show(supportFragmentManager,"pinci")

                commonSingleDialog.setCallBack(object : CommonSingleDialog.CallBack {
                    override fun getResult(result: String, positionDialog: Int) {
                        MyLogger.ePlus("---->选择的频次设置")
                        listPrescription?.get(position)?.edi_four_pinci = result
                        listPrescription?.get(position)?.frequencyDictId = selectDicManageByTermTypeAndTenantIdList[positionDialog].id.toString()

                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }

                })
            }
        }
    }

    override fun showDialogNoInvi(msg: String) {
        isSecUpdata = false
    }

}
