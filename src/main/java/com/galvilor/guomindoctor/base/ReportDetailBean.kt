/*
 * Row for a multi-type list: getItemType returns multiType, which the library's multi-item adapter
 * uses to pick a layout, and each row sets only the nullable payloads it needs.
 */
package com.galvilor.guomindoctor.base

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilor.guomindoctor.bean.CheckDetailTempVo
import com.galvilor.guomindoctor.bean.InspectDetailVo
import com.galvilor.guomindoctor.bean.PhrCheckDetailResultVO
import com.galvilor.guomindoctor.bean.PhrInspectDetailResultVO

data class ReportDetailBean(
    val multiType: Int,
    val checkVo: PhrCheckDetailResultVO? = null,
    val inspectVo: PhrInspectDetailResultVO? = null,
    val detailCheckVo: List<CheckDetailTempVo>? = null,
    val detailInspectVo: InspectDetailVo? = null,
    val position: Int = -1
) : MultiItemEntity {
    override fun getItemType(): Int {
        return multiType
    }
}
