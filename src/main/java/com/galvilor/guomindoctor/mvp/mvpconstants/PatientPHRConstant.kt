/*
 * Patient health-record contract for sending a message, fetching the health-record bean and
 * finishing an inquiry. The fetch takes an untyped map, while the other two take string-keyed
 * maps.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.PatientPhrInfoBean

/**
 * 描述 返回数据常量
 */
interface PatientPHRConstant {

    interface View : IView {
        fun sendMessageSuccess()
        fun patientInfoSelectPhr(patientBean: PatientPhrInfoBean)
        fun finishInquirySuccess()
    }

    interface Presenter {
        fun sendMessage(map: HashMap<String ,Any>)

        fun requestPatientInfoSelectPhr(map: HashMap<*,*>)
        fun finishInquiry(map: HashMap<String ,Any>)
    }
}
