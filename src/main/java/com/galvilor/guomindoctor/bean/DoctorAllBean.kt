package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DoctorAllBean : BaseBean() {
    var list: List<DoctorBean>? = null
}
