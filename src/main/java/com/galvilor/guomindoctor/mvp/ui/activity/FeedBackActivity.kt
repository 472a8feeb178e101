/*
 * Reuses its parent's consultation record screen as a questionnaire feedback form. initView
 * relabels the inherited layout and hides the patient views, and initData attaches the presenter
 * and sets up the image list. showTipsDialog asks for confirmation, then sends the typed text,
 * uploaded image URLs, the parent's voiceList and the snapshot id from the intent to the presenter
 * in one map. A true reply closes the screen with result code 101.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.util.DensityUtils
import com.common.util.UserManagerTool
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.mvp.presenter.FamousConsulationRecordPresenter
import com.galvilor.guomindoctor.widget.voice.AudioRecordButton

/**
 *    desc   : 问卷反馈
 */
class FeedBackActivity : FamousConsulationRecordActivity() {

    override fun initView() {
        // Parent setup runs first, so the label and visibility changes below are applied last and
        // override it.
        super.initView()
        findViewById<ConstraintLayout>(R.id.contain_add_doctor).visibility = View.GONE
        findViewById<TextView>(R.id.btn_finish).text = "提交"
        findViewById<TitleView>(R.id.title_view).setTitle("问卷反馈")
        findViewById<TextView>(R.id.tv_tips1).text = "填写问卷反馈"
        findViewById<TextView>(R.id.tv_tips2).text = "（语音、图片、文字必须选填一项）"
        findViewById<TextView>(R.id.tv_img_tips).text = "最多上传10张"
        findViewById<EditText>(R.id.et_supply).hint = "请输入反馈信息"
        findViewById<AudioRecordButton>(R.id.btn_voice).text = "语音留言"
        // The patient header row and its icons are hidden because this form is not about one
        // patient.
        findViewById<View>(R.id.view_user).visibility = View.GONE
        findViewById<TextView>(R.id.tv_name).visibility = View.GONE
        findViewById<TextView>(R.id.tv_sex).visibility = View.GONE
        findViewById<TextView>(R.id.tv_age).visibility = View.GONE
        findViewById<ImageView>(R.id.tv_patient_detail).visibility = View.GONE
        findViewById<ImageView>(R.id.tv_history).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_image_contain).visibility = View.VISIBLE
        findViewById<View>(R.id.view_line_top).layoutParams.width = DensityUtils.dp2px(1f)
    }

    override fun initData() {
        // super.initData() is not called, so only the presenter attach and initRvContain run here;
        // the cast throws if createPresenter returns another type.
        mPresenter = createPresenter() as FamousConsulationRecordPresenter
        if (mPresenter != null) {
            mPresenter.attachView(this)
        }
        initRvContain()
    }

    override fun showTipsDialog() {
        // The snapshot id is read when the dialog is built; if the extra is missing, 0 is sent.
        val id = intent.getIntExtra("id", 0)
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("温馨提示")
            .setContent("是否确认提交，提交后将无法修改")
            .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                }
            })
            .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    val postMap = HashMap<String, Any?>()
                    postMap["doctorId"] = UserManagerTool.getDoctorId()
                    val userInfo = UserManagerTool.getUserInfo()
                    postMap["feedbackDoctorName"] = userInfo.userName

                    // Only items with a non-empty uploadUrl are collected. For example, three
                    // picked images where one has no URL give a two-entry list; with no items, an
                    // empty list is still sent under "images".
                    var photos = arrayListOf<String?>()
                    if (mAdapter?.data != null && mAdapter?.data?.size ?: 0 > 0) {
                        for (x in mAdapter?.data!!) {
                            if (!TextUtils.isEmpty(x.uploadUrl)) {
                                photos.add(x.uploadUrl)
                            }
                        }
                    }
                    postMap["images"] = photos
                    postMap["textFeedback"] = findViewById<EditText>(R.id.et_supply).text.toString()
                    postMap["voices"] = voiceList
                    postMap["userQuestionnaireSnapshotId"] = id

                    mPresenter.commitQuestionnaireFeedback(
                        postMap,
                        object : BaseObserver<Boolean>(this@FeedBackActivity, false) {
                            override fun onSuccess(data: Boolean?) {
                                // A null or false reply does nothing, leaving the form open with
                                // its contents.
                                if (data == true) {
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
