/*
 * Shows a non-cancelable dialog with a message and an LVCircularRing animation. The caller creates
 * it with the message text, calls show on the main thread, and calls close when the work ends.
 * show starts the animation and close stops it.
 */
package com.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xing.commonbase.R;

public class LoadingDialog {

    Dialog mLoadingDialog;
    LVCircularRing mLoadingView;

    public LoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        mLoadingView = (LVCircularRing) view.findViewById(R.id.lv_circularring);
        TextView tipTextView = (TextView) view.findViewById(R.id.loading_text);
        tipTextView.setText(msg);
        mLoadingDialog = new Dialog(context, R.style.loading_dialog);
        // The back key cannot dismiss it, so close is the way shown here to remove it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }

    private final Runnable mDismissAction = this::showDialog;

    public void show() {
        // A call from any other thread does nothing; the work is not posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog();
        }
    }

    private void showDialog() {
        mLoadingDialog.show();
        mLoadingView.startAnim();
    }

    public void close() {
        if (mLoadingDialog != null) {
            mLoadingView.stopAnim();
            mLoadingDialog.dismiss();
            // Nulling the dialog makes a repeated close a no-op.
            mLoadingDialog = null;
        }
    }

}
