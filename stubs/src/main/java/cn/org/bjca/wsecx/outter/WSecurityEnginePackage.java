// Stand-in for BJCA's WSecurityEnginePackage: starts the native security engine of the CA SDK; nothing to start here.
package cn.org.bjca.wsecx.outter;

import android.content.Context;

public class WSecurityEnginePackage {
    public static void init(Context context) {
    }
}
