/*
 * Shows the logged-in user's remark and their adept labels as tags. initView reads the user info
 * once, copies each label value into list, then gives that list to a TagAdapter. The adapter
 * inflates one flow_doctor TextView per label into the TagFlowLayout.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.common.base.BaseActivity
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

// 个人页面 -资料详情
class DoctorMessageActivity : BaseActivity() {

    var list = ArrayList<String>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_doctor_mes
    }

    override fun initView() {
        var mUserInfo = UserManagerTool.getUserInfo()
        if (null != mUserInfo) {
            findViewById<TextView>(R.id.tv_remark).text = mUserInfo.remark
            // When the user info or adeptLabels is null, list stays empty and no tags are shown.
            mUserInfo.adeptLabels?.forEach {
                list.add(it.value.toString())
            }
        }


        val mTagFlowLayout: TagAdapter<String> = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                // attachToRoot is false because TagFlowLayout adds the returned view itself; the
                // parent only supplies layout params.
                val mTextView = LayoutInflater.from(mContext).inflate(
                    R.layout.flow_doctor,
                    findViewById<View>(R.id.id_flowlayout) as TagFlowLayout,
                    false
                ) as TextView
                mTextView.text = t
                return mTextView
            }
        }
        findViewById<TagFlowLayout>(R.id.id_flowlayout).adapter = mTagFlowLayout
    }

}
