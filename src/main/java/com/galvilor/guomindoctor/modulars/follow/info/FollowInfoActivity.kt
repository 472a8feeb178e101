/*
 * Shows one follow-up questionnaire result as three tabbed pages and fills them from a single
 * request. initView builds the three fragments and the pager before initData runs. initData
 * fetches the questionnaire by the "questionID" extra, hands the same bean to every fragment,
 * shows or hides the feedback entry, and sets result 101 with the read state for the caller. It
 * also posts a read record at the same time, without waiting for the fetch. When the feedback
 * screen returns result 101, initData runs again and repeats both requests.
 */
package com.galvilor.guomindoctor.modulars.follow.info

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.common.base.BaseMVPActivity
import com.common.base.BaseObserver
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.mvp.ui.activity.FeedBackActivity
import com.galvilor.guomindoctor.widget.NoDoubleClickListener
import kotlinx.android.synthetic.main.activity_follow_info_layout.*

class FollowInfoActivity : BaseMVPActivity<FollowInfoPresenter>() {
    // The adapter and the tab-size loop pair these titles with fragmentList by index, so the order
    // here must match the order in which initView adds fragments.
    private var titles =
        arrayListOf("问卷内容", "系统解析", "健康管家分析")

    // Filled once in initView; onSuccess walks it to push the fetched bean into each page.
    private var fragmentList = ArrayList<Fragment>()
    // Sent with a pageSize of 20; nothing in this class changes it, so every load asks for page 1.
    var pageNo = 1
    override fun getLayoutResId(): Int {
        return R.layout.activity_follow_info_layout
    }


    override fun createPresenter(): FollowInfoPresenter {
        return FollowInfoPresenter()
    }

    override fun initView() {
        fragmentList.add(FollowInfoQuestionFragment())
        fragmentList.add(FollowInfoSystemFragment())
        fragmentList.add(FollowInfoHousekeeperFragment())

        val manager = UseFragmentPagerAdapter(supportFragmentManager, fragmentList, titles)
        //设置ViewPager的最大缓存,所需Fragment的总数
        mViewPager?.setOffscreenPageLimit(2);
        // SlidingTabLayout builds its tabs from the pager's adapter, so the adapter must be set
        // before setViewPager is called.
        mViewPager?.setAdapter(manager);
        mSlidingTabLayout?.setViewPager(mViewPager);

        mSlidingTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            // The selected tab's title is set to 16f and all others to 14f. For example, position
            // 1 sets tabs 0 and 2 to 14f.
            override fun onTabSelect(position: Int) {
                for (i in titles.indices) {
                    if (i == position) {
                        mSlidingTabLayout?.getTitleView(i)?.setTextSize(16f)
                    } else {
                        mSlidingTabLayout?.getTitleView(i)?.setTextSize(14f)
                    }
                }
            }

            override fun onTabReselect(position: Int) {


            }

        })
    }

    // Runs at start-up and again from onActivityResult, so both requests below are sent again on
    // every reload.
    override fun initData() {
        super.initData()

        // Defaults to 0 when the extra is absent. The same id is used for the fetch, the read
        // record and the result extras.
        val questionnaireId = intent.getIntExtra("questionID", 0)  //问卷ID
        val map = HashMap<String, Any>()
        map.put("pageNo", pageNo)
        map.put("pageSize", 20)
        map.put("id", questionnaireId)
        map.put("source", 1)
        mPresenter.questionnairebyQId(
            map,
            object : BaseObserver<FollowInfoBean>(this, true) {
                override fun onSuccess(data: FollowInfoBean?) {
                    // Every page gets the same bean, even when it is null. Each page handles null
                    // on its own.
                    for (fragment in fragmentList) {
                        if (fragment is FollowInfoQuestionFragment) {
                            fragment.setQuestionData(data)
                        } else if (fragment is FollowInfoSystemFragment) {
                            fragment.setQuestionData(data)
                        } else if (fragment is FollowInfoHousekeeperFragment) {
                            fragment.setQuestionData(data)
                        }
                    }

                    //已有医生反馈时隐藏反馈入口
                    if (data?.questionnaireFeedbackVO != null) {
                        // The entry is hidden only when both the doctor name and questionnaireVO
                        // are present. For example, feedback with a name but no questionnaireVO
                        // keeps the entry visible.
                        if (data.questionnaireFeedbackVO?.feedbackDoctorName != null && data.questionnaireVO != null) {
                            txt_feedback.visibility = View.GONE
                        } else {
                            txt_feedback.visibility = View.VISIBLE
                        }

                    } else {
                        txt_feedback.visibility = View.VISIBLE
                    }

                    txt_feedback.setOnClickListener(object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View?) {
                            val intent = Intent(mContext, FeedBackActivity::class.java)
                            intent.putExtra("isEdit", true)
                            intent.putExtra("id", this@FollowInfoActivity.intent.getIntExtra("questionID", 0))
                            val bean = InquiryBean()
                            bean.consultationBillId = ""
                            bean.patientName = ""
                            bean.sex = ""
                            bean.age = ""
                            bean.patientId = ""
                            intent.putExtra("inquirybean", bean)
                            // onActivityResult does not check this request code; only the result
                            // code 101 matters.
                            startActivityForResult(intent, 100)
                        }
                    })

                    //随访问卷中，互动消息点开，阅读状态改变
                    val intent = Intent()
                    // The caller receives these extras with result 101 when this activity
                    // finishes. feedbackName is null when there is no feedback.
                    intent.putExtra("isRead", true)
                    intent.putExtra("feedbackName", data?.questionnaireFeedbackVO?.feedbackDoctorName)
                    intent.putExtra("questionID", questionnaireId)
                    setResult(101,intent)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                }
            });

        // Sent alongside the fetch, not after it, so the read record does not depend on the fetch
        // succeeding.
        insertRead(questionnaireId)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any child that returns 101, whatever its request code, triggers a full reload.
        if (resultCode == 101) {
            initData()
        }
    }


    private fun insertRead(questionnaireId: Int) {
        val map = HashMap<String, Any>()
        map.put("doctorId", UserManagerTool.getDoctorId().toInt())
        map.put("userQuestionnaireSnapshotId", questionnaireId)
        mPresenter.questionnaireReadStatus(
            map,
            object : BaseObserver<Int>(this, false) {
                // The returned id is only logged.
                override fun onSuccess(data: Int?) {
                    MyLogger.i("插入阅读记录，data = $data")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                }

            })

    }
}
