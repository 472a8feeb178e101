/*
 * Runs the forgot-password screen: the user enters a phone number, requests a verification code,
 * then types a new password twice before the form goes to ForgetPresenter. Tapping tv_code checks
 * the phone, starts a 60-second DownTimer and asks the presenter for a code. isSelected then
 * blocks further requests until the timer's onFinish clears it. Four text watchers keep canClick
 * and the submit button's selected state matched to whether all four inputs are non-blank. The
 * presenter calls back through getuniqCode, whose value is sent with the reset request, and
 * through forgetSuccess, which closes the screen.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.common.base.BaseMVPActivity
import com.common.util.ToastUtil
import com.common.util.VerifyUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.mvp.mvpconstants.ForgetConstant
import com.galvilor.guomindoctor.mvp.presenter.ForgetPresenter
import kotlinx.android.synthetic.main.activity_forget.*

/**
 * 忘记密码
 *
 * */
class ForgetActivity : BaseMVPActivity<ForgetPresenter>(), ForgetConstant.View {

    // Set only by getuniqCode; it stays null until that callback runs and is put into the reset
    // request map as is, null included.
    var uniqueCode: String? = null
    private var isSelected: Boolean = false      //验证码是否正在倒计时
    // Every text watcher in setBtType recomputes it as true only when phone, both passwords and
    // code are all non-blank; the submit handler ignores taps while it is false.
    private var canClick: Boolean = false
    // Created in initView; onDestroy reads it, which throws if initView has not run.
    private lateinit var downTimer: DownTimer

    override fun createPresenter(): ForgetPresenter {
        return ForgetPresenter()
    }

    override fun initView() {
        // 60000 ms in total with a tick every 1000 ms, so the code button counts down through the
        // seconds before showing the resend text.
        downTimer = DownTimer(60000, 1000)
        icw_phone.setInputType(EditorInfo.TYPE_CLASS_PHONE)
        icw_paw1.setInputType(EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
        icw_paw2.setInputType(EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
    }

    override fun initData() {
        super.initData()
        // Prefills the phone from the launching intent; the watchers are attached later in
        // setBtType, so this text alone does not change canClick.
        intent?.getStringExtra("phone")?.let {
            icw_phone.getmEditText().setText(it)
        }
        tv_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = icw_phone.getText()
                if (!VerifyUtil.isMobileNO(phone)) {
                    ToastUtil.toast("请输入正确的手机号格式")
                    return
                }
                // The guard stops a second code request while the countdown runs; the phone is
                // checked first, so a bad number never starts the timer.
                if (!isSelected) {
                    isSelected = true
                    tv_code.setSelected(isSelected)
                    downTimer.start()
                    mPresenter.requestCode(icw_phone.getText())
                }
            }
        })

        bt_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!canClick) {
                    return
                }
                val phoneNumber = icw_phone.getText()
                val Code = et_code.text?.toString()?.trim()
                val paw1 = icw_paw1.getText()
                val paw2 = icw_paw2.getText()
                // Checks run in the order phone, code, password format, confirmation present,
                // confirmation match; the first failure shows its toast and stops the submit.
                if (!VerifyUtil.isMobileNO(phoneNumber)) {
                    ToastUtil.toast("请输入正确的手机号格式")
                    return
                }

                if (Code.isNullOrBlank()) {
                    ToastUtil.toast("请输入正确的验证码")
                    return
                }
                if (!VerifyUtil.isPaw(paw1)) {
                    ToastUtil.toast("请按格式设置新密码")
                    tv_paw_requirement.visibility = View.VISIBLE
                    return
                }
                // The password-format hint stays visible after a failed format check and is hidden
                // again once paw1 passes.
                tv_paw_requirement.visibility = View.GONE
                if (paw2.isNullOrBlank()) {
                    ToastUtil.toast("请输入确认密码")
                    return
                }
                if (paw1 != paw2) {
                    ToastUtil.toast("两次密码输入不一致")
                    return
                }
                // uniqueCode may still be null here if getuniqCode has not been called; the map is
                // sent to the presenter either way.
                val map = HashMap<String, String?>()
                map.put("phone", phoneNumber)
                map.put("identifyCode", Code)
                map.put("newLoginKey", paw1)
                map.put("uniqueCode", uniqueCode)
                mPresenter.requestForgetPaw(map)
            }
        })

        setBtType()
    }

    /**
     * 检测按钮状态
     * */

    private fun setBtType() {
        val phoneEditText = icw_phone.getmEditText()
        val paw1EditText = icw_paw1.getmEditText()
        val paw2EditText = icw_paw2.getmEditText()
        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher reads its own field from s and the other three from their
                // EditTexts, so the four formulas differ only in which field comes from s.
                canClick = (!s.isNullOrBlank() && !paw1EditText.text.isNullOrBlank() && !paw2EditText.text.isNullOrBlank() && !et_code.text.isNullOrBlank())
                bt_submit.setSelected(canClick)
            }
        })

        paw1EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                canClick = (!s.isNullOrBlank() && !phoneEditText.text.isNullOrBlank() && !paw2EditText.text.isNullOrBlank() && !et_code.text.isNullOrBlank())
                bt_submit.setSelected(canClick)
            }
        })

        paw2EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                canClick = (!s.isNullOrBlank() && !phoneEditText.text.isNullOrBlank() && !paw1EditText.text.isNullOrBlank() && !et_code.text.isNullOrBlank())
                bt_submit.setSelected(canClick)
            }
        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                canClick = (!s.isNullOrBlank() && !phoneEditText.text.isNullOrBlank() && !paw1EditText.text.isNullOrBlank() && !paw2EditText.text.isNullOrBlank())
                bt_submit.setSelected(canClick)
            }
        })
    }

    /**
     * 获取唯一标识码
     * */
    override fun getuniqCode(uniqCode: String) {
        uniqueCode = uniqCode
    }

    override fun forgetSuccess() {
        ToastUtil.toast("密码修改成功")
        finish()
    }

    inner class DownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            tv_code?.let {
                // Integer division truncates, e.g. 42500 ms left shows "42 S".
                it.text = "${millisUntilFinished / 1000} S"
            }
        }

        override fun onFinish() {
            tv_code?.let {
                it.isSelected = false
                it.text = "重新发送"
                // Clearing isSelected lets tv_code request a code again; this happens only when
                // tv_code is still present.
                isSelected = false
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_forget
    }


    /**
     * 防止定时器持续运行，需在onDestroy中关闭
     * */
    override fun onDestroy() {
        super.onDestroy()
        downTimer.cancel()
    }
}
