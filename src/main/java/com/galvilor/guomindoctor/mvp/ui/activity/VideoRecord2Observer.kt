/*
 * Logs a fixed message when a video-record request succeeds, ignoring the returned data.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.base.BaseObserver
import com.common.util.MyLogger

internal class VideoRecord2Observer : BaseObserver<Any>() {

    override fun onSuccess(data: Any?) {
        MyLogger.e("videoRecord success.")
    }

}
