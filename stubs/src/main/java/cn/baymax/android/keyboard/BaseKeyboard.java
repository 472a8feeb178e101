package cn.baymax.android.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.widget.EditText;

/**
 * Replacement of the baymax keyboard's BaseKeyboard: a key layout (android Keyboard XML) that types
 * into the EditText it is bound to, with an optional KeyStyle deciding how each key is drawn.
 */
public abstract class BaseKeyboard extends Keyboard {
    protected final int actionDoneCode;
    private EditText editText;
    private KeyStyle keyStyle;

    public BaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        actionDoneCode = context.getResources().getInteger(R.integer.action_done);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setKeyStyle(KeyStyle keyStyle) {
        this.keyStyle = keyStyle;
    }

    public KeyStyle getKeyStyle() {
        return keyStyle;
    }

    /** Applies a pressed key to the bound editor; false asks for the keyboard to be closed. */
    public boolean onKey(int primaryCode) {
        if (editText == null) {
            return true;
        }
        Editable text = editText.getText();
        if (primaryCode == actionDoneCode) {
            return onActionDone(text);
        }
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (primaryCode == KEYCODE_DELETE) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode > 0 && acceptsKey(primaryCode)) {
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
        return true;
    }

    /** The Done key; false (the default) closes the keyboard. */
    protected boolean onActionDone(CharSequence text) {
        return false;
    }

    protected boolean acceptsKey(int primaryCode) {
        return true;
    }

    /** Each method may return null for the keyboard's own look. Key sizes are in px. */
    public interface KeyStyle {
        Drawable getKeyBackound(Keyboard.Key key);

        Float getKeyTextSize(Keyboard.Key key);

        Integer getKeyTextColor(Keyboard.Key key);

        CharSequence getKeyLabel(Keyboard.Key key);
    }
}
