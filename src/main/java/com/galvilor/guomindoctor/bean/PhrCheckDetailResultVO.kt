package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 检查结果
 */
data class PhrCheckDetailResultVO(
    val age: String,
    val bgfbsj: String,
    val checkDetailTempVOS: List<CheckDetailTempVo>?,
    val hzxm: String,
    val jcbw: String,
    val jzlb: String,
    val sex: String,
    val sjsj: String,
    val sqks: String,
    val sqsj: String,
    val sqysmc: String
):BaseBean()
