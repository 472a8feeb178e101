/*
 * RadioGroup that wraps its children into rows. onMeasure walks the visible children, placing each
 * after the previous one with 10 px gaps and starting a new row when the running x passes the
 * width. It keeps only the final y as the group's height. onLayout repeats the same arithmetic to
 * position each child.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class MyRadioGroupAuto extends RadioGroup {
    public MyRadioGroupAuto(Context context) {
        super(context);
    }

    public MyRadioGroupAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int line = 0;
        int x = 10;
        // 没有可见子view时使用的默认高度
        int y = 30;
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                // Each child is measured with a zero spec, which is UNSPECIFIED, so it reports its
                // natural size whatever the group's width.
                child.measure(0, 0);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                x += childWidth + 10;
                // The row bottom is derived from this child's own height, so rows line up evenly
                // only when the children share a height.
                y = line * (childHeight + 10) + childHeight + 10;
                if (x > width) {
                    // Overflow on the first child does not open a new row, so row 0 is never left
                    // empty.
                    if (index != 0) line++;
                    // A child at least as wide as the group is cut to the width minus 30.
                    if (childWidth >= width) childWidth = width - 30;
                    x = childWidth + 10 + 10;
                    y = line * (childHeight + 10) + childHeight + 10;
                }
            }
        }

        setMeasuredDimension(width, y);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int line = 0;
        int childCount = getChildCount();
        // Layout and measure both start x at 10. Both loops must be changed together or
        // measured heights and placed lines differ.
        int x = 10;
        int y;
        int width = r - l;
        // 对每一行的子view赋值
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);

            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                x += childWidth + 10;
                y = line * (childHeight + 10) + childHeight + 10;
                if (x > width) {
                    if (index != 0) line++;
                    if (childWidth >= width) childWidth = width - 30;
                    x = childWidth + 10 + 10;
                    y = line * (childHeight + 10) + childHeight + 10;
                }
                // The child's right edge is x and its bottom is y; in the example the first child
                // spans 20 to 120 across and 10 to 50 down.
                child.layout(x - childWidth, y - childHeight, x, y);
            }
        }
    }
}
