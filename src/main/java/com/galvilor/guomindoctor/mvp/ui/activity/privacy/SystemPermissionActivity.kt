/*
 * Hub screen for operating-system permissions that leads to three explanation screens. Its
 * initView makes the title bold and attaches a listener to each of three text rows. Each listener
 * starts one fixed activity: the picture, camera or microphone permission page. No state is kept;
 * every tap just builds a new Intent.
 */
package com.galvilor.guomindoctor.mvp.ui.activity.privacy

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.common.base.BaseActivity
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.widget.NoDoubleClickListener

/**
 * SystemPermissionActivity
 * 操作系统权限
 */
class SystemPermissionActivity: BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_system_permission
    }

    override fun initView() {
        findViewById<TitleView>(R.id.title_view).setTitleStyleBold()
        // Each row id must exist in activity_system_permission; otherwise findViewById returns
        // null and calling setOnClickListener on it throws a NullPointerException.
        findViewById<TextView>(R.id.txt_picture).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context,PicturePermissionActivity::class.java))
            }
        })
        findViewById<TextView>(R.id.txt_camera).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context,CameraPermissionActivity::class.java))
            }
        })
        findViewById<TextView>(R.id.txt_mike).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context,MikePermissionActivity::class.java))
            }
        })

    }

}
