/*
 * Chief complaint feature entry: a dictId paired with its name.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class ChiefComplaintFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
