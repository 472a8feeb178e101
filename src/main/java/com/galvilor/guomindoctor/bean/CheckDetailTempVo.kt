/*
 * One lab result row: the indicator name and its result, both strings.
 */
package com.galvilor.guomindoctor.bean

data class CheckDetailTempVo(
    /* 检验结果 */
    val zbjg:String,
    /* 检验指标 */
    val zbxmmc:String,
)
