/*
 * Constants for the Tencent Cloud call signaling layer. They cover the user's TIM id and signature
 * read from UserManagerTool, string keys and event names, integer signaling event codes, and
 * call-state codes with their timeouts in milliseconds. Every member is static, and the two
 * credential fields are filled when the class is first loaded.
 */
package com.galvilor.guomindoctor.bean;

import com.common.util.NotNull;
import com.common.util.UserManagerTool;

/**
 * 腾讯云-信令参数
 */
public class TxCommonConstants {

    /**
     * Read once when the class initializes, not on each access. The getter runs twice, once to
     * test and once to take the value, and any value NotNull rejects becomes the empty string. The
     * field is not final, so a later assignment replaces it.
     */
    public static String USER_ID = NotNull.isNotNull(UserManagerTool.getTimUserId()) ? UserManagerTool.getTimUserId() : "" ;
    /**
     * Same one-time read and empty-string fallback as USER_ID, applied to the signature.
     */
    public static String USER_SIGN = NotNull.isNotNull(UserManagerTool.getTimUserSign()) ? UserManagerTool.getTimUserSign() : "" ;

    /**
     * Keys and event names match by string value, so both sides of an exchange must use the same
     * constant.
     */
    public static final String KEY_PATIENT_NAME = "patient_name";//患者名字
    public static final String KEY_HEAD_IMAGE = "head_image";//头像
    public static final String KEY_VIDEO_STATE = "video_state";//视频通话状态

    public static final String EVENT_ACTION_CONNECT_SUCCESS = "connect_success";//建立连接成功
    public static final String EVENT_ACTION_CONNECT_FAIL = "connect_fail";//连接失败
    public static final String EVENT_REMOTE_SUCCESS = "remote_enter_room_success";//对方加入了房间
    public static final String EVENT_REMOTE_VIDEO_AVAILABLE = "remote_video_available";//对方视频关闭
    public static final String EVENT_REMOTE_AUDIO_AVAILABLE = "remote_audio_available";//对方音频关闭
    public static final String EVENT_REMOTE_USER_LEAVE_ROOM = "remote_user_leave_room";//对方离开房间
    public static final String EVENT_OTHER_REFRESH = "EVENT_OTHER_REFRESH";// 过程状态变化刷新

    public static final String DO_NOT_SUO_FANG = "DO_NOT_SUO_FANG";// 锁屏
    public static final String ACTION_INCOMING_CALL = "ACTION_INCOMING_CALL";
    public static final String ACTION_OUTGOING_CALL = "ACTION_OUTGOING_CALL";

    public static final String TYPE_VIDEO_CALL = "videoCall";
    public static final String TYPE_TRTC_MONITOR = "trtc_monitor";
    public static final String TYPE_ADD_SUCCESS = "add_success";
    public static final String TYPE_INVITE = "invite";

    public static final String KEY_VIDEO_CALL_ACTIVITY_NAME = "VideoCallActivity";
    public static final String KEY_MULTI_VIDEO_CALL_ACTIVITY_NAME = "MultiVideoCallActivity";

    public static final String KEY_MESSAGE_MODEL = "messageModel";
    public static final String KEY_CALL_ACTION = "call_action";
    public static final String KEY_CALL_USER_ID = "call_user_id";
    public static final String KEY_ROOM_ID = "room_id";

    /**
     * Event codes run from 2000 to 2011. The state codes below reuse 2000 to 2006 and 2008, so an
     * int alone does not tell an event from a state.
     */
    public static final int EVENT_TYPE_INVITE        = 2000;    // 邀请通话
    public static final int EVENT_TYPE_CANCEL             = 2001;    // 取消通话
    public static final int EVENT_TYPE_TIMEOUT_CANCEL     = 2002;    // 通话等待超时，自动取消
    public static final int EVENT_TYPE_HANG_UP            = 2003;    // 挂断通话
    public static final int EVENT_TYPE_REJECT             = 2004;    // 拒绝通话
    public static final int EVENT_TYPE_TIMEOUT_REJECT     = 2005;    // 通话邀请无响应，超时自动拒绝
    public static final int EVENT_TYPE_SWITCH             = 2006;    // 视频通话切换到音频通话
    public static final int EVENT_TYPE_ENTER_ROOM          = 2007;    // 进入房间
    public static final int EVENT_TYPE_ADD_MEMBER         = 2008;    // 多人视频添加成员
    public static final int REFRESH_ROOM_STATUS           = 2009;    // 多人同步数据源
    public static final int SHIELD_USER                   = 2010;    // 屏蔽用户
    public static final int CANCEL_SHIELD_USER            = 2011;    // 取消屏蔽用户


    //过程状态常量
    public static final int VIDEO_STATE_REQUESTING = 2000;//视频请求中
    public static final int VIDEO_STATE_USER_CANCAL = 2001;//已取消
    public static final int VIDEO_STATE_USER_REJECT = 2002;//已拒绝
    public static final int VIDEO_STATE_USER_NO_RESP = 2003;//无人接听
    public static final int VIDEO_STATE_USER_CONNECTING = 2004;//接通中
    public static final int VIDEO_STATE_USER_HANGUP = 2005;//已挂断
    public static final int VIDEO_STATE_USER_ON_CALLING = 2006;//通话中
    public static final int VIDEO_STATE_TIMEOUT_120 = 2008;//接听120s超时定时器
    /**
     * 120 * 1000 = 120000 ms, the duration for the VIDEO_STATE_TIMEOUT_120 timer id.
     */
    public static final int VIDEO_CALL_TIMEOUT = 120 * 1000; // 接听超时时间
    public static final int VIDEO_STATE_TIMEOUT_20 = 3001;//接听20s超时定时器
    public static final int VIDEO_STATE_CHANGE_TO_AUDIO = 3000;//修改成音频通话
    /**
     * 20 * 1000 = 20000 ms, the duration for the VIDEO_STATE_TIMEOUT_20 timer id.
     */
    public static final int VIDEO_NORESP_TIME_20 = 20 * 1000;// 呼叫无响应结束时间定时器

}
