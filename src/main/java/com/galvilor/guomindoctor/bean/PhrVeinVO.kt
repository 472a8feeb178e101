/*
 * Read-only values that all default to null, so it can be built with no arguments.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class PhrVeinVO(
       val veinDate: String? = null,
       val veinName: String? = null,
       val handPosition: Int? = null,
       val veinPower: String? = null,
       val veinPosition: String? = null,
       val veinRate: String? = null,
       val veinTrend: String? = null,
       val veinRhythm: String? = null
) : BaseBean()
