package cn.baymax.android.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Replacement of the baymax keyboard's KeyboardManager: binds EditTexts to BaseKeyboards and shows the
 * bound keyboard at the bottom of the editor's window (over its content) while the editor has focus, in
 * place of the system input method.
 */
public class KeyboardManager {
    private final Context context;
    private final Map<EditText, BaseKeyboard> keyboards = new WeakHashMap<>();
    private KeyboardView keyboardView;
    private EditText shownFor;

    public KeyboardManager(Context context) {
        this.context = context;
    }

    public void bindToEditor(EditText editText, BaseKeyboard keyboard) {
        keyboards.put(editText, keyboard);
        keyboard.setEditText(editText);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                show(editText);
            } else if (shownFor == editText) {
                hideSoftKeyboard();
            }
        });
        if (editText.hasFocus() || shownFor == editText) {
            show(editText);
        }
    }

    public void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        show(editText);
    }

    public void hideSoftKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
        shownFor = null;
    }

    void onKey(BaseKeyboard keyboard, int primaryCode) {
        if (!keyboard.onKey(primaryCode)) {
            hideSoftKeyboard();
        }
    }

    private void show(EditText editText) {
        BaseKeyboard keyboard = keyboards.get(editText);
        View content = editText.getRootView().findViewById(android.R.id.content);
        if (keyboard == null || !(content instanceof ViewGroup)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (keyboardView == null) {
            keyboardView = new KeyboardView(context, this);
        }
        ViewParent parent = keyboardView.getParent();
        if (parent != content) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(keyboardView);
            }
            ((ViewGroup) content).addView(keyboardView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboardView.setKeyboard(keyboard);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.bringToFront();
        shownFor = editText;
    }
}
