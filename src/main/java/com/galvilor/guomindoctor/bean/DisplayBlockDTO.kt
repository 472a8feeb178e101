/*
 * Holds one piece of display text, its type code and optional styling.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DisplayBlockDTO (
    val content: String,
    val type: Int,
    val displayBlockStyle: DisplayBlockStyleDTO?
    ) : BaseBean() {

}
