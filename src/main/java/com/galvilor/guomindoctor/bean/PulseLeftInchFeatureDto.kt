/*
 * Holds an Int dictId and a required non-null name, both immutable.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class PulseLeftInchFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
