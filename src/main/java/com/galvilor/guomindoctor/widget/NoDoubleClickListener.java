/*
 * Click listener that forwards a click to onNoDoubleClick only when more than 1000 ms have passed
 * since the last forwarded click or the view id differs from that click's id.
 */
package com.galvilor.guomindoctor.widget;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    private int lastViewId = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks leave lastClickTime unchanged, so clicks at 0, 800 and 1000 ms on one
        // view forward only the first, because the check is strictly greater.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME || v.getId() != lastViewId) {
            lastClickTime = currentTime;
            lastViewId = v.getId();
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
