/*
 * Draws one month grid in a single View with only that month's days, unlike haibin's CalendarView,
 * a layout of pagers and customizable month views that by default also shows the neighboring
 * months' days.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Replacement of haibin CalendarView, reduced to a month-grid date picker: one month at a time
 * (scrollToPre/scrollToNext, getCurYear/getCurMonth give the month shown), a week header starting on
 * Sunday, scheme texts under the days, and either single-day selection or range selection (the first
 * tap starts a range, the next tap on or after it ends it, a tap before it starts a new one).
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * These colors are fixed here; haibin's CalendarView takes its selection and scheme colors
     * from XML attributes.
     */
    private static final int ACCENT = Color.parseColor("#25C5A4");
    private static final int IN_RANGE = Color.parseColor("#D3F3EC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float headerHeight = dp(32);
    private final float rowHeight = dp(48);
    private int year;
    private int month;
    private boolean rangeMode;
    private Calendar selected;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Map<String, Calendar> schemes = Collections.emptyMap();
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        year = today.get(java.util.Calendar.YEAR);
        month = today.get(java.util.Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSelectSingleMode() {
        rangeMode = false;
        clearSelection();
    }

    public void setSelectRangeMode() {
        rangeMode = true;
        clearSelection();
    }

    private void clearSelection() {
        selected = rangeStart = rangeEnd = null;
        invalidate();
    }

    /** Days keyed by Calendar.toString() (yyyyMMdd); each one's scheme is drawn under its number. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? Collections.<String, Calendar>emptyMap() : schemeDates;
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    /**
     * Gives the year of the month shown; haibin's CalendarView returns today's year here, and its
     * getCurMonth likewise returns today's month.
     */
    public int getCurYear() {
        return year;
    }

    public int getCurMonth() {
        return month;
    }

    public void scrollToNext() {
        if (++month > 12) {
            month = 1;
            year++;
        }
        invalidate();
    }

    public void scrollToPre() {
        if (--month < 1) {
            month = 12;
            year--;
        }
        invalidate();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Every day from the range's start to its end, both included; empty until the range has an end. */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> days = new ArrayList<>();
        if (rangeStart == null || rangeEnd == null) {
            return days;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(rangeStart.getYear(), rangeStart.getMonth() - 1, rangeStart.getDay());
        for (Calendar day = rangeStart; day.compareTo(rangeEnd) <= 0; ) {
            days.add(withScheme(day));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            day = new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
        }
        return days;
    }

    private Calendar withScheme(Calendar day) {
        Calendar scheme = schemes.get(day.toString());
        Calendar copy = new Calendar(day.getYear(), day.getMonth(), day.getDay());
        copy.setScheme(scheme == null ? null : scheme.getScheme());
        return copy;
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (headerHeight + rowHeight * 6) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float top = getPaddingTop();
        paint.setTextSize(sp(13));
        paint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], getPaddingLeft() + cell * (i + 0.5f), top + headerHeight * 0.65f, paint);
        }
        int offset = firstWeekday();
        for (int d = 1; d <= daysInMonth(); d++) {
            int index = offset + d - 1;
            float cx = getPaddingLeft() + cell * (index % 7 + 0.5f);
            float rowTop = top + headerHeight + rowHeight * (index / 7);
            Calendar day = new Calendar(year, month, d);
            boolean edge = day.equals(selected) || day.equals(rangeStart) || day.equals(rangeEnd);
            boolean inside = rangeStart != null && rangeEnd != null && day.compareTo(rangeStart) > 0 && day.compareTo(rangeEnd) < 0;
            if (edge || inside) {
                paint.setColor(edge ? ACCENT : IN_RANGE);
                canvas.drawRect(cx - cell / 2, rowTop + 2, cx + cell / 2, rowTop + rowHeight - 2, paint);
            }
            paint.setColor(edge ? Color.WHITE : Color.parseColor("#333333"));
            paint.setTextSize(sp(15));
            canvas.drawText(String.valueOf(d), cx, rowTop + rowHeight * 0.45f, paint);
            Calendar scheme = schemes.get(day.toString());
            if (scheme != null && scheme.getScheme() != null) {
                paint.setTextSize(sp(10));
                paint.setColor(edge ? Color.WHITE : ACCENT);
                canvas.drawText(scheme.getScheme(), cx, rowTop + rowHeight * 0.8f, paint);
            }
        }
    }

    /**
     * Only taps are handled here; haibin's CalendarView also lets the user swipe between months,
     * while this view changes month only through scrollToPre and scrollToNext.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
            float y = event.getY() - getPaddingTop() - headerHeight;
            int column = (int) ((event.getX() - getPaddingLeft()) / cell);
            int day = (y < 0 || column < 0 || column > 6) ? 0 : (int) (y / rowHeight) * 7 + column - firstWeekday() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                select(withScheme(new Calendar(year, month, day)));
                performClick();
            }
        }
        return true;
    }

    private void select(Calendar day) {
        if (!rangeMode) {
            selected = day;
            if (selectListener != null) {
                selectListener.onCalendarSelect(day, true);
            }
        } else if (rangeStart == null || rangeEnd != null || day.compareTo(rangeStart) < 0) {
            rangeStart = day;
            rangeEnd = null;
            if (rangeListener != null) {
                rangeListener.onCalendarRangeSelect(day, false);
            }
        } else {
            rangeEnd = day;
            if (rangeListener != null) {
                rangeListener.onCalendarRangeSelect(day, true);
            }
        }
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }
}
