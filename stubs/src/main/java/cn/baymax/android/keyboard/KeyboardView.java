package cn.baymax.android.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Part of the baymax keyboard replacement: draws a BaseKeyboard's keys (through its KeyStyle where that
 * gives a value, else white keys, a grey delete key and a green Done key) and passes taps to the
 * KeyboardManager.
 */
@SuppressLint("ViewConstructor")
class KeyboardView extends View {
    private final KeyboardManager manager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable defaultKey = new GradientDrawable();
    private final int gap;
    private BaseKeyboard keyboard;
    private Keyboard.Key pressed;

    KeyboardView(Context context, KeyboardManager manager) {
        super(context);
        this.manager = manager;
        gap = (int) dp(3);
        defaultKey.setCornerRadius(dp(4));
        paint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.parseColor("#E3E3E3"));
        setClickable(true);
    }

    void setKeyboard(BaseKeyboard keyboard) {
        this.keyboard = keyboard;
        pressed = null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = keyboard == null ? 0 : keyboard.getHeight() + gap;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        BaseKeyboard.KeyStyle style = keyboard.getKeyStyle();
        for (Keyboard.Key key : keyboard.getKeys()) {
            boolean done = key.codes[0] == keyboard.actionDoneCode;
            Drawable background = style == null ? null : style.getKeyBackound(key);
            if (background == null) {
                defaultKey.setColor(Color.parseColor(key.pressed ? "#BDBDBD"
                        : done ? "#25C5A4" : key.codes[0] == Keyboard.KEYCODE_DELETE ? "#D0D0D0" : "#FFFFFF"));
                background = defaultKey;
            }
            background.setState(key.getCurrentDrawableState());
            background.setBounds(key.x + gap, key.y + gap, key.x + key.width, key.y + key.height);
            background.draw(canvas);
            CharSequence label = style == null ? null : style.getKeyLabel(key);
            if (label == null) {
                label = key.label;
            }
            if (label == null) {
                continue;
            }
            Float size = style == null ? null : style.getKeyTextSize(key);
            Integer color = style == null ? null : style.getKeyTextColor(key);
            paint.setTextSize(size != null ? size : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
            paint.setColor(color != null ? color : done ? Color.WHITE : Color.parseColor("#333333"));
            float baseline = key.y + gap + (key.height - gap) / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(label.toString(), key.x + gap + (key.width - gap) / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = keyAt((int) event.getX(), (int) event.getY());
                if (pressed != null) {
                    pressed.onPressed();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Keyboard.Key key = pressed;
                pressed = null;
                if (key != null) {
                    key.onReleased(true);
                    invalidate();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && key == keyAt((int) event.getX(), (int) event.getY())) {
                        performClick();
                        manager.onKey(keyboard, key.codes[0]);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private Keyboard.Key keyAt(int x, int y) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.isInside(x, y)) {
                return key;
            }
        }
        return null;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
