package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import java.io.Serializable
import java.util.HashMap

/**
 * Edits one case: two diagnosis lists and one prescription list, each held in a field until it is
 * saved.
 */
class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    private var useCloudPharmacyStr: String? = null
    private var useCloudCodeStr: String? = null

    private var ediCaseMainBean: EdiCaseMainBean? = null //待保存中医病历
    internal var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>? = null //待保存处方
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null //待保存中医诊断
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null //待保存西医诊断

    //标记当前是否是编辑状态
    internal var isEdiCase: Boolean = false

    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter //西医添加列表控件

    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter //中医添加列表控件

    private lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter //处方列表

    internal var intentIsShowCaseType: Int = 0 //当前页面类型   0 修改病历
    internal var isEditChufang: Boolean = false //点击编辑处方  true 说明处方有编辑过
    protected override fun createPresenter(): EdicasePresent {
        return EdicasePresent()
    }

    private fun initRecycleView() {
        //中医诊断
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        addTcimEdiListAdapter =
            AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalTcimDiaBean)
        findViewById<RecyclerView>(R.id.recycle_tcim_diagnosis).adapter = addTcimEdiListAdapter
        addTcimEdiListAdapter.setOnAddtcimItemClickListener(object :
            AddTcimEdiListAdapter.AddDelClickListener {
            override fun onDelBnClickListener(position: Int) { //删除集合里对应的数据 并刷新列表
                // Deleting from the backing list and then redrawing the whole adapter keeps the
                // rows in step with the list.
                addLocalTcimDiaBean?.removeAt(position)
                addTcimEdiListAdapter.notifyDataSetChanged()
            }

            //输入框文本变化回调 用于保存实时数据
            override fun addOntextChangeSave(position: Int, textCha: String) {
                //文本变化
                ediCaseMainBean?.chTcimDiaData?.get(position)?.ediCasename = textCha
            }

            //输入框文本变化回调 用于保存实时数据
            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                //文本变化
                ediCaseMainBean?.chTcimDiaData?.get(position)?.ediCaseType = typeCha
            }
        })

        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        addWesMedicEdiListAdapter =
            AddTcimEdiListAdapter(R.layout.item_tcm_diagnosis, addLocalWesmedicDiaBean)
        findViewById<RecyclerView>(R.id.recycle_wes_medic_diagnosis).adapter = addWesMedicEdiListAdapter
        addWesMedicEdiListAdapter.setOnAddtcimItemClickListener(object :
            AddTcimEdiListAdapter.AddDelClickListener {
            override fun onDelBnClickListener(position: Int) { //删除集合里对应的数据 并刷新列表
                addLocalWesmedicDiaBean?.removeAt(position)
                addWesMedicEdiListAdapter.notifyDataSetChanged()
            }

            //输入框文本变化回调 用于保存实时数据
            override fun addOntextChangeSave(position: Int, textCha: String) {
                //文本变化
                ediCaseMainBean?.wesTcimDiaData?.get(position)?.ediCasename = textCha
            }

            override fun addOntypeChangeSave(position: Int, typeCha: String) {
                //文本变化
                ediCaseMainBean?.wesTcimDiaData?.get(position)?.ediCaseType = typeCha
            }
        })

        prescriptionRecycleAdapter = PrescriptionRecycleAdapter(R.layout.item_prescription_list, listPrescription, this, supportFragmentManager)
        findViewById<RecyclerView>(R.id.recycle_prescription).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_prescription).adapter = prescriptionRecycleAdapter
        prescriptionRecycleAdapter.setOnKotlinItemClickListener(object :
            PrescriptionRecycleAdapter.IKotlinItemClickListener {
            override fun onDelBnClickListener(position: Int) {
                // Any exception while deleting is only logged, so a bad position leaves the list
                // and views as they were.
                try {
                    //如果是编辑状态  说明是修改病历 处方有编辑
                    if (isEdiCase) {
                        MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                        isEditChufang = true
                    }
                    listPrescription?.removeAt(position)
                    prescriptionRecycleAdapter.notifyDataSetChanged()
                    // A null list fails the size check and hides the message, so "暂无处方" shows only
                    // for an existing empty list.
                    if (listPrescription?.size == 0) {
                        MyLogger.ePlus("---->没数据")
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_chufang_msg).text = "暂无处方"
                    } else {
                        findViewById<TextView>(R.id.tv_show_chufang_msg).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    MyLogger.ePlus("---->删除处方报错" + e.message)
                }
            }

            override fun onTryTypeBnClickListener(position: Int) {
                //如果是编辑状态  说明是修改病历 处方有编辑
                if (isEdiCase) {
                    MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                    isEditChufang = true
                }
                // All three dictionary pickers send the same first-page request of at most 99
                // entries and differ only in termType.
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["termType"] = 3
                map["pageNo"] = 1
                map["pageSize"] = 99
                mPresenter.requestselectDicManageByTermTypeAndTenantId(map, position)
            }

            override fun onTryPinciClickListener(position: Int) {
                //如果是编辑状态  说明是修改病历 处方有编辑
                if (isEdiCase) {
                    MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                    isEditChufang = true
                }

                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["termType"] = 4
                map["pageNo"] = 1
                map["pageSize"] = 99
                mPresenter.requestselectDicManageByTermTypeAndTenantId(map, position)
            }

            override fun onPinciTextChanged(s: String, positionInt: Int) {
                MyLogger.ePlus("---->监听到了 每日剂量:$s")
                MyLogger.ePlus("---->处方更新每日剂量 第$positionInt 个数据 $s")
                //对应position赋值
                try {
                    listPrescription?.get(positionInt)?.edi_four_meiri = s
                    // toInt() throws on empty or non-numeric text after edi_four_meiri is already
                    // stored, so "" keeps the text and leaves meiriPage at its old value, while
                    // "12" sets both to 12.
                    listPrescription?.get(positionInt)?.meiriPage = s.toInt()
                } catch (e: Exception) {
                    MyLogger.ePlus("---->每日剂量输入")
                }
            }

            override fun onDayNumTextChanged(s: String, positionInt: Int) {
                MyLogger.ePlus("---->监听到了 喝药天数:$s")
                MyLogger.ePlus("---->处方更新喝药天数  第$positionInt 个数据 $s")
                //对应position赋值
                try {
                    listPrescription?.get(positionInt)?.edi_four_day_num = s
                    // Same order as the daily-dose handler: the text is stored first, and daysPage
                    // changes only when the text parses as an Int.
                    listPrescription?.get(positionInt)?.daysPage = s.toInt()
                } catch (e: Exception) {
                    MyLogger.ePlus("---->每日天数")
                }
            }

            override fun onIsProcess(position: Int, totalJi: Int) {
                //如果是编辑状态  说明是修改病历 处方有编辑
                if (isEdiCase) {
                    MyLogger.ePlus("---->只有在编辑状态删除处方才需要 提交处方")
                    isEditChufang = true
                }
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["termType"] = 1
                map["pageNo"] = 1
                map["pageSize"] = 99
                // This request also carries totalJi besides the row position.
                mPresenter.requestselectDicManageByTermTypeAndTenantId(map, position, totalJi)
            }

            override fun onClickJumpEditcim(position: Int) {
                MyLogger.ePlus("---->只要跳转到了处方页面 那就是算编辑了处方")
                // The editor also opens when the page type is 0 without edit mode, and either way
                // the prescriptions count as edited before it starts.
                if (isEdiCase || intentIsShowCaseType == 0) {
                    isEditChufang = true
                    MyLogger.ePlus("----> 点击跳转编辑病历页面   第几个处方position:$position")
                    MyLogger.ePlus("---->传过去的bean：${listPrescription?.get(position)}")
                    val intent = Intent(context, EdiTCIMActivity::class.java)
                    intent.putExtra(
                        "intent_usecloudpharmacystr",
                        useCloudPharmacyStr
                    )
                    intent.putExtra(
                        "intent_usecloud_code",
                        useCloudCodeStr
                    )
                    // A null entry is passed as a null extra, because the cast allows null.
                    intent.putExtra(
                        "intent_chufangdata_code",
                        listPrescription?.get(position) as Serializable?
                    )
                    intent.putExtra("intent_posion_code", position)
                    intent.putExtra("intent_type_code", 1)
                    // Request code 1237 tells this editor's result apart from other started
                    // activities.
                    startActivityForResult(intent, 1237)
                }
            }

            override fun OnChangeChufangTotalMoney(position: Int, totalCFMoney: Double) {
                // Updating a row's total does not mark the prescriptions as edited.
                listPrescription?.get(position)?.totalCFMoney = totalCFMoney
            }
        })
    }

}
