package com.galvilor.guomindoctor.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter2
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.MedicalHistoryPrescriptionGenericVOBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

/**
 * Edit screen for a case record with lists for Chinese-medicine diagnoses, Western-medicine
 * diagnoses and prescriptions. Prescriptions are created or edited in other screens and come back
 * through onActivityResult.
 */
class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    /**
     * 返回的处方的信息
     */
    var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null
    var mWesternItemAdapter: BaseQuickAdapter<MedicalHistoryPrescriptionGenericVOBean.MedicalHistoryPrescriptionGenericListVoSBean, BaseViewHolder>? = null
    override fun createPresenter(): EdicasePresent {
        return EdicasePresent()
    }

    /**
     * Request 1236 appends a new prescription built from the selected medicines and warehouse;
     * 1237 replaces an edited prescription at the returned position. Both then scroll to the
     * bottom of the prescription area.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1236 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val wareHouseName = data.getStringExtra("intent_warehouse_name")
                val wareHouseCode = data.getStringExtra("intent_warehouse_code")
                // The unchecked cast throws if the list extra is missing, so a result without it
                // crashes here.
                val mainMedicAdapterBeans: ArrayList<MainMedicAdapterBean> = data.getSerializableExtra("intent_main_medic_list") as ArrayList<MainMedicAdapterBean>
                mainMedicAdapterBeans.forEach { MyLogger.ePlus("---->已经选择的药品数据" + it.toString()) }
                MyLogger.ePlus("---->这里拿到了编辑中药的页面,拿到了药品列表")
                // A new prescription starts with fixed defaults: oral use, twice a day, one dose a
                // day, no day count and no processing at zero charge.
                val prescriptionRecycleAdapterBean: PrescriptionRecycleAdapterBean = PrescriptionRecycleAdapterBean()
                // Throws if listPrescription is null. The new name counts from the current size,
                // e.g. with 2 prescriptions the new one is "处方3"; names are not renumbered after a
                // deletion.
                val prescriptionSize: Int = listPrescription!!.size
                prescriptionRecycleAdapterBean.setTv_pre_name("处方" + (prescriptionSize + 1))
                prescriptionRecycleAdapterBean.setEdi_try_type("口服");//试服
                prescriptionRecycleAdapterBean.setUsageDictId("15")
                prescriptionRecycleAdapterBean.setEdi_four_pinci("一天两次")
                prescriptionRecycleAdapterBean.setFrequencyDictId("20")

                prescriptionRecycleAdapterBean.setEdi_four_meiri("1")
                prescriptionRecycleAdapterBean.setEdi_four_day_num("");
                prescriptionRecycleAdapterBean.setMeiriPage(1);
                prescriptionRecycleAdapterBean.setDaysPage(-1);

                prescriptionRecycleAdapterBean.setIsProType("不加工") //批量加工类型
                prescriptionRecycleAdapterBean.setIsProcess(2)
                prescriptionRecycleAdapterBean.setProcessTypeName("不加工") //加工类型
                prescriptionRecycleAdapterBean.setChargeNature(0) //加工收费性质
                prescriptionRecycleAdapterBean.setChargeNature(0) //加工收费性质
                prescriptionRecycleAdapterBean.setProcessMoney(0.toDouble()) //加工费
                prescriptionRecycleAdapterBean.setMainMedicAdapterBeans(mainMedicAdapterBeans)//添加中药
                prescriptionRecycleAdapterBean.setWarehouseName(wareHouseName)//添加药房
                prescriptionRecycleAdapterBean.setWarehouseCode(wareHouseCode)

                // The prescription takes the medicinalType of its first medicine; with an empty
                // selection the type is left unset.
                if (mainMedicAdapterBeans.size > 0) {
                    val get: MainMedicAdapterBean = mainMedicAdapterBeans!!.get(0)
                    prescriptionRecycleAdapterBean.setMedicinalType(get.medicinalType)
                }

                listPrescription?.add(prescriptionRecycleAdapterBean)
                listPrescription!!.forEach { MyLogger.ePlus("----> 添加的处方的数据:" + it.toString()) }
                prescriptionRecycleAdapter!!.notifyDataSetChanged()
                if (listPrescription?.size == 0) {
                    var westSize = 0;
                    if (mWesternItemAdapter != null && mWesternItemAdapter!!.data != null) {
                        westSize = mWesternItemAdapter!!.data.size;
                    }
                    if (westSize <= 0) {
                        MyLogger.ePlus("---->没数据")
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    } else {
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE;
                    }
                } else {
                    findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE;
                }
                // Scrolls to the bottom of the prescription container so the latest entry is in
                // view; nothing happens when the layout lacks that container.
                val linearAddChufangList: LinearLayout? = findViewById(R.id.linear_add_chufang_list)
                if (linearAddChufangList != null) {
                    val bottom: Int = linearAddChufangList.bottom
                    findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, bottom)
                }
            } else {
                MyLogger.ePlus("---->返回的数据data为null")
            }
        } else if (requestCode == 1237 && resultCode == Activity.RESULT_OK) {
            MyLogger.ePlus("---->编辑病历页面 接收到了 已经编辑的数据")
            if (data != null) {
                var prescriptionRecycleAdapterBeans = data.getSerializableExtra("intent_chufangdata_code") as PrescriptionRecycleAdapterBean
                // The row index defaults to 0 when the extra is missing, so a result without it
                // overwrites the first prescription; set() throws if the index is past the end.
                var curPosition = data.getIntExtra("intent_posion_code", 0)
                if (listPrescription != null) {
                    // Replaces the entry in place, so the list order and the "处方N" names of the
                    // other rows stay unchanged.
                    listPrescription!!.set(curPosition,prescriptionRecycleAdapterBeans)
                }
                prescriptionRecycleAdapter!!.notifyDataSetChanged()
            } else {
                MyLogger.ePlus("---->返回的数据data为null")
            }
            val linearAddChufangList: LinearLayout? = findViewById(R.id.linear_add_chufang_list)
            if (linearAddChufangList != null) {
                val bottom: Int = linearAddChufangList.bottom
                findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, bottom)
            }
        } else {
            MyLogger.ePlus("---->编辑病历页面没有接收到数据");
        }
    }

    private var ediCaseMainBean: EdiCaseMainBean? = null

    /**
     * 中医诊断
     */
    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter
    /**
     * 中医诊断 试图数据源
     */
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null

    /**
     * 西医诊断
     */
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter
    /**
     * 西医诊断 试图数据源
     */
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null
    /**
     * Must run before any result arrives, because onActivityResult uses prescriptionRecycleAdapter
     * and listPrescription with !!.
     */
    private fun initRecycleView() {
        //中医诊断
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        addTcimEdiListAdapter = AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalTcimDiaBean)
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).adapter = addTcimEdiListAdapter
        addTcimEdiListAdapter.setOnAddtcimItemClickListener(object : AddTcimEdiListAdapter.AddDelClickListener {
            override fun onDelBnClickListener(position: Int) {
                // removeAt throws if position is outside the list; when the list is null only the
                // refresh runs.
                if (addLocalTcimDiaBean != null) {
                    val remove: AddLocalTcimDiaBean = addLocalTcimDiaBean!!.removeAt(position)
                }
                addTcimEdiListAdapter!!.notifyDataSetChanged()
            }

            override fun addOntextChangeSave(position: Int, textCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.chTcimDiaData != null) {
                        // Text edits go into ediCaseMainBean.chTcimDiaData at the row position,
                        // not into the addLocalTcimDiaBean list the adapter was built with; while
                        // ediCaseMainBean is null the edit is dropped.
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.chTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCasename = textCha
                        }
                    }
                }
            }

            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.chTcimDiaData != null) {
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.chTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCaseType = typeCha
                        }
                    }
                }
            }

        })

        //西医诊断
        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        addWesMedicEdiListAdapter = AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalWesmedicDiaBean)
        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).adapter = addWesMedicEdiListAdapter
        addWesMedicEdiListAdapter.setOnAddtcimItemClickListener(object : AddTcimEdiListAdapter.AddDelClickListener {
            override fun onDelBnClickListener(position: Int) {
                if (addLocalWesmedicDiaBean != null) {
                    val remove: AddLocalTcimDiaBean = addLocalWesmedicDiaBean!!.removeAt(position)
                }
                addWesMedicEdiListAdapter!!.notifyDataSetChanged()
            }

            override fun addOntextChangeSave(position: Int, textCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.wesTcimDiaData != null) {
                        // Same rule as the Chinese-medicine list: edits are written into
                        // ediCaseMainBean.wesTcimDiaData by row position and are dropped while
                        // ediCaseMainBean is null.
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.wesTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCasename = textCha
                        }
                    }
                }
            }

            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                if (ediCaseMainBean != null) {
                    if (ediCaseMainBean!!.wesTcimDiaData != null) {
                        val addLocalTcimDiaBean: AddLocalTcimDiaBean? = ediCaseMainBean!!.wesTcimDiaData[position]
                        if (addLocalTcimDiaBean != null) {
                            addLocalTcimDiaBean.ediCaseType = typeCha
                        }
                    }
                }
            }

        })

        // The adapter is given the same listPrescription reference that onActivityResult adds to
        // and replaces in, followed by notifyDataSetChanged.
        prescriptionRecycleAdapter = PrescriptionRecycleAdapter2(R.layout.item_prescription_list2, listPrescription, this, supportFragmentManager)
        findViewById<RecyclerView>(R.id.recycle_prescription).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_prescription).adapter = prescriptionRecycleAdapter
        prescriptionRecycleAdapter.setOnKotlinItemClickListener(object : PrescriptionRecycleAdapter2.IKotlinItemClickListener {
            override fun onItemClickListener(position: Int) {
                val intent: Intent = Intent(this@EdiCaseHisActivity2, CreatChuFangActivity::class.java)
                // The cast throws if listPrescription is null.
                var list_bean: ArrayList<PrescriptionRecycleAdapterBean> = listPrescription as ArrayList<PrescriptionRecycleAdapterBean>
                var curPosition = position;

                val bean: PrescriptionRecycleAdapterBean = list_bean!!.get(curPosition)//当前所点击的这一项的处方
                //这里用来传递急诊 还是修改跳转
                intent.putExtra("preScription", bean)  //单个处方跳转
                intent.putExtra("intent_posion", curPosition)  //当前点击的位置
                intent.putExtra("chufang_entrance", Constants.CHUFANG_ENTRANCE_RESUME)  //从编辑病历界面跳转到编辑界面
                // Only medicinalType 1 returns with 1237, which onActivityResult uses to replace
                // the row at the position passed in intent_posion; every other type returns with
                // REQ_WORK_CASE_SAVE_RESUME_WEST.
                if (bean.medicinalType == 1) {
                    //中药
                    startActivityForResult(intent, 1237)
                } else {
                    //西药
                    startActivityForResult(intent, REQ_WORK_CASE_SAVE_RESUME_WEST)
                }
            }
        })
    }

    /**
     * Assigned only in initRecycleView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter2


}
