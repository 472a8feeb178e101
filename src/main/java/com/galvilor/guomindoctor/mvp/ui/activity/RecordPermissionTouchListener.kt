/*
 * Any touch on the watched view triggers a check for audio recording and storage permissions. Once
 * they are granted, the activity's iv_need_permission view is hidden.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.common.util.CheckPermissionUtils
import com.galvilor.guomindoctor.R

class RecordPermissionTouchListener(val activity: FamousConsulationRecordActivity) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        CheckPermissionUtils.getInstance().checkPermissions(
            arrayOf(
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
            ), activity.mContext, 1024, object : CheckPermissionUtils.RequestPermissInterface {
                override fun access() {
                    val view =
                        activity.findViewById<AppCompatImageView>(R.id.iv_need_permission)
                    view.visibility = View.GONE
                }
            }
        )
        // Returning true consumes every touch event, so the view never reacts to it itself, and
        // the check runs again on each down, move and up event.
        return true
    }
}
