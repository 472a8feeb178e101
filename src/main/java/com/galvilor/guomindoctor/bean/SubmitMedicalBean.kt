/*
 * Serializable holder for a CA id, sign-needed flag, medical history id and sign URL.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

data class SubmitMedicalBean(
    var caUniqueId: String,
    var isNeedSign: Boolean,
    var medicalHistoryId: String,
    var signUrl: String
) : Serializable
