/*
 * Shows a patient's past case history as four swipeable tabs and offers two actions on the current
 * consultation: finishing it and sending the patient a text-message reminder. The consultation
 * comes in as an InquiryBean intent extra, and both actions do nothing while it is null. Each
 * action first asks for confirmation in a non-cancelable dialog, then hands the consultationBillId
 * to InquiryPresenter. The presenter reports success through the View callbacks, which post plain
 * string events on the default EventBus for other screens to react to.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.Fragment
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.ToastUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.mvp.mvpconstants.InquiryConstant
import com.galvilor.guomindoctor.mvp.presenter.InquiryPresenter
import com.galvilor.guomindoctor.mvp.ui.fragment.BasicsDiseaseFragmengt
import com.galvilor.guomindoctor.mvp.ui.fragment.ProprietaryMedicineFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.TraditionalMedicineFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.TreatFragment
import kotlinx.android.synthetic.main.activity_history_disease.*
import org.greenrobot.eventbus.EventBus

class HistoryDiseaseActivity : BaseMVPActivity<InquiryPresenter>() , View.OnClickListener, InquiryConstant.View<List<InquiryBean>> {

    /**
     * Read from the "inquirybean" extra in initView; null if the extra is absent, which disables
     * both click actions.
     */
    var inquirybean: InquiryBean? = null

    private val titles = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Tab titles, matched by index to the fragments added in initView, so both lists must keep the
     * same order and length.
     */
    var titleArr = arrayOf("基础病程", "中药处方", "成药处方", "治疗")

    override fun createPresenter(): InquiryPresenter {
        return InquiryPresenter()
    }

    /**
     * Builds the four tab fragments in the same order as titleArr and wires the pager to the
     * sliding tab strip.
     */
    override fun initView() {
        inquirybean = intent.getSerializableExtra("inquirybean") as InquiryBean?

        titleArr.forEach {
            titles.add(it)
        }

        fragmentList.add(BasicsDiseaseFragmengt()) //基础病程
        fragmentList.add(TraditionalMedicineFragment()) //：中药处方
        fragmentList.add(ProprietaryMedicineFragment()) //成药处方
        fragmentList.add(TreatFragment()) //治疗

        val adapter = UseFragmentPagerAdapter(supportFragmentManager, fragmentList, titles)
        mViewPager?.adapter = adapter
        // With four fragments, this keeps every tab's fragment alive while swiping instead of
        // rebuilding it.
        mViewPager.offscreenPageLimit = fragmentList.size
        mSlidingTabLayout?.setViewPager(mViewPager)

        // The ll_parent section of the layout stays hidden on this screen.
        ll_parent?.visibility = View.GONE
    }

    /**
     * These View callbacks are required by the presenter contract and are left empty here.
     */
    override fun getInquiryList(list: List<InquiryBean>?) {
    }

    override fun getInquiryFail() {
    }

    override fun patientInfoSelect(patientBean: PatientInfoSelectBean) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_history_disease
    }

    override fun onClick(v: View) {
        // Both actions need the consultation's bill id, so clicks are ignored until a bean was
        // passed in.
        if (null == inquirybean) {
            return
        }
        when(v.id){
            //完成问诊
            R.id.tv_finish_inquiry ->{
                finishInquiry()

            }
            //短信提醒
            R.id.tv_send_msg ->{
                sendNoteMessage()
            }
        }
    }

    //完成问诊
    private fun finishInquiry() {
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("完成问诊")
            .setContent("是否确认放弃编辑病历直接完成本次问诊？")
            .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    val map = HashMap<String, Any>()
                    // Requires consultationBillId to be non-null; the !! throws otherwise, after
                    // the dialog has already been dismissed.
                    map["consultationBillId"] = inquirybean?.consultationBillId!!
                    mPresenter.finishInquiry(map)
                }
            })
            .show(supportFragmentManager)
    }

    override fun finishInquirySuccess() {
        // Subscribers must match this exact string to react to a finished consultation.
        EventBus.getDefault().post("finishInquirySuccess")
    }

    //短信提醒
    private fun sendNoteMessage() {
        // When noteRemind equals "2", no dialog is shown and nothing is sent.
        if (inquirybean?.noteRemind == "2") return
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("短信提醒")
            .setContent("是否确认短信提醒该患者即将视频就诊？")
            .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    val map = HashMap<String, Any>()
                    map["consultationBillId"] = inquirybean?.consultationBillId!!
                    mPresenter.sendMessage(map)
                }
            })
            .show(supportFragmentManager)
    }

    override fun sendMessageSuccess() {
        ToastUtil.toast("短信发送成功")
        // The toast is shown first, then the "sendMessageSuccess" string event is posted for other
        // listeners.
        EventBus.getDefault().post("sendMessageSuccess")
    }

}
