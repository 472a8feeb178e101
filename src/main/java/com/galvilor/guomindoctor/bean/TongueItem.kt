package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * One tongue-image check of a patient.
 */
class TongueItem : BaseBean() {
    var imgUrl: String? = null
    var createTime: String = ""
    var message: String? = null
    var source: String? = null
}
