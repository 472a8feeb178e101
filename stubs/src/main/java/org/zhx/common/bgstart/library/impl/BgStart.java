// Stand-in for BgStart's BgStart (reads the OEM "start activities from the background" permission): on Android that
// permission is the app's "display over other apps" grant, so the answer is that stored state.
package org.zhx.common.bgstart.library.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class BgStart {
    private static final BgStart instance = new BgStart();

    public static BgStart getInstance() {
        return instance;
    }

    public boolean hasBgStartPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
