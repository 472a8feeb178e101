// Stand-in for LeanCloud's LCIMMessage: a received message's sender and content.
package cn.leancloud.im.v2;

public class LCIMMessage {
    private final String from;
    private final String content;

    LCIMMessage(String from, String content) {
        this.from = from;
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }
}
