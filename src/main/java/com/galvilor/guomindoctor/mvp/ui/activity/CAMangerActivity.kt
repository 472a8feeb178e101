/*
 * Manages the signed-in user's signing certificate. The screen shows the stamp image and lets the
 * user redraw the stamp, view the certificate, reset its PIN, download it again, and turn PIN-free
 * signing and automatic signing on or off. Every action goes through BJCASDK with
 * CAValues.getClientId as the client id, and the SDK answers through a YWXListener with a JSON
 * string whose "status" of "0" counts as success. Two status rows are set from those replies and
 * refreshed in onResume, and isAutoSignOpen carries the auto-sign state into the dialog that
 * toggles it. Stamp loading runs from onStart, and enabling auto-sign needs a server call before
 * the SDK call.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener

import com.common.base.BaseActivity
import com.common.base.BaseObserver
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.constans.CAValues
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.ui.dialog.CheckSignDialog
import com.galvilor.guomindoctor.utils.ToastUtil

import org.json.JSONException
import org.json.JSONObject

/**
 * Screen built on BaseActivity; the layout comes from getLayoutResId and all click handlers are
 * wired in initView.
 */
class CAMangerActivity: BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_c_a_manger
    }

    /**
     * Each row's listener is set once here; every row opens an SDK flow, but only some of them act
     * on the result that comes back.
     */
    override fun initView() {
        MyLogger.ePlus("---->签名管理页面")
        findViewById<LinearLayout>(R.id.linea_change_ca_pic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On a reply with status "0" the new stamp arrives as a Base64 string under
                // "stampPic" and is drawn at once. Any other status leaves the current image
                // untouched, and JSON that cannot be parsed is only printed.
                BJCASDK.getInstance().drawStamp(this@CAMangerActivity, CAValues.getClientId(mContext), object : YWXListener {
                    override fun callback(result: String?) {
                        try {
                            var jsonObject = JSONObject(result)
                            var status = jsonObject.getString("status")
                            if (TextUtils.equals(status, "0")) {
                                //转成字符串数据
                                var base64SignPic = jsonObject.getString("stampPic")
                                showStampPic(base64SignPic)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        })
        findViewById<LinearLayout>(R.id.linea_look_ca_book).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The callbacks for viewing the certificate and resetting the PIN ignore the
                // result, so nothing on this screen changes after those flows.
                BJCASDK.getInstance().showCertActivity(this@CAMangerActivity, CAValues.getClientId(mContext), object : YWXListener {
                    override fun callback(result: String?) {

                    }
                })
            }
        })
        findViewById<LinearLayout>(R.id.linea_reset_password).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BJCASDK.getInstance().certResetPin(this@CAMangerActivity, CAValues.getClientId(mContext), object : YWXListener {
                    override fun callback(result: String?) {

                    }
                })
            }
        })


        findViewById<LinearLayout>(R.id.linear_reset_ca_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The phone number is read with a safe call, so missing user info sends null to
                // certDown rather than failing here.
                var userInfo = UserManagerTool.getUserInfo()
                BJCASDK.getInstance().certDown(this@CAMangerActivity, CAValues.getClientId(mContext), userInfo?.getPhoneNo(), object : YWXListener {
                    override fun callback(result: String) {
                        MyLogger.ePlus("---->证书下载成功 返回数据:" + result)
                        try {
                            var jsonObject = JSONObject(result)
                            var status = jsonObject.getString("status")
                            // Only status "0" moves on: the activity opens DownCASucessActivity
                            // and finishes itself, so back does not return to this screen. Other
                            // statuses and parse errors are only logged.
                            if (status == "0") {
                                MyLogger.ePlus("---->查到数据了跳转新页面")
                                startActivity(Intent(mContext, DownCASucessActivity::class.java))
                                finish()
                            }
                        } catch (e: Exception) {
                            MyLogger.ePlus("---->json 解析证书数据失败:" + e?.message)
                        }
                    }

                })
            }
        })

        //CA证书免密特权开启、关闭接口
        findViewById<LinearLayout>(R.id.linear_no_pass_ca).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The PIN-exempt flag is read fresh on each tap and handed to the dialog as its
                // starting state.
                var isPinExempt = BJCASDK.getInstance().isPinExempt(this@CAMangerActivity)
                val mDialog = CheckSignDialog(context, 1,isPinExempt,
                    supportFragmentManager
                )
                mDialog.setCheckDialogClickListener(object : CheckSignDialog.CheckDialogInter {
                    override fun onSaveClick(checkNum: Int) {
                        var operateDays = 0
                        // Maps the dialog choice to a day count: choice 1 gives 1, 2 gives 7, 3
                        // gives 60, and anything else, including 0, falls back to 3.
                        when (checkNum) {
                            1 -> {
                                operateDays = 1
                                MyLogger.ePlus("---->一天")
                            }
                            2 -> operateDays = 7
                            3 -> operateDays = 60
                            else -> operateDays = 3
                        }
                        // For example, choice 2 sends 7 to keepPin. The label and toast depend
                        // only on the SDK reply, not on the choice itself.
                        BJCASDK.getInstance().keepPin(mContext, CAValues.getClientId(context), operateDays, object : YWXListener {
                            override fun callback(result: String?) {
                                try {
                                    var jsonObject = JSONObject(result)
                                    var status = jsonObject.getString("status")
                                    // message is read with optString before status is checked. A
                                    // reply without message yields an empty string and still
                                    // reaches the status check.
                                    var message = jsonObject.optString("message")

                                    // On status "0" the row switches to the enabled text in
                                    // #333333 and a centered custom toast is inflated from the
                                    // appointment toast layout. On any other status the SDK
                                    // message is appended to a failure toast and the row goes back
                                    // to the not-enabled text in #F6AA11.
                                    if (status == "0") {
                                        MyLogger.ePlus("---->开启免密成功")
                                        findViewById<TextView>(R.id.tv_show_no_pass_text).text = "已开启"
                                        findViewById<TextView>(R.id.tv_show_no_pass_text).setTextColor(Color.parseColor("#333333"))
                                        val cancelView: View = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                                        val tvView = cancelView.findViewById<View>(R.id.tv_success) as TextView
                                        tvView.text = "已开启免密签名"
                                        ToastUtil.getInstance().showToastView(cancelView, Gravity.CENTER)
                                    } else {
                                        ToastUtil.getInstance().showToast("开启免密失败" + message)
                                        findViewById<TextView>(R.id.tv_show_no_pass_text).text = "未开启"
                                        findViewById<TextView>(R.id.tv_show_no_pass_text).setTextColor(Color.parseColor("#F6AA11"))
                                    }
                                } catch (e: Exception) {
                                    MyLogger.ePlus("---->json 解析证书数据失败:" + e?.message)
                                }
                            }
                        })
                    }

                    override fun onCloseClick() {
                        // clearPin returns a boolean. Both branches reset the row to not enabled,
                        // and a false result only adds a toast saying the user may have no
                        // certificate.
                        var clearPin = BJCASDK.getInstance().clearPin(mContext)
                        if (clearPin) {
                            findViewById<TextView>(R.id.tv_show_no_pass_text).text = "未开启"
                            findViewById<TextView>(R.id.tv_show_no_pass_text).setTextColor(Color.parseColor("#F6AA11"))
                        } else {
                            ToastUtil.getInstance().showToast("清除密码失败，您当前可能没有证书！")
                            findViewById<TextView>(R.id.tv_show_no_pass_text).text = "未开启"
                            findViewById<TextView>(R.id.tv_show_no_pass_text).setTextColor(Color.parseColor("#F6AA11"))
                        }
                    }

                })
                mDialog.showDialog()
            }
        })

        //自动签名开启、关闭
        findViewById<LinearLayout>(R.id.linea_auto_singn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The auto-sign dialog is built with 0 where the PIN dialog uses 1. It starts from
                // isAutoSignOpen, which getAutoSingInfo and the callbacks below keep current.
                val mDialog = CheckSignDialog(context, 0,isAutoSignOpen,
                    supportFragmentManager
                )
                mDialog.setCheckDialogClickListener(object : CheckSignDialog.CheckDialogInter {
                    override fun onSaveClick(checkNum: Int) {
                        var operateDays = 0
                        // Choice 1 gives 4, 2 gives 8, and any other value gives 16; the number is
                        // sent to the server as sessionTime.
                        when (checkNum) {
                            1 -> {
                                operateDays = 4
                            }
                            2 -> operateDays = 8
                            else -> operateDays = 16
                        }
                        var map = HashMap<String,Any>()
                        map.put("sessionTime",operateDays)
                        // Enabling takes two steps in order: the server request must succeed
                        // first, and only its onSuccess starts signForSignAuto. A failed request
                        // leaves the SDK untouched and is only logged in onError.
                        HttpUtils.postDefault(ApiService.AUTOSIGNREQUEST,map,Any::class.java,object : BaseObserver<Any>(){
                            override fun onSuccess(t: Any) {
                                    BJCASDK.getInstance().signForSignAuto(this@CAMangerActivity, CAValues.getClientId(mContext), "", object : YWXListener {
                                        override fun callback(result: String?) {
                                            // A null result is ignored and the labels stay as they
                                            // were. The status is read with opt, so a missing key
                                            // gives null, which is not equal to "0" and takes the
                                            // failure branch.
                                            if (result != null) {
                                                var any = JSONObject(result).opt("status")
                                                if (any == "0") {
                                                    //表示成功
                                                    isAutoSignOpen = true
                                                    MyLogger.ePlus("---->开启免密成功")
                                                    findViewById<TextView>(R.id.tv_auto_sign_state).text = "已开启"
                                                    findViewById<TextView>(R.id.tv_auto_sign_state).setTextColor(Color.parseColor("#333333"))

                                                    // After a success the info query runs again, so the
                                                    // end-time row is filled from the SDK instead of
                                                    // staying hidden.
                                                    getAutoSingInfo()

                                                    val cancelView: View = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                                                    val tvView = cancelView.findViewById<View>(R.id.tv_success) as TextView
                                                    tvView.text = "已开启自动签名"
                                                    ToastUtil.getInstance().showToastView(cancelView, Gravity.CENTER)
                                                } else {
                                                    //表示失败
                                                    isAutoSignOpen = false
                                                    // The failure branch clears the flag, so the next
                                                    // dialog opens in the off state, and it hides the
                                                    // end-time row.
                                                    var message = JSONObject(result).opt("message")

                                                    ToastUtil.getInstance().showToast("开启自动签名失败" + message)
                                                    findViewById<TextView>(R.id.tv_auto_sign_state).text = "未开启"
                                                    findViewById<TextView>(R.id.tv_auto_sign_state).setTextColor(Color.parseColor("#F6AA11"))
                                                    // 未授权自动签名信息
                                                    findViewById<TextView>(R.id.tv_auto_sign_time).visibility = View.GONE
                                                }
                                            }
                                        }
                                    })
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                MyLogger.e("auto sign requset error: ${e.message}")
                            }
                        })


                    }

                    override fun onCloseClick() {
                        // Stopping needs no server call; only the SDK reply decides. On status "0"
                        // the flag is cleared, the row shows not enabled and the end time is
                        // hidden. A failure only shows a toast and keeps the current labels and
                        // flag.
                        BJCASDK.getInstance().stopSignAuto(this@CAMangerActivity, CAValues.getClientId(mContext), "", object : YWXListener {
                            override fun callback(result: String?) {
                                if (result != null) {
                                    var any = JSONObject(result).opt("status")
                                    if ("0" == any) {
                                        //停止成功
                                        isAutoSignOpen = false
                                        findViewById<TextView>(R.id.tv_auto_sign_state).text = "未开启"
                                        findViewById<TextView>(R.id.tv_auto_sign_state).setTextColor(Color.parseColor("#F6AA11"))
                                        // 未授权自动签名信息
                                        findViewById<TextView>(R.id.tv_auto_sign_time).visibility = View.GONE
                                    } else {
                                        ToastUtil.getInstance().showToast("停止自动签名失败，您当前可能没有证书！")
                                    }
                                }

                            }
                        })
                    }
                })
                mDialog.showDialog()
            }
        })

    }


    override fun onStart() {
        super.onStart()
        // Stamp loading sits in onStart, so it runs every time the screen becomes visible again,
        // such as after returning from an SDK screen, and before onResume refreshes the status
        // rows.
        onShowStampPicClick()
    }

    /**
     * Shared by the dialog and all auto-sign callbacks. It starts false and becomes true only
     * after an SDK reply with status "0".
     */
    var isAutoSignOpen = false

    override fun onResume() {
        super.onResume()
         // Reads the PIN-exempt flag straight from the SDK on each resume, so the row matches
         // changes made elsewhere, then queries the auto-sign state.
         var isPinExempt = BJCASDK.getInstance().isPinExempt(this)
        if (isPinExempt) {
            MyLogger.ePlus("---->开启了免密")
            findViewById<TextView>(R.id.tv_show_no_pass_text).text = "已开启"
            findViewById<TextView>(R.id.tv_show_no_pass_text).setTextColor(Color.parseColor("#333333"))
        } else {
            findViewById<TextView>(R.id.tv_show_no_pass_text).text = "未开启"
            findViewById<TextView>(R.id.tv_show_no_pass_text).setTextColor(Color.parseColor("#F6AA11"))

        }
        getAutoSingInfo()
    }


    //查询自动签名信息
    fun getAutoSingInfo(){
        // Queries the SDK for the auto-sign session; a null result changes nothing on screen or in
        // the flag.
        BJCASDK.getInstance().signAutoInfo(this@CAMangerActivity, CAValues.getClientId(mContext), object : YWXListener {
            override fun callback(result: String?) {
                if (result != null) {
                    var any = JSONObject(result).opt("status")
                    if (any == "0") {
                        isAutoSignOpen = true
                        //显示当前自动签名的结束时间
                        // 授权自动签名信息
                        findViewById<TextView>(R.id.tv_auto_sign_time).visibility = View.VISIBLE
                        // Follows the nested path data, selfSignSession, endTime and shows its
                        // string form. The row is made visible before the text is set.
                        findViewById<TextView>(R.id.tv_auto_sign_time).text =JSONObject(result).optJSONObject("data").optJSONObject("selfSignSession").opt("endTime").toString()

                        findViewById<TextView>(R.id.tv_auto_sign_state).text = "已开启"
                        findViewById<TextView>(R.id.tv_auto_sign_state).setTextColor(Color.parseColor("#333333"))

                    } else {
                        // Any status other than "0" clears the flag, hides the end time and shows
                        // the not-enabled label.
                        isAutoSignOpen = false
                        // 未授权自动签名信息
                        findViewById<TextView>(R.id.tv_auto_sign_time).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_auto_sign_state).text = "未开启"
                        findViewById<TextView>(R.id.tv_auto_sign_state).setTextColor(Color.parseColor("#F6AA11"))
                    }
                }

            }
        })
    }






    //初始化，并加载
    private fun onShowStampPicClick() {
        // Without a certificate only a message is shown, and the image view keeps whatever it had.
        if (!BJCASDK.getInstance().existsCert(this)) {
            showMessage("用户证书不存在，请先下载证书～")
        } else {
            // The stored stamp may be null or empty; showStampPic handles both cases.
            var stampPic: String? = BJCASDK.getInstance().getStampPic(this)
            showStampPic(stampPic)
        }
    }

    //转化图片
    fun showStampPic(stampPic: String?) {
        // Null or empty input hides the image with INVISIBLE, which keeps its space in the layout,
        // and tells the user no stamp is set.
        if (TextUtils.isEmpty(stampPic)) {
            findViewById<ImageView>(R.id.img_show_ca_pic).visibility = View.INVISIBLE
            showMessage("用户个人签章图片未设置～")
        } else {
            // The string is Base64 decoded with the DEFAULT flags, then the whole byte array is
            // passed to BitmapFactory. If the bytes cannot be decoded as an image, decodeByteArray
            // returns null and the view is shown empty.
            val bitmapArray: ByteArray = Base64.decode(stampPic, Base64.DEFAULT)
            val CABitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size);
            findViewById<ImageView>(R.id.img_show_ca_pic).setImageBitmap(CABitmap)
            findViewById<ImageView>(R.id.img_show_ca_pic).visibility = View.VISIBLE
        }
    }


    /**
     * One Toast is kept per activity, so repeated messages reuse it instead of creating a new
     * toast each time.
     */
    private var mToast: Toast? = null
    protected fun showMessage(message: String?) {
        // The toast is created on first use only; later calls just replace its text and call show
        // again.
        if (null == mToast) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG)
            mToast!!.setDuration(Toast.LENGTH_LONG)
        }
        mToast!!.setText(message)
        mToast!!.show()
    }
}
