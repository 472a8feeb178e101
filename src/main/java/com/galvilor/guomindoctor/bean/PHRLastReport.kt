/*
 * Holds one report entry: report number, publish time, category code and name, requesting
 * department and an integer type, all fixed at construction.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class PHRLastReport(
    val bgdh: String,//报告单号
    val bgfbsj: String,//报告发布时间
    val bglbdm: String,//报告类别代码
    val bglbmc: String,//报告类别名称
    val sqksmc: String,//申请科室名称
    val type:Int//报告类型
) :BaseBean(){
    /**
     * Replaces the generated data-class text with a hand-built one.
     */
    override fun toString(): String {
        return "PHRLastClinicOrder(bgdh='$bgdh', bgfbsj=$bgfbsj, bglbdm='$bglbdm', bglbmc=$bglbmc, sqksmc=$sqksmc, type=$type )"
    }
}
