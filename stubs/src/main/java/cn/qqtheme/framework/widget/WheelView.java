package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of AndroidPicker's WheelView: a vertical wheel of text items showing five rows, the
 * middle one being the selected item. Dragging moves the selection row by row; with cycling on, the
 * wheel wraps around its ends.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private boolean cycleDisable;
    private int dividerColor = Color.parseColor("#83CDE6");
    private float textSize = sp(16);
    private boolean textSizeAutoFit = true;
    private int textPadding;
    private int textColorNormal = Color.GRAY;
    private int textColorFocus = Color.BLACK;
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> list) {
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            offset = 0;
            invalidate();
        }
    }

    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(float size) {
        textSize = sp(size);
        requestLayout();
    }

    public void setTextSizeAutoFit(boolean autoFit) {
        textSizeAutoFit = autoFit;
        invalidate();
    }

    /** Space in px kept free on the left and right of each item. */
    public void setTextPadding(int padding) {
        textPadding = padding;
        requestLayout();
    }

    public void setTextColor(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    private float rowHeight() {
        return textSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        int width = Math.max(getSuggestedMinimumWidth(), (int) widest + 2 * textPadding + getPaddingLeft() + getPaddingRight());
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float room = getWidth() - getPaddingLeft() - getPaddingRight() - 2f * textPadding;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1 && !items.isEmpty(); i++) {
            int index = selectedIndex + i;
            if (!cycleDisable) {
                index = Math.floorMod(index, items.size());
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            String text = items.get(index);
            paint.setTextSize(textSize);
            float width = paint.measureText(text);
            if (textSizeAutoFit && width > room && room > 0) {
                paint.setTextSize(textSize * room / width);
            }
            paint.setColor(i == 0 ? textColorFocus : textColorNormal);
            float baseline = centerY + i * row - offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                int steps = Math.round(offset / rowHeight());
                if (steps != 0 && !items.isEmpty()) {
                    int target = selectedIndex + steps;
                    if (!cycleDisable) {
                        target = Math.floorMod(target, items.size());
                    } else {
                        target = Math.max(0, Math.min(target, items.size() - 1));
                    }
                    offset -= steps * rowHeight();
                    selectedIndex = target;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps the wheel back to the selected row at once, with no fling and no
                // settle animation; AndroidPicker's wheel keeps scrolling with the fling's speed
                // and animates to the nearest row.
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
