/*
 * Data class holding one glucose reading as strings; date alone may be null, entrySource is an
 * Int.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

data class GlucoseVO(
    val condition: String,
    val date: String?,
    val entrySource: Int,
    val gaugeDate: String,
    val id: Any,
    val information: String,
    val mealState: String,
    val sugarValue: String,
    val createTime:String,
)
