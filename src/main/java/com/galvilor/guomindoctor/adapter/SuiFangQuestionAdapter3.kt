/*
 * Puts a title row at position 0, showing the questionnaire name and submit time, above the
 * question and feedback rows of SuiFangQuestionAdapter2. setData takes a FollowInfoBean, keeps its
 * name and time for the title, and passes its questions and feedback on. Binding shifts each later
 * position down by one before handing it to the parent.
 */
package com.galvilor.guomindoctor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.modulars.follow.info.FollowInfoBean

class SuiFangQuestionAdapter3: SuiFangQuestionAdapter2() {

    var title=""
    var time=""

    fun setData(followinfobean: FollowInfoBean?){
        // Kotlin string concatenation turns a null name or time into the text "null".
        title="" + followinfobean?.questionnaireVO?.questionnaireName
        time="" + followinfobean?.questionnaireVO?.questionnaireSubmitTime
        super.setData(followinfobean?.questionnaireVO?.questions,followinfobean?.questionnaireFeedbackVO)
    }

    override fun getItemCount(): Int {
        // The extra row is the title; the second + is a unary plus on 1.
        return super.getItemCount() + + 1
    }

    private val ItemViewType = 30
    /**
     * View type 30 marks position 0 as the title row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ItemViewType
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
        if (viewType == ItemViewType) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_layout_suifang_question_title, parent, false)
            return QuestionTitleHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        if (holder is QuestionTitleHolder) {
            try {
                // A time shorter than 16 characters makes substring throw, and the catch leaves
                // the time view's text unchanged.
                holder.textTime?.text = time.substring(0,16)
            } catch (e: Exception) {
            }
            holder.textTitle?.text = title
        } else super.onBindViewHolder(holder, position-1)
    }

    inner class QuestionTitleHolder(itemView: View) : SuiFangQuestionAdapter.QuestionHolder(itemView) {
        var textTitle: TextView? = null
        var textTime: TextView? = null

        init {
            textTitle = itemView.findViewById(R.id.question_title)
            textTime = itemView.findViewById(R.id.question_time)
        }
    }

}
