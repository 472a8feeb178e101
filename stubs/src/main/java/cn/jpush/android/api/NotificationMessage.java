// Stand-in for JPush's NotificationMessage: a pushed notification with its id and its extras (a JSON string).
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationExtras;
}
