package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * The doctor's IM account and the signatures for the two IM services.
 */
class TimUserInfo : BaseBean() {
    var accountNo: String? = null
    var tencentUserSig: String? = null
    var leanCloudUserSig: LeanCloudUserSig? = null

    class LeanCloudUserSig : BaseBean() {
        var signature: String? = null
        var nonce: String? = null
        var timestamp: Long = 0
    }
}
