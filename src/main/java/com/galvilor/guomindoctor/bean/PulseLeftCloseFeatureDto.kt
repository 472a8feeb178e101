/*
 * Holds an Int dictId and a name, neither field nullable.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class PulseLeftCloseFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
