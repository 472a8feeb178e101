/*
 * Holds one famous-doctor consultation record with every field non-null. As a Serializable data
 * class, it can be passed between components, and it gets value equality, copy and toString over
 * all its fields.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

data class FamousDoctorConsultationVOBean(

    var consultationBillId: Int,
    var createTime: String,
    var createUser: String,
    var famousDoctorId: Int,
    var famousDoctorName: String,
    var id: Int,
    var imgUrls: List<String>,
    var patientAge: Int,
    var patientFileId: Int,
    var patientName: String,
    var patientSex: Int,
    var selfDoctorId: Int,
    var supplement: String,
    var updateTime: String,
    var updateUser: String

) : Serializable {
}
