/*
 * Builds and shows the update dialog in the constructor, giving it a callback that opens the
 * entity's apk url through ACTION_VIEW. A listener set later through setAutoDialogListener hears
 * each button after that callback has run. Because the dialog already shows before the constructor
 * returns, that listener is attached while the dialog is open.
 */
package com.common.download.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.download.update.entity.AutoUpdateEntity;
import com.common.util.ToastUtil;

/**
 * Shows the update dialog at once; "立即更新" hands the apk url to the system, which downloads it.
 */
public class AutoUpdate {
    private final AutoUpdateDialog dialog;

    public AutoUpdate(Context context, AutoUpdateEntity entity) {
        dialog = new AutoUpdateDialog(context, entity, which -> download(context, entity.getApkUrl()));
        dialog.show();
    }

    public void setAutoDialogListener(AutoUpdateDialog.AutoUpdateDialogListener listener) {
        dialog.setListener(listener);
    }

    private static void download(Context context, String apkUrl) {
        // A null or empty url only shows a toast, so no intent with an empty Uri is sent.
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtil.toast("下载地址无效");
            return;
        }
        try {
            // NEW_TASK lets the intent start from a context that is not an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            ToastUtil.toast("无法打开下载地址");
        }
    }
}
