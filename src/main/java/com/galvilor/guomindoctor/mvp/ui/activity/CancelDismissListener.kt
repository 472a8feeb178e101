/*
 * Stateless button handler, used as the cancel button of the save dialog, that just dismisses the
 * dialog; a null dialog throws.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

object CancelDismissListener : CustomDialog.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
