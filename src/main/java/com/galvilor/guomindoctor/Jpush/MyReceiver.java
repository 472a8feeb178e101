/*
 * Logs raw JPush broadcast actions and builds the app's own high-priority notification for
 * consultation messages. MyJPushMessageReceiver calls processCustomMessage when a type-100
 * notification arrives. That method resolves a notification channel, builds a back stack of
 * MainActivity followed by PatientDetails2Activity, and posts a custom-layout notification. The
 * channel is looked up among existing ones on Android O and later and created when none matches;
 * below O no channel id is resolved.
 */
package com.galvilor.guomindoctor.Jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.helper.Logger;

import com.common.download.update.Utils;
import com.common.util.MyLogger;
import com.galvilor.guomindoctor.MainActivity;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Serves as the id and the user-visible name when the channel is created, and as the string
     * matched against existing channel ids.
     */
    String channel_id = "国民健康医生提醒消息";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An exception thrown while reading extras, including one from a null bundle, is caught
        // below and the broadcast ends with no further logging.
        try {
            Bundle bundle = intent.getExtras();
            // Each branch matches one JPush broadcast action string and only logs the value that
            // action carries.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                MyLogger.d(TAG + " [MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                MyLogger.d(TAG + " [MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                MyLogger.d(TAG + " [MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                MyLogger.d(TAG + " [MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                MyLogger.d(TAG + " [MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                MyLogger.d(TAG + " [MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                MyLogger.d(TAG + " [MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    /**
     * 打印所有的 intent extra 数据
     **/
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Three keys need typed reads: the notification id as an int, the connection flag as a
        // boolean, and the extra payload as JSON with one line per top-level entry. Every other
        // key goes through the generic get.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing payload logs a note and adds no line for this key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A payload that is not a JSON object is logged, and lines already appended
                    // are kept.
                    Logger.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * info becomes the notification text, and jpush_jump_params goes to PatientDetails2Activity as
     * a String extra named consultationBillId, so the receiver must read it as a String.
     */
    public void processCustomMessage(Context context, String info, String jpush_jump_params) {
        String channelID = findNotificationChannel(context);
        // Both intents go into one task stack, so pressing back from the details screen returns to
        // MainActivity. Request code 0 with FLAG_UPDATE_CURRENT means each call updates the extras
        // of the same pending intent.
        Intent targetIntent = new Intent(context, MainActivity.class);
        Intent targetIntent2 = new Intent(context, PatientDetails2Activity.class);
        targetIntent2.putExtra("consultationBillId", jpush_jump_params);
        // 创建一个 TaskStackBuilder
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // 添加Intent1
        stackBuilder.addNextIntentWithParentStack(targetIntent);
        // 添加Intent2
        stackBuilder.addNextIntentWithParentStack(targetIntent2);
        // 创建用于点击通知时跳转的PendingIntent
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        int icon = Utils.getApplicationIcon(context);
        // 创建通知小图标样式的RemoteViews
        RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.notification_small);

        // 创建通知大图标样式的RemoteViews
        RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_large);
        // Only the small layout receives the text, and it is used both as the content view and as
        // the custom content view.
        smallView.setTextViewText(R.id.text_msg, info);
        // On Android O and later, setTimeoutAfter removes the notification 5000 ms after posting;
        // PRIORITY_MAX governs ranking on older versions, where channel importance does not apply.
        Notification notification = new NotificationCompat.Builder(context, channelID)
                .setSmallIcon(icon)
                .setContent(smallView)
                .setCustomContentView(smallView)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTimeoutAfter(5 * 1000)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();

        // The fixed id 1 makes each new message replace the previous custom notification instead
        // of stacking.
        NotificationManagerCompat.from(context).notify(1, notification);
    }


    /**
     * Puts the given text into the text_msg view of the supplied layout.
     */
    private void setRemoteViewsStyle(RemoteViews remoteViews, String message) {
        remoteViews.setTextViewText(R.id.text_msg, message);
    }


    /**
     * Returns the id of the first existing channel for which channel_id.endsWith(id) holds, and
     * otherwise creates the channel. Below Android O it returns null.
     */
    private String findNotificationChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            List<NotificationChannel> channelList = context.getSystemService(NotificationManager.class).getNotificationChannels();
            for (NotificationChannel channel : channelList) {
                if (channel_id.endsWith(channel.getId())) {
                    return channel.getId();
                }
            }
            String channelID = createNotificationChannel(context);
            return channelID;
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel(Context context) {
        // Create a notification channel
        String channelName = context.getPackageName();
        // The same fixed string becomes both the channel id and the name users see in system
        // settings.
        String channelID = channel_id;
        String channelDescription = "信息提醒";
        // HIGH importance is what allows heads-up display on Android O and later.
        int channelImportance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel =
                new NotificationChannel(channelID, channelID, channelImportance);
        notificationChannel.setDescription(channelDescription);
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
        // Returns the same fixed id used for lookup, so the next findNotificationChannel call
        // finds this channel instead of creating another.
        return channel_id;
    }
}
