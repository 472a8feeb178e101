/*
 * Confirm button of the exit dialog built by ExitClickListener; it dismisses the dialog and then
 * finishes the owning activity.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

class ConfirmExitListener(private val owner : ExitClickListener) : CustomDialog.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        //直接退出
        owner.activity.finish()
    }
}
