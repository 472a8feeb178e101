/*
 * Settings screen that shows a fixed version label, restores and saves the appointment-reminder
 * switch, and routes taps to password change, agreement and privacy pages, logout and a version
 * check. Toggling the switch sends isRemind through the presenter's AppointmentReminder. The
 * AppointmentReminderType callback then reads the switch again and writes the same "1"/"2" value
 * into the stored user info. Logout happens in two phases: the dialog only asks the presenter to
 * log out, and all local cleanup waits for the LogoutSuccess callback. The update check can record
 * isTipsUpgrade, which initView reads on later visits to show the upgrade hint.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import android.widget.LinearLayout
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import cn.jpush.android.api.JPushInterface
import com.common.base.BaseMVPActivity
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.download.update.AutoUpdate
import com.common.download.update.AutoUpdateDialog
import com.common.download.update.Utils
import com.common.download.update.entity.AppVersion
import com.common.download.update.entity.AutoUpdateEntity
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.common.util.NetConstantURL
import com.common.util.SPUtil
import com.common.util.UserManagerTool
import com.google.gson.reflect.TypeToken
import com.galvilor.guomindoctor.Jpush.MyJPushMessageReceiver
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ProtocolInfo
import com.galvilor.guomindoctor.leancloud.LeanCloudManager
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.SetConstant
import com.galvilor.guomindoctor.mvp.presenter.SetPresent
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.PersonalInfoAndPermissionActivity
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.ThirdShareActivity
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import java.util.HashMap

/**
 * 设置界面
 */
class SettingActivity : BaseMVPActivity<SetPresent>(), SetConstant.View {
    override fun createPresenter(): SetPresent {
        return SetPresent()
    }

