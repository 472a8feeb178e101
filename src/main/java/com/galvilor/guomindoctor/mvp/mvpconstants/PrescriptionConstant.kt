/*
 * Declared as a class, but used only as a namespace for its nested interfaces. It has four
 * Presenter requests, while View declares only the single generic callback queryDataResult.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView

/**
 * 描述 返回数据常量
 */
class PrescriptionConstant {

    interface View<T> : IView {
        fun queryDataResult(bean: T?)
    }

    interface Presenter {
        fun getAllClinicRegist(map: HashMap<String, Any?>)
        fun queryOutpatientData(map: HashMap<String, String?>)
        fun queryOutpatientRecordsData(map: HashMap<String, Any?>)
        fun getConstitutionQuestionnaire(map: HashMap<String, Any?>)
    }

}
