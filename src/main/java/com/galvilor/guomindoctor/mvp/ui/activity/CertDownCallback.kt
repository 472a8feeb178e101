/*
 * Receives the certificate-download result from the BJCA SDK as a JSON string. When the "status"
 * field is "0", it opens DownCASucessActivity with "is_show_center" set to false, using the
 * activity held by the confirming listener.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import cn.org.bjca.sdk.core.kit.YWXListener
import com.common.util.MyLogger
import org.json.JSONObject

class CertDownCallback(private val owner : CertDownConfirmListener) : YWXListener{
    override fun callback(str: String?) {
        MyLogger.ePlus("---->证书下载成功 返回数据:" + str)
        try {
            val obj: JSONObject =  JSONObject(str)
            val strcd: String = obj.getString("status")
            // 返回0表示下载成功
            if (strcd == "0") {
                MyLogger.ePlus("---->查到数据了跳转新页面")
                //跳转
                val intent =  Intent(owner.activity.mContext, DownCASucessActivity::class.java)
                intent.putExtra("is_show_center", false)
                owner.activity.startActivity(intent)
            }
        } catch (e : Exception) {
            MyLogger.ePlus("---->json 解析证书数据失败:" + e.message)
        }
    }

}
