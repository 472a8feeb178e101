package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 检验结果
 */
data class PhrInspectDetailResultVO(
    val age: String,
    val bblx: String,
    val hzxm: String,
    val inspectdetailVOList: List<InspectDetailVo>?,
    val jzlb: String,
    val sex: String,
    val sjsj: String,
    val sqks: String,
    val sqsj: String,
    val sqysmc: String,
    val bgfbsj: String
):BaseBean()
