/*
 * Follow-up list contract: the request takes a nullable-valued string map, and the view receives a
 * nullable FollowBean.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.FollowBean

/**
 * 描述 返回数据常量
 */
interface SuiFangConstant {

    interface View :IView{
        fun returnSuiFangList(bean: FollowBean?)
    }

    interface Presenter{
        fun getSuiFangList(map: HashMap<String, Any?>)
    }

}
