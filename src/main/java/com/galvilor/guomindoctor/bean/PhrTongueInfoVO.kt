/*
 * Data class of four non-null strings, so equality and copy are generated.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class PhrTongueInfoVO (val imgUrl: String, val createTime: String, val message: String, val source: String) : BaseBean()
