/*
 * Read-only, nullable title, content and display blocks of one answer template.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class AnswerTemplateItem(
    val title:String?,
    val content: String?,
    val displayBlocks: List<DisplayBlockDTO>?
) : BaseBean()
