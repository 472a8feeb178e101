/*
 * Holds a flat record of tenant-related text and integer settings, plus one nested list of
 * follow-up rule entries, as a data class extending BaseBean. Every property is a read-only,
 * non-null constructor parameter with no default, so each value must be supplied when an instance
 * is built.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * Equality, hashCode, toString and copy are generated from all forty-two constructor properties.
 * Two instances are therefore equal only when every field matches, including the nested list. The
 * is-prefixed flags are typed Int rather than Boolean, so callers compare them as numbers.
 */
data class SysTenBean(
    val applicationRemark: String,
    val applicationState: Int,
    val appointmentSetting: Int,
    val chargePrintTemplate: Int,
    val cityCode: String,
    val cityName: String,
    val contractName: String,
    val contractNum: String,
    val districtCode: String,
    val districtName: String,
    val dynamicCode: String,
    val employeeNumber: Int,
    val existDispensary: Int,
    val followUpRulesConfiguration: List<FollowUpRulesConfiguration>,
    val founderName: String,
    val founderPhone: String,
    val isIntelligentizeFollowUpVisit: Int,
    val isInventoryManage: Int,
    val isOnlineConsult: Int,
    val isOutboundDeliveryAudit: Int,
    val isProgramFollowUp: Int,
    val isReturnGoodsAudit: Int,
    val isSupportNightInquiry: Int,
    val isTakeStockAudit: Int,
    val isWarehousingAudit: Int,
    val phoneNo: String,
    val provinceCity: String,
    val provinceCode: String,
    val provinceName: String,
    val recipeTemplate: Int,
    val registerQrcodeUrl: String,
    val remark: String,
    val reservationNumber: Int,
    val shareStatus: Int,
    val tenantAddress: String,
    val tenantCode: String,
    val tenantId: Int,
    val tenantLogoUrl: String,
    val tenantName: String,
    val townCode: String,
    val townName: String,
    val videoConsultationPaySwitch: Int
) : BaseBean()