    override fun initView() {
        var versions: TextView = findViewById(R.id.tv_versions)
        versions.setText("V3.3.5")
        val userInfo = UserManagerTool.getUserInfo()
        if (userInfo != null) {
            // The saved state is applied before the listener is attached further down, so
            // restoring it does not send a reminder request.
            var remindwitch: Switch = findViewById(R.id.remindwitch)
            // Only "1" turns the switch on; any other value, including null, leaves it off.
            remindwitch.isChecked = userInfo.isRemind == "1"
        }

        findViewById<LinearLayout>(R.id.ll_password).setOnClickListener {
            startActivity(Intent(mContext, ModificationPasswordActivity::class.java))
        }
        findViewById<Switch>(R.id.remindwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            val map: HashMap<String, Any?> = HashMap()
            // Uses the same encoding that initView reads and AppointmentReminderType stores: "1"
            // means on, "2" means off.
            if (isChecked) {
                map["isRemind"] = "1"
            } else {
                map["isRemind"] = "2"
            }
            // The locally saved user info is not changed here; it is only updated in
            // AppointmentReminderType.
            mPresenter.AppointmentReminder(map)
        }


        findViewById<Button>(R.id.bt_logout).setOnClickListener { logOut() }

        findViewById<LinearLayout>(R.id.ll_clause).setOnClickListener { toProtocolActivity() }
        //更新个人信息列表和授权展示
        findViewById<LinearLayout>(R.id.ll_user_info_permission).setOnClickListener {
            val intent = Intent(mContext, PersonalInfoAndPermissionActivity::class.java)
            startActivity(intent)
        }
        //更新第三方信息共享清单
        findViewById<LinearLayout>(R.id.ll_third_share).setOnClickListener {
            val intent = Intent(mContext, ThirdShareActivity::class.java)
            startActivity(intent)
        }

        // In this file the flag is only ever set to true, by requestAppUpdate when an optional
        // update is found, so once set the hint keeps showing.
        if (SharedPreferencesUtil.getBooleanData(context, "isTipsUpgrade", false)) {
            findViewById<TextView>(R.id.tv_upgrade_tips).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_upgrade_tips).setVisibility(View.GONE)
        }
        findViewById<ConstraintLayout>(R.id.cl_version).setOnClickListener {
            requestAppUpdate()
        }

    }

    private fun toProtocolActivity() {

        // The agreement list is read as JSON stored under the key "procotol_list"; a null or empty
        // result opens the privacy web page instead.
        val procotol_list = HttpUtils.mGson
            .fromJson<List<ProtocolInfo>>(
                SPUtil.getString("procotol_list"),
                object : TypeToken<List<ProtocolInfo?>?>() {}.type
            )
        if (procotol_list == null ||
            procotol_list.isEmpty()
        ) {
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra(
                "url",
                NetConstantURL.URL_H5_USER_PRIVACY
            )
            startActivity(intent)
            return
        }
        // The doctor registration agreement is found by an exact name match, and the first
        // matching entry is shown from its stored text. If no entry matches, the loop ends and the
        // code falls through to the same web page fallback.
        var work: String? = "国民健康患者服务平台医生注册协议"
        for (content in procotol_list) {

            if (work == content.protocolName) {
                val intent = Intent(mContext, ProtocolActivity::class.java)
                intent.putExtra("title", content.protocolName)

                intent.putExtra("content", content.protocolContent)
                startActivity(intent)
                return
            }
        }

        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra(
            "url",
            NetConstantURL.URL_H5_USER_PRIVACY
        )
        startActivity(intent)
    }

    private fun logOut() {
        // The dialog cannot be dismissed by tapping outside it, and only the confirm button sends
        // the logout request.
        CustomDialog.Builder().setCancelable(false).setTitle("是否退出").setContent("是否确认退出当前登录账号？")
            .setNegativeButtonText("取消", CustomDialog.OnClickListener { dialog, which ->
                dialog.dismiss()
            }).setPositiveButtonText("确定",
                CustomDialog.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    mPresenter.Logout()
                })
            .show(supportFragmentManager)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_setting
    }

    /**
     * The value to store comes from the switch's current state, not from the parameter. If there
     * is no user info, the safe calls skip the assignment and null is still passed to
     * saveUserInfo.
     */
    override fun AppointmentReminderType(type: Int) {

        val remindwitch: Switch = findViewById(R.id.remindwitch)
        val isChecked = remindwitch.isChecked
        val userInfo = UserManagerTool.getUserInfo()
        if (isChecked) {
            userInfo?.isRemind = "1"
        } else {
            userInfo?.isRemind = "2"
        }
        UserManagerTool.saveUserInfo(userInfo)
    }

    override fun LogoutSuccess() {
        // Order of teardown: the local session is cleared first, then the IM, LeanCloud and push
        // alias sessions. The login screen is started and this activity finished only after that.
        UserManagerTool.logOut()

        //IM 登出
        TIMManagerUtil.v2TimeLogout()
        //小助手 登出
        LeanCloudManager.getInstance().logOut()

        /**
         * 极光清除别名
         */
        JPushInterface.deleteAlias(this, 0)
        MyJPushMessageReceiver.setAlis(null);
        val intent = Intent(mContext, CodeLoginActivity::class.java)
        startActivity(intent)
        finish()
    }


    private fun requestAppUpdate() {

        val map = HashMap<String, Any>()
        // The fixed os value 5 is sent as the only request field.
        map["os"] = 5
        HttpUtils.postDefault(
            ApiService.APPVERSIONUPDATE, map, AppVersion::class.java,
            object : BaseObserver<AppVersion?>() {
                override fun onSuccess(data: AppVersion?) {
                    // Continues only when the server version code is above the installed one. For
                    // example, installed 30 and server 32 goes on; installed 32 and server 32
                    // stops here.
                    if (data != null && Utils.getVersionCode(this@SettingActivity.mContext) != data.currentVersion && data.currentVersion > Utils.getVersionCode(
                            this@SettingActivity.mContext
                        )
                    ) {
                        val updateEntity = AutoUpdateEntity()
                        // An update is forced by default and becomes optional only when the
                        // installed code lies in [miniVersion, currentVersion). For example, with
                        // mini 28, installed 30 and current 32 it is optional and the upgrade hint
                        // flag is saved. With installed 25 it stays forced.
                        updateEntity.isforce = true
                        val currentVersion = Utils.getVersionCode(this@SettingActivity.mContext)
                        val miniVersion: Int = data.miniVersion
                        val version: Int = data.currentVersion
                        if (miniVersion <= currentVersion && currentVersion < version
                        ) {
                            updateEntity.isforce = false
                            SharedPreferencesUtil.saveBooleanData(
                                this@SettingActivity.mContext,
                                "isTipsUpgrade",
                                true
                            )
                        }
                        // The installed version code is stored here, not the server's version
                        // code.
                        updateEntity.versionCode =
                            (Utils.getVersionCode(this@SettingActivity.mContext)).toString()
                        updateEntity.apkUrl = data.downloadUrl
                        updateEntity.updateMessage = data.versionDesc
                        updateEntity.versionName = data.versionName
                        AutoUpdate(this@SettingActivity.mContext, updateEntity)
                            .setAutoDialogListener(object : AutoUpdateDialog.AutoUpdateDialogListener {
                                override fun onClick(which: Int) {
                                }
                            })
                    }
                }

                override fun onError(e: Throwable) {
                    // The base observer handles the error first; this screen only logs it and
                    // changes nothing on screen.
                    super.onError(e)
                    MyLogger.e("requestAppUpdate error: " + e.message)
                }
            }
        )
    }

}
