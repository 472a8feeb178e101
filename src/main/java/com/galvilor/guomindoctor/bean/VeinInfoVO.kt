/*
 * Holds one dated pulse reading as left and right names and outputs, all non-null strings.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class VeinInfoVO(
    val gaugeDate:String,
    val veinNameLeft:String,
    val veinNameRight:String,
    val veinOutputLeft:String,
    val veinOutputRight:String
):BaseBean() {
    /**
     * Unlike the generated data-class toString, this wraps each string value in single quotes.
     */
    override fun toString(): String {
        return "VeinInfoVO(gaugeDate='$gaugeDate', veinNameLeft='$veinNameLeft', veinNameRight='$veinNameRight'," +
                " veinOutputLeft='$veinOutputLeft', veinOutputRight='$veinOutputRight')"
    }
}
