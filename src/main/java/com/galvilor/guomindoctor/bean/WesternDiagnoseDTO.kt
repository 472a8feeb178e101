/*
 * Carries a diagnosis type, disease and syndrome names, and their dictionary ids.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class WesternDiagnoseDTO(
    val diagnoseType: Int,
    val diseaseName: String,
    val diseaseNameDictId: Any,
    val syndromeTcmDictId: Any,
    val syndromeTcmName: String
) : BaseBean()
