/*
 * Pairs an integer dictId with a tongue-colour feature name, as a BaseBean.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class TongueColorFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
