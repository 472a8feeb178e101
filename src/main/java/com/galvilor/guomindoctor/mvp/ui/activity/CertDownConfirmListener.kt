/*
 * Positive button of the certificate dialog: it closes the dialog, then asks the BJCA SDK to
 * download a certificate for the app's client id and the current user's phone number. The result
 * goes to a CertDownCallback that reaches the activity through this listener.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import cn.org.bjca.sdk.core.kit.BJCASDK
import com.common.base.CustomDialog
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.constans.CAValues

class CertDownConfirmListener(val activity: EdiCaseHisActivity2) : CustomDialog.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        BJCASDK.getInstance().certDown(activity, CAValues.getClientId(activity.mContext),
            UserManagerTool.getUserInfo()?.phoneNo, CertDownCallback(this))
    }
}
