// Stand-in for LeanCloud's LCLogger: only its log level is used (LeanCloud.setLogLevel).
package cn.leancloud;

public class LCLogger {
    public enum Level { OFF }
}
