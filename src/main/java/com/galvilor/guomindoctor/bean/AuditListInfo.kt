/*
 * Holds one page of audit items, the page position, and counts per audit state; the list is
 * nullable.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

data class AuditListInfo(
    //未审核的数量
    var auditNotCount: Int,
    //审核通过的数量
    var auditPassCount: Int,
    //丢弃的数量
    var discardCount: Int,
    //列表
    var list: MutableList<AuditItemInfo>?,
    var pageNo: Int,
    var pageSize: Int,
    //答案回复待审核数量
    var total: Int,
    //待审核的数量
    var waitAuditCount: Int
) : Serializable
