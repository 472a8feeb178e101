/*
 * Holds one record of paired left and right readings (rate, rhythm, position, power, trend and
 * others) with ids and timestamps, as an immutable value with generated equality and copy.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

/**
 * Only the two name fields accept null; left-side values are typed String or Int, but most
 * right-side values are Any, so callers must check or cast them first.
 */
data class VeinRelationVO(
    val baseLineLeft: String,
    val baseLineRight: Any,
    val continuousTimes: Any,
    val createTime: String,
    val dataSource: String,
    val gaugeDate: String,
    val healthyValueLeft: Int,
    val healthyValueRight: Any,
    val id: Int,
    val memberId: Any,
    val remark: Any,
    val strengthLeft: String,
    val strengthRight: Any,
    val uniqueId: Any,
    val userId: Int,
    val veinNameLeft: String?,
    val veinNameRight: String?,
    val veinOutputLeft: String,
    val veinOutputRight: Any,
    val veinPositionLeft: String,
    val veinPositionRight: Any,
    val veinPowerLeft: String,
    val veinPowerRight: Any,
    val veinRateLeft: String,
    val veinRateRight: Any,
    val veinRhythmLeft: String,
    val veinRhythmRight: Any,
    val veinTrendLeft: String,
    val veinTrendRight: Any
)
