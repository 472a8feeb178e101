/*
 * Fills the personal-information screen from the signed-in user's stored profile: name, phone,
 * optional email, department, rank and role. If no user info is stored, the layout stays as
 * inflated.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.TextUtils
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.common.base.BaseActivity
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import kotlinx.android.synthetic.main.activity_personagemes.*

/**
 * 个人信息页面
 */
class PersonageMessageActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_personagemes
    }

    override fun initView() {
        val loginResultBean = UserManagerTool.getUserInfo()
        if (loginResultBean != null) {
            tv_name.text = loginResultBean.userName
            tv_phone.text = loginResultBean.phoneNo
            // The email row and its divider are shown only when an email exists. Otherwise both
            // are removed from the layout, so no blank row remains.
            if (!TextUtils.isEmpty(loginResultBean.email)) {
                tv_mail.text = loginResultBean.email
                layout_mail.isVisible = true
                line_mail.isVisible = true
            } else {
                layout_mail.isGone = true
                line_mail.isGone = true
            }
            tv_office.text = loginResultBean.departmentName
            tv_doctor_rank.text = loginResultBean.positionName
            // Only the first role's name is shown. An empty roles list leaves this text as
            // inflated.
            if (loginResultBean.roles.isNotEmpty()) {
                tv_limits.text = loginResultBean.roles[0].roleName
            }
        }
    }
}
