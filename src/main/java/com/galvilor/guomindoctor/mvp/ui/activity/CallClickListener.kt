/*
 * Starts a video call from the button unless the stored "video_state" value is 2006 or 2000, in
 * which case it only shows an in-call toast. On API 23 and above it first requests camera and
 * microphone permission with request code 100 and hands the result to a
 * VideoCallPermissionCallback. On older versions it opens the video call screen directly with the
 * activity's inquiry bean.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.os.Build
import android.view.View
import com.common.util.CheckPermissionUtils
import com.common.util.MyLogger
import com.common.util.SPUtil
import com.galvilor.guomindoctor.utils.ToastUtil

class CallClickListener(val activity: EdiCaseHisActivity2) : View.OnClickListener{

    override fun onClick(v: View?) {
        MyLogger.ePlus("---->首先判断当前视频状态：" + SPUtil.getInt("video_state"))
        //如果是通话中 就不要在触发了
        if (SPUtil.getInt("video_state") == 2006 || SPUtil.getInt("video_state") == 2000) {
            ToastUtil.getInstance().showToast("正在通话中...")
            return
        } else {
            // Runtime permission requests exist only from API 23, so older devices skip the
            // request and open the call at once.
            if (Build.VERSION.SDK_INT >= 23) {
                MyLogger.ePlus("---->发起通话")
                CheckPermissionUtils.getInstance()
                    .checkPermissions(
                        arrayOf(
                            "android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO"
                        ), activity.mContext, 100, VideoCallPermissionCallback(this)
                    )
            } else {
                MyLogger.ePlus("---->发起通话")
                MyLogger.e("accountNo == " + activity.module?.inquiryBean?.accountNo)
                activity.toVideoCallActivity(activity.module?.inquiryBean)
            }
        }
    }





}
