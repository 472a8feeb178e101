/*
 * Dialog button handler that closes the dialog, then asks the BJCA SDK to download a certificate
 * for the logged-in user's phone number. The SDK reply is parsed as JSON, and only a reply whose
 * status is "0" opens DownCASucessActivity.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener

import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.constans.CAValues

import org.json.JSONObject

internal class CheckTextCertDownListener(private val activity: EdiCaseHisActivity2) : CustomDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The phone number is null when UserManagerTool has no user info. The result arrives later
        // through the YWXListener, not as a return value.
        BJCASDK.getInstance().certDown(
            activity as Activity,
            CAValues.getClientId(activity.mContext),
            UserManagerTool.getUserInfo()?.phoneNo,
            YWXListener { result ->
                MyLogger.ePlus("---->证书下载成功 返回数据:$result")
                try {
                    val jsonObject = JSONObject(result)
                    val status = jsonObject?.getString("status")
                    // Any other status is only logged (above), and the user stays on the current
                    // screen.
                    if (status == "0") {
                        MyLogger.ePlus("---->查到数据了跳转新页面")
                        val intent1 = Intent(activity.mContext, DownCASucessActivity::class.java)
                        intent1.putExtra("is_show_center", false)
                        activity.startActivity(intent1)
                    }
                } catch (e: Exception) {
                    // A reply that is not JSON, or has no "status" key, makes JSONObject throw.
                    // The error is logged here and nothing is opened.
                    MyLogger.ePlus("---->json 解析证书数据失败:${e.message}")
                }
            })
    }

}
