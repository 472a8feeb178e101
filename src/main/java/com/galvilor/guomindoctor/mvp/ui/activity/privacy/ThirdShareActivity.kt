/*
 * Screen listing the third-party services that receive user data, built entirely from an in-memory
 * table. initView walks the table row by row and inflates one item layout per row. It fills the
 * item's eight text fields from the row's columns in fixed order, then appends the item to
 * content_layout. getArray hands the same table to callers.
 */
package com.galvilor.guomindoctor.mvp.ui.activity.privacy

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.common.base.BaseActivity
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R

/**
 * ThirdShareActivity
 * 第三方共享信息展示
 */
class ThirdShareActivity : BaseActivity() {
    /**
     * Each row holds eight strings that initView reads by position: service title, company,
     * service, shared data, usage scenario, purpose, share type and link; a shorter row would
     * throw ArrayIndexOutOfBoundsException.
     */
    private val array = arrayOf(
        arrayOf("腾讯音视频", "腾讯科技（深圳）有限公司", "腾讯音视频", "视频、音频流", "视频音频通话", "提供音视频通话服务", "音视频上传","https://cloud.tencent.com/product/trtc"),
        arrayOf("极光推送", "深圳市和讯华谷信息技术有限公司", "极光推送","消息推送", "推送消息", "通知医生收到的用户请求", "推送内容上传","https://www.jiguang.cn/"),
        arrayOf("华为推送", "华为技术有限公司", "华为推送", "消息推送", "推送消息", "通知医生收到的用户请求", "推送内容上传","https://developer.huawei.com/consumer/cn/hms/huawei-pushkit"),
        arrayOf("云存储", "上海七牛信息技术有限公司", "云存储", "图片", "拍照图片", "图片云存储", "图片上传七牛云","https://www.qiniu.com/"),
        arrayOf("Bugly日志收集", "腾讯科技（深圳）有限公司", "Bugly日志收集","使用时出错日志", "异常情况", "收集异常日志，解决线上问题", "日志上传","https://bugly.qq.com/"),
        arrayOf("短信服务", "上海创蓝云智信息科技股份有限公司", "短信功能", "手机号", "登录验证", "提供短信服务", "手机号上传","https://www.chuanglan.com/about"),
    )
    fun getArray(): Array<Array<String>> {
        return array;
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_third_share_layout
    }

    override fun initView() {
        findViewById<TitleView>(R.id.title_view).setTitleStyleBold()
        // Items are appended in table order and numbered from one, so row index 0 gets the title
        // prefix "1、" and index 5 gets "6、".
        for (i in array.indices) {
            // The item is inflated with a null parent, so its root layout attributes are not
            // applied as LayoutParams; addView below gives it default ones.
            val view = LayoutInflater.from(this).inflate(R.layout.third_share_item_layout, null)
            (view.findViewById<View>(R.id.txt_service_title) as TextView).text =
                (i + 1).toString() + "、" + array[i][0]
            (view.findViewById<View>(R.id.txt_company) as TextView).text = array[i][1]
            (view.findViewById<View>(R.id.txt_service) as TextView).text = array[i][2]
            (view.findViewById<View>(R.id.txt_share_name) as TextView).text = array[i][3]
            (view.findViewById<View>(R.id.txt_usage_scenario) as TextView).text = array[i][4]
            (view.findViewById<View>(R.id.txt_purpose) as TextView).text = array[i][5]
            (view.findViewById<View>(R.id.txt_share_type) as TextView).text = array[i][6]
            (view.findViewById<View>(R.id.txt_third_url) as TextView).text = array[i][7]
            (findViewById<View>(R.id.content_layout) as LinearLayout).addView(view)
        }

    }
}
