/*
 * A click listener that closes the AlertDialog it was given; it serves as the close icon of the
 * first-login code dialog.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 关闭验证码弹窗
 */
internal class DismissDialogClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        alertDialog.dismiss()
    }
}
