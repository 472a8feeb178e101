/*
 * Shows the signing-success screen, which offers two ways out. The back button simply finishes it.
 * The other button opens CAMangerActivity and then finishes this screen, so pressing back from the
 * manager screen never lands on this confirmation again.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button

import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R

/**
 * Function: 签章成功
 */
class ScanSucesActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_scan_suces

    override fun initView() {
        findViewById<Button>(R.id.btn_back_page).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<Button>(R.id.btn_go_sign_manager).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(mContext,CAMangerActivity::class.java))
                finish()
            }
        })
    }
}
