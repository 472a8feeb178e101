/*
 * Carries an Int update flag plus a mutable list of latest protocols.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class UpdateProtocolInfo(
    var isUpdateProtocol:Int,
    var latestProtocol:MutableList<ProtocolInfo>
):BaseBean()
