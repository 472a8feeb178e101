// Stand-in for Tencent's TXCloudVideoView: the view TRTC renders video into; a plain frame here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
