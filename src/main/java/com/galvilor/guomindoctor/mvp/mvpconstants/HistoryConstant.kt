/*
 * Contract for pulse and tongue history lists. Both requests take string maps whose values may be
 * null, and both callbacks receive non-null lists.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.PulseItem
import com.galvilor.guomindoctor.bean.TongueItem

/**
 * 描述 返回数据常量
 */
interface HistoryConstant {

    interface View :IView{
        fun pulseList(bean: List<PulseItem>)
        fun tongueList(bean: List<TongueItem>)
    }

    interface Presenter{
        fun requestPulseList(map: HashMap<String, String?>)
        fun requestTongueList(map: HashMap<String, String?>)
    }

}
