/*
 * A treatment order, holding its nullable list of project rows.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * A treatment order with its projects.
 */
class TreatMentBean : BaseBean() {
    var treatmentOrderProjectVOList: List<TreatmentOrderProjectVOListBean>? = null

    class TreatmentOrderProjectVOListBean : BaseBean() {
        var title: String? = null
        var quantity: String? = null
        /**
         * unitPrice is numeric while totalMoney is text, defaulting to "0".
         */
        var unitPrice: Double = 0.0
        var totalMoney: String = "0"
        var remark: String? = null
    }
}
