/*
 * Wraps the Tencent IM V2 SDK for the app: it starts the SDK in the main process, signs in with
 * credentials fetched from the backend, and turns incoming messages into app events, screens and
 * backend requests. Login runs from the SDK listener (connect success or signature expiry) through
 * v2TimLogin, the GETIMINFO request, SDK login and then addMessageListener. The static listener
 * field is shared state: it is registered after each successful login and removed and cleared on
 * logout. The stored TIM user id is compared with sender fields to drop messages this account sent
 * itself. Outgoing messages go either straight through the SDK (v2SendMessage) or through the
 * backend (sendSingleMessage).
 */
package com.galvilor.guomindoctor.utils;

import android.text.TextUtils;

import com.common.base.BaseObserver;
import com.common.http.HttpUtils;
import com.common.util.BaseUrl;
import com.common.util.MyLogger;
import com.common.util.NotNull;
import com.common.util.SPUtil;
import com.common.util.UserManagerTool;
import com.google.gson.Gson;
import com.galvilor.guomindoctor.MyApplication;
import com.galvilor.guomindoctor.bean.ExtendMessageModel;
import com.galvilor.guomindoctor.bean.InquiryBean;
import com.galvilor.guomindoctor.bean.MessageModule;
import com.galvilor.guomindoctor.bean.TimUserInfo;
import com.galvilor.guomindoctor.bean.TxMessageModel;
import com.galvilor.guomindoctor.mvp.ApiService;
import com.galvilor.guomindoctor.mvp.ui.activity.MultiVideoCallActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMManagerUtil {

    /**
     * 初始化IM
     */
    public static void v2TimInit() {
        // Only the main process sets up the SDK; other processes of the app return without
        // registering any listener.
        if (SessionWrapper.isMainProcess(MyApplication.getApplication())) {
            //设置IM 配置
            V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
            //设置 log 级别
            v2TIMSDKConfig.setLogLevel(0);
            //SDK 初始化（第一个参数请传 ApplicationContext）
            V2TIMSDKListener v2TIMSDKListener = new V2TIMSDKListener() {
                //sdk连接中
                @Override
                public void onConnecting() {
                    MyLogger.e("TIM initSDK onConnecting");
                }

                //sdk连接成功
                @Override
                public void onConnectSuccess() {
                    MyLogger.e("TIM initSDK onConnectSuccess");
                    // Each connect success asks for a non-forced login, which returns early when
                    // the SDK is already logged in or logging in, so repeated connect callbacks do
                    // not start parallel logins.
                    v2TimLogin();
                }

                //sdk连接失败
                @Override
                public void onConnectFailed(int code, String error) {
                    MyLogger.e("TIM initSDK onConnectFailed code == " + code + " error == " + error);
                    // A failed connection only logs and shows a toast; no login or retry is
                    // started from this callback.
                    ToastUtil.getInstance().showToast("当前网络质量不佳");
                }

                //在其它设备上登录，该设备被踢下线
                @Override
                public void onKickedOffline() {
                    MyLogger.e("TIM initSDK onKickedOffline");
                    ToastUtil.getInstance().showToast("当前账户已在其它设备登陆");
                }

                //登录票据过期，需要重新获取 userSig 再次登录
                @Override
                public void onUserSigExpired() {
                    MyLogger.e("TIM initSDK onUserSigExpired");
                    // v2TimLogin requests a fresh userSig from the backend, so an expired
                    // signature is replaced rather than reused.
                    v2TimLogin();
                }

                //用户信息变更
                @Override
                public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                    MyLogger.e("TIM initSDK onSelfInfoUpdated");
                }
            };
            //IM 配置
            V2TIMManager.getInstance().initSDK(MyApplication.getApplication(), BaseUrl.SDKAPPID, v2TIMSDKConfig, v2TIMSDKListener);
        }

    }


    /**
     * Non-forced login, used by the SDK callbacks, by send failures and by sendSingleMessage.
     */
    public static void v2TimLogin() {
        v2TimLogin(false);
    }
    /**
     * 登录
     * @param forceLogin 是否强制登录
     */
    public static void v2TimLogin(boolean forceLogin) {
        // Login needs stored user info with an account number and a logged-in app user; if any is
        // missing, the method does nothing.
        if (!NotNull.isNotNull(UserManagerTool.getUserInfo())
                || !NotNull.isNotNull(UserManagerTool.getUserInfo().getAccountNo())) {
            return;
        }

        if (!UserManagerTool.isLogin()) {
            return;
        }

        // The status is checked here to avoid a needless request, and checked again once the
        // response arrives, because another login may have started while the request was in
        // flight.
        if (!forceLogin) {
            // 非强制登录时，已登录或登录中则不重复登录
            int loginStatus = V2TIMManager.getInstance().getLoginStatus();
            if (loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED
                    || loginStatus == V2TIMManager.V2TIM_STATUS_LOGINING) return;
        }

        MyLogger.d("TIM USER_ID: " + UserManagerTool.getUserInfo().getAccountNo());
        HashMap<String, Object> map = new HashMap<>();
        map.put("card", 5);
        map.put("accountNo", UserManagerTool.getUserInfo().getAccountNo());
        HttpUtils.postDefault(ApiService.GETIMINFO,
                map,
                TimUserInfo.class, new BaseObserver<TimUserInfo>() {
                    @Override
                    protected void onSuccess(TimUserInfo data) {
                        // A null response is only logged. Nothing retries from here.
                        if (!NotNull.isNotNull(data)) {
                            MyLogger.e("get im user info empty");
                            return;
                        }

                        MyLogger.e("TIM GETIMINFO IMKEY == " + data.getAccountNo());
                        if (!forceLogin) {
                            // 非强制登录时，已登录或登录中则不重复登录
                            int loginStatus = V2TIMManager.getInstance().getLoginStatus();
                            if (loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED
                                    || loginStatus == V2TIMManager.V2TIM_STATUS_LOGINING) return;
                        }

                        // The SDK login uses the account number and userSig returned by the
                        // backend, not the locally stored account number.
                        V2TIMManager.getInstance().login(data.getAccountNo(), data.getTencentUserSig(), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                MyLogger.e("TIM v2TimLogin userId == " + data.getAccountNo());
                                MyLogger.e("TIM login success.");
                                // Setting video_state to 2005 makes a later 2000 invite open
                                // MultiVideoCallActivity instead of getting an automatic 2006
                                // reply (see the 2000 case in handleVideoCallMessage).
                                SPUtil.put("video_state", 2005);
                                // The saved TIM user id is what receiveCustomMsg,
                                // doVideoCallMessage and handleMessage compare against to ignore
                                // this account's own messages.
                                UserManagerTool.saveTimUserId(data.getAccountNo());
                                UserManagerTool.saveTimUserSign(data.getTencentUserSig());
                                addMessageListener();
                            }

                            @Override
                            public void onError(int i, String s) {
                                MyLogger.e("TIM login error i == " + i + " s == " + s);
                                // v2TimeLogout returns at once unless the status is LOGINED, so
                                // after a failed login it usually does nothing.
                                v2TimeLogout();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLogger.e("get im user info error: " + e.getMessage());
                    }
                });
    }

    /**
     * Creates the listener only when none exists and keeps it in the static field, so v2TimeLogout
     * can remove the same instance it registered.
     */
    public static void addMessageListener() {
        if (listener == null) {
            listener = new V2TIMSimpleMsgListener() {
                /**
                 * 收到 C2C 文本消息
                 *
                 * @param msgID    消息ID
                 * @param sender   发送者信息
                 * @param text     文本消息内容
                 */
                @Override
                public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                    super.onRecvC2CTextMessage(msgID, sender, text);
                    MyLogger.e("TIM onRecvC2CTextMessage senderImKey == " + sender.getUserID());
                    MyLogger.e("TIM onRecvC2CTextMessage selfImKey == " + UserManagerTool.getTimUserId());
                    MyLogger.e("TIM onRecvC2CTextMessage text == " + text + "  msgid == " + msgID);
                    try {
                        // The text must be a JSON object; anything else throws JSONException and
                        // the message is dropped after the stack trace. The sender's id is added
                        // as userId so the receiving side knows who sent it; receiveCustomMsg
                        // drops messages whose userId is the stored TIM id.
                        JSONObject jsonObject = new JSONObject(text);
                        jsonObject.put("userId", sender.getUserID());
                        MyApplication.Companion.handleClientEvent(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                    // C2C custom messages are only logged; the bytes are decoded with the platform
                    // default charset.
                    MyLogger.e("TIM onRecvC2CCustomMessage text == " + new String(customData));
                    super.onRecvC2CCustomMessage(msgID, sender, customData);
                }

                @Override
                public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                    super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                }

                @Override
                public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                    super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                }
            };
        }
        V2TIMManager.getInstance().addSimpleMsgListener(listener);
    }

    /**
     * 处理后台自定义的消息
     *
     */
    public static synchronized void receiveCustomMsg(String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            String userId = jsonObject.optString("userId");
            // Drops messages this account sent itself.
            if (userId != null && userId.equals(UserManagerTool.getTimUserId())) {
                return;
            }

            if (jsonObject.optJSONObject("msgContent") == null
                    || jsonObject.optJSONObject("msgContent").optJSONObject("imMessageCustomDTO") == null) {
                return;
            }

            // optInt gives 0 when type is absent; an absent or empty data string ends processing
            // on the next check.
            int type = jsonObject.optJSONObject("msgContent").optJSONObject("imMessageCustomDTO").optInt("type");
            String data = jsonObject.optJSONObject("msgContent").optJSONObject("imMessageCustomDTO").optString("data");
            if (TextUtils.isEmpty(data)) {
                return;
            }

            handleMessage(type, data);
        } catch (JSONException e) {
            MyLogger.e("TIM onRecvC2CTextMessage error: " + e.getMessage());
        }
    }

    private static void handleMessage(int type, String data) {
        MyLogger.e("TIM handleMessage type == " + type + "  data = " + data);
        // Only type 5 (video call) is acted on; any other type is only logged.
        if (type == 5) {
            doVideoCallMessage(data);
        }

    }


    /**
     * Parses data into a TxMessageModel and drops it if the model, its event type or its sponsor
     * key is null, or if the sponsor is this account.
     */
    private static void doVideoCallMessage(String data) {
        TxMessageModel message = new Gson().fromJson(data, TxMessageModel.class);
        if (message == null) return;

        if (message.getEventType() == null) return;

        if (message.getSponsorImKey() == null) return;

        if (message.getSponsorImKey().equals(UserManagerTool.getTimUserId())) {
            return;
        }

        boolean sendCallReject = false;
        // For an incoming call (2008) without an inquiry bean, one is built from serviceId in the
        // extend JSON; a missing serviceId becomes 0, giving bill id "0". If extend is null or not
        // JSON, the exception is printed and the message continues without a bean.
        if (message.getEventType() == 2008) {
            if (message.getInquiryBean() == null) {
                try {
                    InquiryBean inquiryBean = new InquiryBean();
                    String extend = message.getExtend();
                    JSONObject jsonObject = new JSONObject(extend);
                    long serviceId = jsonObject.optLong("serviceId");
                    inquiryBean.setConsultationBillId(""+serviceId);
                    message.setInquiryBean(inquiryBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Posted before the switch, so subscribers receive every event, including 2008 messages
        // that the switch later drops; callAction and callScene are set on the same object only
        // after posting.
        EventBus.getDefault().post(message);

        switch (message.getEventType()) {
            case 2001:
            case 2002:
            case 2003:
            case 2005:
                // These end-of-call states, and 2004 below, set sendCallReject; the cancel request
                // is sent only when isKeyMember() is 1.
                sendCallReject = true;
                break;
            case 2004:
                sendCallReject = true;
                ToastUtil.getInstance().showToast("对方已拒绝您的视频通话");
                break;
            case 2008:
                message.setCallAction("ACTION_INCOMING_CALL");
                // The caller card from extend picks the call scene: 1 gives scene 1 and copies the
                // caller account number; 5 to 8 give scene 2. For example, card 6 sets scene 2,
                // leaves otherAccountNo unchanged and opens VideoCallActivity. Any other card, or
                // a missing one, returns without opening a screen.
                ExtendMessageModel modual = new Gson().fromJson(message.getExtend(), ExtendMessageModel.class);
                if (modual == null || modual.getCallerUserCard() == null){
                    return;
                }

                int userType = modual.getCallerUserCard();
                if (1 == userType) {
                    message.setCallScene(1);
                    message.setOtherAccountNo(modual.getCallerAccountNo());
                } else if (5 == userType ||
                        6 == userType ||
                        7 == userType ||
                        8 == userType) {
                    message.setCallScene(2);
                }else {
                    MyLogger.e("TIM callerUserCard == " + modual.getCallerUserCard());
                    return;
                }
                VideoCallActivity.toVideoCall(message);
                break;
        }
        // The 2008 case never sets the flag, so an incoming call never triggers a cancel request.
        if (sendCallReject && message.isKeyMember() == 1) {
            HashMap<String, Object> params = new HashMap<>(5);
            params.put("callType", message.getCallType());
            params.put("callerUserCard", 5);
            params.put("conversationId", message.getConversationId());
            params.put("eventType", message.getEventType());
            params.put("roomId", message.getRoomId());
            cancelVideoCall(params);
        }
    }

    /**
     * 挂断或者取消视频会话
     */
    public static void cancelVideoCall(HashMap<String, Object> organMessageParam) {
        // The request runs without blocking the caller, and its outcome is only logged.
        HttpUtils.postDefault(ApiService.CANCEL_VIDEO_CALL, organMessageParam,
                Object.class, new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        MyLogger.e("TIM cancelVideoCall success.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLogger.e("TIM cancelVideoCall error: " + e.getMessage());
                    }
                });
    }

    /**
     * 腾讯云 IM 单聊
     */
    public static void v2SendMessage(String userId, MessageModule message) {
        // The module is sent as a custom message whose payload is its Gson JSON, encoded with the
        // platform default charset.
        String stringMessage = new Gson().toJson(message);
        byte[] data = stringMessage.getBytes();
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(data);
        // Sent to userId with no group ID, priority 0, the flag argument set to true and no
        // offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userId, null, 0, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                MyLogger.e("TIM v2SendMessage onSuccess.");
            }

            @Override
            public void onError(int code, String s) {
                MyLogger.e("TIM v2SendMessage onError code == " + code + " message == " + s);
                // Error code 6014 starts a non-forced login; the failed message is not resent.
                if (code == 6014) {
                    v2TimLogin();
                }
            }

            @Override
            public void onProgress(int i) {
                MyLogger.e("TIM v2SendMessage progress: " + i);
            }
        });
    }

    /**
     * 发送单聊自定义消息（后台接口）
     *
     */
    public static void sendSingleMessage(MessageModule module) {
        MyLogger.e("TIM sendSingleMessage: " + module.toString());
        // Login is only started here and not awaited; the send below goes through the backend
        // whatever the SDK status is.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            MyLogger.e("sendSingleMessage: tim no login");
            v2TimLogin();
        }
        // Overwrites the caller's module with the current user's name and avatar and sets channel
        // type 2 before it is serialized.
        module.setName(UserManagerTool.getUserInfo().getUserName());
        module.setPortrait(UserManagerTool.getUserInfo().getHeadImg());
        module.setImMessageChannelType(2);

        // map1 is the custom DTO, holding the module JSON as data with type 4; map2 wraps it with
        // the conversation and routing fields the SENDSINGLEMSG endpoint receives. Type 4 differs
        // from type 5, the only type handleMessage(int, String) acts on.
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("data", new Gson().toJson(module));
        map1.put("type", 4);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("imMessageCustomDTO", map1);
        map2.put("conversationId", module.getConversationId());
        map2.put("conversationMessageType", 4);
        map2.put("conversationType", 1);
        map2.put("initiatorId", module.getRequestUser());
        map2.put("imMessageChannelType", 2);
        map2.put("messageLevel", 3);
        map2.put("tenantId", module.getTenantId());
        map2.put("recipientId", module.getToUser());
        map2.put("msgLifeTime", 0);
        HttpUtils.postDefault(ApiService.SENDSINGLEMSG,
                map2,
                Object.class, new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        MyLogger.e("TIM sendSingleMessage success.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLogger.e("TIM sendSingleMessage error: " + e.getMessage());
                    }
                });
    }

    /**
     * Null before the first successful login and again after a successful logout.
     */
    private static V2TIMSimpleMsgListener listener;
    /**
     * 退出登录
     *
     */
    public static void v2TimeLogout() {
        // Logout runs only when fully logged in; while a login is still in progress it returns
        // without logging out.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            return;
        }
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                MyLogger.e("TIM logout success");
                // Clears the saved TIM credentials and drops the listener, so the next successful
                // login registers a freshly created one.
                UserManagerTool.saveTimUserId("");
                UserManagerTool.saveTimUserSign("");
                if (listener != null) {
                    V2TIMManager.getInstance().removeSimpleMsgListener(listener);
                    listener = null;
                }
            }

            @Override
            public void onError(int i, String s) {
                MyLogger.e("TIM login error code == " + i + "  message == " + s);
            }
        });
    }

    /**
     * Ignores messages whose requestUser is this account and dispatches only the "videoCall" type.
     */
    private static void handleMessage(MessageModule message) {
        MyLogger.i("TIM handleMessage messageModule == " + message.toString());
        if (message.getRequestUser().equals(UserManagerTool.getTimUserId())) {
            return;
        }

        switch (message.getType()) {
            case "videoCall":
                handleVideoCallMessage(message);
                break;
        }
    }

    private static void handleVideoCallMessage(MessageModule message) {
        MyLogger.e("TIM handleVideoCallMessage onCallChannelType == " + TxVideoCallManager.onCallChannelType);
        MyLogger.e("TIM handleVideoCallMessage onCallRemoteUser == " + TxVideoCallManager.onCallRemoteUser);

        // Hang-up, reject and busy states (2001/2003/2005, 2002, 2006) act only when both the
        // channel type and the remote user match the call tracked by TxVideoCallManager, so
        // messages about other calls are ignored. 2004 checks only the remote user and channel
        // type 2, and 3000 is posted unconditionally.
        switch (message.getVideoState()) {
            case 2001:
            case 2003:
            case 2005:
                if (TxVideoCallManager.onCallChannelType == message.getImMessageChannelType()) {
                    if (TxVideoCallManager.onCallRemoteUser != null) {
                        if (TxVideoCallManager.onCallRemoteUser.equals(message.getRequestUser())) {
                            TxVideoCallManager.exitRoom();
                            // After a remote hang-up the stored state goes back to 2005, so the
                            // next 2000 invite is offered to the user again.
                            SPUtil.put("video_state", 2005);
                            EventBus.getDefault().post("remote_hang_up");
                        }
                    }
                }
                break;
            case 2002:
                if (TxVideoCallManager.onCallChannelType == message.getImMessageChannelType()) {
                    if (TxVideoCallManager.onCallRemoteUser != null) {
                        if (TxVideoCallManager.onCallRemoteUser.equals(message.getRequestUser())) {
                            TxVideoCallManager.exitRoom();
                            ToastUtil.cancekToast();
                            ToastUtil.getInstance().showToast("对方拒绝了您的通话请求");
                            TxVideoCallManager.destoryActivity("MultiVideoCallActivity");
                        }
                    }
                }
                break;
            case 2006:
                if (TxVideoCallManager.onCallChannelType == message.getImMessageChannelType()) {
                    if (TxVideoCallManager.onCallRemoteUser != null) {
                        if (TxVideoCallManager.onCallRemoteUser.equals(message.getRequestUser())) {
                            ToastUtil.cancekToast();
                            ToastUtil.getInstance().showToast("对方忙");
                            TxVideoCallManager.destoryActivity("MultiVideoCallActivity");
                        }
                    }
                }
                break;
            case 2004:
                if (TxVideoCallManager.onCallRemoteUser != null) {
                    if (TxVideoCallManager.onCallRemoteUser.equals(message.getRequestUser()) && message.getImMessageChannelType() == 2) {
                        EventBus.getDefault().post("remote_agree");
                    }
                }
                break;
            case 3000:
                EventBus.getDefault().post("change_to_audio");
                break;
            case 2000:
                // An invite (2000) arriving while video_state is 2006 or 2000 gets an automatic
                // busy reply: the message is turned into a 2006 addressed back to the requester
                // and sent through the backend. Otherwise, for example with the 2005 stored after
                // login, it opens MultiVideoCallActivity as an incoming call.
                if (SPUtil.getInt("video_state") == 2006
                || SPUtil.getInt("video_state") == 2000) {
                    message.setType("videoCall");
                    message.setVideoState(2006);
                    message.setToUser(message.getRequestUser());
                    message.setRequestUser(UserManagerTool.getTimUserId());
                    message.setInitiatorIdentity("1");
                    TIMManagerUtil.sendSingleMessage(message);
                } else {
                    message.setToUser(message.getRequestUser());
                    message.setCallAction("ACTION_INCOMING_CALL");
                    MultiVideoCallActivity.toMultiVideoCall(message);
                }
                break;
        }
    }
}
