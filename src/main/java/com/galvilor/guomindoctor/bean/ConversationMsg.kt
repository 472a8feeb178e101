package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * The conversation and room opened for a video call.
 */
class ConversationMsg : BaseBean() {
    var conversationId: String? = null
    var roomId: Int? = null
}
