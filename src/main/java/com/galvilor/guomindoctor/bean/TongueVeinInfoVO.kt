package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 脉象和舌象VO
 *
 */
data class TongueVeinInfoVO(
    val tongueVOs: List<TongueVO>?,
    val veinInfoVOs: List<VeinInfoVO>?,
):BaseBean()
