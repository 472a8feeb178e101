/*
 * Holds one service record: appointment time string, doctor name and suggestion, a mutable list of
 * voice items and image strings.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * 功能：服务记录
 */
data class ServiceListRecordVO(
    val appointmentTimeString:String,
    var doctorSuggest: String,
    val doctorName: String,
    var voiceList: ArrayList<VoiceItem>,
    var imageList: List<String>
) : BaseBean() {
    /**
     * Replaces the generated data-class text; imageList is printed before voiceList, which differs
     * from constructor order.
     */
    override fun toString(): String {
        return "ServiceListRecordVO(appointmentTimeString='$appointmentTimeString', doctorSuggest='$doctorSuggest', doctorName='$doctorName', imageList='$imageList', voiceList='$voiceList')"
    }
}
