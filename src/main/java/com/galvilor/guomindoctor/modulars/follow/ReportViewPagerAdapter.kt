/*
 * Serves four fixed fragment pages with titles from a parallel list, and gives every page one
 * bundle holding the plan id, member id and same-patient flag.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ReportViewPagerAdapter(
    fm: FragmentManager, followUpPlanId: Int,
    memberId: Int, isSamePatient: Boolean
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titleList = listOf("阶段小结", "健康监测", "病程跟踪", "资料上传")
    /**
     * Instances are created once with the adapter and returned by getItem; the order must match
     * titleList, whose size drives getCount.
     */
    private val fragmentList = listOf(
        StageSummaryFragment(),
        HealthMonitorFragment(), CourseTrackingFragment(), ResourceUploadFragment()
    )


    init {
        val bundle = Bundle()
        bundle.putInt("followUpPlanId", followUpPlanId)
        bundle.putInt("memberId", memberId)
        bundle.putBoolean("isSamePatient", isSamePatient)
        for (fragment in fragmentList) {
            fragment.arguments = bundle
        }
    }

    override fun getCount(): Int = titleList.size

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }


}
