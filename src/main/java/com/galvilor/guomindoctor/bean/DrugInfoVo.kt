/*
 * Immutable pair of a drug name and its description text.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DrugInfoVo(
    val drugName: String,
    val drugDesc: String
):BaseBean()
