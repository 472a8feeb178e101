/*
 * Confirm-button handler for the delete-doctor dialog: removes the doctor at the captured adapter
 * position, then closes the dialog.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

class DeleteDoctorListener(val listener: DoctorChildClickListener,private val position: Int) : CustomDialog.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        listener.activity.mDoctorAdapter?.remove(position)
        di.dismiss()
    }
}
