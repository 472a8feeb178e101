/*
 * Runs password login and, for accounts logging in for the first time, an SMS-code login inside a
 * dialog, with every network step handled by LoginPresenter through its View callbacks. Tapping
 * the login button first asks whether the account is new. isFirstLogin then either calls login()
 * or opens the dialog, where sending a code passes through getCodeMode, an optional captcha and
 * captchaSuccess before codeLogin submits. getLoginInfo sends the result to skiIntent or
 * skiIntent2, which pick a clinic or fall back to requestEmployee. The dialog views, uniqueCode
 * and isSelected are state shared by the dialog, the countdown timer and the code-login path.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.common.base.BaseMVPActivity
import com.common.http.HttpUtils
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.common.util.SPUtil
import com.common.util.ToastUtil
import com.common.util.UserManagerTool
import com.common.util.VerifyUtil
import com.common.widget.MyAlertDialog
import com.galvilor.guomindoctor.MainActivity
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ClinicBean
import com.galvilor.guomindoctor.bean.LoginBean
import com.galvilor.guomindoctor.bean.SmsCode
import com.galvilor.guomindoctor.mvp.mvpconstants.LoginConstant
import com.galvilor.guomindoctor.mvp.presenter.LoginPresenter
import com.galvilor.guomindoctor.utils.Utils
import com.galvilor.guomindoctor.widget.InputCustomView
import com.galvilor.guomindoctor.widget.ProtocolView
import com.galvilor.guomindoctor.widget.SmCaptchaDialog
import kotlinx.android.synthetic.main.activity_login.*
import java.io.Serializable

class LoginActivity : BaseMVPActivity<LoginPresenter>(), LoginConstant.View {
    /**
     * The code input of the first-login dialog. It stays null until isFirstLogin(true) inflates
     * the dialog, and codeLogin and skiIntent2 read it.
     */
    var et_code: EditText? = null
    /**
     * Set by getCode after a code is requested, then sent with the code login and passed on to
     * clinic selection. It stays 0 if getCode never runs.
     */
    var uniqueCode = 0
    /**
     * True only while both the phone and password fields hold non-blank text. The two TextWatchers
     * keep it in step, and the login button does nothing while it is false.
     */
    private var canClick = false
    /**
     * The send-code label inside the dialog. The countdown writes its remaining seconds here, and
     * captchaSuccess marks it selected.
     */
    var tv_dialog_code: TextView? = null
    /**
     * Kept so that agreementRead can send the same tenant list through skiIntent later.
     */
    var loginBean: LoginBean? = null
    /**
     * Blocks a second code request while the countdown runs. captchaSuccess sets it and
     * DownTimer.onFinish clears it.
     */
    private var isSelected = false
    private lateinit var downTimer: DownTimer
    /**
     * A new intent replaces the phone field only when it carries a non-null phoneNum, so the
     * user's typed number otherwise survives.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val phoneNum = intent?.getStringExtra("phoneNum")
        if(phoneNum != null) {
            icw_phone.text = phoneNum
        }
    }

    override fun createPresenter() = LoginPresenter()

    override fun initView() {
            // 60000 ms ticking every 1000 ms gives a countdown of about 60 whole seconds on the
            // dialog label.
            downTimer = DownTimer(60000, 1000)
            val phoneNum = intent?.getStringExtra("phoneNum")
            icw_phone.text = phoneNum
            icw_phone.setInputType(InputType.TYPE_CLASS_PHONE)
            icw_paw.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            val phoneEditText = icw_phone.getmEditText()
            val pawEditText = icw_paw.getmEditText()
            phoneEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each watcher checks its own new text together with the other field. For
                    // example, a filled phone with an empty password gives false, so the button
                    // stays unselected.
                    canClick = s != null && s.isNotBlank() && pawEditText.text.isNotBlank()
                    bt_login.isSelected = canClick
                }

                override fun afterTextChanged(s: Editable) {}
            })
            pawEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    canClick = s != null && s.isNotBlank() && phoneEditText.text.isNotBlank()
                    bt_login.isSelected = canClick
                }

                override fun afterTextChanged(s: Editable) {}
            })
            // canClick starts false, so the button begins unselected until both fields have input.
            bt_login.isSelected = canClick
            bt_login.setOnClickListener {
                val inputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden on every tap, even when canClick is false and nothing
                // else happens.
                inputMethodManager.hideSoftInputFromWindow(icw_paw.windowToken, 0)
                if (canClick) {
                    // Login goes ahead only once the stored "protocol" flag is true; otherwise a
                    // toast asks the user to accept the agreement.
                    if (SPUtil.getBoolean("protocol")) {
                        val phone = icw_phone.text
                        val paw = icw_paw.text
                        when {
                            !VerifyUtil.isMobileNO(phone) -> {
                                com.common.util.ToastUtil.toast("请输入正确的手机号格式")
                            }
                            paw.isNullOrBlank() -> {
                                com.common.util.ToastUtil.toast("密码不可以为空")
                            }
                            else -> {
                                //检测是否首次登陆
                                val map = HashMap<String, Any>()
                                // Only the account is sent at this stage. The presenter answers
                                // through isFirstLogin, which chooses between password login and
                                // code login.
                                map["loginAccount"] = phone
                                mPresenter.checkAccountIsFirstLogin(map)
                            }
                        }
                    } else {
                        ToastUtil.toast("请阅读并同意用户协议")
                    }
                }
            }
            tv_forget?.setOnClickListener {
                val intent = Intent(mContext, ForgetActivity::class.java)
                // ForgetActivity receives the current phone under the key "phone", while
                // CodeLoginActivity below receives it under "phoneNum".
                intent.putExtra("phone", icw_phone.text)
                startActivity(intent)
            }
            tv_code?.setOnClickListener {
                val intent = Intent(mContext, CodeLoginActivity::class.java)
                intent.putExtra("phoneNum", icw_phone.text)
                startActivity(intent)
            }
    }

    override fun onEventMainThread(event: String?) {
        super.onEventMainThread(event)
        // Only the "finishLogin" event closes this screen. Calling equals on a null String?
        // returns false, so a null event is ignored.
        if(event.equals("finishLogin")){
            finish()
        }
    }
    /**
     * Password login: loginType 1, the password as loginKey and landingSource 2. It is reached
     * only through isFirstLogin(false).
     */
    private fun login() {
        val phone = icw_phone.text
        val paw = icw_paw.text
        val map = HashMap<String, Any>()
        map["loginType"] = 1
        map["loginAccount"] = phone
        map["loginKey"] = paw
        map["landingSource"] = 2
        mPresenter.requestLoginInfo(map)
    }
    private fun codeLogin() {
        val phone = icw_phone.text
        // The code is trimmed before the blank check, so input made only of spaces counts as
        // blank.
        val code = et_code?.text.toString().trim()
        when {
            !VerifyUtil.isMobileNO(phone) -> {
                com.common.util.ToastUtil.toast("请输入正确的手机号格式")
            }
            code.isBlank() -> {
                com.common.util.ToastUtil.toast("请输入正确的验证码")
            }
            else -> {
                val map = HashMap<String, Any>()
                map["identifyCode"] = code
                map["landingSource"] = 2
                map["loginAccount"] = phone
                map["loginType"] = 2
                map["phone"] = phone
                map["uniqueCode"] = uniqueCode
                // loginType 2 carries the SMS code as identifyCode and the uniqueCode stored by
                // getCode.
                mPresenter.requestLoginInfo2(map)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The protocol view is refreshed each time the screen returns to the foreground.
        mProtocolView?.setProtocol()
    }

    override fun onDestroy() {
        // The timer is created in initView, so it is checked before being cancelled. Cancelling
        // stops ticks that would otherwise keep updating the dialog label.
        if (::downTimer.isInitialized) {
            downTimer.cancel()
        }
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    /**
     * isfirst true marks the code-login path, so skiIntent2 forwards the SMS code; false uses
     * skiIntent with the password.
     */
    override fun getLoginInfo(clinicBeans: LoginBean?,isfirst : Boolean) {
        loginBean = clinicBeans
        if(isfirst){
            skiIntent2(clinicBeans?.userTenantList)
        }else {
            skiIntent(clinicBeans?.userTenantList)
        }


    }

    /**
     * This runs when no tenant list was usable. If Utils reports protocol names, the stored
     * "procotol_list" JSON is parsed with ProtocolInfoListType and recorded for the employee, and
     * MainActivity opens later in addUserAgreedProtocolSuccess. Otherwise MainActivity opens at
     * once.
     */
    override fun getEmployee() {
        val list = Utils.getProcotolNameList()
        if(list.isNotEmpty()) {
            val map = HashMap<String, Any>()
            map["application"] = 2
            map["userNo"] = UserManagerTool.getEmployeeId()
            map["protocolVersion"] = HttpUtils.mGson.fromJson(SPUtil.getString("procotol_list"),ProtocolInfoListType().type)
            mPresenter?.addUserAgreedProtocol(map)
        }else{
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        }
    }

    override fun addUserAgreedProtocolSuccess() {
        MyLogger.d("addUserAgreedProtocolSuccess")
        startActivity(Intent(mContext, MainActivity::class.java))
        finish()
    }

    override fun agreementRead() {
        // Resumes routing with the saved loginBean. A null bean gives a null list, which leads to
        // requestEmployee.
        skiIntent(loginBean?.userTenantList)
    }

    override fun isFirstLogin(isFirst: Boolean) {
        if (isFirst) {
            // The dialog cannot be cancelled by back or outside taps; only the close icon, wired
            // below, dismisses it.
            val dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_firstlogin, null)
            val alertDialog = MyAlertDialog(mContext)
                    .setView(dialogLayout)
                    .setCancelable(false)
                    .show()
            alertDialog.window!!.setBackgroundDrawableResource(R.drawable.bg_dialog_first)
            alertDialog.window!!.setLayout(DensityUtils.dp2px(315f), DensityUtils.dp2px(174f))
            // These views are kept in fields so the timer and codeLogin can reach them after this
            // method returns.
            tv_dialog_code = dialogLayout.findViewById(R.id.tv_dialog_code) as TextView
            et_code = dialogLayout.findViewById<EditText>(R.id.et_code)
            dialogLayout.findViewById<View>(R.id.iv_close).setOnClickListener(DismissDialogClickListener(alertDialog))
            dialogLayout.findViewById<View>(R.id.tv_dialog_code).setOnClickListener {
                // Sends an empty map and lets the presenter report the mode through getCodeMode.
                mPresenter.requestCodeMode(HashMap<String,Any>())
            }
            dialogLayout.findViewById<View>(R.id.tv_dialog_open).setOnClickListener { codeLogin() }
        } else {
            //直接调用登录
            login()
        }
    }

    override fun getCodeMode(mode: String?) {
        // Mode "1" shows the captcha dialog first and passes its rid on. Any other mode, including
        // null, requests the code at once as mode "2".
        if("1" == mode){
            val dialog = SmCaptchaDialog()
            dialog.setOnRidListener(object : SmCaptchaDialog.onRidListener{
                override fun onSuccess(rid: String?) {
                    captchaSuccess(rid,"1")
                }

            })
            dialog.show(supportFragmentManager,"")
        }else{
            captchaSuccess(null,"2")
        }
    }

    override fun getCode(code: Int) {
        uniqueCode = code
    }


    /**
     * Sends at most one SMS request per countdown, using template 1001. For example, a tap 20
     * seconds into the countdown is ignored because isSelected is still true. The rid key is added
     * only for mode "1", as an empty string when the captcha gave none.
     */
    private fun captchaSuccess(rid: String? , mode : String?){
        if(!isSelected){
            isSelected = true
            tv_dialog_code?.isSelected = true
            downTimer.start()
            val map = HashMap<String,Any>()
            val phone = icw_phone.text
            map["phoneNo"] = phone
            map["templateCode"] = 1001
            if("1" == mode) {
                if (rid != null) {
                    map["rid"] = rid
                } else {
                    map["rid"] = ""
                }
            }
            mPresenter.requestCode(map)
        }
    }

    override fun getSendSmsLogin(smsCode: SmsCode?) {
    }
    @SuppressLint("SetTextI18n")
    inner class DownTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 42500 ms left shows 42.
            tv_dialog_code?.text = (millisUntilFinished / 1000).toString() + "秒后获取"
        }

        override fun onFinish() {
            // Runs only when the label exists. It resets both the label and the isSelected guard,
            // so a new code can be requested.
            tv_dialog_code?.let {
                it.isSelected = false
                isSelected = false
                it.text =  "重新发送"
            }
        }
    }

    /**
     * A null or empty list goes to requestEmployee. Otherwise only clinics that are not forbidden
     * are kept. For example, three clinics with two forbidden leave one, which is selected
     * automatically with mode "1" and the password. If zero or several remain,
     * ClinicSelectActivity opens with the filtered list.
     */
    private fun skiIntent(clinicBeans: List<ClinicBean>?) {
        if(clinicBeans.isNullOrEmpty()){
            mPresenter.requestEmployee()
        }else {
            val beans = ArrayList<ClinicBean>()
            for (clinicBean in clinicBeans!!) {
                if (!clinicBean.isForbidden) {
                    beans.add(clinicBean)
                }
            }
            if (beans.size == 1) {
                val clinicBean = beans[0]
                val phone = icw_phone.text
                val paw = icw_paw.text
                mPresenter.selectDefaultClinic("1",clinicBean,phone,paw,0)
            } else {
                val intent = Intent(mContext, ClinicSelectActivity::class.java)
                // ArrayList is Serializable, so the filtered list can travel as an intent extra.
                intent.putExtra("clinicBeans", beans as Serializable)
                intent.putExtra("loginAccount", icw_phone.text)
                intent.putExtra("loginKey", icw_paw.text)
                intent.putExtra("from","1")
                startActivity(intent)
            }
        }
    }
    /**
     * Filters the same way as skiIntent, but sends mode "0", the trimmed SMS code as the key and
     * uniqueCode.
     */
    private fun skiIntent2(clinicBeans: List<ClinicBean>?) {
        if(clinicBeans.isNullOrEmpty()){
            mPresenter.requestEmployee()
        }else {
            val beans = ArrayList<ClinicBean>()
            for (clinicBean in clinicBeans!!) {
                if (!clinicBean.isForbidden) {
                    beans.add(clinicBean)
                }
            }
            if (beans.size == 1) {
                val clinicBean = beans[0]
                val phone = icw_phone.text
                val code = et_code?.text.toString()
                mPresenter.selectDefaultClinic("0",clinicBean,phone,code.trim(),uniqueCode)
            } else {
                val intent = Intent(mContext, ClinicSelectActivity::class.java)
                intent.putExtra("clinicBeans", beans as Serializable)
                intent.putExtra("from","0")
                intent.putExtra("uniqueCode",uniqueCode)
                intent.putExtra("loginAccount", icw_phone.text)
                intent.putExtra("loginKey", et_code?.text.toString().trim())
                startActivity(intent)
            }
        }
    }

}
