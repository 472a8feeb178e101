/*
 * Dialog button handler that only dismisses its dialog; one shared stateless instance.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import com.common.base.CustomDialog

object DismissClickListener : CustomDialog.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
