/*
 * Mutable doctor record with department and tenant details plus an isChecked flag; every field
 * defaults to zero, empty or false.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DoctorBean : BaseBean(){
    var departmentId: Int = 0
    var departmentName: String = ""
    var employeeId: String = ""
    var id: Int = 0
    var tenantId: Int = 0
    var tenantName: String = ""
    var userName: String = ""
    var isChecked: Boolean = false
}
