// Stand-in for Tencent IM's V2TIMGroupMemberInfo: the sender of a received group message.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
}
