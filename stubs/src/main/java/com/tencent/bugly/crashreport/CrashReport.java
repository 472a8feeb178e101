// Stand-in for Tencent Bugly's CrashReport (crash upload to Bugly's servers, not reachable here): initialising does
// nothing, and crashes go to the Android log as without it.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
