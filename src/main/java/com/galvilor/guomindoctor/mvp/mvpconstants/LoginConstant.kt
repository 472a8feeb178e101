/*
 * Login contract with requests for codes, code mode, employee, login, SMS captcha, a first-login
 * check and protocol agreement. Each request takes an untyped map except requestEmployee, which
 * takes nothing.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.LoginBean
import com.galvilor.guomindoctor.bean.SmsCode

/**
 * 描述 返回数据常量
 */
interface LoginConstant {

    interface View : IView {
        fun getCode(bean: Int)
        fun getCodeMode(bean: String?)
        fun getEmployee()
        /**
         * Unlike getLoginInfo in the code-login contract, this callback also carries an isLogin
         * Boolean beside the LoginBean.
         */
        fun getLoginInfo(bean: LoginBean?, isLogin: Boolean)
        fun isFirstLogin(isFirst: Boolean) //是否第一次登录
        fun getSendSmsLogin( data: SmsCode?) //获取验证码
        fun agreementRead()
        fun addUserAgreedProtocolSuccess() //将已阅读协议提交后台之后的监听
    }

    interface Presenter {
        fun requestCode(map: HashMap<*,*>)
        fun requestCodeMode(map: HashMap<*,*>)
        fun requestEmployee()
        fun requestLoginInfo(map: HashMap<*,*>)
        fun sendCaptchaMessage(map: HashMap<*, *>)
        fun checkAccountIsFirstLogin(map: HashMap<*, *>)
        fun agreementRead(map: HashMap<*, *>)
        fun addUserAgreedProtocol(map: HashMap<*, *>)
    }

}
