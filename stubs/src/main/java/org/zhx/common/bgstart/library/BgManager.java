// Stand-in for BgStart's BgManager (an OEM "start activities from the background" helper): init hands it the app and
// the app's activity callbacks, which the app registers itself; the stand-in needs nothing from them.
package org.zhx.common.bgstart.library;

import android.app.Application;

public class BgManager {
    private static final BgManager instance = new BgManager();

    public static BgManager getInstance() {
        return instance;
    }

    public void init(Application application, Application.ActivityLifecycleCallbacks callbacks) {
    }
}
