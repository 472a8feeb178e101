/*
 * Immutable data class holding one diagnosis: disease and syndrome names with their dictionary
 * ids.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class ChineseDiagnoseDTO(
    val diagnoseType: Int,
    val diseaseName: String,
    val diseaseNameDictId: Any,
    val syndromeTcmDictId: Int,
    val syndromeTcmName: String
):BaseBean()
