// Stand-in for LeanCloud's LCInstallation: this device's installation record, one per process.
package cn.leancloud;

public class LCInstallation extends LCObject {
    private static final LCInstallation current = new LCInstallation();

    public static LCInstallation getCurrentInstallation() {
        return current;
    }
}
