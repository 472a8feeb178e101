package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * One page of expert consultations.
 */
class ExpertVOPageVO : BaseBean() {
    var list: List<FamousPageVO>? = null
    var total: Int = 0
}
