/*
 * Shows a page whose title comes from the "title" extra and renders the "content" extra as HTML in
 * a web view. The back icon closes the screen.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R
import kotlinx.android.synthetic.main.activity_protocol.*

class ProtocolActivity:BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_protocol
    }

    override fun initView() {
        tv_title.text = intent?.getStringExtra("title")
        web_view.loadDataWithBaseURL(null,intent?.getStringExtra("content"),"text/html", "UTF-8",null)
        iv_back.setOnClickListener {
            finish()
        }
    }
}
