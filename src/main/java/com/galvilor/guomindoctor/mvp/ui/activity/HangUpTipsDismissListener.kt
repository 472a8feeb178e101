/*
 * Stateless dialog click listener that just dismisses the dialog, whichever button index was
 * pressed.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface

import com.common.base.CustomDialog

internal object HangUpTipsDismissListener : CustomDialog.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
