/*
 * Converts dp and sp sizes to whole pixels with the given context's display metrics, and reads the
 * screen's width and height in pixels.
 */
package com.galvilor.guomindoctor.utils;

import android.content.Context;

/**
 * dp/sp to pixel conversion and screen size.
 */
public class DisplayUtil {

    /**
     * Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 3dp at density
     * 2.75 is 8.25, plus 0.5, cast to 8.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
