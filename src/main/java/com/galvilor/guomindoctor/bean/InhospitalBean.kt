package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 住院记录
 */
data class InhospitalBean(val jzlsh: String, val ryksmc: String, val zyts: Int
                          , val zyrq: String, val hasReport: Boolean, val hasOutHospitalSummary: Boolean
                          , val hasEntryHospitalRecord: Boolean, val liveType:Int) : BaseBean() {
}
