package cn.baymax.android.keyboard;

import android.content.Context;

/**
 * Replacement of the baymax keyboard's NumberKeyboard: digits, an optional decimal point, and a Done
 * key handed to the ActionDoneClickListener (without one, Done closes the keyboard).
 */
public class NumberKeyboard extends BaseKeyboard {
    public static final int DEFAULT_NUMBER_XML_LAYOUT = R.xml.keyboard_number;

    private boolean enableDotInput = true;
    private ActionDoneClickListener actionDoneClickListener;

    public NumberKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public void setEnableDotInput(boolean enable) {
        enableDotInput = enable;
    }

    public void setActionDoneClickListener(ActionDoneClickListener listener) {
        actionDoneClickListener = listener;
    }

    @Override
    protected boolean acceptsKey(int primaryCode) {
        return primaryCode != '.' || enableDotInput;
    }

    @Override
    protected boolean onActionDone(CharSequence text) {
        if (actionDoneClickListener == null) {
            return false;
        }
        actionDoneClickListener.onActionDone(text);
        return true;
    }

    public interface ActionDoneClickListener {
        void onActionDone(CharSequence text);
    }
}
