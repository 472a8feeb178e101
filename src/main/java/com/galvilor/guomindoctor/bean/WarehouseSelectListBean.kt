/*
 * Holds one page of warehouse selection records together with its paging counts.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class WarehouseSelectListBean(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
) : BaseBean()
