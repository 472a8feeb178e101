// Stand-in for LeanCloud's LCConnectionManager (the IM WebSocket connection): starting the connection succeeds once
// LeanCloud.initialize has been called, and fails before.
package cn.leancloud.session;

import cn.leancloud.LCException;
import cn.leancloud.LeanCloud;
import cn.leancloud.callback.LCCallback;

public class LCConnectionManager {
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final LCConnectionManager instance = new LCConnectionManager();

    public static LCConnectionManager getInstance() {
        return instance;
    }

    public void startConnection(LCCallback<?> callback) {
        callback.internalDone0(null, LeanCloud.isInitialized() ? null
                : new LCException(ERROR_NOT_INITIALIZED, "LeanCloud.initialize has not been called"));
    }
}
