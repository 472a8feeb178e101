package com.galvilor.guomindoctor.bean

import java.io.Serializable

/**
 * All fields are mutable; only name, patientAge and sex may be null.
 */
data class AuditItemInfo(
    var caPharmacistUniqueId: String,  //CA审方药师端 安全唯一标识
    var createTime: String,  // 创建时间
    var id: String,  // 处方id
    var isNeedSign: Boolean,  // 是否需要签名
    var medicalHistoryId: String,  // 病历id
    var name: String?,  // 姓名
    var patientAge: Int?,  // 年龄
    var pharmacistAssignTime: String,  //与药师分配时间
    var prescriptionNo: String,  //处方编号
    var prescriptionType: Int,  //处方类型
    var sex: Int?,  //性别
    var title: String // 标题
) : Serializable
