/*
 * Outpatient prescription contract: one request with a nullable-valued string map, and one generic
 * callback receiving a nullable result.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView

interface  OutpatientPrescriptionConstant{
    interface View<T> : IView {
        fun queryDataResult(bean: T?)
    }

    interface Presenter{
        fun getOutPatientPrescriptionData(map: HashMap<String, String?>)
    }
}
