/*
 * Home screen contract covering clinics, employee info and a dictionary-term request. The view
 * gets a nullable clinic list and a nullable UserInfo, and no callback here takes dictionary data.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.common.bean.UserInfo
import com.galvilor.guomindoctor.bean.ClinicBean

/**
 * 描述 返回数据常量
 */
interface HomeConstant {

    interface View : IView {
        fun getList(data: List<ClinicBean>?)
        fun getEmployee(bean: UserInfo?)
    }

    interface Presenter {
        fun requestClinic()
        fun requestEmployee()
        fun requestselectDicManageByTermTypeAndTenantId(
            map: HashMap<*, *>
        )
    }

}
