/*
 * A RecyclerView that catches any Exception thrown during its own layout pass or while
 * re-attaching a child view. The exception's stack trace is printed, and the exception does not
 * propagate to the caller.
 */
package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GalvilorRecyclerView extends RecyclerView {
    public GalvilorRecyclerView(Context context) {
        super(context);
    }

    public GalvilorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalvilorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // If this throws midway, layout stops at that point and the exception goes no further
            // than the catch below.
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        try {
            super.attachViewToParent(child, index, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
