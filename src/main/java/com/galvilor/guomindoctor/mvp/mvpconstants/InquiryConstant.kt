/*
 * Inquiry contract with list, send-message, patient-info and finish-inquiry requests. View
 * callbacks cover the generic list result, a list failure and the other three outcomes.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean

/**
 * 描述 返回数据常量
 */
interface InquiryConstant {

    interface View<T> : IView {
        fun getInquiryList(data: T?)
        fun getInquiryFail()
        fun sendMessageSuccess()
        fun patientInfoSelect(patientBean: PatientInfoSelectBean)
        fun finishInquirySuccess()
    }

    interface Presenter {
        fun requestInquiryList(map: HashMap<String ,Any>)
        fun sendMessage(map: HashMap<String ,Any>)

        fun requestPatientInfoSelect(map: HashMap<*,*>)
        fun finishInquiry(map: HashMap<String ,Any>)
    }
}
