// Stand-in for LeanCloud's LCIMMessageManager: keeps the default message handler. Messages come from LeanCloud's cloud,
// which is not here: deliver() is the stand-in's way for a message sent to an open client to reach that handler.
package cn.leancloud.im.v2;

public class LCIMMessageManager {
    private static LCIMMessageHandler defaultHandler;

    public static void registerDefaultMessageHandler(LCIMMessageHandler handler) {
        defaultHandler = handler;
    }

    /** Hands a message from {@code from} in a conversation to the default handler, if client {@code clientId} is open. */
    public static boolean deliver(String clientId, String conversationId, String from, String content) {
        LCIMClient client = LCIMClient.find(clientId);
        LCIMMessageHandler handler = defaultHandler;
        if (client == null || !client.isOpen() || handler == null) {
            return false;
        }
        handler.onMessage(new LCIMMessage(from, content), new LCIMConversation(conversationId), client);
        return true;
    }
}
