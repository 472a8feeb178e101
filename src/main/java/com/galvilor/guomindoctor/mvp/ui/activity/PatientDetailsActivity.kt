/*
 * Shows one patient's health record for a consultation and lets the doctor act on it. initView
 * reads the consultation ids from the intent, sets up a pager holding one PatientDatumFragment and
 * builds a grid of tag labels. initData asks the presenter for the record; patientInfoSelectPhr
 * stores it and passes it to the fragment, and most tags use the stored record to open another
 * screen. The finish and SMS buttons ask for confirmation in a dialog, call the presenter and, on
 * success, post plain string events on EventBus. dispatchTouchEvent drops any touch-down that
 * comes within 500 ms of the last one it accepted.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.common.util.ToastUtil
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.PatientPhrInfoBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PatientPHRConstant
import com.galvilor.guomindoctor.mvp.presenter.PatientPHRPresenter
import com.galvilor.guomindoctor.mvp.ui.fragment.PatientDatumFragment
import java.io.Serializable
import java.util.Calendar
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_pattent_details.*
import org.greenrobot.eventbus.EventBus

/**
 * Implements PatientPHRConstant.View, so the presenter reports back through patientInfoSelectPhr,
 * finishInquirySuccess and sendMessageSuccess.
 */
@Deprecated("过时")
class PatientDetailsActivity : BaseMVPActivity<PatientPHRPresenter>(),
    View.OnClickListener, PatientPHRConstant.View {
    /**
     * Read from the intent in initView; while it is null, onClick ignores every button.
     */
    var inquirybean: InquiryBean? = null
    var isShowHisPage = 0
    /**
     * Page titles handed to the pager adapter together with fragmentList.
     */
    private val titles = ArrayList<String>()
    /**
     * Holds the single PatientDatumFragment added in initView; both the tag handler and
     * patientInfoSelectPhr find it by a type check.
     */
    private var fragmentList = ArrayList<Fragment>()
    /**
     * The tag handler switches on the label text, not its position, so a label changed here must
     * also be changed in the matching when branch, or tapping it does nothing.
     */
    var titleArr: MutableList<String> = mutableListOf("信息概况", "随访报告", "咨询记录", "门诊记录", "住院记录", "门诊处方", "检查检验", "舌象记录", "脉象记录", "体质记录")
    /**
     * Null until the presenter delivers the record; until then each tag that needs familyMemberVO
     * does nothing when tapped.
     */
    var patientPhrBean: PatientPhrInfoBean? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_pattent_details
    }

    override fun createPresenter(): PatientPHRPresenter? {
        return PatientPHRPresenter()
    }

    override fun initView() {
        title_pat_per_his.setTitlesize(17)
        title_pat_per_his.setTitleStyleBold()
        // The nullable cast gives null when the extra is missing.
        inquirybean = intent.getSerializableExtra("inquirybean") as InquiryBean?
        isShowHisPage = intent.getIntExtra("intent_is_show_his_case_fram", 0)
        val intent = intent
        // initData sends this value, so it is only filled in if initView runs first.
        consultationBillId = intent?.getStringExtra("consultationBillId")
        tv_start_video?.setOnClickListener(this)
        tv_note?.setOnClickListener(this)
        tv_finish?.setOnClickListener(this)
        tv_look?.setOnClickListener(this)
        MyLogger.ePlus("---->接收到的值是$isShowHisPage")
        // The only page, so it is pager index 0.
        fragmentList.add(PatientDatumFragment())
        val myAdapter = UseFragmentPagerAdapter(supportFragmentManager,
            fragmentList, titles)
        mViewPager?.setOffscreenPageLimit(2)
        mViewPager?.setAdapter(myAdapter)
        // Highlights the tag at adapter position 0 with a filled background and white text; every
        // other tag keeps the item_tag styling.
        val adapter = object :BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag){
            override fun convert(helper: BaseViewHolder?, item: String?) {
                helper?.setText(R.id.tv_tag,item)
                if (helper!=null && helper.adapterPosition == 0){
                    helper.getView<AppCompatTextView>(R.id.tv_tag).setBackgroundResource(R.drawable.bg_shape_2aa871_radius_12)
                    helper.getView<AppCompatTextView>(R.id.tv_tag).setTextColor(Color.WHITE)
                }
            }

        }
        // Four columns, so the ten labels fill three rows of 4, 4 and 2.
        rv_tag.layoutManager = GridLayoutManager(this,4)
        adapter.setNewData(titleArr)
        adapter.setOnItemClickListener { _, _, position ->
            Log.e("sax", "position: $position", )
            when(titleArr[position]){
                "信息概况"->{
                    // Moves the pager to page 0 and scrolls the fragment to its top;
                    // return@setOnItemClickListener leaves the lambda after the first match.
                    for (fragment in fragmentList) {
                        if (fragment is PatientDatumFragment) {
                            mViewPager.setCurrentItem(0)
                            fragment.smoothScrollToStart()
                            return@setOnItemClickListener
                        }
                    }
                }
                "随访报告"->{

                    startActivity(Intent(mContext, SuiFangActivity::class.java).apply {
                        // Sent even before the record has loaded, in which case the extra is null.
                        putExtra("patientinfoselectbean", patientPhrBean?.consultationInfoDTO as Serializable?)
                    })
                }
                "门诊记录"->{
                    // apply runs only when both the record and its family member are non-null;
                    // inside the block, memberId and the other bare names are fields of
                    // familyMemberVO.
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        val intent = Intent(mContext, OutpatientRecordsActivity::class.java)
                        intent.putExtra("memberId", this.memberId)
                        startActivity(intent)
                    }
                }
                "住院记录"->{
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        // The label this@PatientDetailsActivity is needed because plain this
                        // inside apply is the family member.
                        InhospitalActivity.goToActivity(this@PatientDetailsActivity,memberId)
                    }

                }
                "咨询记录"->{
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        val intent = Intent(mContext, ExpertConsultRecordDetailActivity::class.java)
                        // This screen is keyed by the account phone and relation type, not by
                        // memberId like the other record screens.
                        intent?.putExtra("phone",accountPhoneNo)
                        intent?.putExtra("relationType",relationType)
                        startActivity(intent)
                    }
                }
                "脉象记录"->{
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        val intent = Intent(mContext, PulseListActivity::class.java)
                        intent?.putExtra("accountNo",accountNo)
                        intent?.putExtra("memberId",memberId)
                        startActivity(intent)
                    }
                }
                "舌象记录"->{
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        val intent = Intent(mContext, TongueListActivity::class.java)
                        intent?.putExtra("memberId",memberId)
                        intent?.putExtra("accountNo",accountNo)
                        startActivity(intent)
                    }
                }
                "体质记录"->{
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        val intent = Intent(mContext, PhysicalRecordActivity::class.java)
                        intent?.putExtra("memberId",memberId)
                        startActivity(intent)
                    }
                }
                "检查检验"->{
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        CheckReportActivity.goToActivity(this@PatientDetailsActivity,this.memberId)
                    }
                }
                "门诊处方"->{
                    patientPhrBean?.consultationInfoDTO?.familyMemberVO?.apply {
                        OutpatientPrescriptionActivity.goToActivity(this@PatientDetailsActivity,memberId)
                    }
                }
            }
        }
        rv_tag.adapter = adapter
    }

    var consultationBillId: String? = ""
    override fun onClick(v: View) {
        MyLogger.ePlus("---->onclick")
        // Every button needs the inquiry bean, so nothing happens when the intent did not carry
        // one.
        if (inquirybean == null) {
            return
        }
        MyLogger.ePlus("----> onclick " + v.transitionName)
        when (v.id) {
            R.id.tv_finish -> finishInquiry()
            R.id.tv_note -> {
                MyLogger.ePlus("---->点击发送短信")
                sendNoteMessage()
            }
            R.id.tv_look -> {
                val intent = Intent(mContext, HistoryDiseaseActivity::class.java)
                // Uses the bill id stored in the inquiry bean, not the consultationBillId field
                // read from the intent.
                intent.putExtra("consultationBillId", inquirybean?.consultationBillId)
                intent.putExtra("inquirybean", inquirybean as Serializable?)
                startActivity(intent)
            }
        }
    }

    /**
     * Non-cancelable confirmation; only the positive button sends the finish request, with the
     * bill id as its only parameter.
     */
    private fun finishInquiry() {
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("完成问诊")
            .setContent("是否确认放弃编辑病历直接完成本次问诊？")
            .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    di.dismiss()
                    val map = HashMap<String, Any>()
                    map["consultationBillId"] = inquirybean?.consultationBillId!!
                    mPresenter.finishInquiry(map)
                }
            })
            .show(supportFragmentManager)
    }

    override fun finishInquirySuccess() {
        // Subscribers get a bare String, so they must compare its text to tell this event from
        // sendMessageSuccess.
        EventBus.getDefault().post("finishInquirySuccess")
    }

    private fun sendNoteMessage() {
        // When noteRemind is "2", the method returns at once without showing a dialog.
        if(inquirybean?.noteRemind == "2")return
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("短信提醒")
            .setContent("是否确认短信提醒该患者即将视频就诊？")
            .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, which: Int) {
                    di.dismiss()
                    val map = HashMap<String, Any>()
                    map["consultationBillId"] = inquirybean?.consultationBillId!!
                    mPresenter.sendMessage(map)
                }
            })
            .show(supportFragmentManager)
    }

    /**
     * Shows a toast, then posts a String event on EventBus for other subscribers.
     */
    override fun sendMessageSuccess() {
        ToastUtil.toast("短信发送成功")
        EventBus.getDefault().post("sendMessageSuccess")
    }

    override fun patientInfoSelectPhr(patientPhrBean: PatientPhrInfoBean) {
        // Kept so the tag handler can read familyMemberVO later.
        this.patientPhrBean = patientPhrBean
        for (fragment in fragmentList) {
            if (fragment is PatientDatumFragment) {
                fragment.patientInfoSelectPhr(patientPhrBean)
            }
        }
    }
    override fun initData() {
        super.initData()
        // Values are nullable because consultationBillId can be null when the intent has no such
        // extra.
        var map = HashMap<String, Any?>()
        map["consultationBillId"] = consultationBillId
        map["doctorType"] = UserManagerTool.getDoctorType()
        mPresenter.requestPatientInfoSelectPhr(map)
    }

    /**
     * Time of the last touch-down that was let through; rejected touches do not update it.
     */
    private var lastClickTime = 0L
    val MIN_CLICK_DELAY_TIME = 500
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev!=null && ev.action == MotionEvent.ACTION_DOWN) {

            // Example: if the last accepted down was at 1000 ms, a down at 1300 gives 300 < 500
            // and is dropped, while a down at 1600 gives 600, passes, and stores 1600.
            val time = Calendar.getInstance().timeInMillis
            // abs also rejects a down whose time is up to 500 ms before the stored one, as when
            // the clock is set back.
            if (abs(time - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                // Returning false without calling super means no view receives this down, so the
                // tap it starts cannot click anything.
                return false
            }

            lastClickTime = time
        }
        return super.dispatchTouchEvent(ev)
    }
}
