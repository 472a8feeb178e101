/*
 * Check-report MVP contract: a request taking a string-keyed map, and a generic view callback
 * receiving a nullable T.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView

/**
 * 描述 返回数据常量
 */
interface CheckReportConstant {

    interface View<T> : IView {
        fun queryDataResult(bean: T?)
    }

    interface Presenter {
        fun getCheckReportData(map: HashMap<String, Any>)
    }

}
