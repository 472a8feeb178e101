// Stand-in for Tencent's TXCloudVideoView: the view TRTC renders video into; a plain frame here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String userId; // whose video this view shows

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        setContentDescription(userId);
    }
}
