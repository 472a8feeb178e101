/*
 * Holds a read-only tongue result: date, advice, description and view strings.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class TongueVO(
    val date: String,
    val tongueAdvice: String,
    val tongueDesc: String,
    val view: String
) : BaseBean() {
    /**
     * Replaces the generated data-class text, wrapping each field value in single quotes.
     */
    override fun toString(): String {
        return "TongueVO(date='$date', tongueAdvice='$tongueAdvice', tongueDesc='$tongueDesc', view='$view')"
    }
}
