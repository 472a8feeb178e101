/*
 * Routes app launch. If the launch intent only brought an existing task to the front, the screen
 * closes immediately. Otherwise goToNext opens CodeLoginActivity when UserManagerTool reports no
 * login, or MainActivity when logged in, and finishes itself. initPermission currently goes
 * straight to goToNext. A permission result with request code 111 triggers the same routing.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent

import com.common.base.BaseActivity
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.MainActivity
import com.galvilor.guomindoctor.R

class SplashActivity : BaseActivity() {

    override fun initView() {
        // The bitwise test checks for the brought-to-front flag among any other flags the intent
        // carries.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish() //Activity被切换到前台
            return
        }
        initPermission()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    private fun initPermission() {
        goToNext()
    }


    private fun goToNext() {
        if (!UserManagerTool.isLogin()) {
            startActivity(Intent(mContext, CodeLoginActivity::class.java))
        } else {
            startActivity(Intent(mContext, MainActivity::class.java))
        }
        // Finishing after either start keeps this screen out of the back stack, so Back from the
        // next screen does not return here.
        finish()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 111 routes onward; any other code is ignored after the super call.
        if (111 == requestCode) {
            goToNext()
        }
    }
}
