/*
 * A clickable text span that forwards clicks to an optional listener. It draws its text without
 * underline or background highlight: red while marked pressed, otherwise the c_4dbd73 app colour.
 */
package com.galvilor.guomindoctor.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.common.base.BaseApplication;
import com.galvilor.guomindoctor.R;

public class TouchableSpan extends ClickableSpan {
    private boolean mIsPressed;
    private View.OnClickListener mListener;

    public TouchableSpan( View.OnClickListener listener) {
        mListener = listener;
    }

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // mIsPressed only changes through setPressed, so the caller must redraw the text for the
        // colour switch to appear.
        ds.setColor(mIsPressed ? Color.RED : BaseApplication.getApplication().getResources().getColor(R.color.c_4dbd73));
        ds.setUnderlineText(false);
        // Clears the span background so no highlight box is drawn behind the text.
        ds.bgColor = 0x00000000;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }
}
