/*
 * Update prompt filled from an AutoUpdateEntity. The title adds the version name to the heading,
 * and the message fills the body. A forced update hides the later button and cannot be cancelled
 * with the back key or an outside tap. The update button calls the constructor's callback first,
 * then the optional listener, so the download starts before any other reaction.
 */
package com.common.download.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.download.update.entity.AutoUpdateEntity;
import com.common.util.DensityUtils;
import com.xing.commonbase.R;

/**
 * Offers the new version: "立即更新" (which = BUTTON_UPDATE) and, unless the update is forced,
 * "以后再说" (which = BUTTON_LATER).
 */
public class AutoUpdateDialog extends Dialog {
    /**
     * Values given to listeners to tell which button was pressed.
     */
    public static final int BUTTON_LATER = 0;
    public static final int BUTTON_UPDATE = 1;

    private AutoUpdateDialogListener listener;

    public interface AutoUpdateDialogListener {
        void onClick(int which);
    }

    public AutoUpdateDialog(Context context, AutoUpdateEntity entity, AutoUpdateDialogListener onUpdate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_update_dialog);
        setCancelable(!entity.getIsforce());
        ((TextView) findViewById(R.id.common_update_title)).setText("发现新版本 " + (entity.getVersionName() == null ? "" : entity.getVersionName()));
        ((TextView) findViewById(R.id.common_update_message)).setText(entity.getUpdateMessage());
        View later = findViewById(R.id.common_update_later);
        later.setVisibility(entity.getIsforce() ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> {
            dismiss();
            notify(BUTTON_LATER);
        });
        findViewById(R.id.common_update_now).setOnClickListener(v -> {
            // A forced update keeps the dialog open after the tap, so it stays the only way
            // forward.
            if (!entity.getIsforce()) {
                dismiss();
            }
            onUpdate.onClick(BUTTON_UPDATE);
            notify(BUTTON_UPDATE);
        });
        if (getWindow() != null) {
            // Example: a screen width of 1000 gives a window 800 wide, as tall as its content.
            getWindow().setLayout(DensityUtils.getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(AutoUpdateDialogListener listener) {
        this.listener = listener;
    }

    private void notify(int which) {
        if (listener != null) {
            listener.onClick(which);
        }
    }
}
