/*
 * Holds a consultation record in which every field is nullable, so any property may be absent. It
 * nests voice items and an examination analysis.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

 /**
  * Java serialization of an instance fails with NotSerializableException if a non-null nested
  * VoiceItem or AnalysisExamineVO is not itself Serializable.
  */
 data class FamousDoctorConsultationVOBean2(

    var doctorId: Int?,
    var doctorName: String?,
    var doctorPhoneNo: String?,
    var doctorSuggest: String?,
    var hospName: String?,
    var id: Int?,
    var imageList: List<String>?,
    var officeName: String?,
    var patientAge: String?,
    var patientId: Int?,
    var patientName: String?,
    var patientSex: String?,
    var phone: String?,
    var relationType: String?,
    var voiceList: List<VoiceItem>?,
    var serviceListAnalysisExamineVO:AnalysisExamineVO?,
    var serviceState: Int?
) : Serializable {

}
