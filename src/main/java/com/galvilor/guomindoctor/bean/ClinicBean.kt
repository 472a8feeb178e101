package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * A clinic (tenant) the doctor works in, with the doctor's employee id there.
 */
class ClinicBean : BaseBean() {
    var tenantId: Int = 0
    var tenantName: String? = null
    var employeeId: Int = 0
    var isForbidden: Boolean = false
}
