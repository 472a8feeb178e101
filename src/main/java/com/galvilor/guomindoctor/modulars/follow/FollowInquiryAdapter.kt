/*
 * Binds the follow-up rows of FollowFragment's list; the fragment is held so each bind can read
 * its screenView grouping flag.
 */
package com.galvilor.guomindoctor.modulars.follow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.FollowReportBean
import kotlinx.android.synthetic.main.follow_fragment_layout.*

/**
 * Follow-up plans of the doctor's patients. Grouped by patient, a row counts the patient's plans
 * instead of naming one.
 */
class FollowInquiryAdapter(private val fragment: FollowFragment, layoutResId: Int, data: MutableList<FollowReportBean>) :
    BaseQuickAdapter<FollowReportBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: FollowReportBean?) {
        if (helper == null || item == null) return
        // Prefers the desensitized name, falling back to userName when that is null.
        helper.setText(R.id.tv_name, item.desensitizationUserName ?: item.userName)
        // Any sex value other than 1, including a missing one, shows as 女.
        helper.setText(R.id.tv_sex, if (item.sex == 1) "男" else "女")
        helper.setText(R.id.tv_age, "${item.age}岁")
        helper.setText(R.id.tv_phone, item.phoneNo)
        // The grouping flag is read at bind time, so a change of grouping shows only on rows bound
        // after it.
        helper.setText(R.id.tv_plan_name, if (fragment.screenView?.mGroupByPatient == true) "随访计划：${item.memberIdCount}个" else item.followUpPlanName)
        helper.setText(R.id.tv_date, item.creatDate)
        helper.addOnClickListener(R.id.tv_all_questionnaire, R.id.tv_look_questionnaire)
    }
}
