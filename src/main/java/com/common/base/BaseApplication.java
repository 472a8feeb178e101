package com.common.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.common.util.UrlUtils;

public class BaseApplication extends Application {
    private static Application application;
    /**
     * True when the installed build is debuggable.
     */
    public static boolean isDebug;
    /**
     * Set once the update check has run in this process.
     */
    public static boolean isRun;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The environment is chosen before anything reads BaseUrl.
        UrlUtils.getInstance().initUrl();
    }

    /**
     * Called when the server reports an expired login; the app's subclass clears the session and
     * returns to the login screen.
     */
    public void logOut() {
    }
}
