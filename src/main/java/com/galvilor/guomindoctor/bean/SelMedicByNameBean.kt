/*
 * Holds one page of ListMedic results with paging fields and total count.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class SelMedicByNameBean(
    val list: List<ListMedic>,
    val pageNo: Int,
    val pageSize: Int,
    val total: Int
) : BaseBean()
