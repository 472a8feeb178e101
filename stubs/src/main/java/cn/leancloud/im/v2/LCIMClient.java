// Stand-in for LeanCloud's LCIMClient (an IM user's session on LeanCloud's cloud): one client per id; open asks the
// global SignatureFactory to sign the client in and fails if it throws, close ends the session.
package cn.leancloud.im.v2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.leancloud.im.LCIMOptions;
import cn.leancloud.im.SignatureFactory;
import cn.leancloud.im.v2.callback.LCIMClientCallback;

public class LCIMClient {
    private static final int ERROR_SIGNATURE = 4102;
    private static final Map<String, LCIMClient> clients = new HashMap<>();
    private static LCIMClientEventHandler eventHandler;
    private final String clientId;
    private volatile boolean open;

    private LCIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized LCIMClient getInstance(String clientId) {
        LCIMClient client = clients.get(clientId);
        if (client == null) {
            client = new LCIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    static synchronized LCIMClient find(String clientId) {
        return clients.get(clientId);
    }

    /** Kept for the connection events (paused, resumed, offline) that only LeanCloud's cloud sends. */
    public static void setClientEventHandler(LCIMClientEventHandler handler) {
        eventHandler = handler;
    }

    boolean isOpen() {
        return open;
    }

    public void open(LCIMClientOpenOption option, LCIMClientCallback callback) {
        SignatureFactory factory = LCIMOptions.getGlobalOptions().getSignatureFactory();
        try {
            if (factory != null) {
                factory.createSignature(clientId, Collections.emptyList());
            }
        } catch (SignatureFactory.SignatureException e) {
            callback.done(this, new LCIMException(ERROR_SIGNATURE, "signature failed"));
            return;
        }
        open = true;
        callback.done(this, null);
    }

    public void close(LCIMClientCallback callback) {
        open = false;
        callback.done(this, null);
    }
}
