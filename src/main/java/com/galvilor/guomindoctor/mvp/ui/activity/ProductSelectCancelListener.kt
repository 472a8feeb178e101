/*
 * Cancel handler for the warehouse-switch confirmation dialog. It only dismisses the dialog, so
 * the current warehouse and medicines stay.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface

import com.common.base.CustomDialog

object ProductSelectCancelListener : CustomDialog.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        di!!.dismiss()
    }
}
