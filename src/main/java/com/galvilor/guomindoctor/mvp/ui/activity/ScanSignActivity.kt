/*
 * Runs a barcode scanner and passes each decoded text to BJCASDK.qrDispose to complete a signing
 * request. A fresh CustomerCaptureManager is built in every onResume. Pause, destroy, state-saving
 * and permission callbacks are forwarded to whichever manager is current. The SDK's JSON reply
 * decides the next step. Status 0 opens ScanSucesActivity and closes this screen, status 002x039
 * offers a certificate re-download dialog, and any other status shows the reply's message and
 * restarts scanning.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener

import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.constans.CAValues
import com.galvilor.guomindoctor.manager.CustomerCaptureManager
import com.galvilor.guomindoctor.mvp.mvpconstants.SetConstant
import com.galvilor.guomindoctor.mvp.presenter.SetPresent
import com.galvilor.guomindoctor.utils.ToastUtil
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import org.json.JSONObject

/***

 * Function: 电子签章

 */
class ScanSignActivity : BaseMVPActivity<SetPresent>(), SetConstant.View {


    /**
     * Set by initCapture, so it stays null only before the first onResume and briefly while the
     * old manager is being replaced.
     */
    private var capture: CustomerCaptureManager? = null

    override fun getLayoutResId(): Int = R.layout.activity_scan_sign


    override fun createPresenter(): SetPresent = SetPresent()

    override fun initView() {
        findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)?.setStatusText("")
    }


    override fun onResume() {
        super.onResume()
        // initCapture tears down any previous manager and builds a new one, so the onResume call
        // that follows is needed to resume the manager that now exists.
        initCapture()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        capture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The scanner view gets each key first. The activity's default handling runs only when the
     * scanner did not consume it or the view is missing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val v = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)?.onKeyDown(keyCode, event) ?: false
        return v || super.onKeyDown(keyCode, event)
    }

    /**
     * Destroying the previous manager first keeps only one manager bound to the scanner view.
     * Callers must resume the new manager afterwards, as onResume and the retry branch of
     * handleResult both do.
     */
    private fun initCapture() {

        //初始化捕获
        if (capture != null) {
            capture!!.onDestroy()
            capture = null
        }
        capture =
            CustomerCaptureManager(this, findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner))
        //启动扫描
        capture?.setScanningListener(object :CustomerCaptureManager.ScanningListener{
            override fun scanResult(s: String) {
                handleResult(s)
            }
        })
        // initializeFromIntent reads scan settings from the launching intent, and decode then
        // starts waiting for a barcode whose text arrives through scanResult.
        capture?.initializeFromIntent(intent, null)
        capture?.decode()
    }

    private fun handleResult(string: String) {
        BJCASDK.getInstance()
            .qrDispose(this, CAValues.getClientId(mContext),
                string, YWXListener {
                    // The reply string is parsed again for each check. On status 0 this screen
                    // finishes after starting the success screen, so going back does not return to
                    // the scanner.
                    if ("0" == JSONObject(it).opt("status")) {
                        startActivity(Intent(this@ScanSignActivity, ScanSucesActivity::class.java))
                        finish()
                    } else if ("002x039" == JSONObject(it).opt("status")) {
                        showCertDownDialog()
                    } else {
                        // For any other status the message is shown, and the scanner is rebuilt
                        // and resumed so the user can scan again without leaving this screen.
                        ToastUtil.getInstance().showToast(JSONObject(it).opt("message") as String)
                        initCapture()
                        capture?.onResume()
                    }
                })
    }

    /**
     * The dialog cannot be cancelled except through its buttons. Re-downloading calls certDown
     * with the client id and the stored user's phone number, which is null when no user info is
     * stored.
     */
    private fun showCertDownDialog() {
        CustomDialog.Builder().setCancelable(false)
            .setTitle(
                "温馨提示"
            )
            .setContent(
                "您当前的证书已被其他设备绑定，请重新下载"
            )
            .setNegativeButtonText(
                "取消"
            ) { di, i -> di.dismiss() }
            .setPositiveButtonText(
                "重新下载"
            ) { di, i ->
                di.dismiss()
                //重新下载证书
                BJCASDK.getInstance().certDown(
                    this@ScanSignActivity,
                    CAValues.getClientId(mContext),
                    UserManagerTool.getUserInfo()?.phoneNo,
                    object : YWXListener {
                        // Only status 0 opens DownCASucessActivity. Other statuses and replies
                        // that fail JSON parsing, including a null reply, are only logged, and
                        // this screen stays open either way.
                        override fun callback(msg: String?) {
                            MyLogger.ePlus("---->证书下载成功 返回数据:$msg")
                            try {
                                val saveCert = JSONObject(msg)
                                if (saveCert.getString("status") == "0") {
                                    MyLogger.ePlus("---->查到数据了跳转新页面")
                                    //证书下载成功
                                    startActivity(
                                        Intent(
                                            mContext,
                                            DownCASucessActivity::class.java
                                        )
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                //json 解析证书数据失败
                                MyLogger.ePlus("---->json 解析证书数据失败:" + e.message)
                            }
                        }
                    })

            }.show(supportFragmentManager)
    }

    override fun AppointmentReminderType(type: Int) {
        TODO("Not yet implemented")
    }

    override fun LogoutSuccess() {
        TODO("Not yet implemented")
    }
}
