package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import java.util.ArrayList
import java.util.HashMap

class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {
    var intentIsShowCaseType: Int = 0 //是否是编辑 还是查询病历   0编辑  1是查看
    private var isAllowwEdiCase: Boolean = true  //是否可以编辑病例的
    private var isAllowAddNewChufang: Boolean = true  //是否可以加处方
    private var ediCaseMainBean: EdiCaseMainBean? = null
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = ArrayList()
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = ArrayList()
    private var caseConsultationBillId: String = ""  //关联这个病例的 单子号


    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter//中医诊断的
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter//西医诊断的


    private fun init() {
        //初始化我的开诊的数据
        this.setActIsShowPage()
        MyLogger.ePlus("---->intentIsShowCaseType:$intentIsShowCaseType")
        // Values other than 0 or 1 match no branch. The edit flags stay true, while
        // setActIsShowPage has already made the page read-only.
        when (intentIsShowCaseType) {
            0 -> {
                isAllowwEdiCase = true
                isAllowAddNewChufang = true
                findViewById<TextView>(R.id.tv_title_name).text =
                    "编辑病历"
                MyLogger.ePlus("---->新增一个中医诊断")
                // The safe call skips the whole argument when the list is null, so the !! inside
                // never throws. The label numbers from the size before adding: an empty list gives
                // "诊断1".
                addLocalTcimDiaBean?.add(
                    AddLocalTcimDiaBean(
                        "诊断" +
                                (addLocalTcimDiaBean!!.size + 1),
                        1
                    )
                )
                // Skipped while ediCaseMainBean is null; the local list still gets the new entry.
                ediCaseMainBean?.chTcimDiaData = addLocalTcimDiaBean
                // Both adapters are lateinit and must be created before init(), or this throws
                // UninitializedPropertyAccessException.
                addTcimEdiListAdapter.notifyDataSetChanged()

                MyLogger.ePlus("---->新增一个西医诊断")
                addLocalWesmedicDiaBean?.add(
                    AddLocalTcimDiaBean(
                        "诊断" +
                                (addLocalWesmedicDiaBean!!.size + 1),
                        0
                    )
                )
                ediCaseMainBean?.wesTcimDiaData = addLocalWesmedicDiaBean
                addWesMedicEdiListAdapter.notifyDataSetChanged()

                MyLogger.ePlus("---->编辑病历页面 查到之前的数据 那就展示出来")
                val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                // toInt() throws NumberFormatException on an empty or non-numeric id. This branch
                // has no try, so the exception leaves init() and both requests below are never
                // sent.
                hashMap["id"] = caseConsultationBillId.toInt()
                mPresenter.reportGetProgress(hashMap)
                mPresenter.reportGetChinesePrescriptionLoad(hashMap)

                /**
                 * 医生类型为2时只显示完成修改按钮
                 */
                if (UserManagerTool.getDoctorType() == 2) {
                    findViewById<TextView>(R.id.tv_start_video).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish_clinical_reception).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tv_finish_modify).visibility = View.VISIBLE
                } else {
                    // tv_finish_modify is not touched here, so it keeps whatever visibility the
                    // layout gives it.
                    findViewById<TextView>(R.id.tv_start_video).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_finish_clinical_reception).visibility =
                        View.VISIBLE
                }

            }
            1 -> {
                isAllowwEdiCase = false
                isAllowAddNewChufang = false
                try {
                    findViewById<TextView>(R.id.tv_title_name).text = "病历详情"
                    val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                    // If toInt() throws here, the catch skips the hiding of both buttons below, so
                    // they keep their layout visibility.
                    hashMap["id"] = caseConsultationBillId.toInt()
                    mPresenter.reportgetFullInfoCaseData(hashMap)
                    findViewById<TextView>(R.id.tv_start_video).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_finish_clinical_reception).visibility =
                        View.GONE

                } catch (e: Exception) {
                    MyLogger.ePlus("---->请求异常:${e.message}")
                }
            }
        }

    }

    /**
     * 根据intentIsShowCaseType 是查看状态还是可编辑状态
     */
    private fun setActIsShowPage() {
        //true 编辑
        val isWrite: Boolean = intentIsShowCaseType == 0
        MyLogger.ePlus("---->设置页面是否可以编辑:$isWrite")
        findViewById<EditText>(R.id.editTextTextPersonName).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_now_case_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_case_beforce_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_allergy_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_famliey_his).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_other_his_describe).isEnabled = isWrite
        findViewById<EditText>(R.id.tv_pre_name).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_temperature).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_heart_rate).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_systolic_pressure).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_diastolic_blood_pressure).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_body_other_mes).isEnabled = isWrite
        findViewById<TextView>(R.id.tv_add_tcim_dia_bn).isEnabled = isWrite
        findViewById<TextView>(R.id.tv_add_wes_medic_bn).isEnabled = isWrite
        findViewById<EditText>(R.id.edi_doctor_advice).isEnabled = isWrite
        findViewById<TextView>(R.id.tv_addprescription).isEnabled = isWrite
        if (isWrite) {
            findViewById<TextView>(R.id.tv_addprescription).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the button's space in the layout, where GONE would remove it.
            findViewById<TextView>(R.id.tv_addprescription).visibility = View.INVISIBLE
        }

        // Disabling a RadioGroup does not disable its children, so each button is disabled as
        // well.
        findViewById<RadioGroup>(R.id.radio_grou_three).isEnabled = isWrite
        findViewById<RadioButton>(R.id.radio_for_pregnancy).isEnabled = isWrite//非孕期
        findViewById<RadioButton>(R.id.radio_pregnancy).isEnabled = isWrite//孕期
        findViewById<RadioButton>(R.id.radio_suckling_period).isEnabled = isWrite//哺乳期

    }

}
