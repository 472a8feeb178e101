/*
 * Answer template entry whose toString prints all three fields, each value wrapped in single
 * quotes.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class AnswerTemplateItemDTO(
    val title:String,
    val type: String,
    val content: String
) : BaseBean(){
    override fun toString(): String {
        return "AnswerTemplateItemDTO(title='$title', type='$type', content='$content')"
    }
}
