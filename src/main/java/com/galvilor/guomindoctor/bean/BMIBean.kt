/*
 * A BMI reading with height, weight, source, date and time, all held as strings.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class BMIBean(
    val bmi: String,
    val dataSource: String,
    val gaugeDate: String,
    val gaugeTime: String,
    val height: String,
    val weight: String
) : BaseBean()
