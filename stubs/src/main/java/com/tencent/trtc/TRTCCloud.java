// Stand-in for Tencent's TRTCCloud (real-time audio/video: native engine, camera, microphone and Tencent's cloud, none
// of which are here). One shared instance; enterRoom answers the listener with onEnterRoom, or with onError -3320 when
// the user id or sig is empty; exitRoom answers with onExitRoom. Answers go to the listener set at the call, on the
// main thread, as the SDK's do. The capture, render and audio settings act on devices and do nothing here.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static final int ERROR_ENTER_ROOM_PARAM = -3320;
    private static TRTCCloud sharedInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean inRoom;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new TRTCCloud();
        }
        return sharedInstance;
    }

    public static synchronized void destroySharedInstance() {
        sharedInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        TRTCCloudListener target = listener;
        long start = SystemClock.elapsedRealtime();
        if (TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
            post(() -> target.onError(ERROR_ENTER_ROOM_PARAM, "userId or userSig is empty", null), target);
            return;
        }
        inRoom = true;
        post(() -> target.onEnterRoom(SystemClock.elapsedRealtime() - start), target);
    }

    public void exitRoom() {
        if (inRoom) {
            inRoom = false;
            TRTCCloudListener target = listener;
            post(() -> target.onExitRoom(0), target);
        }
    }

    private void post(Runnable answer, TRTCCloudListener target) {
        if (target != null) {
            mainHandler.post(answer);
        }
    }

    public void enableCustomVideoCapture(int streamType, boolean enable) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setAudioRoute(int route) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void stopAllRemoteView() {
    }

    public void switchCamera() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }
}
