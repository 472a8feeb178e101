/*
 * Serializable wrapper around a replaceable list of RoomMembersInfoItem entries.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

data class RoomMembersInfo(var roomMembersInfo:List<RoomMembersInfoItem>):Serializable{
}
