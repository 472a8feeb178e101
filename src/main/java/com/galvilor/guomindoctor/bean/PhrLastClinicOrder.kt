/*
 * Carries one order's fields and mutable drug list; its text form replaces the one a data class
 * generates.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 患者最新处方
 */
data class PhrLastClinicOrder(
     val cflx: Int,
     val cfxh: String,
     val hasMore: Boolean,
     val kfksmc: String,
     val kfsj: String,
     val drugInfoList: MutableList<DrugInfoVo>
):BaseBean(){
    /**
     * Omits drugInfoList, so printed output shows only the scalar fields.
     */
    override fun toString(): String {
        return "PHRLastClinicOrder(cflx='$cflx', cfxh=$cfxh, hasMore='$hasMore', kfksmc=$kfksmc, kfsj=$kfsj )"
    }
}
