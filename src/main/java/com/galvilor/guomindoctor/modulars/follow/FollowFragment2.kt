/*
 * Reuses FollowFragment's questionnaire list with the filter box hidden, a title set by the caller
 * and a request map supplied by the caller. setPostData stores the map and starts the first load;
 * until then getQuestionnaireList does nothing. Each time getPostMap is read, it writes the page
 * number and groupByPatient=false into that same map.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.view.View

import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.TopScreenBoxView

class FollowFragment2 : FollowFragment() {
    override fun initView(rootView: View) {
        super.initView(rootView)
        requireView().findViewById<TopScreenBoxView>(R.id.screenView).visibility = View.GONE
    }

     /**
      * Besides showing the title, this also shows the back icon and stores the title in the
      * inherited TITLE_STR.
      */
     fun setTitle(title: String) {
        requireView().findViewById<TitleView>(R.id.title_list).setTitle(title)
        requireView().findViewById<TitleView>(R.id.title_list).getIVBack().visibility = View.VISIBLE
        TITLE_STR = title
    }

    var mPostMap: HashMap<String, Any>? = null
    override fun getPostMap(): HashMap<String, Any> {
        mPostMap?.let {
            // Writes the current page and then increments it, so successive reads send consecutive
            // page numbers.
            mPostMap?.set("pageNo", pageNo++)
        }
        mPostMap?.put("groupByPatient", false)
        return mPostMap!!
    }
    fun setPostData(map:HashMap<String,Any>){
        mPostMap=map
        getQuestionnaireList(true)
    }
    override fun getQuestionnaireList(needShowLoading: Boolean) {
        if (mPostMap!=null){
            super.getQuestionnaireList(needShowLoading)
        }
    }
}
