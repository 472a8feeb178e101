/*
 * Pairs an integer dictId with a tongue-condition feature name, as a BaseBean.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class TongueConditionFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
