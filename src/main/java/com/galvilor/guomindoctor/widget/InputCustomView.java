/*
 * Compound text field that inflates an EditText and a clear icon into this RelativeLayout. It
 * takes a hint and an optional length cap from XML attributes, and shows the icon only while the
 * field holds text. Tapping the icon empties the field, which runs the same watcher and hides the
 * icon again. The accessors guard against a layout without the edit text, where construction stops
 * before any listener is attached.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galvilor.guomindoctor.R;

public class InputCustomView extends RelativeLayout {

    private EditText mEditText;

    public InputCustomView(Context context) {
        this(context, null);
    }

    public InputCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_input, this);
        mEditText = inflate.findViewById(R.id.mEditText);
        // If the inflated layout lacks R.id.mEditText, construction ends here, mEditText stays
        // null and getText returns null.
        if (mEditText == null) {
            return;
        }
        final View iv_delet = inflate.findViewById(R.id.iv_delet);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.InputCustomView);
            // Styleable index 0 is read as the hint and index 1 as the maximum length, where the
            // default -1 means no cap.
            String hint = typedArray.getString(0);
            int maxLength = typedArray.getInt(1, -1);
            typedArray.recycle();
            mEditText.setHint(hint);

            if (maxLength != -1) {
                // setFilters replaces any filters set on the EditText before, so a cap of 5 lets
                // at most 5 characters in and earlier filters are dropped.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the text after each change: empty text hides the clear icon
                // with GONE, and any other text shows it.
                if (TextUtils.isEmpty(s)) {
                    iv_delet.setVisibility(View.GONE);
                } else {
                    iv_delet.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        iv_delet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so onTextChanged sees empty text and hides this
                // icon.
                mEditText.setText("");
            }
        });

    }

    /**
     * Returns null when the layout had no edit text.
     */
    public EditText getmEditText() {
        return mEditText;
    }

    public String getText() {
        if (mEditText == null) {
            return null;
        }
        return mEditText.getText().toString();
    }

    public void setText(String str) {
        if (mEditText != null) {
            mEditText.setText(str);
        }
    }

    public void setInputType(int inputType) {
        if (mEditText != null) {
            mEditText.setInputType(inputType);
        }
    }

}
