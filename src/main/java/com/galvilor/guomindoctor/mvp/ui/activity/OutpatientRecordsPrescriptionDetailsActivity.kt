/*
 * Loads the prescription details for one outpatient visit into the shared
 * PrescriptionDetailsActivity screen. initData takes the ghxh sent by the outpatient list and asks
 * the presenter for that visit's records. queryDataResult hands a non-null result to setData; a
 * null result leaves the screen unchanged.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.galvilor.guomindoctor.bean.PrescriptionDetailBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PrescriptionConstant
import com.galvilor.guomindoctor.mvp.presenter.PrescriptionDetailPresenter

class OutpatientRecordsPrescriptionDetailsActivity : PrescriptionDetailsActivity<PrescriptionDetailPresenter<List<PrescriptionDetailBean>>>()
        ,PrescriptionConstant.View<List<PrescriptionDetailBean>>{
    override fun createPresenter(): PrescriptionDetailPresenter<List<PrescriptionDetailBean>> {
        return PrescriptionDetailPresenter()
    }

    override fun initData() {
        super.initData()
        var paramsMap: HashMap<String, Any?> = HashMap()
        paramsMap["ghxh"] = intent.getStringExtra("ghxh")
        mPresenter.queryOutpatientRecordsData(paramsMap)
    }

    override fun queryDataResult(t: List<PrescriptionDetailBean>?) {
        t?.apply {
            setData(this)
        }

    }
}
