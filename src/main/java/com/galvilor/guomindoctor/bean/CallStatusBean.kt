/*
 * State of a call: whether one is active, its type, caller details, and service, conversation and
 * room ids. Setters are private, so other classes can only read them.
 */
package com.galvilor.guomindoctor.bean

class CallStatusBean {
    var isCalling: Boolean = false
        private set

    var serviceId: Int = 0
        private set

    var callType: Int = 0
        private set

    var fromAccountNo: String? = null
        private set

    var callerNickname: String? = null
        private set

    var callerHeadPortrait: String? = null
        private set

    var fromImKey: String? = null
        private set

    var conversationId: Int = 0
        private set

    var roomId: Int = 0
        private set
}
