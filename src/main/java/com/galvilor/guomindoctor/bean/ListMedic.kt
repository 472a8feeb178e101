/*
 * Models one medicine record as a Kotlin data class that extends BaseBean and adds a custom string
 * form. Most fields are read-only; only the last three constructor properties can be changed after
 * construction. Fields typed Any accept a value of any non-null type.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * Equality, hashCode and copy come from every constructor property, including the three var
 * fields, so changing flagEdiweight, userCheck or userCheckPro changes equals and hashCode.
 * flagEdiweight defaults to 0, but userCheck and userCheckPro have no defaults and must be passed.
 */
data class ListMedic(
    val ageOfDrugUse: Any,
    val approvalNumber: Any,
    val createTime: String,
    val createUser: String,
    val dosageForm: Int,
    val dosageFormName: String,
    val drugBarCode: Any,
    val drugBasedCode: Any,
    val effectiveWarningTime: Any,
    val fryMethodCode: Int,
    val fryMethodName: String,
    val id: Int,
    val isScattered: Int,
    val itemCode: String,
    val manufacturer: Any,
    val medicineAbbreviations: String,
    val medicineAlias: String,
    val medicineCategory: Int,
    val medicineName: String,
    val onceDosage: String,
    val onceDosageUnit: String,
    val prescriptionType: Any,
    val relationId: Any,
    val remark: Any,
    val salesInventoryNum: Int,
    val salesUnit: String,
    val salesUnitPrice: Float,
    val scatteredInventoryNum: Int,
    val scatteredNumber: Int,
    val scatteredPrice: Float,
    val scatteredUnit: String,
    val scatteredVipPrice: Float,
    val standard: String,
    val tenantId: Int,
    val updateTime: String,
    val updateUser: String,
    val usingStatus: Int,
    val vipPrice: Any,
    val warningNumber: Any,
    var flagEdiweight:Int = 0,
    var userCheck:String,
    var userCheckPro:String,
) : BaseBean() {

    // Lists only a subset of the fields
    override fun toString(): String {
        // String fields are wrapped in single quotes, and Any fields print through their own
        // toString. Timestamps, creator names and the Any-typed price and warning fields are left
        // out.
        return "ListMedic(id=$id, isScattered=$isScattered, itemCode='$itemCode', manufacturer=$manufacturer, " +
                "medicineAbbreviations='$medicineAbbreviations', medicineAlias='$medicineAlias', " +
                "medicineCategory=$medicineCategory, medicineName='$medicineName', onceDosage='$onceDosage', " +
                "relationId=$relationId, remark=$remark, salesInventoryNum=$salesInventoryNum, " +
                "salesUnit='$salesUnit', salesUnitPrice=$salesUnitPrice, " +
                "scatteredInventoryNum=$scatteredInventoryNum, scatteredNumber=$scatteredNumber, " +
                "scatteredPrice=$scatteredPrice, scatteredUnit='$scatteredUnit', " +
                "scatteredVipPrice=$scatteredVipPrice, flagEdiweight=$flagEdiweight, " +
                "userCheck='$userCheck', userCheckPro='$userCheckPro')"
    }
}
