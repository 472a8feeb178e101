/*
 * Report detail holding both the lab test and examination result lists; neither list is declared
 * nullable.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class CheckReportDetailBean(
    /* 检验信息列表 */
    val phrCheckDetailResultVOList:List<PhrCheckDetailResultVO>,
 /*  检查信息列表 */
    val phrInspectDetailResultVOList:List<PhrInspectDetailResultVO>
) : BaseBean()
