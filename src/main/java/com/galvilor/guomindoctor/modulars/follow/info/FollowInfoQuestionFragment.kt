/*
 * Shows one follow-up record's questionnaire together with the patient's profile header. initData
 * must run before setQuestionData, because it creates the list adapter that setQuestionData fills.
 * setQuestionData switches the empty placeholder, passes the whole record to the adapter, and then
 * asks the presenter to look up the patient by phone number and relation type. The asynchronous
 * observer fills the header views once the response arrives, so the questionnaire can appear
 * before the profile does.
 */
package com.galvilor.guomindoctor.modulars.follow.info

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.SuiFangQuestionAdapter3
import com.galvilor.guomindoctor.modulars.follow.FollowPatientBean
import com.galvilor.guomindoctor.modulars.follow.bean.FollowQuestion
import com.galvilor.guomindoctor.widget.ClickShowImageView

class FollowInfoQuestionFragment : BaseLazyFragment<FollowInfoQuestionPresent>() {

    /**
     * Stays null until initData runs, so the safe calls in setQuestionData skip the list update if
     * data arrives earlier.
     */
    var myAdapter: SuiFangQuestionAdapter3? = null
    var questionList: List<FollowQuestion>? = null

    override fun getLayoutResId(): Int {
        return R.layout.follow_fragment_info_question_layout
    }

    /**
     * Both lookups find the same RecyclerView, and the layout manager is set before the adapter is
     * attached.
     */
    override fun initData() {
        requireView()
            .findViewById<RecyclerView>(R.id.question_recycler_view)
            ?.layoutManager = LinearLayoutManager(context)
        myAdapter = SuiFangQuestionAdapter3()
        requireView().findViewById<RecyclerView>(R.id.question_recycler_view)?.adapter =
            myAdapter
    }

    override fun loadData() {
    }

    /**
     * A null record shows the placeholder and returns before any patient lookup, but an empty
     * question list still goes on to the lookup.
     */
    fun setQuestionData(followinfobean: FollowInfoBean?) {
        if (followinfobean == null) {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE   //待随访问卷模板为null
            return
        }
        val questionsListInfo = followinfobean!!.questionnaireVO?.questions
        // Both a null list and an empty list count as no questions and fall through to the
        // placeholder branch.
        if (questionsListInfo != null && questionsListInfo.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            questionList = questionsListInfo
            // The adapter receives the whole record, not just the question list kept in
            // questionList, and notifyDataSetChanged forces a full redraw.
            myAdapter?.setData(followinfobean)
            myAdapter?.notifyDataSetChanged()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE   //待随访问卷模板集合为null
        }

        //查询患者信息
        val map = HashMap<String, Any>()
        map["phoneNo"] = followinfobean!!.phoneNo
        map["relationType"] = followinfobean!!.relationType
        mPresenter.queryPatientInfoByPhoneAndRelationType(
            map,
            object : BaseObserver<FollowPatientBean>() {
                override fun onSuccess(data: FollowPatientBean?) {
                    // The avatar changes only when both the response and its headImg are non-null,
                    // otherwise the image view keeps its current content.
                    data?.let {
                        data!!.headImg?.let {
                            requireView().findViewById<ClickShowImageView>(R.id.imageView_head)
                                .setImgUrl(
                                    it,
                                    R.drawable.male_patient
                                )
                        }
                    }
                    // These assignments run even for a null response, so each field then takes
                    // whatever the safe call yields.
                    requireView().findViewById<TextView>(R.id.tv_phone).text = data?.phoneNo
                    requireView().findViewById<TextView>(R.id.tv_name).text = data?.patientName
                    requireView().findViewById<TextView>(R.id.tv_age).text = "${data?.age}岁"
                    requireView().findViewById<TextView>(R.id.tv_per_bir).text = data?.birthday
                    // Known relation codes map to fixed labels, and any other code is shown raw,
                    // so "TI1" becomes 本人 while an unlisted code shows as itself.
                    requireView().findViewById<TextView>(R.id.tv_relationType).text =
                        when (data?.relationType) {
                            "TI2018082320001" -> "爸爸" //爸爸
                            "TI2018082320002" -> "妈妈" //妈妈
                            "TI2018082320005" -> "大儿子" //大儿子
                            "TI2018082320006" -> "大女儿" //大女儿
                            "TI2018082320003" -> "老公" //老公
                            "TI2018082320004" -> "老婆" //老婆
                            "TI2018082320007" -> "公公" //公公
                            "TI2018082320008" -> "婆婆" //婆婆
                            "TI2018082320009" -> "岳父" //岳父
                            "TI2018082320010" -> "岳母" //岳母
                            "TI2018120300009" -> "小儿子" //小儿子
                            "TI2018120300010" -> "小女儿" //小女儿
                            "TI1" -> "本人" //自己
                            "TI2018120300003" -> "二儿子" //二儿子
                            "TI2018120300004" -> "二女儿" //二女儿
                            "TI2018120300001" -> "爷爷" //爷爷
                            "TI2018120300002" -> "奶奶" //奶奶
                            "TI2018120300011" -> "外公" //外公
                            "TI2018120300012" -> "外婆" //外婆
                            "TI2018120300013" -> "弟弟" //弟弟
                            "TI2018120300014" -> "妹妹" //妹妹
                            "TI2018120300015" -> "哥哥" //哥哥
                            "TI2018120300016" -> "姐姐" //姐姐
                            "TI2018120300017" -> "护理员" //护理员
                            else -> data?.relationType
                        }
                    // Only 1 and 2 are recognised, and any other value, including a null response,
                    // shows 未知.
                    requireView().findViewById<TextView>(R.id.tv_sex).text = when (data?.sex) {
                        1 -> "男"
                        2 -> "女"
                        else -> "未知"
                    }
                }
            })

    }

    override fun createPresenter(): FollowInfoQuestionPresent {
        return FollowInfoQuestionPresent()
    }


}
