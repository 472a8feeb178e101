/*
 * Pairs an integer dictId with a tongue-shape feature name, as a BaseBean.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class TongueShapeFeatureDto(
    val dictId: Int,
    val name: String
) : BaseBean()
