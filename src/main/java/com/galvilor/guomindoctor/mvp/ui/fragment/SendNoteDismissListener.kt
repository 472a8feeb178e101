/*
 * Shared dialog button listener that only dismisses the dialog, whichever button index arrives.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.content.DialogInterface

import com.common.base.CustomDialog

internal object SendNoteDismissListener : CustomDialog.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
