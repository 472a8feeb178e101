/*
 * Smaller mutable doctor record; only departmentName may be null.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DoctorVO:BaseBean() {
    var departmentName: String? = null
    var id: Int = 0
    var userName: String = ""
    var employeeId: String = ""
}
