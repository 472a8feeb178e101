/*
 * Immutable record with eight string readings for the left side, eight for the right, plus
 * createTime and source.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * All eighteen parameters are non-null and have no defaults, so each must be passed.
 */
data class PhrVeinInfoVO(
    val createTime: String,
    val leftMessage: String,
    val leftVeinName: String,
    val rightVeinName: String,
    val rightMessage: String,
    val source: String,
    val veinPowerLeft: String,
    val veinRateLeft: String,
    val veinRhythmLeft: String,
    val nervousLeft: String,
    val fluencyLeft: String,
    val veinPositionLeft: String,
    val veinPowerRight: String,
    val veinRateRight: String,
    val veinRhythmRight: String,
    val nervousRight: String,
    val fluencyRight: String,
    val veinPositionRight: String
) : BaseBean()
