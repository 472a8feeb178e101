/*
 * Reuses the consultation-record screen it extends to collect the reason a review did not pass.
 * initView runs the parent setup and then relabels the inherited widgets. It also hides the
 * doctor-adding section and the whole patient-info row. showTipsDialog asks for a non-cancelable
 * confirmation. On confirm it gathers the uploaded image URLs from the inherited adapter, the
 * typed reason and the inherited voiceList into one map, and sends it through the presenter's
 * examineAnalysis. A true reply returns result code 101 to the caller and closes the screen.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.voice.AudioRecordButton

/**
 * Description: 复核审方不通过
 */
class SpecialistReviewNotAllowActivity : FamousConsulationRecordActivity() {

    override fun initView() {
        // The parent setup runs first, so the label and visibility changes below are applied after
        // it and override whatever it assigned.
        super.initView()
        findViewById<ConstraintLayout>(R.id.contain_add_doctor).visibility = View.GONE
        findViewById<TextView>(R.id.btn_finish).text = "提交"
        findViewById<TitleView>(R.id.title_view).setTitle("未通过原因")
        findViewById<TextView>(R.id.tv_img_tips).text = "最多上传10张"
        findViewById<EditText>(R.id.et_supply).hint = "未通过原因说明"
        findViewById<AudioRecordButton>(R.id.btn_voice).setText("语音留言")

        // These views together make up the patient identity and detail row, which this screen does
        // not show.
        findViewById<View>(R.id.view_user).visibility = View.GONE
        findViewById<TextView>(R.id.tv_name).visibility = View.GONE
        findViewById<TextView>(R.id.tv_sex).visibility = View.GONE
        findViewById<TextView>(R.id.tv_age).visibility = View.GONE
        findViewById<ImageView>(R.id.tv_patient_detail).visibility = View.GONE
        findViewById<ImageView>(R.id.tv_history).visibility = View.GONE
        findViewById<TextView>(R.id.tv_star).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips1).visibility = View.GONE
    }

    override fun showTipsDialog() {
        // Read once before the dialog is built so the confirm listener captures it; a missing
        // extra falls back to 0, which is still sent as the id.
        val famousId = intent.getIntExtra("dataFamousId", 0)
        // Not cancelable, so the dialog closes only through one of its two buttons.
        CustomDialog.Builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setContent("不通过后不能修改，是否确认不通过")
                .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                    }
                })
                .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val params: MutableMap<String, Any> = HashMap()
                        // Every submission from this screen sends analyseState 3 alongside the id
                        // read from the intent.
                        params["analyseState"] = 3
                        params["id"] = famousId
                        val imgList = ArrayList<String>()
                        // Only items with a non-empty uploadUrl are kept, so three items with one
                        // blank URL give two entries. A null or empty adapter sends an empty list
                        // rather than omitting the key.
                        if (mAdapter?.data != null && mAdapter?.data?.size ?: 0 > 0) {
                            for (item in mAdapter?.data!!) {
                                if (!TextUtils.isEmpty(item.uploadUrl)) {
                                    imgList.add(item.uploadUrl)
                                }
                            }
                        }
                        params["failImageList"] = imgList
                        // The reason text is sent exactly as typed, including when it is empty.
                        params["failReasonString"] = findViewById<EditText>(R.id.et_supply).text.toString()
                        params["failVoiceList"] = voiceList
                        mPresenter.examineAnalysis(params, object : BaseObserver<Boolean>(this@SpecialistReviewNotAllowActivity, false) {
                            override fun onSuccess(t: Boolean?) {
                                // Only an explicit true closes the screen; false or null leaves it
                                // open with no result set.
                                if (t == true) {
                                    setResult(101)
                                    finish()
                                }
                            }
                        })
                    }
                })
                .show(supportFragmentManager)
    }
}
