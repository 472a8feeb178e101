package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * type is 1 for a lab test or 2 for an examination; any other value matches neither.
 */
data class CheckReportBean(
    /* 申请开始时间 */
    val sqksmc:String,
    /* 报告类别名称 */
    val bglbmc:String,
    /* 报告发布时间 */
    val bgfbsj:String,
    /* 报告单号 */
    val bgdh:String,
    /* 报告类别代码（xxx科室） */
    val bglbdm:String,
    /* 申请时间 */
    val sqsj:String,
    /* 报告类别  1:检验 2:检查 */
    val type:Int
) : BaseBean()
