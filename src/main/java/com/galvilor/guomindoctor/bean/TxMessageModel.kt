/*
 * Holds a custom Tencent IM message payload that can be passed on as Java Serializable. Every
 * field is nullable and has a default, so a no-argument instance already carries eventName INVITE,
 * eventType 2000 and callAction action_outgoing_call. Serializing it also needs the nested
 * inquiryBean to be Serializable.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

/**
 * 腾讯IM自定义消息实体类
 */
data class TxMessageModel(
    var callType: Int? = 1,
    var conversationId: Int? = 0,
    var eventName: String? = "INVITE",
    var eventType: Int? = 2000,
    var isKeyMember: Int? = 1,
    var roomId: Int? = 0,
    var sponsorHeadPortrait: String? = "",
    var sponsorImKey: String? = "",
    var sponsorNickName: String? = "",
    var callAction: String? = "action_outgoing_call",
    var callScene: Int? = 1,
    var otherAccountNo: String? = "",
    var inquiryBean: InquiryBean? = null,
    var extend: String? = "",
) :Serializable{
    /**
     * Replaces the generated data-class string. When inquiryBean is null, Kotlin's nullable
     * toString prints "null" rather than throwing.
     */
    override fun toString(): String {
        return "TxMessageModel(callType=$callType, conversationId=$conversationId, eventName=$eventName, eventType=$eventType," +
                " isKeyMember=$isKeyMember, roomId=$roomId, sponsorHeadPortrait=$sponsorHeadPortrait, sponsorImKey=$sponsorImKey," +
                " sponsorNickName=$sponsorNickName, callAction=$callAction, callScene=$callScene, otherAccountNo=$otherAccountNo, " +
                "inquiryBean=${inquiryBean.toString()}, extend=$extend)"
    }
}
