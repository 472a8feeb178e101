/*
 * Models a message on the client event channel in two directions. The String constructor parses an
 * incoming message: event, msgId and msgType come from the top level; code, message and
 * visibleDeviceId come from a msgContent object; an optional pushMessage object is kept as JSON
 * text in data. Builder assembles an outgoing message as
 * {"payload":{code,message,visibleDeviceId,msgId,data},"event":n}, stores that text in clientData,
 * and passes itself to the Builder constructor. Incoming and outgoing messages therefore use
 * different layouts.
 */
package com.galvilor.guomindoctor.leancloud;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientEvent {
    private int event;
    private String clientData;
    private String message;
    private String visibleDeviceId;
    private String data;
    private String code;
    private long msgId;
    private String msgType;

    /**
     * Event codes compared against getEvent. The send codes are 0, 1, 2 and 4, and the receive
     * codes start at 3.
     */
    public static final int SEND_HEART = 0;//发送心跳
    public static final int SEND_BIND = 1;//发送绑定
    public static final int SEND_UPLOAD_TIME = 2;//上位机上传时间到桌面端


    public static final int SEND_DEVICE_INFO = 4;//发送硬件设备信息

    public static final int RECEIVE_UNBIND = 3;



    public static final int RECEIVE_UPGRADE_MSG = 5;//开始发送升级信息
    public static final int RECEIVE_SYSTEM_NOTICE_MSG = 6;//系统通知

    public static final int RECEIVE_SKILL_NOTICE_MSG = 7;//功法通知信息

    //web、APP端修改了用户的特权 收到提醒到桌面端，不用更改档位，，仅提示该用户特权信息已修改
    public static final int EQUITY_UPDATE = 8;

    public static final int RECEIVE_ADVERTISEMENT_MSG = 9;//广告

    public static final int PUSH_SERVER = 11;

    //严肃提醒
    public static final int RECEIVE_REMINDER = 14;//严肃提醒
    //获取健康币
    public static final int RECEIVE_HEALTH_COIN =17 ;
    //桌面端推送获得金币消息 通知
    public static final int PUSH_GOLDS =18 ;
    //通知桌面端 人脸录入完成
    public static final int PUSH_IMAGE_COMPLETE =19 ;

    public static final String RECEIVE_UPGRADE = "1";//发送升级结果状态开始：0，完成：1，失败：2

    public static final String RECEIVE_BIND = "0";//绑定信息
    //桌面端上传客户登录成功的日志
    public static final String RECEIVE_LOGIN_SUCCESS = "2";
    public String getCode() {
        return code;
    }

    public int getEvent() {
        return event;
    }

    public String getClientData() {
        return clientData;
    }

    public String getMessage() {
        return message;
    }

    public String getVisibleDeviceId() {
        return visibleDeviceId;
    }

    public String getData() {
        return data;
    }

    public ClientEvent(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when "event" is missing, so such a message reads as SEND_HEART.
            event = jsonObject.optInt("event");
            msgId = jsonObject.optLong("msgId");
            // optString gives "" rather than null for a missing key.
            msgType = jsonObject.optString("msgType");
            // getJSONObject throws if msgContent is missing, which jumps to the catch. event,
            // msgId and msgType keep their parsed values, while code, message, visibleDeviceId and
            // data stay null.
            JSONObject msgContent = jsonObject.getJSONObject("msgContent");
            code = msgContent.optString("code");
            message = msgContent.optString("message");
            visibleDeviceId = msgContent.optString("visibleDeviceId");
            JSONObject pushMessage = msgContent.optJSONObject("pushMessage");
            // data stays null unless pushMessage is present and is an object.
            if (pushMessage != null) {
                data = pushMessage.toString();
            }
        } catch (JSONException e) {
            // Parse errors are only logged, so the constructor always returns an object, possibly
            // with default fields.
            e.printStackTrace();
        }
    }

    /**
     * Copies the builder's fields, but clientData is filled only by build(). msgId and msgType are
     * not copied, so built events report 0 and null for them.
     */
    public ClientEvent(Builder builder) {
        event = builder.event;
        message = builder.message;
        data = builder.data;
        visibleDeviceId = builder.visibleDeviceId;
        clientData = builder.clientData;
        code = builder.code;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public static class Builder {
        private int event;
        private String message;
        private String data;
        private String visibleDeviceId;
        private String clientData;
        private String code;

        public Builder setEvent(int event) {
            this.event = event;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setVisibleDeviceId(String visibleDeviceId) {
            this.visibleDeviceId = visibleDeviceId;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        /**
         * Builds the outgoing JSON and then the event. The generated msgId exists only inside
         * clientData.
         */
        public ClientEvent build() {
            try {
                JSONObject msgRoot = new JSONObject();
                JSONObject msgContentJson = new JSONObject();
                // In org.json, put with a null value removes the key, so unset builder fields are
                // left out of the payload.
                msgRoot.put("code", code);
                msgRoot.put("message", message);
                msgRoot.put("visibleDeviceId", visibleDeviceId);
                // A new random UUID with dashes stripped gives a 32-character hex id on every
                // build.
                msgRoot.put("msgId", UUID.randomUUID().toString().replace("-", ""));
                if (data != null) {
                    // data must be the text of a JSON object. An array or plain text makes the
                    // constructor throw JSONException, which is rethrown below as
                    // IllegalArgumentException.
                    msgRoot.put("data", new JSONObject(data));
                }
                msgContentJson.put("payload", msgRoot);
                msgContentJson.put("event", event);
                clientData = msgContentJson.toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException("data is not a JSON object", e);
            }
            return new ClientEvent(this);
        }
    }
}
