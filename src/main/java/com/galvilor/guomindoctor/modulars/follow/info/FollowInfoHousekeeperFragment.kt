/*
 * Shows the analyst's name, analysis time and conclusion from the bean pushed in by the activity,
 * or an empty-state view when there is nothing to show. It loads nothing itself; setQuestionData
 * is its only input.
 */
package com.galvilor.guomindoctor.modulars.follow.info

import android.text.TextUtils
import android.view.View
import com.common.base.BaseLazyFragment
import com.galvilor.guomindoctor.R
import kotlinx.android.synthetic.main.follow_fragment_info_housekeeper_layout.*

class FollowInfoHousekeeperFragment : BaseLazyFragment<FollowInfoQuestionPresent>()  {

    override fun createPresenter(): FollowInfoQuestionPresent {
        return FollowInfoQuestionPresent()
    }

    // Any exception while setting the views is printed and dropped. This includes calling before
    // the fragment's layout exists, which leaves the views unchanged.
    fun setQuestionData(followinfobean: FollowInfoBean?) {
       try {
           if(followinfobean!=null){
               // The empty state is shown only when all three fields are empty. For example, an
               // empty analyst and time with a non-empty conclusion still shows the content group
               // with blank name and time.
               if(TextUtils.isEmpty(followinfobean?.analystUser)&&TextUtils.isEmpty(followinfobean?.analysisTime)&&TextUtils.isEmpty(followinfobean?.conclusion)) {
                   ll_empty.visibility = View.VISIBLE
                   group_content.visibility = View.GONE
               }else{
                   ll_empty.visibility = View.GONE
                   group_content.visibility = View.VISIBLE
                   tv_name.text = followinfobean.analystUser
                   tv_time.text = followinfobean.analysisTime
                   tv_content.text= followinfobean.conclusion
               }
           }else{
               ll_empty.visibility = View.VISIBLE
               group_content.visibility = View.GONE
           }
       } catch (e:Exception){
           e.printStackTrace()
       }

    }



    override fun getLayoutResId(): Int {
        return R.layout.follow_fragment_info_housekeeper_layout
    }

    // Left empty because content arrives only through setQuestionData.
    override fun loadData() {

    }

    override fun initData() {

    }
}
