/*
 * Immutable record of one follow-up report entry, extending BaseBean; only openEye is mutable, and
 * it defaults to false.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * Because openEye is in the primary constructor, the generated equals and hashCode include it, so
 * toggling it changes equality.
 */
data class FollowReportBean(
    val age: Int,
    val creatDate: String?,
    val doctorVO: DoctorVO?,
    val feedbackDoctorNameList: List<String>?,
    val followUpPlanId: Int,
    val followUpPlanName: String?,
    val summaryToBeHandle: Boolean,
    val phoneNo: String?,
    val sex: Int,
    val userName: String?
    ,var openEye:Boolean = false
    ,val memberId:Int,

    val  desensitizationUserName:String?,
    val  memberIdCount :Int

) : BaseBean()
