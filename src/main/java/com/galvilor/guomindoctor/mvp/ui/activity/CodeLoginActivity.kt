/*
 * Phone-and-SMS-code login screen that walks the user from asking for a code, through login, to
 * picking a clinic and opening MainActivity. Tapping tv_code asks the presenter for a verification
 * mode; getCodeMode either shows a captcha dialog or goes straight to captchaSuccess, which starts
 * the 60-second countdown and requests the code. getCode stores uniqueCode, which the login
 * request must carry. The login result goes to skiIntent, which routes on the enabled clinics, or
 * calls requestEmployee when there are none, and getEmployee then records the agreed protocols.
 * Login is refused until the stored "protocol" flag is true, and initView resets that flag to
 * false.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.common.base.BaseApplication
import com.common.base.BaseMVPActivity
import com.common.base.BaseObserver
import com.common.download.update.AutoUpdate
import com.common.download.update.AutoUpdateDialog
import com.common.download.update.Utils
import com.common.download.update.entity.AppVersion
import com.common.download.update.entity.AutoUpdateEntity
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.common.util.SPUtil
import com.common.util.SPUtilImpl
import com.common.util.ToastUtil
import com.common.util.UrlUtils
import com.common.util.UserManagerTool
import com.common.util.VerifyUtil
import com.google.gson.reflect.TypeToken
import com.galvilor.guomindoctor.MainActivity
import com.galvilor.guomindoctor.MyApplication
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ClinicBean
import com.galvilor.guomindoctor.bean.LoginBean
import com.galvilor.guomindoctor.bean.ProtocolInfo
import com.galvilor.guomindoctor.bean.SmsCode
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.CodeLoginConstant
import com.galvilor.guomindoctor.mvp.presenter.CodeLoginPresenter
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.Utils as MyUtils
import com.galvilor.guomindoctor.widget.SmCaptchaDialog
import kotlinx.android.synthetic.main.activity_code_login.*

class CodeLoginActivity : BaseMVPActivity<CodeLoginPresenter>(), CodeLoginConstant.View {

    override fun getLayoutResId(): Int {
        return R.layout.activity_code_login
    }

    override fun createPresenter(): CodeLoginPresenter {
        return CodeLoginPresenter()
    }

    /**
     * 收到新的Intent时，更新手机号
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Same extra key that tv_paw uses when it opens LoginActivity with the current number.
        val phone = intent?.getStringExtra("phoneNum")
        if (phone != null) {
            icw_phone.setText(phone)
        }
    }

    // True only while both the phone and code fields hold non-blank text; the two watchers
    // recompute it and the login button reads it.
    private var canClick = false

    override fun initView() {
        // Cleared every time the view is built, so agreement has to be given again before login is
        // accepted.
        SPUtil.put("protocol", false)
        icw_phone.setInputType(InputType.TYPE_CLASS_PHONE)
        icw_code.setInputType(InputType.TYPE_CLASS_PHONE)
        if (UserManagerTool.getLastPhoneNo() != null) {
            icw_phone.setText(UserManagerTool.getLastPhoneNo())
        }
        var phoneEditText = icw_phone.getmEditText()
        // Created here, before any click can start it: 60000 ms in 1000 ms steps, so the label
        // counts down for about a minute.
        downTimer = DownTimer(60000, 1000)
        phoneEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher checks its own new text and reads the other field, so the result
                // covers both fields whichever one changed. Example: phone "13800000000" with an
                // empty code gives false. The watchers are added after the prefill above, so a
                // prefilled phone alone leaves canClick false.
                canClick = s != null && !s.isBlank() && icw_code.getText() != null && !icw_code.getText().isBlank()
                bt_login.isSelected = canClick
            }
        })
        icw_code.getmEditText().addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                canClick = s != null && !s.isBlank() && phoneEditText.getText() != null && !phoneEditText.getText().isBlank()
                bt_login.isSelected = canClick
            }

            override fun afterTextChanged(s: Editable) {}
        })
        tv_code.setOnClickListener {
            //校验手机号格式
            if (!VerifyUtil.isMobileNO(icw_phone.getText())) {
                ToastUtil.toast("请输入正确的手机号格式")
                return@setOnClickListener
            }
            // Sent empty; the presenter's answer arrives in getCodeMode.
            var map: HashMap<String, Any> = HashMap()
            mPresenter.requestCodeMode(map)
        }
        tv_paw.setOnClickListener {
            var intent = Intent(mContext, LoginActivity::class.java)
            intent.putExtra("phoneNum", icw_phone.getText())
            startActivity(intent)
        }
        bt_login.isSelected = canClick
        bt_login.setOnClickListener {
            //隐藏键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
            // The keyboard is hidden on every tap, even when the fields are not yet both filled.
            imm.hideSoftInputFromWindow(icw_phone.getWindowToken(), 0)

            if (canClick) {
                // The agreement check only runs once both fields are filled; otherwise the tap
                // does nothing beyond hiding the keyboard.
                if (!SPUtil.getBoolean("protocol")) {
                    ToastUtil.toast("请阅读并同意用户协议")
                    return@setOnClickListener
                }
                login()
            }
        }
        if (BaseApplication.isDebug) {
            // Debug-only environment switcher: the stored position is parsed as an index into
            // items4 to label the current environment, and tapping it opens the switch dialog.
            val viewSt = vs_huanjing.inflate()
            val huanjingPos = SPUtilImpl().huanJing

            viewSt.findViewById<TextView>(R.id.tv_huanjing).setText(
                UrlUtils.getInstance().items4.get(Integer.parseInt(huanjingPos)))
            viewSt.setOnClickListener {
                UrlUtils.getInstance().showDialog(mContext)
            }
        }
        // The update check runs only while BaseApplication.isRun is false and then sets it, so
        // later instances of this screen skip the check.
        if (!BaseApplication.isRun) {
            requestAppUpdate()
            BaseApplication.isRun = true
        }
    }

    private fun requestAppUpdate() {
        val map = HashMap<String, Any>()
        map["os"] = 5
        HttpUtils.postDefault(ApiService.APPVERSIONUPDATE, map, AppVersion::class.java, object : BaseObserver<AppVersion>() {
            override fun onSuccess(data: AppVersion?) {
                data?.let {
                    // An update is offered only when the server's currentVersion is greater than
                    // the installed code.
                    if (Utils.getVersionCode(mContext) != data.currentVersion && data.currentVersion > Utils.getVersionCode(mContext)) {
                        var entity = AutoUpdateEntity()

                        // Forced when the installed code is below miniVersion. Example: installed
                        // 10, current 12, mini 11 gives a forced update; with mini 8 it is
                        // optional and isTipsUpgrade is saved as true.
                        val isforce = Utils.getVersionCode(mContext) < data.getMiniVersion() || data.getCurrentVersion() <= Utils.getVersionCode(mContext)
                        if (isforce) {
                            entity.setIsforce(true)
                        } else {
                            entity.setIsforce(false)
                            SharedPreferencesUtil.saveBooleanData(mContext, "isTipsUpgrade", true)
                        }
                        // The entity gets the installed version code, not the server's.
                        entity.setVersionCode(Utils.getVersionCode(mContext).toString())
                        entity.setApkUrl(data.downloadUrl)
                        entity.setUpdateMessage(data.versionDesc)
                        entity.setVersionName(data.versionName)

                        AutoUpdate(mContext, entity).setAutoDialogListener(object : AutoUpdateDialog.AutoUpdateDialogListener {
                            override fun onClick(which: Int) {}
                        })

                    } else {
                        // No newer version: clears isTipsUpgrade.
                        SharedPreferencesUtil.saveBooleanData(mContext, "isTipsUpgrade", false)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                MyLogger.e("requestAppUpdate error: ${e.message}")
            }
        })
    }

    //标识是否已经点过
    private var isSelected = false


    // While isSelected is true, repeat calls do nothing, and only DownTimer.onFinish clears it, so
    // a second code cannot be sent during the countdown. The rid is added only for mode "1"; a
    // null rid is sent as an empty string.
    private fun captchaSuccess(rid: String?, mode: String) {
        if (!isSelected) {
            isSelected = true
            tv_code.setSelected(isSelected)
            downTimer.start()
            var map: HashMap<String, Any> = HashMap()
            map["phoneNo"] = icw_phone.getText()
            map["templateCode"] = 1001
            if ("1".equals(mode)) {
                if (rid != null) {
                    map["rid"] = rid
                } else {
                    map["rid"] = ""
                }
            }
            mPresenter.requestCode(map)
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the protocol view from cached names first, then asks for the latest protocol
        // info, which getProcotolInfo caches and shows.
        val procotolNameList = MyUtils.getProcotolNameList()
        if (procotolNameList.isNotEmpty()) {
            mProtocolView.setProtocol()
        }

        val map = HashMap<String, Any>()
        map["application"] = 2
        mPresenter.requestLatestProtocolInfo(map)
    }

    // Set in initView and cancelled in onDestroy.
    private lateinit var downTimer: DownTimer

    // Inner class so that onFinish can clear the activity's isSelected flag.
    inner class DownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val tvCode = findViewById<TextView>(R.id.tv_code)
            if (tvCode != null) {
                // Whole seconds left: 45300 ms shows "45 S".
                tvCode.setText((millisUntilFinished / 1000).toString() + " S")
            }
        }

        override fun onFinish() {
            val tvCode = findViewById<TextView>(R.id.tv_code)
            // The reset happens only if the view is still found; otherwise isSelected stays true.
            if (tvCode != null) {
                tvCode.setSelected(false)
                isSelected = false
                tvCode.setText("重新发送")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from touching the views after the screen is gone.
        downTimer.cancel()
    }

    // Validates again even though the button state already required non-blank fields, then sends
    // the login request with loginType 2.
    private fun login() {
        val phone = icw_phone.getText()
        val code = icw_code.getText().toString().trim()

        //校验手机号格式
        if (!VerifyUtil.isMobileNO(phone)) {
            ToastUtil.toast("请输入正确的手机号格式")
            return
        }

        if (code.isNullOrBlank()) {
            ToastUtil.toast("请输入正确的验证码")
            return
        }

        var map = HashMap<String, Any>()
        map["identifyCode"] = code
        map["landingSource"] = 2
        map["loginAccount"] = phone
        map["loginType"] = 2
        map["phone"] = phone
        // Holds the value from getCode, or 0 if no code response has arrived.
        map["uniqueCode"] = uniqueCode
         mPresenter.requestLoginInfo(map)
    }

    var uniqueCode: Int = 0
    var loginBean: LoginBean? = null


    override fun getLoginInfo(clinicBeans: LoginBean?) {
        // Kept so that agreementRead can repeat the clinic routing later.
        loginBean = clinicBeans
        skiIntent(clinicBeans?.userTenantList)
    }

    override fun getEmployee() {
        // With cached protocol names, the JSON list saved by getProcotolInfo is sent as
        // protocolVersion, and addUserAgreedProtocolSuccess opens MainActivity. Without cached
        // names, MainActivity opens directly.
        val procotolNameList = MyUtils.getProcotolNameList()
        if (procotolNameList.isNotEmpty()) {
            val map = HashMap<String, Any>()
            map["application"] = 2
            map["userNo"] = UserManagerTool.getEmployeeId()
            val procotolVersionList = HttpUtils.mGson.fromJson<List<ProtocolInfo>>(
                SPUtil.getString("procotol_list"),
                object : TypeToken<List<ProtocolInfo>>() {}.type
            )
            map["protocolVersion"] = procotolVersionList
            mPresenter?.addUserAgreedProtocol(map)
        } else {
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        }
    }

    override fun agreementRead() {
        // Repeats the clinic routing with the login result saved in getLoginInfo.
        skiIntent(loginBean?.userTenantList)
    }

    override fun getSendSmsLogin(data: SmsCode?) {

    }

    override fun getCode(code: Int) {
        uniqueCode = code
    }

    override fun getCodeMode(mode: String?) {
        // Only "1" shows the captcha dialog, whose rid goes on to captchaSuccess; any other value,
        // including null, sends the request as mode "2" without a rid.
        if ("1".equals(mode)) {
            var dialog = SmCaptchaDialog()
            dialog.setOnRidListener(object : SmCaptchaDialog.onRidListener {
                override fun onSuccess(rid: String) {
                    captchaSuccess(rid, "1")
                }
            })
            dialog.show(supportFragmentManager, "")
        } else {
            captchaSuccess(null, "2")
        }
    }

    override fun getProcotolInfo(procotolList: List<ProtocolInfo>?) {
        // An empty or null list leaves the previous cache in place, while the view is refreshed
        // either way.
        if (!procotolList.isNullOrEmpty()) {
            SPUtil.put("procotol_list", HttpUtils.mGson.toJson(procotolList))
        }
        mProtocolView.setProtocol()
    }

    override fun addUserAgreedProtocolSuccess() {
        MyLogger.d("addUserAgreedProtocolSuccess")
        startActivity(Intent(mContext, MainActivity::class.java))
        finish()
    }

    /**
     * 门店选择，
     */
    private fun skiIntent(clinicBeans: List<ClinicBean>?) {
        // A null or empty tenant list skips clinic choice and asks for the employee instead.
        if (clinicBeans.isNullOrEmpty()) {
            mPresenter.requestEmployee()
        } else {
            var list = ArrayList<ClinicBean>()
            for (clinic in clinicBeans) {
                // Forbidden clinics are dropped. Example: three clinics with two forbidden leaves
                // one, which is chosen by default. If all are forbidden, an empty list goes to
                // ClinicSelectActivity.
                if (!clinic.isForbidden) {
                    list.add(clinic)
                }
            }
            //只有一个门店，执行默认选择
            if (list.size == 1) {
                var clinic = list.get(0)
                // Passes the same phone, trimmed code and uniqueCode that the login used.
                mPresenter.selectDefaultClinic("0", clinic, icw_phone.getText(), icw_code.getText().toString().trim(), uniqueCode)
            } else {
                // Several clinics: ClinicSelectActivity gets the credentials so it can finish the
                // login itself.
                var intent = Intent(mContext, ClinicSelectActivity::class.java)
                intent.putExtra("clinicBeans", list)
                intent.putExtra("from", "0")
                intent.putExtra("uniqueCode", uniqueCode)
                intent.putExtra("loginAccount", icw_phone.getText())
                intent.putExtra("loginKey", icw_code.getText().toString().trim())
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so Back never just closes this screen; it goes through the
        // double-press exit.
        exitAppInfo()
    }

    private var mExitTime = 0L

    //退出应用
    private fun exitAppInfo() {
        // The first press always shows the toast because mExitTime starts at 0. A second press
        // within 2000 ms finishes every activity in MyApplication.activityList that is not already
        // finishing. Example: presses at 0 and 1500 ms exit, and a press at 2500 ms only shows the
        // toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtil.toast("再按一次退出")
            mExitTime = System.currentTimeMillis()
        } else {
            var list = MyApplication.activityList
            for (activity in list) {
                if (!activity.isFinishing)
                    activity.finish()
            }
        }
    }

    override fun onEventMainThread(state: String?) {
        super.onEventMainThread(state)
        // Kotlin's equals on a nullable String gives false for null, so only the exact
        // "finishLogin" event closes the screen.
        if (state.equals("finishLogin")) {
            finish()
        }
    }
}
