// Stand-in for LeanCloud's LCIMClientOpenOption: whether opening a client resumes an earlier session.
package cn.leancloud.im.v2;

public class LCIMClientOpenOption {
    private boolean reconnect;

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }
}
