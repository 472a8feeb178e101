/*
 * Builds an overlay of faint, rotated text rows that repeat the current user's department name,
 * user name and the time the view was created. Every constructor calls init, which inflates the
 * layout and fills its linear container with two batches of waterSize single-line labels. Each
 * label is a randomly offset slice of the same repeated string, so the rows do not line up.
 * setWaterScrollY then moves the container vertically to follow an outside scroll position.
 */
package com.galvilor.guomindoctor.widget.watermark;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.util.DensityUtils;
import com.common.util.UserManagerTool;
import com.galvilor.guomindoctor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class WatermarkView extends ConstraintLayout {
    LinearLayout mLLContainer;
    /**
     * Labels per batch. init adds two batches, and setWaterScrollY multiplies it by the first
     * child's height.
     */
    int waterSize = 10;

    public WatermarkView(Context context) {
        super(context);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.watermark_layout, this);
        mLLContainer = view.findViewById(R.id.linear_layout);
        int height = getResources().getDisplayMetrics().heightPixels;
        int width = getResources().getDisplayMetrics().widthPixels;
        // Makes the container larger than the screen: 1.5 times its width and twice its height, so
        // 1080x1920 px gives 1620x3840.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams((int) (width * 1.5), height * 2);
        mLLContainer.setLayoutParams(params);
        mLLContainer.setScrollY(200);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The date is read once, when the view is built, and is never refreshed.
        String date = df.format(new Date());

        String addString = UserManagerTool.getUserInfo().getDepartmentName() + " " + UserManagerTool.getUserInfo().getUserName() + " " + date;
        String addString1 = addString + "          ";
        String waterString = "";
        // Repeats the segment five times (i from 0 to 4). The random offset below is shorter than
        // one segment, so at least four whole segments remain.
        for (int i = 0; i <= 4; i++) {
            waterString = waterString + addString1;
        }

        List<TextView> leftArray = new ArrayList<>();
        List<TextView> rightArray = new ArrayList<>();
        for (int i = 0; i < waterSize; i++) {
            String text = waterString.substring(new Random().nextInt(addString1.length()));
            TextView left = getTextView(text);
            TextView right = getTextView(text);
            leftArray.add(left);
            rightArray.add(right);
        }
        for (int i = 0; i < leftArray.size(); i++) {
            mLLContainer.addView(leftArray.get(i));
        }

        for (int i = 0; i < rightArray.size(); i++) {
            mLLContainer.addView(rightArray.get(i));
        }

    }

    public TextView getTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // Shifts each row 60 dp to the left.
        textView.setTranslationX(-DensityUtils.dp2px(60.0F));
        // Alpha 0x20 makes the grey about 12% opaque.
        textView.setTextColor(Color.parseColor("#20666666"));
        textView.setTextSize(16);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setRotation(-30);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(100.0F));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 必须在主线程中调用
     */
    public void setWaterScrollY(int y) {
        View view = mLLContainer.getChildAt(0);
        if (view == null) return;
        // Height of one batch: 100 dp rows at 3x density give 300 px, so 3000 px for 10 rows.
        int waterH = view.getHeight() * waterSize;
        int scroll = waterH - y;
        try {
            // y is used unchanged when it is zero or at least one batch height. The modulo only
            // changes negative y: with waterH 3000, -4000 becomes -1000. An unmeasured child gives
            // waterH 0, and a negative y then reaches y % 0, whose ArithmeticException the catch
            // logs.
            if (scroll <= 0 || y == 0) mLLContainer.setTranslationY(y);
            else mLLContainer.setTranslationY(y % waterH);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
