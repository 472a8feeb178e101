/*
 * Two static readers for the installed package: its version code and the resource id of its icon.
 */
package com.common.download.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /**
     * The installed version code; 0 when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Reads the deprecated int field, hence the suppression above.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getApplicationIcon(Context context) {
        // Returns a resource id, not a drawable. It is 0 when the application sets no icon.
        return context.getApplicationInfo().icon;
    }
}
