/*
 * Report type option; isSelect is mutable and starts false unless given.
 */
package com.galvilor.guomindoctor.bean

class CheckReportTypeBean(
    /* 类型名称 */
    val name: String,
    val value: Int,
    var isSelect: Boolean = false
)
