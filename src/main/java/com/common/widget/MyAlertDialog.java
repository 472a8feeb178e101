/*
 * An AlertDialog builder whose create shows the dialog, then resizes its window to five sixths of
 * the screen width with content height. Callers get back a dialog that is already visible.
 */
package com.common.widget;

import android.content.Context;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.common.util.DensityUtils;

public class MyAlertDialog extends AlertDialog.Builder {
    public MyAlertDialog(Context context) {
        super(context);
    }

    public MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog create() {
        AlertDialog alertDialog = super.create();
        // The dialog is shown before its window attributes are read and changed, so the width is
        // applied to a window that is already visible.
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams = getWidthHeight(layoutParams);
        alertDialog.getWindow().setAttributes(layoutParams);
        return alertDialog;
    }


    public WindowManager.LayoutParams getWidthHeight(final WindowManager.LayoutParams layoutParams) {

        // Integer math, for example a 1080 px wide screen gives 1080*5/6 = 900 px; multiplying
        // before dividing keeps the fraction from being truncated to zero.
        layoutParams.width = DensityUtils.getScreenWidth() * 5 / 6;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }
}
