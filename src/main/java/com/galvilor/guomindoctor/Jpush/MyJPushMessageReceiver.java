/*
 * Receives JPush SDK callbacks and turns them into alias upkeep and app navigation. Most callbacks
 * only log and defer to the base class, and the real work lies in three paths. A failed alias
 * operation schedules a retry on a main-looper handler, which re-applies the static alias five
 * seconds later. A tapped notification's extras JSON selects a screen by jumpType, and users who
 * are not logged in land on the splash screen. An arriving notification of jumpType "100" is
 * cancelled and re-posted as a custom notification through MyReceiver.
 */
package com.galvilor.guomindoctor.Jpush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.common.base.BaseApplication;
import com.common.util.MyLogger;
import com.common.util.UserManagerTool;
import com.galvilor.guomindoctor.MainActivity;
import com.galvilor.guomindoctor.bean.GoToSummaryEvent;
import com.galvilor.guomindoctor.modulars.follow.info.FollowInfoActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Message code for the delayed alias retry; any other code reaching the handler is only
     * logged.
     */
    private final static int MSG_SET_ALIAS = 1001;
    /**
     * Process-wide alias shared by every receiver instance; a null or empty value means the retry
     * deletes the alias instead of setting it.
     */
    private static String Alias = null;
    /**
     * Bound to the main looper, so retries run on the UI thread whichever thread delivered the
     * callback that scheduled them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    MyLogger.ePlus("MyJPushMessageReceiver Set alias in handler.");
                    // The alias is read again here rather than taken from msg.obj, so a value
                    // stored through setAlis during the five-second wait is the one applied.
                    if (TextUtils.isEmpty(getAlis())) {
                        // Sequence number 0 is passed for both calls, and the SDK reports the
                        // outcome back through onAliasOperatorResult.
                        JPushInterface.deleteAlias(BaseApplication.getApplication(), 0);
                    } else {
                        JPushInterface.setAlias(BaseApplication.getApplication(), 0, getAlis());
                    }
                    break;
                default:
                    MyLogger.ePlus("MyJPushMessageReceiver," + "  " + msg.what);
            }
        }
    };

    public static String getAlis() {
        return Alias;
    }

    /**
     * Only stores the value without contacting the SDK; it takes effect the next time a retry
     * runs.
     */
    public static void setAlis(String alis) {
        Alias = alis;
    }

    /**
     * 标签操作结果返回
     **/
    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        MyLogger.e("MyJPushMessageReceiver onTagOperatorResult");
        super.onTagOperatorResult(context, message);
    }

    /**
     * 查询标签操作结果返回
     **/
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        MyLogger.e("MyJPushMessageReceiver onCheckTagOperatorResult");
        super.onCheckTagOperatorResult(context, message);
    }

    /**
     * 别名操作结果返回
     **/
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        MyLogger.e("MyJPushMessageReceiver onAliasOperatorResult " + jPushMessage);
        // Any non-zero error code queues a retry 5000 ms later, and a failed retry lands here
        // again, so retries repeat every five seconds until one succeeds.
        if (jPushMessage.getErrorCode() != 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, MyJPushMessageReceiver.getAlis()), 1000 * 5);//如果失败重新设置一下5秒后
        }
    }


    /**
     * 设置手机操作结果回调
     **/
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        MyLogger.e("MyJPushMessageReceiver onMobileNumberOperatorResult");
        super.onMobileNumberOperatorResult(context, message);
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage message) {
        MyLogger.e("MyJPushMessageReceiver getNotification " + message);
        return null;
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        MyLogger.e("MyJPushMessageReceiver onMessage " + message.toString());
        super.onMessage(context, message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        MyLogger.e("MyJPushMessageReceiver onNotifyMessageOpened " + notificationMessage);
        super.onNotifyMessageOpened(context, notificationMessage);
        try {
            String notificationExtras = notificationMessage.notificationExtras;
            JSONObject json = new JSONObject(notificationExtras);
            // optString returns an empty string for a missing key, so both values are never null
            // below.
            String jpush_jump_type = json.optString("jumpType");
            String jpush_jump_params = json.optString("jumpParam");
            // Routing by jumpType needs a logged-in user and a non-empty type; otherwise the else
            // branch opens the splash screen.
            if (UserManagerTool.isLogin() && !TextUtils.isEmpty(jpush_jump_type)) {
                Intent intent = null;
                switch (jpush_jump_type) {
                    // Types 4 through 8 are passed unchanged to MainActivity as the JG_JUMP_TYPE
                    // and JG_JUMP_PARAM extras for it to route; NEW_TASK is needed because the
                    // start comes from outside an activity.
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("JG_JUMP_TYPE", jpush_jump_type);
                        intent.putExtra("JG_JUMP_PARAM", jpush_jump_params);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getApplication().startActivity(intent);
                        break;
                    case "101":
                        // The splash screen starts first with CLEAR_TOP, and the follow-up screen
                        // is opened on top of it 600 ms later.
                        intent = new Intent(context, SplashActivity.class);//在摇篮蹦床上处理点击跳转详情的情况
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(context, FollowInfoActivity.class);
                                int consultationBillId;
                                try {
                                    // jumpParam must be a decimal integer: "42" opens
                                    // FollowInfoActivity with questionID 42, while "abc" returns
                                    // here and leaves only the splash screen open.
                                    consultationBillId = Integer.valueOf(jpush_jump_params);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                intent.putExtra("questionID", consultationBillId);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BaseApplication.getApplication().startActivity(intent);

                            }
                        }, 600);
                        break;
                    case "103":
                        // jumpParam is itself a JSON object here; if it fails to parse, the
                        // JSONException reaches the outer catch before the splash screen is
                        // started, so nothing opens.
                        JSONObject finalObj = new JSONObject(jpush_jump_params);


                        Intent intent2 = new Intent(context, SplashActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For jumpParam {"followPlanId":"9","patientName":"X"} the event
                                // carries "", "9" and "X", and missing keys become empty strings.
                                // Only subscribers registered 600 ms after the splash launch
                                // receive it.
                                EventBus.getDefault().post(new GoToSummaryEvent("", finalObj.optString("followPlanId"), finalObj.optString("patientName")));
                            }
                        }, 600);
                        break;
                    default:
                        // Unrecognised jump types fall back to the splash screen.
                        intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                }
            } else {
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            // Malformed extras JSON ends handling here without opening any screen.
            e.printStackTrace();
        }
    }

    /**
     * 通知到达获取附加字段
     **/
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        MyLogger.e("MyJPushMessageReceiver onNotifyMessageArrived " + message);
        super.onNotifyMessageArrived(context, message);
        //自定义消息处理
        String notificationExtras = message.notificationExtras;
        try {
            JSONObject json = new JSONObject(notificationExtras);
            String jpush_jump_type = json.optString("jumpType");
            // Only type 100 is intercepted. The SDK-built notification is cancelled by its id and
            // replaced by MyReceiver's custom-layout one, with the extras' info as text and
            // jumpParam as the consultation id.
            if (TextUtils.equals(jpush_jump_type, "100")) {
                String info = json.optString("info");
                String jpush_jump_params = json.optString("jumpParam");
                NotificationManagerCompat.from(context).cancel(message.notificationId);
                new MyReceiver().processCustomMessage(context, info, jpush_jump_params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        MyLogger.e("MyJPushMessageReceiver onNotifyMessageDismiss");
        super.onNotifyMessageDismiss(context, message);
    }


    @Override
    public void onRegister(Context context, String registrationId) {
        MyLogger.e("MyJPushMessageReceiver onRegister");
        super.onRegister(context, registrationId);
    }


    @Override
    public void onConnected(Context context, boolean isConnected) {
        MyLogger.e("MyJPushMessageReceiver onConnected");
        super.onConnected(context, isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        MyLogger.e("MyJPushMessageReceiver onCommandResult");
        super.onCommandResult(context, message);
    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        MyLogger.e("MyJPushMessageReceiver onMultiActionClicked");
        super.onMultiActionClicked(context, intent);
    }


    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        MyLogger.e("MyJPushMessageReceiver onNotificationSettingsCheck");
        super.onNotificationSettingsCheck(context, isOn, source);
    }
}
