/*
 * Loads one follow-up summary by the "summaryId" intent extra and shows its records in sections:
 * tongue, pulse, glucose, pressure, two questionnaires with conclusions, uploaded images and the
 * follow-up questionnaire. The editor lets the user save the feedback as a draft or submit it.
 * initView sets up the title, and initData posts SUMMARY_DETAIL. Its success callback calls one
 * xxxUi method per section, each showing or hiding its group, and then wires the editor and
 * buttons. The buttons call editDoctorSummary, which posts EDIT_SUMMARY and on success finishes
 * with result code 1.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.base.BaseActivity
import com.common.base.BaseObserver
import com.common.http.HttpUtils
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.ImageListAdapter
import com.galvilor.guomindoctor.adapter.SuiFangQuestionAdapter
import com.galvilor.guomindoctor.modulars.follow.bean.GlucoseVO
import com.galvilor.guomindoctor.modulars.follow.bean.MemberPhrTongueVO
import com.galvilor.guomindoctor.modulars.follow.bean.PressureVO
import com.galvilor.guomindoctor.modulars.follow.bean.SummaryDetailBean
import com.galvilor.guomindoctor.modulars.follow.bean.UploadVO
import com.galvilor.guomindoctor.modulars.follow.bean.UserQuestionnaireSnapshotDetailVO
import com.galvilor.guomindoctor.modulars.follow.bean.VeinRelationVO
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgActivity
import com.galvilor.guomindoctor.utils.DisplayUtil

import kotlinx.android.synthetic.main.activity_follow_brief_summary.*

class FollowBriefSummaryActivity : BaseActivity() {
    // The synthetic view properties used below, such as title_brief and et_summary, resolve
    // against this layout.
    override fun getLayoutResId(): Int {
        return R.layout.activity_follow_brief_summary
    }

    override fun initView() {
        // The listener is on the whole TitleView, so a click anywhere on it closes the screen.
        title_brief.setOnClickListener {
            finish()
        }
        title_brief.setTitle(intent.getStringExtra("title"))
    }

    override fun initData() {
        val map = hashMapOf<String, Any>()
        // A missing "summaryId" extra becomes 0, and editDoctorSummary reads the same key, so both
        // requests target the same record.
        map["id"] = intent.getIntExtra("summaryId", 0)
        showLoading()
        HttpUtils.postDefault(ApiService.SUMMARY_DETAIL, map, SummaryDetailBean::class.java, object : BaseObserver<SummaryDetailBean>() {
            override fun onSuccess(data: SummaryDetailBean?) {
                // Each section is filled from the first relation with its job type
                data?.relationVOList?.let { list ->
                    tongueUi(list.firstOrNull { it.userJobType == 2 }?.memberPhrTongueVO)
                    // When no relation has the type, or the matching one has a null field, the
                    // method gets null and hides its group. When relationVOList is null none of
                    // these run, so the groups keep their layout visibility.
                    pulseUi(list.firstOrNull { it.userJobType == 3 }?.veinRelationVO)
                    glucoseUi(list.firstOrNull { it.userJobType == 10 }?.glucoseVO)
                    pressureUi(list.firstOrNull { it.userJobType == 9 }?.pressureVO)
                    nutritionUi(list.firstOrNull { it.userJobType == 5 }?.userQuestionnaireSnapshotDetailVO)
                    phyUi(list.firstOrNull { it.userJobType == 6 }?.userQuestionnaireSnapshotDetailVO)
                    // Type 15 reads userTaskDataUploadVO, while types 1, 5 and 6 share the
                    // questionnaire snapshot field but fill different groups.
                    uploadUi(list.firstOrNull { it.userJobType == 15 }?.userTaskDataUploadVO)
                    followQuestionUi(list.firstOrNull { it.userJobType== 1 }?.userQuestionnaireSnapshotDetailVO)
                }
                // A null stewardRemark leaves only the label, with no trailing text.
                this@FollowBriefSummaryActivity.tv_summary.text = "结论：".plus(data?.stewardRemark ?: "")
                this@FollowBriefSummaryActivity.tv_summary_date.text = data?.updateTime
                // Copies the remark from this response into the editor and moves the cursor to its
                // end. When the remark is null the editor is cleared and the selection is left
                // alone.
                tv_summary_ref.setOnClickListener {
                    et_summary.setText(data?.stewardRemark ?: "")
                    data?.stewardRemark?.let {
                        et_summary.setSelection(it.length)
                    }
                }
                tv_draft.setOnClickListener {
                    // Only an empty editor is blocked, so text made only of spaces still passes
                    // and is sent.
                    if (!et_summary.text.isNullOrEmpty()) {
                        editDoctorSummary(true)
                    }
                }
                tv_submit.setOnClickListener {
                    if (!et_summary.text.isNullOrEmpty()) {
                        editDoctorSummary(false)
                    }
                }
                // The watcher only changes the button backgrounds, and the empty checks above
                // still guard the clicks. It is added before the draft restore below, so that
                // setText fires it and colours the buttons.
                et_summary.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (s.isNullOrEmpty()) {
                            tv_draft.setBackgroundResource(R.drawable.bg_18_f1f1f1);
                            tv_submit.setBackgroundResource(R.drawable.bg_18_f1f1f1);
                        } else {
                            tv_draft.setBackgroundResource(R.drawable.bg_20_41c78d);
                            tv_submit.setBackgroundResource(R.drawable.bg_20_2aa871);
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })
                // 2 is the doctorDraftFlag that editDoctorSummary sends for a draft, so a saved
                // draft reopens in the editor. A null data gives null here, which is not 2.
                if (data?.doctorDraftFlag == 2) {
                    et_summary.setText(data.doctorFeedback ?: "")
                }
                hideLoading()
            }

            // On failure no button listeners are set, so the draft and submit buttons do nothing.
            override fun onError(e: Throwable) {
                super.onError(e)
                hideLoading()
            }
        })
    }

    // Same pattern as phyUi and nutritionUi: the adapter is created on the first non-null call and
    // reused afterwards, so a repeat call only replaces the question list.
    fun followQuestionUi(vo: UserQuestionnaireSnapshotDetailVO?) {
        if (vo != null) {
            this.g_question.visibility = View.VISIBLE
            this.tv_question_date.text = vo.createTime
            if (recycle_question.adapter == null) {
                recycle_question.layoutManager = LinearLayoutManager(this)
                recycle_question.adapter = SuiFangQuestionAdapter()
            }
            val adapter = recycle_question.adapter as SuiFangQuestionAdapter
            // A null questionnaire or question list passes null to setData.
            adapter.setData(vo.questionnaireVO?.questions?.toMutableList())
            adapter.notifyDataSetChanged()
        } else {
            this.g_question.visibility = View.GONE
        }
    }

    fun uploadUi(vo: UploadVO?) {
        if (vo != null) {
            this.g_upload.visibility = View.VISIBLE
            // The decoration is added only together with the first adapter. Adding it on every
            // call would stack another set of offsets each time.
            if (recycle_upload.adapter == null) {
                recycle_upload.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Each cell gets 4dp above and below and 6dp at the sides, so neighbouring
                        // cells in the three-column grid sit 12dp apart horizontally.
                        outRect.top = DisplayUtil.dip2px(this@FollowBriefSummaryActivity.context, 4f)
                        outRect.bottom = DisplayUtil.dip2px(this@FollowBriefSummaryActivity.context, 4f)
                        outRect.left = DisplayUtil.dip2px(this@FollowBriefSummaryActivity.context, 6f)
                        outRect.right = DisplayUtil.dip2px(this@FollowBriefSummaryActivity.context, 6f)
                    }
                })
                recycle_upload.layoutManager = GridLayoutManager(this, 3)
                recycle_upload.adapter = ImageListAdapter().apply {
                    // The tapped position i indexes vo.imgList, and that image's URL is passed to
                    // ShowImgActivity under "imgUrl".
                    setOnItemClickListener { adapter, view, i ->
                        mContext.startActivity(Intent(mContext,ShowImgActivity::class.java).apply {
                            this.putExtra("imgUrl",vo.imgList[i])
                        })
                    }
                }
            }
            (recycle_upload.adapter as ImageListAdapter).setNewData(vo.imgList)
            tv_upload_date.text = vo.createTime
            tv_upload_content.text = vo.content
        } else {
            this.g_upload.visibility = View.GONE
        }
    }

    // The two modes send different flag triples: a draft sends doctorDraftFlag 2,
    // doctorProcessedFlag 1 and status 2, and a submit sends 1, 2 and 3.
    fun editDoctorSummary(isDraft: Boolean) {
        val map = hashMapOf<String, Any>()
        map["id"] = intent.getIntExtra("summaryId", 0)
        if (isDraft) {
            map["doctorDraftFlag"] = 2
            map["doctorProcessedFlag"] = 1
            map["status"] = 2
        } else {
            map["doctorDraftFlag"] = 1
            map["doctorProcessedFlag"] = 2
            map["status"] = 3
        }
        // The feedback is read from the editor at click time, not from the loaded data.
        map["doctorFeedback"] = et_summary.text.toString()
        // There is no onError override here, so failures go to BaseObserver's default handling and
        // the screen stays open.
        HttpUtils.postDefault(ApiService.EDIT_SUMMARY, map, Any::class.java, object : BaseObserver<Any>() {
            override fun onSuccess(data: Any) {
                // Result code 1 is set only after the server accepts the edit, so the caller can
                // tell a saved change from a plain back press.
                this@FollowBriefSummaryActivity.setResult(1)
                this@FollowBriefSummaryActivity.finish()
            }
        })
    }

    fun phyUi(vo: UserQuestionnaireSnapshotDetailVO?) {
        if (vo != null) {
            this.g_phy.visibility = View.VISIBLE
            // A null conclusion shows only the label.
            this.tv_phy_result.text = "结论：".plus(vo.conclusion ?: "")
            this.tv_phy_date.text = vo.createTime
            if (recycle_phr.adapter == null) {
                recycle_phr.layoutManager = LinearLayoutManager(this)
                recycle_phr.adapter = SuiFangQuestionAdapter()
            }
            val adapter = recycle_phr.adapter as SuiFangQuestionAdapter
            adapter.setData(vo.questionnaireVO?.questions?.toMutableList())
            adapter.notifyDataSetChanged()
        } else {
            this.g_phy.visibility = View.GONE
        }
    }

    fun nutritionUi(vo: UserQuestionnaireSnapshotDetailVO?) {
        if (vo != null) {
            // This g_yy group is the one fed by job type 5.
            this.g_yy.visibility = View.VISIBLE
            this.tv_yy_result.text = "结论：".plus(vo.conclusion ?: "")
            this.tv_yy_date.text = vo.createTime
            if (recycle_yy.adapter == null) {
                recycle_yy.layoutManager = LinearLayoutManager(this)
                recycle_yy.adapter = SuiFangQuestionAdapter()
            }
            val adapter = recycle_yy.adapter as SuiFangQuestionAdapter
            adapter.setData(vo.questionnaireVO?.questions?.toMutableList())
            adapter.notifyDataSetChanged()
        } else {
            this.g_yy.visibility = View.GONE
        }
    }

    fun pressureUi(pressureVO: PressureVO?) {
        if (pressureVO != null) {
            this.g_pressure.visibility = View.VISIBLE
            // String.plus turns null parts into "null". For example, systolic 120, diastolic 80,
            // condition C and heart rate 72 give "血压结果：120mmhg/80mmhg C ;心率：72". With an empty
            // heart rate, the text ends in a single trailing space.
            this.tv_pressure_result.text = "血压结果：".plus(pressureVO.systolicPressure)
                    .plus("mmhg/")
                    .plus(pressureVO.diastolicPressure)
                    .plus("mmhg ")
                    .plus(pressureVO.condition)
                    .plus(" ")
                    .plus(if (pressureVO.heartRate.isNullOrEmpty()) "" else ";心率：" + pressureVO.heartRate)
            this.tv_pressure_date.text = pressureVO.date
        } else {
            this.g_pressure.visibility = View.GONE
        }
    }

    fun glucoseUi(glucoseVO: GlucoseVO?) {
        if (glucoseVO != null) {
            this.g_glucose.visibility = View.VISIBLE
            // For example, meal state M and sugar value 5.6 give "M：血糖值：5.6mmol/L".
            this.tv_glucose_result.text = glucoseVO.mealState.plus("：血糖值：").plus(glucoseVO.sugarValue).plus("mmol/L")
            this.tv_glucose_date.text = glucoseVO.date
        } else {
            this.g_glucose.visibility = View.GONE
        }
    }

    fun tongueUi(memberPhrTongueVO: MemberPhrTongueVO?) {
        if (memberPhrTongueVO != null) {
            this.g_tongue.visibility = View.VISIBLE
            // A null assessment shows only the label.
            this.tv_tongue_result.text = "健康评估：".plus(memberPhrTongueVO.healthAssessment
                    ?: "")
            this.tv_tongue_date.text = memberPhrTongueVO.tongueDate
        } else {
            this.g_tongue.visibility = View.GONE
        }
    }

    fun pulseUi(veinRelationVO: VeinRelationVO?) {
        if (veinRelationVO != null) {
            this.g_pulse.visibility = View.VISIBLE
            this.tv_pulse_date.text = veinRelationVO.createTime
            // Each side's line is shown only when its vein name is non-empty. Power, position and
            // rate are appended unchecked, so a null one appears as "null".
            if (!veinRelationVO.veinNameLeft.isNullOrEmpty()) {
                tv_pulse_left.visibility = View.VISIBLE
                tv_pulse_left.text = "（左）".plus(veinRelationVO.veinNameLeft)
                        .plus(" ")
                        .plus("脉力：")
                        .plus(veinRelationVO.veinPowerLeft)
                        .plus("；脉位：")
                        .plus(veinRelationVO.veinPositionLeft)
                        .plus("；脉率：")
                        .plus(veinRelationVO.veinRateLeft)
            } else {
                tv_pulse_left.visibility = View.GONE
            }
            // The right side follows the same rule independently, so either side can be shown
            // alone.
            if (!veinRelationVO.veinNameRight.isNullOrEmpty()) {
                tv_pulse_right.visibility = View.VISIBLE
                tv_pulse_right.text = "（右）".plus(veinRelationVO.veinNameRight)
                        .plus(" ")
                        .plus("脉力：")
                        .plus(veinRelationVO.veinPowerRight)
                        .plus("；脉位：")
                        .plus(veinRelationVO.veinPositionRight)
                        .plus("；脉率：")
                        .plus(veinRelationVO.veinRateRight)
            } else {
                tv_pulse_right.visibility = View.GONE
            }
        } else {
            this.g_pulse.visibility = View.GONE
        }
    }
}
