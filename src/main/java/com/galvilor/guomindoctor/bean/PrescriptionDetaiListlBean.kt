/*
 * Wraps one nullable PrescriptionDetailBean that callers can read but only this class can set.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 *处方详情列表
 */
class PrescriptionDetaiListlBean : BaseBean() {

    var list: PrescriptionDetailBean? = null
        private set

}
