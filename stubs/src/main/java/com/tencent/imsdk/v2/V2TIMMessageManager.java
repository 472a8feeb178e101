// Stand-in for Tencent IM's V2TIMMessageManager: makes custom messages and sends them; sending needs a logged-in user
// and a receiver (or group), and answers with the message and its new id.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.UUID;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(data);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            callback.onError(V2TIMManager.ERROR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID)) {
            callback.onError(V2TIMManager.ERROR_INVALID_PARAMETERS, "receiver and groupID are empty");
            return null;
        }
        message.msgID = UUID.randomUUID().toString();
        callback.onSuccess(message);
        return message.msgID;
    }
}
