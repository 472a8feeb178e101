package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * A scale result in a questionnaire; required 2 marks an optional scale.
 */
class GaugeBean : BaseBean() {
    var score: Int = 0
    var required: Int = 0
}
