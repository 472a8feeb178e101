package com.common.util;

import android.util.Log;

public class MyLogger {
    private static final String TAG = "guomindoctor";
    private static final int CHUNK = 3000;

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs long texts (JSON answers) in pieces, since one log line is cut at about 4 KB.
     */
    public static void ePlus(String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += CHUNK) {
            Log.e(TAG, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
