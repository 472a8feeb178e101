/*
 * Immutable attachment record: an integer type code and its URL, extending BaseBean.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class MedicalHistoryAttachmentDTO(val attachmentType: Int, val url: String) : BaseBean(){}
