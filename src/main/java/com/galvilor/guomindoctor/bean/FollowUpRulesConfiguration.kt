/*
 * Immutable pair of integers holding a visit period and rules id.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class FollowUpRulesConfiguration(
    val followUpVisitPeriod : Int,
    val intelligentizeFollowUpVisitRulesId: Int
) : BaseBean()
