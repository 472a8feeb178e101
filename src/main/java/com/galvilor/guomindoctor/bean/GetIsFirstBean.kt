/*
 * Holds one consultation record as an immutable value, with patient, doctor, permission and
 * push-count fields and two nested objects; it declares no methods of its own.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * As a data class, equals, hashCode, toString and copy cover all thirty-two constructor
 * properties. importNo and remark are typed Any, so using them as a specific type needs a cast.
 */
data class GetIsFirstBean(
    val consultationBillId: Int,
    val consultationWay: Int,
    val createTime: String,
    val dispensingMsgPushCount: Int,
    val employeeId: Int,
    val employeeName: String,
    val fileNo: String,
    val fromType: Int,
    val id: String,
    val importNo: Any,
    val isAllowModPrescription: Boolean,
    val isAllowModifyMedicalHistoryDescribe: Boolean,
    val isFirst: Int,
    val isPregnant: Int,
    val lastChiefComplaint: String,
    val lastSymptom: String,
    val medicalHistoryDescribeDTO: MedicalHistoryDescribeDTO,
    val medicalHistoryType: Int,
    val msgPushCount: Int,
    val name: String,
    val patientAge: Int,
    val patientFileId: Int,
    val paymentMode: Int,
    val phone: String,
    val remark: Any,
    val sex: Int,
    val status: Int,
    val consultationBillCreateDate: String,
    val famousDoctorId: Int,
    val famousDoctorName: String,
    val famousDoctorConsultationVO: FamousDoctorConsultationVOBean,
    val tenantId: Int
) : BaseBean()
