/*
 * Runnable singleton that shows a fixed call-ended toast each time it runs.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.galvilor.guomindoctor.utils.ToastUtil

internal object HangUpEndedToast : Runnable {

    override fun run() = ToastUtil.getInstance().showToast("通话结束")
}
