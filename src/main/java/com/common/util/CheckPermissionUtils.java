/*
 * Checks a set of runtime permissions and either runs a callback at once or starts the system
 * request for the ones still missing; one eagerly built instance serves all callers.
 */
package com.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionUtils {
    private static final CheckPermissionUtils INSTANCE = new CheckPermissionUtils();

    public interface RequestPermissInterface {
        void access();
    }

    public static CheckPermissionUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Runs callback.access() when every permission is granted; else asks for the missing ones, and
     * the activity's onRequestPermissionsResult receives the answer with requestCode.
     */
    public void checkPermissions(String[] permissions, Activity activity, int requestCode, RequestPermissInterface callback) {
        // Only denied permissions are requested again, so granted ones are not asked for twice.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, so the callback runs without asking for
        // anything.
        if (missing.isEmpty()) {
            callback.access();
        } else {
            // The callback is not run on this path, so the caller must act on the later answer
            // itself.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
