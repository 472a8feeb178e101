// Stand-in for JPush's CmdMessage: the result of an SDK command, handed to JPushMessageReceiver.onCommandResult.
package cn.jpush.android.api;

public class CmdMessage {
}
