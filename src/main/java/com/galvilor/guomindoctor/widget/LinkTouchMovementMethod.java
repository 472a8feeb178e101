/*
 * Touch handling for TextView text holding TouchableSpan ranges. A press on a span marks it
 * pressed and selects its range, and moving off the span cancels that. A release while the span is
 * still pressed lets LinkMovementMethod process the event. The pressed span is kept between events
 * in mPressedSpan, and getPressedSpan maps each touch to a character offset.
 */
package com.galvilor.guomindoctor.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 跟踪按下的 TouchableSpan，手指移出时取消按下状态，抬起时才交给父类处理点击
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    private TouchableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        // On down, the span under the finger, if any, becomes the tracked span.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, spannable, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan), spannable.getSpanEnd(mPressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(widget, spannable, event);
            // Moving onto other text or another span drops the press, so a later up skips the
            // parent and no click follows.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            // Any other action, such as up or cancel, reaches the parent only when the press was
            // never dropped, and the state is reset either way.
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                super.onTouchEvent(widget, spannable, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Returning true consumes every touch, including ones outside any span.
        return true;
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Touch coordinates are relative to the view. Subtracting padding and adding scroll gives
        // layout coordinates, so x 50 with left padding 16 and no scroll becomes 34.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        // When several spans cover the offset, the first one returned is used.
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }
}
