/*
 * Shows the user's signature stamp image stored with the BJCA certificate and lets the user redraw
 * it. initView first displays the current stamp, then wires the redraw button to the SDK's
 * drawStamp and the back button to a home event. Every path to the image goes through
 * showStampPic, which decodes Base64 into a bitmap. User messages all reuse one Toast.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener
import com.common.base.BaseActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.constans.CAValues
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

open class DownCASucessActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_down_c_a_sucess
    }
    override fun initView() {
        MyLogger.ePlus("---->CA证书下载成功 这里是展示页面")
        onShowStampPicClick()
        findViewById<Button>(R.id.bn_change_cert).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BJCASDK.getInstance()
                    .drawStamp(this@DownCASucessActivity, CAValues.getClientId(mContext), object : YWXListener {
                        override fun callback(result: String?) {
                            try {
                                var objret = JSONObject(result);
                                var status = objret.getString("status");
                                if ("0" == status) {
                                    var stampPicBase64code = objret.getString("stampPic");// base64编码
                                    showStampPic(stampPicBase64code)
                                }
                            } catch (e: JSONException) {
                                MyLogger.e("drawStamp error: ${e.message}")
                            }
                        }
                    })
            }
        })

        // The extra defaults to true, so the back button is visible unless the caller passes
        // false.
        if (intent.getBooleanExtra("is_show_center", true)) {
            findViewById<Button>(R.id.bn_back_page).visibility=View.VISIBLE
        } else {
            findViewById<Button>(R.id.bn_back_page).visibility=View.GONE
        }
        findViewById<Button>(R.id.bn_back_page).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Posts a plain string event for subscribers to act on, then closes this screen.
                EventBus.getDefault().post("go_home_center");
                finish()
            }

        })
    }

    private fun onShowStampPicClick() {
        // Without a certificate, a message is shown and the image keeps whatever state the layout
        // gave it.
        if (!BJCASDK.getInstance().existsCert(this)) {
            showMessage("用户证书不存在，请先下载证书～");
            return;
        }
        var stampPic = BJCASDK.getInstance().getStampPic(this);
        showStampPic(stampPic)
    }

    internal fun showStampPic(stampPic: String) {
        // An empty stamp hides the image as INVISIBLE, which keeps its space. Otherwise the Base64
        // bytes are decoded; if they are not an image, decodeByteArray returns null and the view
        // shows nothing.
        if (TextUtils.isEmpty(stampPic)) {
            findViewById<ImageView>(R.id.mIvStampPic).visibility = View.INVISIBLE
            showMessage("用户个人签章图片未设置～");
        } else {
            //Base64--> Bitmap png
            var decode = Base64.decode(stampPic, Base64.DEFAULT);
            var stampPic1 = BitmapFactory.decodeByteArray(decode, 0, decode.size)
            findViewById<ImageView>(R.id.mIvStampPic).setImageBitmap(stampPic1)
            findViewById<ImageView>(R.id.mIvStampPic).visibility = View.VISIBLE
        }
    }

    /**
     * Created on the first showMessage call and then reused, so a new message replaces the text of
     * the toast already shown.
     */
    private var mToast: Toast? = null

    private fun showMessage(message: String) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG)
            mToast?.setDuration(Toast.LENGTH_LONG)
        }
        mToast!!.setText(message)
        mToast!!.show()
    }
}
