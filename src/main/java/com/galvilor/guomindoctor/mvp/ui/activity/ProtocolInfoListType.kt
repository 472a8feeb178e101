/*
 * Holds the generic type List<ProtocolInfo?> so that Gson can parse the stored protocol list.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.google.gson.reflect.TypeToken
import com.galvilor.guomindoctor.bean.ProtocolInfo

internal class ProtocolInfoListType : TypeToken<List<ProtocolInfo?>?>()
