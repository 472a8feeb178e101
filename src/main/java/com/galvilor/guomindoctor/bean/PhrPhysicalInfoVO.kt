/*
 * Holds a creation time, a summary and a PDF link, all as strings.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class PhrPhysicalInfoVO(
    val createTime: String,
    val pdfUrl: String,
    val summary: String
):BaseBean()
