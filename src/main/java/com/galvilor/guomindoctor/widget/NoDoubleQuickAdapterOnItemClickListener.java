/*
 * Item click listener for BaseQuickAdapter that uses the same 1000 ms filter as
 * NoDoubleClickListener and forwards accepted clicks to onNoDoubleItemClick.
 */
package com.galvilor.guomindoctor.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;

public abstract class NoDoubleQuickAdapterOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    private int lastViewId = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The key is the clicked view's id, not the position, so rows inflated from one layout
        // share an id and two taps on different rows within a second forward only the first. The
        // first click always passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME || view.getId() != lastViewId) {
            lastClickTime = currentTime;
            lastViewId = view.getId();
            onNoDoubleItemClick(adapter, view, position);
        }
    }

    protected abstract void onNoDoubleItemClick(BaseQuickAdapter adapter, View view, int position);
}
