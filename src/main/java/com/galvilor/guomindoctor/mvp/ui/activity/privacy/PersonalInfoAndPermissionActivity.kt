/*
 * Menu screen for personal information and permissions that sends taps on to two other screens.
 * After the title is made bold, initView wires one text row to open the system permission list and
 * another to open PersonageMessageActivity. No state is kept; each tap builds a new Intent from
 * the current context.
 */
package com.galvilor.guomindoctor.mvp.ui.activity.privacy

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.common.base.BaseActivity
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.mvp.ui.activity.PersonageMessageActivity
import com.galvilor.guomindoctor.widget.NoDoubleClickListener

/**
 * PersonalInfoAndPermissionActivity
 * 个人信息和权限
 */
class PersonalInfoAndPermissionActivity: BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_persona_info_permission_layout
    }

    override fun initView() {
        findViewById<TitleView>(R.id.title_view).setTitleStyleBold()
        // Both handlers override onNoDoubleClick rather than onClick, so the tap logic lives in
        // the NoDoubleClickListener hook; the view argument is not used.
        findViewById<TextView>(R.id.txt_system_permission).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context,SystemPermissionActivity::class.java))
            }
        })
        findViewById<TextView>(R.id.txt_personal_info).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context,PersonageMessageActivity::class.java))
            }
        })
    }

}
