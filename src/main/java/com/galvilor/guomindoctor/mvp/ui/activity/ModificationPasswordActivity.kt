/*
 * Lets the logged-in user change their password. initView masks the three fields and wires the
 * submit button to submitPaw, which checks the input locally and then posts the old and new
 * passwords to ApiService.UPDATEPASSWORD. On success it clears the user in UserManagerTool, logs
 * out of TIM, opens CodeLoginActivity and finishes this screen.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.text.InputType
import android.widget.Button
import com.common.base.BaseActivity
import com.common.base.BaseObserver
import com.common.bean.BaseBean
import com.common.http.HttpUtils
import com.common.util.ToastUtil
import com.common.util.UserManagerTool
import com.common.util.VerifyUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import com.galvilor.guomindoctor.widget.InputCustomView

class ModificationPasswordActivity : BaseActivity() {
    override fun initView() {
        // The password variation masks the typed characters, and all three fields get the same
        // flags.
        findViewById<InputCustomView>(R.id.old_paw).setInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        findViewById<InputCustomView>(R.id.new_paw1).setInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        findViewById<InputCustomView>(R.id.new_paw2).setInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        // The button is marked selected at the start and never unselected here, so its state does
        // not depend on what the user types.
        findViewById<Button>(R.id.bt_submit).setSelected(true)

        findViewById<Button>(R.id.bt_submit).setOnClickListener {
            submitPaw()
        }

    }

    /**
     * 修改密码
     */
    private fun submitPaw() {
        val paw1 = findViewById<InputCustomView>(R.id.old_paw).getText()
        val paw2 = findViewById<InputCustomView>(R.id.new_paw1).getText()
        val paw3 = findViewById<InputCustomView>(R.id.new_paw2).getText()
        // The checks run in this order and stop at the first failure, so only one toast shows. For
        // example, an empty old password together with two mismatched new ones reports only the
        // old password.
        if (paw1.isNullOrBlank()) {
            ToastUtil.toast("请输入原密码")
            return
        }
        if (paw2.isNullOrBlank()) {
            ToastUtil.toast("请设置新密码")
            return
        }
        if (paw3.isNullOrBlank()) {
            ToastUtil.toast("请输入确认密码")
            return
        }
        // Only the first new entry gets the format check. The second only has to equal it, which
        // the next check enforces.
        if (!VerifyUtil.isPaw(paw2)) {
            ToastUtil.toast("请按格式设置新密码")
            return
        }
        if (paw2 != paw3) {
            ToastUtil.toast("两次密码输入不一致")
            return
        }
        // The confirmation value paw3 is not sent. The server gets the old password under loginKey
        // and the new one under newLoginKey.
        val map = HashMap<String, String?>()
        map["loginKey"] = paw1
        map["newLoginKey"] = paw2
        HttpUtils.postDefault(ApiService.UPDATEPASSWORD,
            map,
            BaseBean::class.java, object : BaseObserver<BaseBean>(this) {
            override fun onSuccess(data: BaseBean?) {
                // Both sessions end before the login screen opens, and finish() removes this
                // screen from the stack.
                UserManagerTool.logOut()
                TIMManagerUtil.v2TimeLogout()
                this@ModificationPasswordActivity.startActivity(
                    Intent(mContext,
                        CodeLoginActivity::class.java))
                finish()
            }
        })
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_modification_password
    }
}
