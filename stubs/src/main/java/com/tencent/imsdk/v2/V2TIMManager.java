// Stand-in for Tencent IM's V2TIMManager (Tencent's IM cloud and native SDK, not available here). initSDK connects
// (the listener hears onConnecting and onConnectSuccess; a new application, as a new process, starts logged out and
// without listeners); login needs initSDK and a user id and sig; the login status
// and the simple-message listeners are kept. Messages come from Tencent's cloud, which is not here:
// deliverC2CTextMessage is the stand-in's way for a text message sent to the logged-in user to reach the listeners.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    static final int ERROR_NOT_INITIALIZED = 6013;
    static final int ERROR_NOT_LOGGED_IN = 6014;
    static final int ERROR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;
    private Context application;
    private volatile int loginStatus = V2TIM_STATUS_LOGOUT;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            loginStatus = V2TIM_STATUS_LOGOUT;
            simpleMsgListeners.clear();
        }
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            callback.onError(ERROR_NOT_INITIALIZED, "sdk not init");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(ERROR_INVALID_PARAMETERS, "userID or userSig is empty");
        } else {
            loginStatus = V2TIM_STATUS_LOGINED;
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginStatus = V2TIM_STATUS_LOGOUT;
        callback.onSuccess();
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    /** Hands a one-to-one text message from {@code senderID} to every added listener, if a user is logged in. */
    public boolean deliverC2CTextMessage(String msgID, String senderID, String text) {
        if (loginStatus != V2TIM_STATUS_LOGINED) {
            return false;
        }
        V2TIMUserInfo sender = new V2TIMUserInfo(senderID);
        for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
            listener.onRecvC2CTextMessage(msgID, sender, text);
        }
        return true;
    }
}
