/*
 * Dialog button handler that simply dismisses its dialog, with no other side effect.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface

import com.common.base.CustomDialog

internal object CheckTextDismissListener8 : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
