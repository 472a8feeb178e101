/*
 * Shows the system analysis of a follow-up record, which is its analysis time plus its answer
 * items, or a placeholder when there are none. The fragment does no work of its own in initData or
 * loadData. All rendering happens when the host calls setQuestionData, and it reuses the
 * questionnaire presenter type.
 */
package com.galvilor.guomindoctor.modulars.follow.info

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.base.BaseLazyFragment
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.SuiFangAnswerAdapter2

class FollowInfoSystemFragment : BaseLazyFragment<FollowInfoQuestionPresent>() {

    override fun getLayoutResId(): Int {
        return R.layout.follow_fragment_info_system_layout
    }

    override fun initData() {
    }

    override fun loadData() {
    }

    fun setQuestionData(followinfobean: FollowInfoBean?) {
        // Only a null item list counts as missing, so an empty list still shows the group with no
        // rows.
        if(followinfobean != null && followinfobean.answerTemplateItemList != null) {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_time).text = followinfobean.sysAnalysisTime
            requireView().findViewById<RecyclerView>(R.id.rv_content)?.layoutManager =
                LinearLayoutManager(context)
            // Each call builds a new adapter and layout manager, which replaces whatever an
            // earlier call attached.
            val adapter = SuiFangAnswerAdapter2()
            requireView().findViewById<RecyclerView>(R.id.rv_content)?.adapter = adapter
            adapter.setData(followinfobean.answerTemplateItemList)
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.group).visibility = View.GONE
        }
    }

    override fun createPresenter(): FollowInfoQuestionPresent {
        return FollowInfoQuestionPresent()
    }


}
