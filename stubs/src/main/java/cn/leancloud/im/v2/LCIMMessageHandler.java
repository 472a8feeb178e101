// Stand-in for LeanCloud's LCIMMessageHandler: receives the messages that LCIMMessageManager delivers.
package cn.leancloud.im.v2;

public abstract class LCIMMessageHandler {
    public void onMessage(LCIMMessage message, LCIMConversation conversation, LCIMClient client) {
    }
}
