/*
 * Activity whose onCreate runs the platform setup and then passes itself to the security engine
 * package's static init, without setting any layout. A private helper vibrates the device for
 * VIBRATE_DURATION, 200 ms, through the system vibrator service.
 */
package com.galvilor.guomindoctor.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

public class QRActivity extends Activity {
    private static final long VIBRATE_DURATION = 200L;
    public static final String CHARSET = "UTF-8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WSecurityEnginePackage.init(this);
    }


    /**
     * Vibrate briefly
     */
    private void playBeepSoundAndVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }
}
