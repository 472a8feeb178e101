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

class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = ArrayList()


    private var caseConsultationBillId: String? = null

    private var isSecUpdata = false


    /**
     * Dispatches on map["termType"]: 1 opens the processing picker, 3 the usage picker, 4 the
     * frequency picker, and 2 only logs. The position argument is the row in listPrescription that
     * the choice is written to.
     */
    override fun getSeleId(selectDicManageByTermTypeAndTenantIdList: List<SelectDicManageByTermTypeAndTenantIdBean>, map: HashMap<*, *>, position: Int, zongjiAll: Int) {


        MyLogger.ePlus("---->getSeleId" + map["termType"])

        when (map["termType"]) {
            1 -> {
                MyLogger.ePlus("---->获取的加工设置")

                // first entry is the "no processing" option
                var diaArrLis: ArrayList<DialogCheckProcessAdapterBean>? = ArrayList()
                // Index 0 is always the "no processing" entry, so dialog index pos maps to source
                // item pos - 1. The confirm callback relies on pos 0 meaning no processing.
                diaArrLis.add(DialogCheckProcessAdapterBean("不加工", true))
                for (bean in selectDicManageByTermTypeAndTenantIdList) {
                    MyLogger.ePlus("---->" + bean.toString())
                    diaArrLis.add(DialogCheckProcessAdapterBean().apply {
                        this.charge = bean.charge
                        this.chargeNature = bean.chargeNature
                        this.productName = bean.productName
                        // The dictionary id is stored as a string here and later copied into
                        // processTypeDictId.
                        this.productCode = bean.id.toString()
                        this.isChecked = false
                    })
                }
                MyLogger.ePlus("---->点击选择加工方式")

                val diaProcess = DialogCheckProcess(diaArrLis, zongjiAll)
                diaProcess.show(supportFragmentManager, "diaProcess")
                diaProcess.setBaseTipsClickListener(object : DialogCheckProcess.ProcessDialogInter {
                    override fun onConfirmClick(pos: Int, isEdi: Boolean, moneyString: String?) {
                        // A nonzero pos means a real processing method was chosen; isProcess
                        // becomes 1, while the pos 0 branch sets it to 2.
                        if (pos != 0) {
                            listPrescription?.get(position)?.run {
                                this.isProType = diaArrLis?.get(pos)?.productName
                            }


                            listPrescription?.get(position)?.run {
                                this.isProcess = 1
                            }
                            MyLogger.ePlus("---->判断文本有没有编辑过isEdi:" + isEdi)
                            listPrescription?.get(position)?.run {
                                this.charge = diaArrLis?.get(pos)?.charge
                            }
                            listPrescription?.get(position)?.run {
                                this.chargeNature = diaArrLis?.get(pos)?.chargeNature
                            }

                            listPrescription?.get(position)?.run {
                                this.isEdi = isEdi
                            }


                            // When chargeNature is 2 the fee is per dose, so the label adds the
                            // unit price. For example, moneyString "30" and charge "5" give "name
                            // 30元(5.0元/剂)". Here charge must be non-null and numeric, or this
                            // callback throws.
                            when (diaArrLis?.get(pos)?.chargeNature) {
                                2 -> {
                                    listPrescription?.get(position)?.run {
                                        this.processTypeName = diaArrLis?.get(pos)?.productName
                                    }

                                    //如果是按照剂数收费 加工方式后加入单价
                                    listPrescription?.get(position)?.run {
                                        this.isProType = diaArrLis?.get(pos)?.productName + "  " + moneyString + "元(" + diaArrLis?.get(pos)?.charge!!.toDouble() + "元/剂)"
                                    }
                                }
                                else -> {
                                    listPrescription?.get(position)?.run {
                                        this.processTypeName = diaArrLis?.get(pos)?.productName
                                    }
                                    listPrescription?.get(position)?.run {
                                        this.isProType = diaArrLis?.get(pos)?.productName + "  " + moneyString + "元"
                                    }
                                }
                            }



                            listPrescription?.get(position)?.run {
                                this.processTypeDictId = diaArrLis?.get(pos)?.productCode
                            }

                            // If moneyString does not parse, the failure is only logged.
                            // processMoney keeps its earlier value while the fields above are
                            // already updated.
                            if (moneyString != null) {
                                try {
                                    listPrescription?.get(position)?.run {
                                        this.processMoney = moneyString.toDouble()
                                    }
                                } catch (e: Exception) {
                                    MyLogger.ePlus("---->设置费用失败" + e.message)
                                }
                            }
                            MyLogger.ePlus("---->  listPrescription :" + listPrescription.toString())

                            // The refresh runs after every field is set, so the row redraws with
                            // the final label and fee.
                            prescriptionRecycleAdapter.notifyDataSetChanged()

                        } else {
                            listPrescription?.get(position)?.run {
                                this.isProType = diaArrLis?.get(pos)?.productName
                            }

                            listPrescription?.get(position)?.run {
                                this.processTypeName = diaArrLis?.get(pos)?.productName
                            }

                            listPrescription?.get(position)?.run {
                                this.isProcess = 2
                            }


                            // With no processing, chargeNature 0 and a zero fee keep the row from
                            // carrying over an earlier processing charge.
                            listPrescription?.get(position)?.run {
                                this.chargeNature = 0
                            }
                            MyLogger.ePlus("---->不加工 那就设置金额为0")
                            listPrescription?.get(position)?.run {
                                this.processMoney = 0.00
                            }
                            MyLogger.ePlus("---->  listPrescription :" + listPrescription.toString())

                            prescriptionRecycleAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onCancelClick() {

                    }

                    override fun onCheckPos(pos: Int) {

                    }
                })

            }

            2 -> {
                MyLogger.ePlus("---->获取的2煎法设置")


            }

            3 -> {
                MyLogger.ePlus("---->获取的3用法设置")

                // Unlike termType 1, no extra entry is prepended, so the dialog's position2
                // indexes selectDicManageByTermTypeAndTenantIdList directly.
                val list = ArrayList<String>()
                for (bean in selectDicManageByTermTypeAndTenantIdList) {
                    MyLogger.ePlus("---->" + bean.productName)
                    // Every productName must be non-null here, or building the list throws.
                    list.add(bean.productName!!)
                }

                val dialog = CommonSingleDialog.newInstance("", "请选择", list)
                dialog.show(supportFragmentManager, "weight")

                dialog.setCallBack(object : CommonSingleDialog.CallBack {
                    override fun getResult(result: String?, position2: Int) {

                        MyLogger.ePlus("---->选择的用法方式!:" + result)
                        MyLogger.ePlus("---->选择的用法方式的id:" + selectDicManageByTermTypeAndTenantIdList[position2].id)
                        listPrescription?.get(position)?.run {
                            this.edi_try_type = result
                        }

                        listPrescription?.get(position)?.run {
                            // The id comes from the source list at position2, which matches the
                            // display list because both are built in the same order.
                            this.usageDictId = selectDicManageByTermTypeAndTenantIdList[position2].id.toString()
                        }
                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }
                })


            }

            4 -> {     //设置的频次
                MyLogger.ePlus("---->获取的4频次设置")

                val list = ArrayList<String>()
                for (bean in selectDicManageByTermTypeAndTenantIdList) {
                    MyLogger.ePlus("---->" + bean.productName)
                    list.add(bean.productName!!)
                }

                // Same picker as usage, but the result is written to the frequency fields of the
                // row.
                val dialog = CommonSingleDialog.newInstance("", "请选择", list)
                dialog.show(supportFragmentManager, "pinci")

                dialog.setCallBack(object : CommonSingleDialog.CallBack {
                    override fun getResult(result: String?, position2: Int) {
                        MyLogger.ePlus("---->选择的频次设置")
                        listPrescription?.get(position)?.run {
                            this.edi_four_pinci = result
                        }

                        listPrescription?.get(position)?.run {
                            this.frequencyDictId = selectDicManageByTermTypeAndTenantIdList[position2].id.toString()
                        }
                        prescriptionRecycleAdapter.notifyDataSetChanged()
                    }
                })


            }
        }

    }

    override fun showDialogNoInvi(msg: String) {
        isSecUpdata = false
    }

    override fun onResume() {
        super.onResume()
        val map1 = HashMap<String, Any>()
        // This runs on every resume, so patient info is reloaded whenever the screen returns to
        // the foreground. caseConsultationBillId must be set and numeric before the first resume,
        // or this line throws.
        map1["consultationBillId"] = caseConsultationBillId!!.toInt()
        map1["doctorType"] = UserManagerTool.getDoctorType()

        mPresenter!!.requestPatientInfoSelect(map1, 1)

    }
}
