/*
 * Dialog button handler that only dismisses the dialog it was clicked in, and throws if that
 * dialog is null.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

object CancelCertDownListener : CustomDialog.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
