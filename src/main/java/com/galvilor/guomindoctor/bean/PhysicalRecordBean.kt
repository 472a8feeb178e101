/*
 * Three read-only strings, each starting empty, which Kotlin code cannot reassign.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class PhysicalRecordBean : BaseBean() {
    val createTime: String = ""
    val pdfUrl: String = ""
    val summary: String = ""
}
