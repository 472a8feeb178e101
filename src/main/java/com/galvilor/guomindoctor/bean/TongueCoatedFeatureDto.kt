/*
 * Pairs an integer dictId with a tongue-coating feature name, as a BaseBean.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class TongueCoatedFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
