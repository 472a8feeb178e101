/*
 * Stateless cancel handler for the exit confirmation dialog; it closes the dialog and leaves the
 * activity open.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

object CancelExitListener : CustomDialog.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
