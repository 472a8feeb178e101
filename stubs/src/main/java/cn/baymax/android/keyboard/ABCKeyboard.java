package cn.baymax.android.keyboard;

import android.content.Context;

/** Replacement of the baymax keyboard's ABCKeyboard: the letter keyboard. */
public class ABCKeyboard extends BaseKeyboard {
    public static final int DEFAULT_ABC_XML_LAYOUT = R.xml.keyboard_abc;

    public ABCKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
