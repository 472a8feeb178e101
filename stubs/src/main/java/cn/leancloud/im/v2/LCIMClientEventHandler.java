// Stand-in for LeanCloud's LCIMClientEventHandler: connection events of an IM client.
package cn.leancloud.im.v2;

public abstract class LCIMClientEventHandler {
    public abstract void onConnectionPaused(LCIMClient client);

    public abstract void onConnectionResume(LCIMClient client);

    public abstract void onClientOffline(LCIMClient client, int code);
}
