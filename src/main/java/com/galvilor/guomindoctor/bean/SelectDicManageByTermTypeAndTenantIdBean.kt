/*
 * Carries one dictionary entry tied to a term type and tenant, with its charge, product, state
 * flags and create and update fields; createUser, dicAbbreviate and remark are typed Any.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class SelectDicManageByTermTypeAndTenantIdBean(
    val charge: Double,
    val chargeNature: Int,
    val createTime: String,
    val createUser: Any,
    val dicAbbreviate: Any,
    val dicState: Int,
    val id: Int,
    val isDeleted: Int,
    val isInit: Int,
    val productCode: String,
    val productName: String,
    val remark: Any,
    val tenantId: Int,
    val termType: Int,
    val updateTime: String,
    val updateUser: String
) : BaseBean(){
    /**
     * This is not a data class, so there is no generated toString; this one prints all sixteen
     * properties, wrapping String fields in single quotes.
     */
    override fun toString(): String {
        return "SelectDicManageByTermTypeAndTenantIdBean(charge=$charge, chargeNature=$chargeNature, createTime='$createTime', createUser=$createUser, dicAbbreviate=$dicAbbreviate, dicState=$dicState, id=$id, isDeleted=$isDeleted, isInit=$isInit, productCode='$productCode', productName='$productName', remark=$remark, tenantId=$tenantId, termType=$termType, updateTime='$updateTime', updateUser='$updateUser')"
    }
}
