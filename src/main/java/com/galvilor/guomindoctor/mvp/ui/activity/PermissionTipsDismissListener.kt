package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface

import com.common.base.CustomDialog

/**
 * Module-internal dialog button handler whose only action is dismissing the dialog that was
 * clicked.
 */
internal object PermissionTipsDismissListener : CustomDialog.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
