/*
 * A RelativeLayout that inflates its own title layout and reads the title and the back button's
 * visibility from XML attributes once, in the constructor. It also offers setters for the title's
 * text, weight and size.
 */
package com.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xing.commonbase.R;

/**
 * A screen's title bar: a back button, which finishes the activity (hidden by app:showBack="false", as on the
 * main screen's tab pages), and the title (app:title).
 */
public class TitleView extends RelativeLayout {
    private final ImageView ivBack;
    private final TextView tvTitle;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views as children of this view, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this, true);
        ivBack = findViewById(R.id.common_title_back);
        tvTitle = findViewById(R.id.common_title_text);
        // The TypedArray has to be recycled after reading, which happens below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        tvTitle.setText(a.getString(R.styleable.TitleView_title));
        ivBack.setVisibility(a.getBoolean(R.styleable.TitleView_showBack, true) ? VISIBLE : GONE);
        a.recycle();
        ivBack.setOnClickListener(v -> {
            // Only an Activity context is finished; a wrapped context such as a
            // ContextThemeWrapper is not an Activity, so the click then does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleStyleBold() {
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitlesize(int sp) {
        // The size is in sp, so the user's font scale applies.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public ImageView getIVBack() {
        return ivBack;
    }
}
