/*
 * Permission callback that, once access is granted, logs the inquiry's account number and opens
 * the video call with the owner activity's inquiryBean, which may be null.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.util.CheckPermissionUtils
import com.common.util.MyLogger

class VideoCallPermissionCallback(private val owner: CallClickListener) : CheckPermissionUtils.RequestPermissInterface {



    override fun access() {

        MyLogger.e("accountNo == " + owner.activity.module?.inquiryBean?.accountNo)
        owner.activity.toVideoCallActivity(owner.activity.module?.inquiryBean)
    }
}
