/*
 * Settings contract: an appointment-reminder request with a nullable-valued map and an Int type
 * callback, plus a parameterless logout with a success callback.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView

/**
 * 描述 返回数据常量
 */
interface SetConstant {

    interface View : IView {
        fun AppointmentReminderType(type: Int)
        fun LogoutSuccess()
    }

    interface Presenter {
        fun AppointmentReminder(map: HashMap<String, Any?>)
        fun Logout()
    }

}
