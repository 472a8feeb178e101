/*
 * Reads the plan id (default -1), member id (default 0) and same-patient flag from the launching
 * intent and passes them to a four-page report pager, then links the tab strip to it and sets the
 * title from the "name" extra.
 */
package com.galvilor.guomindoctor.modulars.follow

import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R
import kotlinx.android.synthetic.main.activity_follow_report.*

class FollowReportActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_follow_report

    override fun initView() {
        val followPlanId = intent.getIntExtra("followUpPlanId", -1)
        val mPatientId = intent.getIntExtra("memberId", 0)
        val isSamePatient = intent.getBooleanExtra("isSamePatient", false)

        viewPager.adapter = ReportViewPagerAdapter(supportFragmentManager, followPlanId, mPatientId, isSamePatient)

        // A limit of 4 is at least the number of pages, so pages are kept rather than rebuilt
        // while the user switches tabs.
        viewPager.offscreenPageLimit = 4
        tabLayout.setViewPager(viewPager)
        title_list.setTitle(intent.getStringExtra("name") + "随访报告")
    }


}
