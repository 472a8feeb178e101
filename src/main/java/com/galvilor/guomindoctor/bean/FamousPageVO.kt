package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * A row of the expert-consultation list.
 */
class FamousPageVO : BaseBean() {
    var id: Long = 0
    var patientId: Long = 0
    var patientName: String? = null
    var patientSex: String? = null
    var patientAge: String? = null
}
