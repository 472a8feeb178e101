/*
 * Pairs an integer dictId with a symptom feature name, as a BaseBean.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class SymptomFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
