// Stand-in for Tencent IM's V2TIMMessage: a custom message's data, and its id once sent.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    final byte[] customData;
    String msgID;

    V2TIMMessage(byte[] customData) {
        this.customData = customData;
    }
}
