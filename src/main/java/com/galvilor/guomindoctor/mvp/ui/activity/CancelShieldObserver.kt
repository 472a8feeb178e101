/*
 * Logs whether a forbid-member call succeeded or failed, including the error message, and ignores
 * the returned value.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.base.BaseObserver
import com.common.util.MyLogger

internal class CancelShieldObserver : BaseObserver<Any>() {

    override fun onSuccess(t: Any?) {
        MyLogger.e("TIM CALL_FORBID_MEMBER success.")
    }

    override fun onError(e: Throwable) {
        MyLogger.e("TIM CALL_FORBID_MEMBER error: ${e.message}")
    }
}
