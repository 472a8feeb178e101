package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * Answer to a verification-code request.
 */
class SmsCode : BaseBean() {
    var uniqueCode: String = ""
}
