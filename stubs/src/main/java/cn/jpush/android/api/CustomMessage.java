// Stand-in for JPush's CustomMessage: a pushed in-app (custom) message.
package cn.jpush.android.api;

public class CustomMessage {
}
