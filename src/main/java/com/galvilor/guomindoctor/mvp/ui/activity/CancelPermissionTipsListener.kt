/*
 * Dialog button handler with no state that simply dismisses its dialog, throwing on a null dialog.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

object CancelPermissionTipsListener : CustomDialog.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
