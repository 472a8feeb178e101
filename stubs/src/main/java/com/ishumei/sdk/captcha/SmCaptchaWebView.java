// Stand-in for Shumei's SmCaptchaWebView (a web view running Shumei's cloud slide-puzzle captcha, not reachable here):
// a plain view; once initWithOption has its organization and app id, it reports onReady, and a tap completes the
// check, handing back a new request id (rid) with onSuccess(rid, true). Without them it reports onError.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.UUID;

public class SmCaptchaWebView extends TextView {
    public static final int SMCAPTCHA_SUCCESS = 0;
    private static final int SMCAPTCHA_WV_PARAMS_ERROR = 1001;

    public SmCaptchaWebView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#E8F0FE"));
        setTextColor(Color.parseColor("#1A4FA0"));
        setText("点击完成验证");
    }

    public int initWithOption(SmOption option, ResultListener listener) {
        if (TextUtils.isEmpty(option.organization) || TextUtils.isEmpty(option.appId)) {
            listener.onError(SMCAPTCHA_WV_PARAMS_ERROR);
            return SMCAPTCHA_WV_PARAMS_ERROR;
        }
        setOnClickListener(v -> {
            setOnClickListener(null);
            setText("验证通过");
            listener.onSuccess(UUID.randomUUID().toString().replace("-", ""), true);
        });
        listener.onReady();
        return SMCAPTCHA_SUCCESS;
    }

    public interface ResultListener {
        void onSuccess(CharSequence rid, boolean success);

        void onError(int code);

        void onReady();
    }

    public static class SmOption {
        String organization;
        String appId;
        String mode;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
