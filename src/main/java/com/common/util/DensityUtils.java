/*
 * Converts dp to pixels and reads screen sizes from the system display metrics rather than from
 * any activity's.
 */
package com.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such dimension, 24dp is used instead.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(24f);
    }
}
