/*
 * Holds a protocol's number, version, name, content and update flag, each nullable.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class ProtocolInfo(
    var isUpdate: Int?,
    var protocolNo: String?,
    var protocolVersion: Int?,
    var protocolContent: String?,
    var protocolName: String?,
) : BaseBean() {

}
