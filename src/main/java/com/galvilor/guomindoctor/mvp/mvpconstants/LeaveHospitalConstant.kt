/*
 * Contract for an expert history request that takes a nullable-valued string map, with a callback
 * receiving a non-null ExpertItem list.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.ExpertItem

interface LeaveHospitalConstant {
    interface Presenter {
        fun getExpertHisList(map: HashMap<String, String?>)
    }
    interface View:IView {
        fun returnExpertHisList(list: List<ExpertItem>)
    }
}
