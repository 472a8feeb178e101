/*
 * Shows short, long, positioned and custom-view toasts through static helpers and a stateless
 * singleton whose instance methods pass in the application context from BaseApplication.
 * showShortToast, showLong and showPositionToast store their toast in one static field, and the
 * first two cancel the toast in that field first, so a new one replaces it on screen. The showView
 * overloads use local toasts that nothing tracks, so cancekToast cannot dismiss them.
 */
package com.galvilor.guomindoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.BaseApplication;
import com.galvilor.guomindoctor.R;

public class ToastUtil {

    /**
     * The most recent toast from showShortToast, showLong or showPositionToast; cancekToast and
     * the next short or long toast cancel it.
     */
    private static Toast toast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return ToastUtilsHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this nested class.
     */
    private static class ToastUtilsHolder {
        public static final ToastUtil INSTANCE = new ToastUtil();
    }

    public static void showToast(Context context, int resId) {
        showShortToast(context, context.getResources().getString(resId));
    }

    public void showToast(int resId) {
        showShortToast(BaseApplication.getApplication(), BaseApplication.getApplication().getResources().getString(resId));
    }

    /**
     * String messages use the long, centered custom TextView style, unlike showToast(int), which
     * uses a short system toast.
     */
    public void showToast(String str) {
        showLong(BaseApplication.getApplication(), str);
    }

    public void showToastView(View view, int gravity) {
        showView(BaseApplication.getApplication(), view, gravity);
    }

    public static void showLongToast(Context context, int resId) {
        showLong(context, context.getResources().getString(resId));
    }

    public static void showShortToast(Context context, String str) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Cancels and clears any shared toast first, so only one long toast is tracked at a time.
     */
    public static void showLong(Context context, String str) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Uses the application context, so the toast does not hold the caller. Padding is 20dp
        // horizontally and 12dp vertically, converted through dip2px.
        context = context.getApplicationContext();
        toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.bg_toast);
        textView.setTextColor(Color.WHITE);
        textView.setText(str);
        textView.setTextSize(15);
        textView.setPadding(DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 12), DisplayUtil.dip2px(context, 20), DisplayUtil.dip2px(context, 12));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(textView);
        toast.show();
    }

    /**
     * 位置可变化的Toast，可以设置toast出现的位置
     *
     * @param str     toast的内容
     * @param offsetX offsetX 表示横向偏移
     * @param offsetY offsetY 表示纵向偏移量
     */
    public static void showPositionToast(Context context, String str, int gravity, int offsetX, int offsetY) {
        // Stored in the shared field so cancekToast or the next short or long toast can cancel it.
        toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG);
        toast.setGravity(gravity, offsetX, offsetY);
        toast.show();
    }

    /**
     * view形式的toast
     */
    public static void showView(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showView(Activity context, View view, int gravity) {
        Toast toast = new Toast(context);
        toast.setView(view);
        adjustViewBrightness(view, context);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showView(Context context, View view, int gravity) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        // Duration 0 is the value of Toast.LENGTH_SHORT.
        toast.setDuration(0);
        toast.show();
    }

    /**
     * Dims the activity window behind the toast (alpha 0.75 plus FLAG_DIM_BEHIND) and restores
     * alpha 1 and clears the flag when the view is detached, that is, when the toast goes away.
     * The same LayoutParams object is changed both times.
     */
    public static void adjustViewBrightness(View view, Activity context) {
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.75f;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                lp.alpha = 1f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 取消toast
     */
    public static void cancekToast(){
        // Cancels only the toast in the shared field.
        if (toast != null){
            toast.cancel();
            toast = null;
        }
    }

}
