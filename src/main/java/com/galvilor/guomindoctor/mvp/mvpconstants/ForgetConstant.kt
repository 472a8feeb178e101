/*
 * Password-reset contract: requestCode takes only a phone string and requestForgetPaw an untyped
 * map. The view receives a code string or a success call.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView

/**
 * 描述 返回数据常量
 */
interface ForgetConstant {

    interface View :IView{
        fun forgetSuccess()
        fun getuniqCode(bean: String)
    }

    interface Presenter{
        fun requestCode(phone: String)
        fun requestForgetPaw(map: HashMap<*, *>)
    }

}
