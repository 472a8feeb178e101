/*
 * Holds one herbal line of a past Chinese-medicine prescription as an immutable, Java-serializable
 * value. Price and total each come twice, as a display String and a raw Double, and nothing here
 * keeps the two in step. equals, hashCode and copy are generated from all fourteen constructor
 * fields, while toString is written by hand.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

data class MedicalHistoryPrescriptionChineseItemDTO(
    val herbalMedicineAlias: String, // 别名
    val herbalMedicineItemCode: String, // 药品代号
    val herbalMedicineName: String, // 药品名称
    val medicinalType: Int, // 定价费用类型
    val onceQuantity: Double, // 用量
    val salesUnit: String, // 单位
    val salesUnitPrice: String, // 单价
    val salesUnitPriceRaw: Double, // 单价
    val specialUsageDictId: Int, // 特殊用法
    val specialUsageName: String, // 特殊用法的名称
    val totalMoney: String, // 总价
    val totalMoneyRaw: Double, // 总价
    val unitType: Int, // 类型
    val usingStatus: Int // 药品状态
) : Serializable {
    /**
     * Lists every field in declaration order and, unlike the generated form, wraps each String
     * value in single quotes.
     */
    override fun toString(): String {
        return "MedicalHistoryPrescriptionChineseItemDTO(herbalMedicineAlias='$herbalMedicineAlias', " +
                "herbalMedicineItemCode='$herbalMedicineItemCode', herbalMedicineName='$herbalMedicineName', " +
                "medicinalType=$medicinalType, onceQuantity=$onceQuantity, salesUnit='$salesUnit', " +
                "salesUnitPrice='$salesUnitPrice', salesUnitPriceRaw=$salesUnitPriceRaw, " +
                "specialUsageDictId=$specialUsageDictId, specialUsageName='$specialUsageName', " +
                "totalMoney='$totalMoney', totalMoneyRaw=$totalMoneyRaw, unitType=$unitType, " +
                "usingStatus=$usingStatus)"
    }
}
