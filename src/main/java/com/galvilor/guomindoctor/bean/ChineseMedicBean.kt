/*
 * Serializable data class holding a Chinese-medicine prescription: a list of history prescription
 * entries plus four load-info maps typed Any, so they accept any value.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

/**
 * 中药处方信息
 */
data class ChineseMedicBean(
    val chineseMedicineLoadInfoMap: Any,
    val granulaDrugLoadInfoMap: Any,
    val medicalHistoryPrescriptionChineseVOList: List<MedicalHistoryPrescriptionChineseVO>,
    val medicineLoadInfoMap: Any,
    val refinedSlicesLoadInfoMap: Any
):Serializable {
    /**
     * Replaces the generated data-class toString, listing the fields in declaration order; the
     * chineseMedicine and medicine maps are printed inside single quotes.
     */
    override fun toString(): String {
        return "ChineseMedicBean(chineseMedicineLoadInfoMap='$chineseMedicineLoadInfoMap', granulaDrugLoadInfoMap=$granulaDrugLoadInfoMap, medicalHistoryPrescriptionChineseVOList=$medicalHistoryPrescriptionChineseVOList, medicineLoadInfoMap='$medicineLoadInfoMap', refinedSlicesLoadInfoMap=$refinedSlicesLoadInfoMap)"
    }
}
