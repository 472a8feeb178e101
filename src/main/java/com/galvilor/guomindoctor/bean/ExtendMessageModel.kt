package com.galvilor.guomindoctor.bean

import java.io.Serializable

//IM 扩展字段：
data class ExtendMessageModel(
    var callerUserCard: Int? = 1,
    var consultationBillId: String? = "", // 问诊账单 ID
    var sourceType: Int? = 7,             // 来源类型
    var sourceName: String? = "",         // 来源名称
    var callerAccountNo: String? = "",     // 当前平台用户ID
    var patientAddress: String? = "",      // 患者地址
    var relationType: String = "TI1"      // 关系类型
) : Serializable
