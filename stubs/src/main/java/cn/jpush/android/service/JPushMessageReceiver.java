// Stand-in for JPush's JPushMessageReceiver: the app's subclass is registered in the manifest for
// JPushInterface.ACTION_RECEIVE_MESSAGE; onReceive hands an alias result broadcast by JPushInterface to
// onAliasOperatorResult. The other callbacks come from Jiguang's cloud, which the stand-in has not.
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a broadcast that carries a JPushMessage under EXTRA_ALIAS_RESULT reaches a callback
        // here, and any other intent is dropped, whereas JPush's own receiver dispatches its
        // broadcasts to the callbacks below.
        Object result = intent.getSerializableExtra(JPushInterface.EXTRA_ALIAS_RESULT);
        if (result instanceof JPushMessage) {
            onAliasOperatorResult(context, (JPushMessage) result);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public Notification getNotification(Context context, NotificationMessage message) {
        return null;
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
