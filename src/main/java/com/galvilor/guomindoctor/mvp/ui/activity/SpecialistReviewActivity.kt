/*
 * Reuses the expert consultation record screen from FamousConsulationRecordActivity with a new
 * title and an added reject/pass bar for reviewing an expert analysis. Reject opens
 * SpecialistReviewNotAllowActivity for a result, passing the inquiry and the analysis id. A result
 * code of 101 closes this screen. Pass asks for confirmation, then sends analyseState 2 with the
 * same id to examineAnalysis and closes the screen only on a true response.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import java.io.Serializable
import java.util.HashMap

class SpecialistReviewActivity : FamousConsulationRecordActivity() {
    override fun initView() {
        // The base layout must be in place before the bar is inflated into constraintLayout_1,
        // because the root argument attaches it there and tv_fail and tv_pass are looked up after
        // that.
        super.initView()
        findViewById<TitleView>(R.id.title_view).setTitle("专家咨询记录详情")
        LayoutInflater.from(context)
            .inflate(R.layout.activity_speciallist_review_botton, findViewById<ConstraintLayout>(R.id.constraintLayout_1))
        val contain_add_doctor = findViewById<ConstraintLayout>(R.id.contain_add_doctor)
        contain_add_doctor.visibility= View.GONE
        findViewById<TextView>(R.id.tv_fail).setOnClickListener {

            val intent = Intent(mContext, SpecialistReviewNotAllowActivity::class.java)
            intent.putExtra("isEdit", true)
            intent.putExtra("inquirybean", inquiryBean as Serializable?)
            // The id is read when the button is tapped and is null if dataFamous or its analysis
            // VO is missing.
            var dataFamousId = dataFamous?.serviceListAnalysisExamineVO?.id
            intent.putExtra("dataFamousId", dataFamousId)
            // Request code 100 is sent, but onActivityResult checks only the result code.
            startActivityForResult(intent, 100)
        }


        findViewById<TextView>(R.id.tv_pass).setOnClickListener {
            CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                .setContent("通过后不能修改，是否确认通过")
                .setNegativeButtonText("取消", CustomDialog.OnClickListener { dialog, which ->
                    dialog.dismiss()
                }).setPositiveButtonText("确定",
                    CustomDialog.OnClickListener { dialog, which ->
                        var map: MutableMap<String, Any?> = HashMap()
                        // State 2 marks the analysis as passed; the dialog warns that this cannot
                        // be changed afterwards.
                        map.put("analyseState", 2)

                        var id = dataFamous?.serviceListAnalysisExamineVO?.id
                        map.put("id", id)
                        mPresenter.examineAnalysis(map, object : BaseObserver<Boolean?>(this, false) {
                            override fun onSuccess(data: Boolean?) {

                                // A false or null response leaves the screen open.
                                if (data == true) {
                                    finish()
                                }


                            }
                        })
                    })
                .show(supportFragmentManager)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned result code of 101 closes this screen, whatever the request code was.
        if (resultCode == 101) {
            finish()
        }
    }

}
