/*
 * MVP contract for code-based login, covering verification codes, employee lookup, login, SMS
 * captcha, latest protocol content and protocol agreement. View callbacks are named for the same
 * steps. Every Presenter request takes an untyped HashMap except requestEmployee, which takes
 * nothing.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.LoginBean
import com.galvilor.guomindoctor.bean.ProtocolInfo
import com.galvilor.guomindoctor.bean.SmsCode

/**
 * 描述 返回数据常量
 */
interface CodeLoginConstant {

    interface View : IView {
        /**
         * getEmployee and agreementRead take no arguments, while getCode receives an Int.
         */
        fun getCode(bean: Int)
        fun getCodeMode(bean: String?)
        fun getEmployee()
        fun getLoginInfo(bean: LoginBean?)
        fun getSendSmsLogin(data: SmsCode?) //获取验证码
        fun getProcotolInfo(protocolInfo: List<ProtocolInfo>?) //获取最新的协议内容
        fun agreementRead()
        fun addUserAgreedProtocolSuccess() //将已阅读协议提交后台之后的监听
    }

    interface Presenter {
        fun requestCode(map: HashMap<*,*>)
        fun requestCodeMode(map: HashMap<*, *>)
        fun requestEmployee()
        fun requestLoginInfo(map: HashMap<*, *>)
        fun sendCaptchaMessage(map: HashMap<*, *>)
        fun requestLatestProtocolInfo(map: HashMap<*, *>) //获取最新的协议内容
        fun agreementRead(map: HashMap<*, *>)
        fun addUserAgreedProtocol(map: HashMap<*, *>)
    }

}
