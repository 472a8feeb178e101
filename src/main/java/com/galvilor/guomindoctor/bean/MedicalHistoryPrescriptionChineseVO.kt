/*
 * An immutable, Java-serializable record of one prescription: billing, dispensing, payment,
 * processing and warehouse values, pharmacist audit and signature fields, and a nested list of
 * item DTOs. Kotlin's data class support derives equality, hashing and copying from the
 * constructor values, and only the string form is written by hand. Every property is non-nullable
 * and read-only, so a changed record is made with copy().
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

/**
 * The generated equals, hashCode, copy and componentN functions cover all forty constructor
 * values, audit fields included. Java serialization of an instance succeeds only if whatever sits
 * in the Any-typed fields, and each list item, is serializable too.
 */
data class MedicalHistoryPrescriptionChineseVO(
        val billNo: String,
        val billingTime: String,
        val cloudPharmacyCode: String,
        val cloudPharmacyOrderId: String,
        val days: Int,
        val dispensingNo: String,
        val dispensingStatus: Int,
        val dispensingTime: Any,
        val everydayQuantity: Int,
        val frequencyDictId: Int,
        val frequencyName: String,
        val id: String,
        val isProcess: Int,
        val medicalHistoryPrescriptionChineseItemDTOList: List<MedicalHistoryPrescriptionChineseItemDTO>,
        val medicinalType: Int,
        val payStatus: Int,
        val payTime: Any,
        val prescriptionNo: String,
        val processDicManage: Any,
        val processMoney: Double,
        val processTypeDictId: Int,
        val processTypeName: String,
        val quoteCount: Int,
        val quotePrescriptionNo: String,
        val status: Int,
        val takeType: Int,
        val title: String,
        val totalMoney: Double,
        val usageDictId: Int,
        val usageName: String,
        val warehouseCode: String,
        val warehouseName: String,

                          val caPharmacistSignImg:String,
                          val caPharmacistUserName:String,
                          val caSignImg:String,
                          val pharmacistAuditReason:String,
                          val resubmitRemark:String,
                          val remark:String,
                          val auditUser:String,
                          val pharmacistAuditStatus:Int
    ) : Serializable {

    // Only the fields up to warehouseName are listed
    override fun toString(): String {
        // Values are spliced in by string templates, so the item list prints through List.toString
        // and each item's own toString. Because the audit fields are left out, two instances can
        // print identically yet compare unequal: for example, when they differ only in remark.
        return "MedicalHistoryPrescriptionChineseVO(billNo='$billNo', billingTime='$billingTime', " +
                "cloudPharmacyCode='$cloudPharmacyCode', cloudPharmacyOrderId='$cloudPharmacyOrderId', " +
                "days=$days, dispensingNo='$dispensingNo', dispensingStatus=$dispensingStatus, " +
                "dispensingTime=$dispensingTime, everydayQuantity=$everydayQuantity, " +
                "frequencyDictId=$frequencyDictId, frequencyName='$frequencyName', id='$id', " +
                "isProcess=$isProcess, " +
                "medicalHistoryPrescriptionChineseItemDTOList=$medicalHistoryPrescriptionChineseItemDTOList, " +
                "medicinalType=$medicinalType, payStatus=$payStatus, payTime=$payTime, " +
                "prescriptionNo='$prescriptionNo', processDicManage=$processDicManage, " +
                "processMoney=$processMoney, processTypeDictId=$processTypeDictId, " +
                "processTypeName='$processTypeName', quoteCount=$quoteCount, " +
                "quotePrescriptionNo='$quotePrescriptionNo', status=$status, takeType=$takeType, " +
                "title='$title', totalMoney=$totalMoney, usageDictId=$usageDictId, " +
                "usageName='$usageName', warehouseCode='$warehouseCode', warehouseName=$warehouseName)"
    }
}
