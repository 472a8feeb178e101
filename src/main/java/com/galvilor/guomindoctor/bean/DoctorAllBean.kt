/*
 * Response wrapper holding a nullable list of DoctorBean rows.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DoctorAllBean : BaseBean() {
    var list: ArrayList<DoctorBean>? = null
}
