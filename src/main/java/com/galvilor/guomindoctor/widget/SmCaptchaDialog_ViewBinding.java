/*
 * Links SmCaptchaDialog's llContain field to the required R.id.ll_contain view, and clears it
 * again when unbind is called.
 */
package com.galvilor.guomindoctor.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvilor.guomindoctor.R;

public class SmCaptchaDialog_ViewBinding implements Unbinder {
    private SmCaptchaDialog target;

    public SmCaptchaDialog_ViewBinding(SmCaptchaDialog target, View source) {
        this.target = target;

        target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SmCaptchaDialog target = this.target;
        // Guards against double unbinding. target is nulled right after this check, so only the
        // first call succeeds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContain = null;
    }
}
