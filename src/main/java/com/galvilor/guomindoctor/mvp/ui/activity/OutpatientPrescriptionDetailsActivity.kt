/*
 * Shows the detail of one outpatient prescription by reusing the PrescriptionDetailsActivity
 * display. initData asks the presenter for the record by cfxh and memberId, and queryDataResult,
 * from the view contract, receives it.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.galvilor.guomindoctor.bean.PrescriptionDetailBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PrescriptionConstant
import com.galvilor.guomindoctor.mvp.presenter.PrescriptionDetailPresenter

/**
 * describe:门急诊处方记录详情
 */
class OutpatientPrescriptionDetailsActivity : PrescriptionDetailsActivity<PrescriptionDetailPresenter<PrescriptionDetailBean>>(), PrescriptionConstant.View<PrescriptionDetailBean> {


    override fun initData() {
        // Base setup runs before the query is issued.
        super.initData()
        val cfxh = intent.getStringExtra("cfxh")
        val memberId = intent.getStringExtra("memberId")
        val hashMap = HashMap<String, String?>()
        hashMap["cfxh"] = cfxh
        hashMap["memberId"] = memberId
        mPresenter.queryOutpatientData(hashMap)
    }

    override fun createPresenter(): PrescriptionDetailPresenter<PrescriptionDetailBean> {
        return PrescriptionDetailPresenter()
    }

    /**
     * A null result leaves the screen unchanged; otherwise the single record is wrapped in a
     * one-element list for setData.
     */
    override fun queryDataResult(t: PrescriptionDetailBean?) {
        if (t != null) {
            setData(arrayListOf(t))
        }
    }

}
