/*
 * Gathers one patient's consultation info, last clinic order and physical info with lists of
 * reports, tongue, vein and BMI entries; every property can be reassigned.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 数据中心数据
 */
data class PatientPhrInfoBean(
    var consultationInfoDTO: PatientInfoSelectBean,
    var phrLastClinicOrder: PhrLastClinicOrder,
    var phrPhysicalInfoVO: PhrPhysicalInfoVO,
    var phrLastReportList: List<PHRLastReport>,
    var phrTongueInfoVOList: List<PhrTongueInfoVO>,
    var phrVeinInfoVOList: List<PhrVeinInfoVO>,
    var bmiVo: List<BMIBean>
) :BaseBean(){
    /**
     * Returns a fixed string, so printing it shows no field contents.
     */
    override fun toString(): String {
        return "PatientPhrInfoBean(a)"
    }

}
