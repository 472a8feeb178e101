/*
 * Runnable singleton that toasts that the other side hung up and the call ended.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.galvilor.guomindoctor.utils.ToastUtil

internal object PeerHungUpToast : Runnable {

    override fun run() = ToastUtil.getInstance().showToast("对方已挂断，通话结束")
}
