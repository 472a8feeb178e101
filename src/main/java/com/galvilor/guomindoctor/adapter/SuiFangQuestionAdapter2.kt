/*
 * Shows a follow-up questionnaire's questions and, when a doctor's feedback is present, adds one
 * feedback row after them. setData stores the feedback, sets hasFeedback from it, and then hands
 * the question list to the parent adapter. getItemCount, getItemViewType and onCreateViewHolder
 * use hasFeedback to add and recognise the last row, and every other row goes to the parent.
 * onBindViewHolder fills the feedback row from feedbackData rather than from the position, so
 * setData must run before the rows bind.
 */
package com.galvilor.guomindoctor.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.common.util.DensityUtils
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.QuestionnaireFeedbackVO
import com.galvilor.guomindoctor.modulars.follow.bean.FollowQuestion
import com.galvilor.guomindoctor.widget.ImgRecycleView
import com.galvilor.guomindoctor.widget.VoiceRecycleView

open class SuiFangQuestionAdapter2: SuiFangQuestionAdapter() {

    var feedbackData: QuestionnaireFeedbackVO? = null
    var hasFeedback=false

    fun setData(list: List<FollowQuestion>?, feedbackData: QuestionnaireFeedbackVO?) {
        this.feedbackData = feedbackData
        // A feedback object with a null feedbackDoctorName counts as no feedback, so no feedback
        // row is added for it.
        this.hasFeedback = feedbackData?.feedbackDoctorName != null
        super.setData(list)
    }

    override fun getItemCount(): Int {
        // Example: with 5 questions and feedback, the count is 6 and the feedback row is at
        // position 5.
        return super.getItemCount() + if (hasFeedback) 1 else 0
    }

    /**
     * onCreateViewHolder matches this view type to inflate the feedback layout.
     */
    private val ItemViewType = 20
    override fun getItemViewType(position: Int): Int {
        // itemCount is the overridden count, so with feedback present this picks the appended last
        // row.
        if (position == itemCount - 1 && hasFeedback) {
            return ItemViewType
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
        if (viewType == ItemViewType) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_layout_suifang_feedback, parent, false)
            // The feedback holder looks up its views once, here, and onBindViewHolder reuses them
            // on every bind.
            return FeebackHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * The shown time is cut to its first 16 characters when longer: a 19-character time string
     * keeps 16 characters, and shorter or null values pass through unchanged.
     */
    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        if (holder is FeebackHolder) {
            if (holder.itemView is ConstraintLayout) {
                // With no images and no voices, the content group sits to the right of the tip
                // label with their tops aligned, and the message gets no top margin. Otherwise it
                // sits below the tip at the same start edge with a 12dp margin. Both branches
                // rewrite the constraints on every bind, so a reused holder takes the layout that
                // fits the current data.
                if ((feedbackData?.images == null || feedbackData!!.images!!.size <= 0) && (feedbackData?.voices == null || feedbackData!!.voices!!.size <= 0)) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(holder.itemView as ConstraintLayout)
                    // This uses !! on both views, so the feedback layout must contain
                    // txt_content_tip and llc_proposal_content.
                    constraintSet.connect(holder.llc_proposal_content!!.id, ConstraintSet.START, holder.txt_content_tip!!.id, ConstraintSet.END)
                    constraintSet.connect(holder.llc_proposal_content!!.id, ConstraintSet.TOP, holder.txt_content_tip!!.id, ConstraintSet.TOP)
                    constraintSet.applyTo(holder.itemView as ConstraintLayout)

                    // This replaces txtMsg's layout params with match-parent width, wrap-content
                    // height and only the chosen top margin.
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.topMargin = DensityUtils.dp2px(0f)
                    holder.txtMsg?.layoutParams = lp
                } else {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(holder.itemView as ConstraintLayout)
                    constraintSet.connect(holder.llc_proposal_content!!.id, ConstraintSet.START, holder.txt_content_tip!!.id, ConstraintSet.START)
                    constraintSet.connect(holder.llc_proposal_content!!.id, ConstraintSet.TOP, holder.txt_content_tip!!.id, ConstraintSet.BOTTOM)
                    constraintSet.applyTo(holder.itemView as ConstraintLayout)

                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.topMargin = DensityUtils.dp2px(12f)
                    holder.txtMsg?.layoutParams = lp
                }
            }

            //反馈医生名称
            holder.textDoctor?.text = "" + feedbackData?.feedbackDoctorName

            //反馈时间
            holder.textTime?.text =
                if (feedbackData?.createTime != null && feedbackData?.createTime?.length!! > 16) feedbackData?.createTime!!.substring(
                    0,
                    16
                ) else feedbackData?.createTime

            //反馈文字
            if (!TextUtils.isEmpty(feedbackData?.textFeedback)) {
                // The divider line2 is shown or hidden together with the text message.
                holder.txtMsg?.text = "" + feedbackData?.textFeedback
                holder.txtMsg?.visibility = View.VISIBLE
                holder.line2?.visibility = View.VISIBLE
            } else {
                holder.txtMsg?.visibility = View.GONE
                holder.line2?.visibility = View.GONE
            }

            // line1 follows the voice list, so it is visible only when there is at least one
            // voice.
            if (feedbackData?.voices == null || feedbackData?.voices?.size!! <= 0) {
                holder.voice_recycle?.visibility = View.GONE
                holder.line1?.visibility = View.GONE
            } else {
                holder.voice_recycle?.setData(feedbackData?.voices, false)
                holder.voice_recycle?.visibility = View.VISIBLE
                holder.line1?.visibility = View.VISIBLE
            }
            //图片
            if(feedbackData?.images== null || feedbackData?.images?.size!! <= 0) {
                // An empty or null image list hides the whole image grid.
                holder.layoutImg?.visibility = View.GONE
            } else{
                val context = holder.itemView.context
                holder.layoutImg?.visibility = View.VISIBLE
                holder.layoutImg?.setData(feedbackData?.images)
            }
        } else super.onBindViewHolder(holder, position)
    }

    /**
     * All view fields are nullable and are bound through safe calls, except the two views used for
     * constraints.
     */
    inner class FeebackHolder(itemView: View) : SuiFangQuestionAdapter.QuestionHolder(itemView) {
        var textDoctor: TextView? = null
        var textTime: TextView? = null
        var voice_recycle: VoiceRecycleView? = null
        var line1: View? = null
        var line2: View? = null
        var layoutImg: ImgRecycleView? = null
        var txtMsg: TextView? = null
        var txt_content_tip: TextView? = null
        var llc_proposal_content: ViewGroup? = null

        init {
            textDoctor = itemView.findViewById(R.id.txt_doctor)
            textTime = itemView.findViewById(R.id.txt_time)
            voice_recycle = itemView.findViewById(R.id.voice_recycle)
            line1 = itemView.findViewById(R.id.line_1)
            line2 = itemView.findViewById(R.id.line_2)
            layoutImg = itemView.findViewById(R.id.gridlayout_img)
            txtMsg = itemView.findViewById(R.id.txt_msg)
            txt_content_tip = itemView.findViewById(R.id.txt_content_tip)
            llc_proposal_content = itemView.findViewById(R.id.llc_proposal_content)
        }
    }
}
