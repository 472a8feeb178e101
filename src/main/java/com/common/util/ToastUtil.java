/*
 * Shows short toasts with the application context and posts them to the main thread, so any thread
 * may call it; empty or null messages are dropped.
 */
package com.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.base.BaseApplication;

public class ToastUtil {
    public static void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT).show());
    }
}
