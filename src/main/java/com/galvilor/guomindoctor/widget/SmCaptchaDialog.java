/*
 * Shows a slide-puzzle captcha in a dialog and hands back the token once it is solved.
 * onCreateView inflates the base layout and binds llContain. initView then builds the captcha web
 * view, sizes it to the screen and adds it to that container. On success the token goes to
 * onRidListener and the dialog closes. onStart makes the window transparent, centred and
 * full-width, and onDestroyView releases the bindings.
 */
package com.galvilor.guomindoctor.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.base.BaseDialogFragment;
import com.common.util.DensityUtils;
import com.galvilor.guomindoctor.R;
import com.ishumei.sdk.captcha.SmCaptchaWebView;

public class SmCaptchaDialog extends BaseDialogFragment {
    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    Unbinder unbinder;
    /**
     * Set only through setOnRidListener. While it is null, a solved captcha is ignored and the
     * dialog stays open.
     */
    onRidListener onRidListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The listener comes from a setter and is not kept when the fragment is recreated.
            dismissAllowingStateLoss();
        }
    }

    public void setOnRidListener(onRidListener onRidListener) {
        this.onRidListener = onRidListener;
    }

    @Override
    protected void initView() {
        zhineng();

    }

    private void zhineng() {
        SmCaptchaWebView smCaptchaWebView = new SmCaptchaWebView(mContext);

        // The view spans the full screen width, and its height keeps a 300:234 ratio, e.g. width
        // 1080 gives 1080 / 300.0 * 234 = 842.4, cast down to 842.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(), (int)(DensityUtils.getScreenWidth() / 300.0 * 234));
        smCaptchaWebView.setLayoutParams(params);

        // 回调接口事件
        SmCaptchaWebView.ResultListener onTokenListener = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onSuccess(CharSequence token, boolean success) {
                // success 表示当前的处理结果是否为SMCAPTCHA_SUCCESS
                if (success) {
                    // The dismiss sits inside this null check, so without a listener a successful
                    // result neither reports nor closes the dialog.
                    if (onRidListener != null) {
                        onRidListener.onSuccess(token.toString());
                        SmCaptchaDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onReady() {
            }
        };
        SmCaptchaWebView.SmOption options = new SmCaptchaWebView.SmOption();
        // 组织编号、应用 ID 与滑动拼图验证模式
        options.setOrganization("YOUR_ORGANIZATION");
        options.setAppId("default");
        options.setMode("slide");
        // The result listener is registered through the options call before the view is attached
        // to the container.
        smCaptchaWebView.initWithOption(options, onTokenListener);
        int c = SmCaptchaWebView.SMCAPTCHA_SUCCESS;// 执行成功的回调值
        // llContain must already be bound by onCreateView here, or this line fails on a null
        // field.
        llContain.addView(smCaptchaWebView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets a tap outside the captcha cancel the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        ColorDrawable dw = new ColorDrawable(0);
        //设置背景为透明
        window.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置显示位置
        params.gravity = Gravity.CENTER;
        //设置对话框宽度和高度
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //重新应用窗口属性
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by super.onCreateView, and the Unbinder is kept so
        // onDestroyView can clear llContain.
        unbinder = ButterKnife.bind(this, itemView);
        return itemView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears llContain. A second unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    public interface onRidListener {
        void onSuccess(String token);
    }

    @Override
    public int getLayoutResId() {
        // The layout must contain R.id.ll_contain, because the binding treats that view as
        // required.
        return R.layout.dialog_sm_captcha;
    }
}
