/*
 * Screen that explains the storage card permission: it returns its own layout resource and, when
 * views are set up, makes the title text bold.
 */
package com.galvilor.guomindoctor.mvp.ui.activity.privacy

import com.common.base.BaseActivity
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R

/**
 * PicturePermissionActivity
 * 存储卡权限说明
 */
class PicturePermissionActivity: BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_picture_permission
    }

    override fun initView() {
        findViewById<TitleView>(R.id.title_view).setTitleStyleBold()
    }

}
