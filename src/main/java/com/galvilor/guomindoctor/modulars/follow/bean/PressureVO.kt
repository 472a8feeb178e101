/*
 * Data class holding one pressure record as strings; only heartRate is nullable, heartRateLabel is
 * untyped Any.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

data class PressureVO(
    val condition: String,
    val date: String,
    val diastolicPressure: String,
    val heartRate: String?,
    val heartRateLabel: Any,
    val information: String,
    val systolicPressure: String,
    val createTime:String,
)
