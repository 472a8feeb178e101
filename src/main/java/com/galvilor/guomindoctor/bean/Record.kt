/*
 * Holds one record as an immutable data class extending BaseBean, with several fields typed Any so
 * they accept any non-null value; toString is overridden to list every field.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * Only defaultOrNot and id must be Ints, and responsiblePeople, warehouseCode and warehouseName
 * must be non-null Strings.
 */
data class Record(val createTime: Any, val createUser: Any, val defaultOrNot: Int, val id: Int,
                  val isDeleted: Any, val remark: Any, val responsiblePeople: String, val tenantId: Any,
                  val updateTime: Any, val updateUser: Any, val warehouseCode: String, val warehouseName: String) : BaseBean() {

    // String fields are shown in single quotes
    override fun toString(): String {
        return "Record(createTime=$createTime, createUser=$createUser, defaultOrNot=$defaultOrNot, id=$id, " +
                "isDeleted=$isDeleted, remark=$remark, responsiblePeople='$responsiblePeople', tenantId=$tenantId, " +
                "updateTime=$updateTime, updateUser=$updateUser, warehouseCode='$warehouseCode', " +
                "warehouseName='$warehouseName')"
    }
}
