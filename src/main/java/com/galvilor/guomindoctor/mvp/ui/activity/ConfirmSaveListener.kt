/*
 * Confirm button of SaveClickListener's "no new fees" dialog; it closes the dialog, then runs the
 * activity's checkText.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

class ConfirmSaveListener(private val owner: SaveClickListener) : CustomDialog.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        owner.activity.checkText()
    }
}
