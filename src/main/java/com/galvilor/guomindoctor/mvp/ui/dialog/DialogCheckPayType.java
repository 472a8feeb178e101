/*
 * Centered confirmation dialog that shows the total charge and lets the user pick online or
 * offline payment before submitting. The radio group's listener sets isOnLine to 1 for online or 2
 * for offline and colors the chosen button green. The right button hands that code to
 * onConfirmClick and the left one calls onCancelClick, and both close the dialog whether or not a
 * listener was set. The amount arrives only through the one-argument constructor, so a dialog the
 * system restores is closed at once in onCreate.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog;

import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.common.base.BaseDialogFragment;
import com.common.util.NotNull;
import com.galvilor.guomindoctor.R;

public class DialogCheckPayType extends BaseDialogFragment {

    @BindView(R.id.btn_left)
    TextView btn_left;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.textView4)
    TextView textView4; //提示文字
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioButton_online)
    RadioButton radioButton_online;
    @BindView(R.id.radioButton_offline)
    RadioButton radioButton_offline;

    //默认为线上
    int isOnLine = 1;
    String totalMoney = "";

    /**
     * pos receives isOnLine, 1 or 2, not a list position.
     */
    public interface ProcessDialogInter {
        void onConfirmClick(int pos);

        void onCancelClick();
    }

    private ProcessDialogInter clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The listener comes from a setter and is not kept when the fragment is recreated.
            dismissAllowingStateLoss();
        }
    }

    /**
     * A null argument is ignored and leaves any earlier listener in place.
     */
    public void setBaseTipsClickListener(ProcessDialogInter clickListener) {
        if (NotNull.isNotNull(clickListener))
            this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pay_switch_tip;
    }

    public DialogCheckPayType() {
    }

    /**
     * Only direct construction keeps the amount; a recreated fragment goes through the empty
     * constructor and totalMoney stays the empty string.
     */
    public DialogCheckPayType(String totalMoney) {

        this.totalMoney = totalMoney;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touches outside do not close the dialog; the window is fixed at 315 x 200 dp with a
        // transparent background so only the layout's own drawing shows.
        getDialog().setCanceledOnTouchOutside(false);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = getPixelsFromDp(315);
        params.height = getPixelsFromDp(200);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void initView() {

        // With the default empty totalMoney, nothing appears after ￥.
        textView4.setText("本次操作同时产生收费单:￥" + totalMoney + "是否确认提交？");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_online:
                        isOnLine = 1;
                        radioButton_online.setTextColor(Color.parseColor("#109E60"));
                        radioButton_offline.setTextColor(Color.parseColor("#000000"));
                        break;
                    case R.id.radioButton_offline:
                        isOnLine = 2;
                        radioButton_offline.setTextColor(Color.parseColor("#109E60"));
                        radioButton_online.setTextColor(Color.parseColor("#000000"));
                        break;
                }
            }
        });

        btn_right.setOnClickListener(v -> {
            if (NotNull.isNotNull(clickListener)) {
                clickListener.onConfirmClick(isOnLine);
            }
            dismiss();
        });
        btn_left.setOnClickListener(v -> {
            if (NotNull.isNotNull(clickListener)) clickListener.onCancelClick();
            dismiss();
        });
    }


    /**
     * Integer arithmetic truncates: 315 dp at densityDpi 420 gives 132300 / 160 = 826 px, dropping
     * the .875.
     */
    private int getPixelsFromDp(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pixels = (int) (dp * metrics.densityDpi / 160);
        return pixels;
    }

}
