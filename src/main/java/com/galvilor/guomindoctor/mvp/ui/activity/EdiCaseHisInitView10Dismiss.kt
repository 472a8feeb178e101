/*
 * Negative-button listener for the leave-edit dialog; it only closes the dialog, so editing
 * continues.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

internal object EdiCaseHisInitView10Dismiss : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
