// Stand-in for LeanCloud's Android entry class (LeanCloud cloud storage and IM, not reachable here): initialize
// records that the app set the SDK up, which LCConnectionManager requires.
package cn.leancloud;

public class LeanCloud {
    private static volatile String serverUrl;

    public static void initialize(String appId, String appKey, String serverUrl) {
        LeanCloud.serverUrl = serverUrl;
    }

    public static void setLogLevel(LCLogger.Level level) {
    }

    public static boolean isInitialized() {
        return serverUrl != null;
    }
}
