/*
 * Logs whether an audio/video switch-type request succeeded or failed, including the error
 * message, and never reads the returned value.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.base.BaseObserver
import com.common.util.MyLogger

internal class SwitchVoiceObserver : BaseObserver<Any>() {

    override fun onSuccess(t: Any?) {
        MyLogger.e("TIM audioVideoSwitchType success.")
    }

    override fun onError(e: Throwable) {
        MyLogger.e("TIM audioVideoSwitchType error: ${e.message}")
    }
}
