// Stand-in for LeanCloud's LCIMConversation: the conversation a received message belongs to.
package cn.leancloud.im.v2;

public class LCIMConversation {
    private final String conversationId;

    LCIMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
