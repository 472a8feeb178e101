/*
 * Describes one member of a call room, with status, role and display fields held as mutable
 * properties.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor; enter and
 * exit times are nullable and default to the string "0".
 */
data class RoomMembersInfoItem(
    var accountNo: String = "",
    var callType: Int = 2, // 默认2远程呼叫
    var conversationId: Int = -1,
    var enterRoomTime: String? = "0",
    var exitRoomTime: String? = "0",
    var gender: Int = 1,
    var headPortrait: String? = "",
    var isKeyMember: Int = 1,
    var memberAccount: String = "",
    var memberStatus: Int = 30,// 参与者状态 30 未接听 、 10 等待接听、 20 拒绝、21 忙线 、 11 呼叫中 、 12  通话中 、 13 结束通话
    var memberType: Int = 1,// 成员类型：0、主叫人；1、被叫人
    var nickname: String = "",
    var roomId: Int = 0,
    var userCard: Int = 1,
    var showVideo: Boolean = false,
    var canShield: Boolean = false
): Serializable
