/*
 * Confirm listener for the leave-edit dialog: it closes the dialog, then finishes the activity
 * reached through the click handler.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

internal class EdiCaseHisInitView10Finish(private val holder: EdiCaseHisInitView10) : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        holder.activity.finish()
    }
}
