/*
 * Confirm dialog put together through its Builder. Each setter writes straight into the fields of
 * one CustomDialog instance, and show adds that instance to the fragment manager under the tag
 * "CustomDialog". onCreateView copies the fields into the inflated layout and wires both buttons
 * to click. click passes the dialog and the button constant to the matching listener, then
 * dismisses. onStart sizes the window to four fifths of the screen width, and onDismiss forwards
 * to an optional dismiss listener.
 */
package com.common.base;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.common.util.DensityUtils;
import com.xing.commonbase.R;

/**
 * The app's confirm dialog: a title, a text and one or two buttons. A button runs its listener,
 * then the dialog closes.
 */
public class CustomDialog extends DialogFragment {
    /**
     * A null or empty title hides the title view.
     */
    private String title;
    private String content;
    private boolean contentBold;
    /**
     * When true, the negative button is hidden and only the positive one can be pressed.
     */
    private boolean needOneBn;
    /**
     * Default texts, used when the Builder sets no button text.
     */
    private String positiveText = "确定";
    private String negativeText = "取消";
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the system recreated the fragment, for example after a rotation.
        if (savedInstanceState != null) {
            // Text and listeners come from the Builder and are not kept when the fragment is recreated.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Removes the platform dialog's title bar; the layout draws its own title.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(R.layout.common_custom_dialog, container, false);
        TextView tvTitle = root.findViewById(R.id.common_dialog_title);
        TextView tvContent = root.findViewById(R.id.common_dialog_content);
        TextView positive = root.findViewById(R.id.common_dialog_positive);
        TextView negative = root.findViewById(R.id.common_dialog_negative);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvContent.setText(content);
        if (contentBold) {
            tvContent.setTypeface(Typeface.DEFAULT_BOLD);
        }
        positive.setText(positiveText);
        negative.setText(negativeText);
        negative.setVisibility(needOneBn ? View.GONE : View.VISIBLE);
        positive.setOnClickListener(v -> click(positiveListener, DialogInterface.BUTTON_POSITIVE));
        negative.setOnClickListener(v -> click(negativeListener, DialogInterface.BUTTON_NEGATIVE));
        return root;
    }

    /**
     * Dismisses whether or not a listener is set, so a button without a listener just closes the
     * dialog. The listener runs first, while getDialog still returns the open dialog.
     */
    private void click(OnClickListener listener, int which) {
        if (listener != null && getDialog() != null) {
            listener.onClick(getDialog(), which);
        }
        // State loss is allowed, so a tap that arrives after the host saved its state does not
        // throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is multiplied before dividing. Example: a screen width of 1081 gives 4324
            // / 5 = 864, and the height follows the content.
            getDialog().getWindow().setLayout(DensityUtils.getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base handling, for button taps and for cancels alike.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public static class Builder {
        /**
         * Each Builder owns one dialog, which show returns.
         */
        private final CustomDialog dialog = new CustomDialog();

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder setContentBold(boolean bold) {
            dialog.contentBold = bold;
            return this;
        }

        /**
         * Shows the positive button alone.
         */
        public Builder setNeedOneBn(boolean needOneBn) {
            dialog.needOneBn = needOneBn;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Passed to DialogFragment.setCancelable, which decides whether the back key and
            // outside taps close the dialog.
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            // Sets the listener to null, replacing any positive listener set earlier.
            return setPositiveButtonText(text, null);
        }

        public Builder setPositiveButtonText(String text, OnClickListener listener) {
            dialog.positiveText = text;
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            // Likewise clears any negative listener set earlier.
            return setNegativeButtonText(text, null);
        }

        public Builder setNegativeButtonText(String text, OnClickListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        public CustomDialog show(FragmentManager manager) {
            dialog.show(manager, "CustomDialog");
            return dialog;
        }

        /**
         * Does the same as show.
         */
        public CustomDialog showReturnDialog(FragmentManager manager) {
            return show(manager);
        }
    }
}
