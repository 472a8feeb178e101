/*
 * Cancel listener for the no-new-fee save dialog; it only closes the dialog, so nothing is saved.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

internal object EdiCaseHisInitView6Dismiss : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
