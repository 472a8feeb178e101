package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.InputFilter
import android.text.Spanned
import com.common.base.BaseMVPActivity
import com.galvilor.guomindoctor.adapter.AddTcimEdiListAdapter
import com.galvilor.guomindoctor.adapter.PrescriptionRecycleAdapter
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean
import com.galvilor.guomindoctor.bean.MessageModule
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent

/**
 * Screen side of the EdicaseConstant contract; EdicasePresent is its presenter.
 */
class EdiCaseHisActivity : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    /**
     * Reading any lateinit adapter or list before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prescriptionRecycleAdapter: PrescriptionRecycleAdapter


    /**
     * Western and Chinese medicine diagnosis lists both use AddTcimEdiListAdapter, so the two
     * lists share one row layout and behaviour.
     */
    private lateinit var addWesMedicEdiListAdapter: AddTcimEdiListAdapter
    private lateinit var addTcimEdiListAdapter: AddTcimEdiListAdapter
    private lateinit var listPrescription: ArrayList<PrescriptionRecycleAdapterBean>
    private var ediCaseMainBean: EdiCaseMainBean? = null
    private var addLocalTcimDiaBean: ArrayList<AddLocalTcimDiaBean>? = null//中医诊断列表
    private var addLocalWesmedicDiaBean: ArrayList<AddLocalTcimDiaBean>? = null//本地查询的的西医诊断列表
    private var isSecUpdata = false//是否是修复后更新的标识
    private var intentIsShowCaseType = 0
    private var isAllowAddNewChufang = false
    private var isEdiCase = false
    private var isEditChufang = false
    private var isNeedSelectPayMode = false
    private var module: MessageModule? = null
    private val PERMISSION_ALERT_REQUEST_CODE = 101
    private var caseConsultationBillId: String = "7588"
    private var isAllowwEdiCase = true
    private var allmap: HashMap<String, Any> = HashMap()
    private var isOnLine = 1
    private var isHaveChufangShowPayMode = true
    private var useCloudPharmacyStr: String = ""
    private var useCloudCodeStr: String = ""
    private var aLLTotalMonerFlag = -1.0
    private val inputFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Per the InputFilter contract, returning null keeps the typed text unchanged, so this
            // filter accepts every edit as entered.
            return null
        }
    }
}
