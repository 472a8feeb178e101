/*
 * Dialog listener that only closes its dialog and leaves activity state untouched.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

internal object EdiCaseHisInitView5Dismiss : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
