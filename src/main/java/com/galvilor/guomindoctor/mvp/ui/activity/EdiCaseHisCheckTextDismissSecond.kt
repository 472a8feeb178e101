/*
 * Stateless dialog listener that closes the clicked dialog and does nothing else, regardless of
 * the button index.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

// 关闭对话框
internal object EdiCaseHisCheckTextDismissSecond : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
