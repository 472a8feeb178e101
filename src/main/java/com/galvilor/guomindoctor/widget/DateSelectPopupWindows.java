/*
 * Builds a full-width popup under an anchor view where the user picks a date range, either through
 * four preset buttons or through a start and an end DatePicker. Both constructors call initView,
 * which inflates the layout, wires the listeners, sizes the window and shows it, so creating the
 * object is what opens it. Presets and pickers all write the shared startTime and endTime strings,
 * and the confirm button hands whatever they hold at that moment to the listener. Tapping the
 * start or end label calls setDatePickerShow, which grows the picker area on first use and
 * afterwards only switches which picker is visible.
 */
package com.galvilor.guomindoctor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.MyLogger;
import com.common.util.NotNull;
import com.common.util.TimeUtils;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.utils.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectPopupWindows extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Used to inflate views, load animations and convert dp, and cast to Activity in
     * setDatePickerShow, so it must be an Activity once a date label is tapped.
     */
    private Context context;
    /**
     * Anchor view; the popup is shown as a drop-down below it.
     */
    private View parent;
    /**
     * May stay null; every callback site checks for null before calling it.
     */
    private DateSelLinserner clickListener;
    /**
     * Current range start as a dot-separated date string; the empty string means not chosen yet,
     * which the end picker's listener tests before comparing.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Offset in dp; it is converted to pixels and taken off the screen height to size the popup.
     */
    private int yStart;

    /**
     * Without a listener, confirm, cancel and background taps only dismiss the popup.
     */
    public DateSelectPopupWindows(Context context, View parent, int yStart) {
        this.context = context;
        this.parent = parent;
        this.yStart = yStart;
        initView();
    }

    public DateSelectPopupWindows(Context context, View parent, int yStart, DateSelLinserner clickListener) {
        this.context = context;
        this.parent = parent;
        this.yStart = yStart;
        if (NotNull.isNotNull(clickListener)) {
            this.clickListener = clickListener;
        }
        // Must run last, because it shows the window and its listeners read the fields set above.
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.popupwindows_dateselect, null);
        // The whole content fades in while the preset row runs its own entry animation.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));
        LinearLayout linearLayout_selector = view.findViewById(R.id.linearLayout_selector);
        linearLayout_selector.startAnimation(AnimationUtils.loadAnimation(context, R.anim.list_top_in));
        TextView textView_all = view.findViewById(R.id.textView_all);
        TextView textView_one_mon = view.findViewById(R.id.textView_one_mon);
        TextView textView_three_mon = view.findViewById(R.id.textView_three_mon);
        TextView textView_half_year = view.findViewById(R.id.textView_half_year);
        TextView tv_start_time = view.findViewById(R.id.tv_start_time);
        TextView tv_end_time = view.findViewById(R.id.tv_end_time);
        DatePicker id_datePicker1 = view.findViewById(R.id.id_datePicker1);
        DatePicker id_datePicker_end = view.findViewById(R.id.id_datePicker_end);
        Button bn_right = view.findViewById(R.id.bn_right);
        Button button_cancle = view.findViewById(R.id.button_cancle);
        ViewGroup datePicker_layout = view.findViewById(R.id.datePicker_layout);

        //设置监听
        bn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogger.ePlus("---->确定");
                // Empty strings are passed through unchanged if neither a preset nor a picker has
                // set a value.
                if (clickListener != null) {
                    clickListener.oncheck(startTime, endTime);
                }
                dismiss();
            }
        });
        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLogger.ePlus("---->取消");
                if (clickListener != null) {
                    clickListener.onCancle();
                }
                dismiss();
            }
        });

        //给文本框设置默认点击时间
        textView_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //字体颜色设置
                textView_all.setTextColor(Color.parseColor("#ffffff"));
                textView_all.setBackgroundResource(R.drawable.bg_13_2aa871);

                textView_one_mon.setTextColor(Color.parseColor("#333333"));
                textView_one_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_three_mon.setTextColor(Color.parseColor("#333333"));
                textView_three_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_half_year.setTextColor(Color.parseColor("#333333"));
                textView_half_year.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                Date date = new Date(System.currentTimeMillis());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Date endDate = calendar.getTime();

                // Unlike the other presets this uses set, not add, and the lenient Calendar
                // normalises overflow: month index 11 plus 1 becomes January of the next year, and
                // the 31st of January set into February spills into early March.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                Date startDate = calendar.getTime();
                endTime = sdf.format(startDate);
                // The start value is a fixed string and is not written into tv_start_time, which
                // keeps its placeholder.
                startTime = "2020.3.1";

                // Presets hide both pickers so the labels and fields hold only the preset range.
                id_datePicker1.setVisibility(View.GONE);
                id_datePicker_end.setVisibility(View.GONE);
            }
        });


        // One-month preset: the end is today and the start is today moved back one month, both
        // formatted with zero-padded month and day.
        textView_one_mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //字体颜色设置
                textView_one_mon.setTextColor(Color.parseColor("#ffffff"));
                textView_one_mon.setBackgroundResource(R.drawable.bg_13_2aa871);

                textView_all.setTextColor(Color.parseColor("#333333"));
                textView_all.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_three_mon.setTextColor(Color.parseColor("#333333"));
                textView_three_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_half_year.setTextColor(Color.parseColor("#333333"));
                textView_half_year.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                Date date = new Date(System.currentTimeMillis());

                tv_end_time.setText("" + sdf.format(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Date endDate = calendar.getTime();
                System.out.println("当前时间=" + sdf.format(endDate));

                // Calendar.add rolls a month below zero into the previous year (January minus 1
                // gives December), and clamps the day to the target month: March 31 minus one
                // month gives February 28 (February 29 in a leap year).
                calendar.add(Calendar.MONTH, -1);
                Date startDate = calendar.getTime();

                System.out.println("往前推1个月的时间" + sdf.format(startDate));

                tv_start_time.setText("" + sdf.format(startDate));
                id_datePicker1.setVisibility(View.GONE);
                id_datePicker_end.setVisibility(View.GONE);
                // Both fields are set only after the labels, from the same formatter, so label and
                // field agree.
                endTime = sdf.format(date);
                startTime = sdf.format(startDate);

            }
        });

        // Three-month preset; identical to the one-month one apart from the offset.
        textView_three_mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //字体颜色设置
                textView_three_mon.setTextColor(Color.parseColor("#ffffff"));
                textView_three_mon.setBackgroundResource(R.drawable.bg_13_2aa871);

                textView_all.setTextColor(Color.parseColor("#333333"));
                textView_all.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_one_mon.setTextColor(Color.parseColor("#333333"));
                textView_one_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_half_year.setTextColor(Color.parseColor("#333333"));
                textView_half_year.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                Date date = new Date(System.currentTimeMillis());

                tv_end_time.setText("" + sdf.format(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Date endDate = calendar.getTime();
                System.out.println("当前时间=" + sdf.format(endDate));

                // The day is clamped the same way: May 31 minus three months gives the last day
                // of February.
                calendar.add(Calendar.MONTH, -3);
                Date startDate = calendar.getTime();

                System.out.println("往前推3个月的时间" + sdf.format(startDate));

                tv_start_time.setText("" + sdf.format(startDate));
                id_datePicker1.setVisibility(View.GONE);
                id_datePicker_end.setVisibility(View.GONE);
                endTime = sdf.format(date);
                startTime = sdf.format(startDate);
            }
        });

        // Half-year preset; the end label is written after the calculation here, which changes
        // nothing since both come from the same dates.
        textView_half_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //字体颜色设置
                textView_half_year.setTextColor(Color.parseColor("#ffffff"));
                textView_half_year.setBackgroundResource(R.drawable.bg_13_2aa871);


                textView_all.setTextColor(Color.parseColor("#333333"));
                textView_all.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_one_mon.setTextColor(Color.parseColor("#333333"));
                textView_one_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_three_mon.setTextColor(Color.parseColor("#333333"));
                textView_three_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                Date date = new Date(System.currentTimeMillis());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Date endDate = calendar.getTime();
                System.out.println("当前时间=" + sdf.format(endDate));

                // Month index 6 minus 6 lands on January. August 31 minus six months gives the
                // last day of February.
                calendar.add(Calendar.MONTH, -6);
                Date startDate = calendar.getTime();
                System.out.println("往前推6个月的时间" + sdf.format(startDate));
                tv_end_time.setText("" + sdf.format(date));
                tv_start_time.setText("" + sdf.format(startDate));
                endTime = sdf.format(date);
                startTime = sdf.format(startDate);

                id_datePicker1.setVisibility(View.GONE);
                id_datePicker_end.setVisibility(View.GONE);
            }
        });

        //给文本框开始时间和结束时间绑定时间控件
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDatePickerShow(datePicker_layout, 1);
                //字体颜色设置
                tv_start_time.setTextColor(Color.parseColor("#2AA871"));
                tv_end_time.setTextColor(Color.parseColor("#333333"));

                textView_three_mon.setTextColor(Color.parseColor("#333333"));
                textView_three_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_all.setTextColor(Color.parseColor("#333333"));
                textView_all.setBackgroundResource(R.drawable.bg_13_f5f5f5);
                textView_one_mon.setTextColor(Color.parseColor("#333333"));
                textView_one_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);
                textView_half_year.setTextColor(Color.parseColor("#333333"));
                textView_half_year.setBackgroundResource(R.drawable.bg_13_f5f5f5);
            }
        });

        // Mirror of the start label: switches to the end picker with the same highlight reset.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDatePickerShow(datePicker_layout, 2);
                tv_end_time.setTextColor(Color.parseColor("#2AA871"));
                tv_start_time.setTextColor(Color.parseColor("#333333"));
                textView_three_mon.setTextColor(Color.parseColor("#333333"));
                textView_three_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);

                textView_all.setTextColor(Color.parseColor("#333333"));
                textView_all.setBackgroundResource(R.drawable.bg_13_f5f5f5);
                textView_one_mon.setTextColor(Color.parseColor("#333333"));
                textView_one_mon.setBackgroundResource(R.drawable.bg_13_f5f5f5);
                textView_half_year.setTextColor(Color.parseColor("#333333"));
                textView_half_year.setBackgroundResource(R.drawable.bg_13_f5f5f5);
            }
        });

        // Both pickers open on today's date; Calendar.MONTH is zero-based, which is also what
        // DatePicker.init expects.
        Calendar c = Calendar.getInstance();
        int startyear = c.get(Calendar.YEAR); //获取当前年份
        int startmonth = c.get(Calendar.MONTH);//获取当前月份
        int startday = c.get(Calendar.DAY_OF_MONTH);//获取当前日份

        id_datePicker1.init(startyear, startmonth, startday, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // Converts the zero-based month to 1 to 12 for the string, so index 2 becomes 3.
                monthOfYear = monthOfYear + 1;//通过这个监听事件输出textView
                MyLogger.e("----> 选择的日期:year:" + year + "monthOfYear:" + monthOfYear + "dayOfMonth:" + dayOfMonth);
                // Built without zero padding, so a picked date reads like "….3.5" while presets
                // produce "….03.05".
                startTime = year + "." + monthOfYear + "." + dayOfMonth;
                tv_start_time.setText(startTime);
                //判断时间是否合法
                if (endTime != "") {
                    try {
                        MyLogger.ePlus("---->返回temp是否要不obj要早:");
                        Long endTimes = TimeUtils.parseTime(endTime, "yyyy.MM.dd");
                        Long startTimes = TimeUtils.parseTime(startTime, "yyyy.MM.dd");
                        // A start later than the end is pulled back to equal the end; the picker
                        // is re-initialised to today with this same listener, so the label shows
                        // the end date while the wheel shows today.
                        if (endTimes < startTimes) {
                            startTime = endTime;
                            Calendar c = Calendar.getInstance();
                            id_datePicker1.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
                            tv_start_time.setText(startTime);
                        } else if (endTimes == startTimes) {
                            startTime = year + "." + monthOfYear + "." + dayOfMonth;
                            tv_start_time.setText(startTime);
                        } else {
                            startTime = year + "." + monthOfYear + "." + dayOfMonth;
                            tv_start_time.setText(startTime);
                        }


                    } catch (Exception e) {
                        MyLogger.ePlus("---->判断时间早晚失败:" + e.getMessage());
                    }

                }
            }
        });

        // Mirror of the start picker with the roles swapped: an end earlier than the start is
        // raised to the start.
        id_datePicker_end.init(startyear, startmonth, startday, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                monthOfYear = monthOfYear + 1;//通过这个监听事件输出textView
                MyLogger.e("----> 选择的日期:year:" + year + "monthOfYear:" + monthOfYear + "dayOfMonth:" + dayOfMonth);

                // Same unpadded format as the start picker.
                endTime = year + "." + monthOfYear + "." + dayOfMonth;
                tv_end_time.setText(endTime);
                if (startTime != "") {
                    try {
                        MyLogger.ePlus("---->返回temp是否要不obj要早:");

                        Long endTimes = TimeUtils.parseTime(endTime, "yyyy.MM.dd");
                        Long startTimes = TimeUtils.parseTime(startTime, "yyyy.MM.dd");
                        // Example: start 2 and end picked as 1 of the same month gives endTime
                        // equal to startTime.
                        if (endTimes < startTimes) {
                            endTime = startTime;
                            Calendar c = Calendar.getInstance();
                            id_datePicker_end.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
                            tv_end_time.setText(endTime);
                        } else if (endTimes == startTimes) {
                            endTime = year + "." + monthOfYear + "." + dayOfMonth;
                            tv_end_time.setText(endTime);
                        } else {
                            endTime = year + "." + monthOfYear + "." + dayOfMonth;
                            tv_end_time.setText(endTime);
                        }

                    } catch (Exception e) {
                        MyLogger.ePlus("---->判断时间早晚失败:" + e.getMessage());
                    }

                }
            }
        });

        MyLogger.ePlus("---->初始化 lister view");
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height is the screen height minus yStart converted to pixels: a 1920 px screen with
        // yStart 100 at 3 px per dp gives 1920 - 300 = 1620 px.
        this.setHeight(DisplayUtil.getScreenHightPx(context) - DisplayUtil.dip2px(context, yStart));
        // An empty BitmapDrawable gives the window a background, which PopupWindow uses to deliver
        // outside touches so setOutsideTouchable can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // Shown right away below the anchor; update applies the size and flags set above.
        this.showAsDropDown(parent);
        this.update();
        // Taps on the content root that no child consumes count as a cancel: the listener, if any,
        // is told, then the popup closes.
        view.setOnClickListener((View v) -> {
            if (clickListener != null) {
                clickListener.onCancle();
            }
            dismiss();
        });

    }

    /**
     * Only logs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyLogger.ePlus("---->onTIasdfj");
    }

    /**
     * 判断是否开始或者结束的日期选择框是否展示，点击文本框展开
     * choosePicker 1开始，2结束
     *
     * @param view
     */
    private void setDatePickerShow(View view, int choosePicker) {

        // If either picker is already showing, just swap visibility without animation: with the
        // start picker open, choosePicker 2 hides it and shows the end picker.
        if (view.findViewById(R.id.id_datePicker1).getVisibility() == View.VISIBLE || view.findViewById(R.id.id_datePicker_end).getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.id_datePicker1).setVisibility(choosePicker == 1 ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.id_datePicker_end).setVisibility(choosePicker == 2 ? View.VISIBLE : View.GONE);
            return;
        }
        // The container's own LayoutParams object is changed in place on every animation frame.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The display size is read only to give the picker something to measure against.
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // Plain pixel counts carry zero mode bits, which MeasureSpec reads as UNSPECIFIED, so the
        // picker reports its preferred height; that start-picker height is used for either picker.
        view.findViewById(R.id.id_datePicker1).measure(outSize.x, outSize.y);//将该view测量一下，这样可以获得该view的宽高，否则后面会获得0

        final int tarGetHeight = view.findViewById(R.id.id_datePicker1).getMeasuredHeight();

        // Alpha runs from 1.0 to 1.0 so nothing fades; the animator serves as a 250 ms clock whose
        // fraction drives the height.
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f);
        alpha.setDuration(250);
        alpha.addUpdateListener((ValueAnimator animation) -> {
            // Grows the container linearly: with a target of 600 px, fraction 0.5 gives 300 px.
            layoutParams.height = (int) (tarGetHeight * animation.getAnimatedFraction());

            view.setLayoutParams(layoutParams);
        });
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // WRAP_CONTENT is written into the same params object, and the visibility changes
                // below trigger the layout that applies it; the chosen picker appears only when
                // the growth ends.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (choosePicker == 1) {
                    view.findViewById(R.id.id_datePicker1).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.id_datePicker_end).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.id_datePicker1).setVisibility(View.GONE);
                    view.findViewById(R.id.id_datePicker_end).setVisibility(View.VISIBLE);
                }
            }
        });
        alpha.start();
    }


    /**
     * Result callback: oncheck gets the range on confirm, and onCancle fires on the cancel button
     * or a tap on the background.
     */
    public interface DateSelLinserner {
        void oncheck(String startTime, String endTime);

        void onCancle();
    }


}
