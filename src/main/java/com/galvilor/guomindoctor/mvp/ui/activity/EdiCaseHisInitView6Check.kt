/*
 * Confirm listener for the no-new-fee save dialog: it closes the dialog, then runs the activity's
 * checkText.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

internal class EdiCaseHisInitView6Check(private val holder: EdiCaseHisInitView6) : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        holder.activity.checkText()
    }
}
