/*
 * Wraps one shared Tencent TRTC engine for one-to-one and multi-party video calls: it enters a
 * room, applies fixed audio, video and network settings, binds local and remote video views into
 * FrameLayouts, mutes, switches camera and tears the session down. Each of the three room-entry
 * methods installs its own listener, and the listeners turn SDK callbacks into EventBus posts
 * (plain strings or ContactsInfo objects), toasts and finishing of the hosting activity. The
 * static mTRTCCloud is null until a room is entered and again after exitRoom; the stop, mute and
 * camera calls skip the SDK while it is null, so enterRoom must come before previews and exitRoom
 * ends a session. Call-signalling messages go out through TIMManagerUtil with a state code and the
 * sender's IM id. A type-keyed activity map lets callers finish a screen they registered earlier.
 */
package com.galvilor.guomindoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.common.util.BaseUrl;
import com.common.util.MyLogger;
import com.common.util.NotNull;
import com.common.util.SPUtil;
import com.common.util.UserManagerTool;
import com.google.gson.Gson;
import com.galvilor.guomindoctor.bean.ContactsInfo;
import com.galvilor.guomindoctor.bean.MessageModule;
import com.galvilor.guomindoctor.mvp.ui.activity.MultiVideoCallActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class TxVideoCallManager {


    /**
     * The single engine handle shared by every method and listener here; set by each enterRoom
     * variant and cleared by exitRoom, so a new enterRoom replaces the listener of any previous
     * session.
     */
    private static TRTCCloud mTRTCCloud;
    /**
     * Holds at most one activity per type string; destoryActivity finishes and drops the entry for
     * a given type.
     */
    private static Map<String,Activity> activityMap = new HashMap<>();


    public static int onCallChannelType = 2;  //1:表示audioCall，2：videoCall

    /**
     * Read by TRTCCloudListenerImpl2: when the user who leaves equals this id the whole call ends,
     * otherwise only that participant is removed. While it is null no leave ends the call, because
     * the equals check is false.
     */
    public static String onCallRemoteUser;

    /**
     * Entry for a call whose remote video is drawn straight into remoteContain by
     * TRTCCloudListenerImpl; localContain is not touched here, so the local preview still has to
     * be started separately.
     */
    public static void enterRoom(Context context, FrameLayout remoteContain, FrameLayout localContain, int roomId){

        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(BaseUrl.SDKAPPID, UserManagerTool.getTimUserId(), UserManagerTool.getTimUserSign(), roomId, "", "");
        TRTCCloudListenerImpl trtcListener = new TRTCCloudListenerImpl(context,remoteContain);

        // The listener is set before settings and room entry so that callbacks raised by
        // enterRoom, such as onEnterRoom or onError, reach it.
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(trtcListener);

        setTRTCCloudParam();

        // 4.1 通过TRTCParams进入房间
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

    }


    /**
     * Entry for the multi-party screen: TRTCCloudListenerImpl2 reports remote video and leaves as
     * ContactsInfo events and finishes only a MultiVideoCallActivity.
     */
    public static void enterRoom2(Context context, int roomId){
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(BaseUrl.SDKAPPID, UserManagerTool.getTimUserId(), UserManagerTool.getTimUserSign(), roomId, "", "");
        TRTCCloudListenerImpl2 trtcListener = new TRTCCloudListenerImpl2 (context);


        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(trtcListener);

        setTRTCCloudParam();

        // 4.1 通过TRTCParams进入房间
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }


    /**
     * Entry for the one-to-one screen: TRTCCloudListenerImpl3 reports room and network changes as
     * string events and finishes only a VideoCallActivity.
     */
    public static void enterRoom(Context context, int roomId){
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(BaseUrl.SDKAPPID, UserManagerTool.getTimUserId(), UserManagerTool.getTimUserSign(), roomId, "", "");
        TRTCCloudListenerImpl3 trtcListener = new TRTCCloudListenerImpl3(context);


        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(trtcListener);

        setTRTCCloudParam();

        // 4.1 通过TRTCParams进入房间
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }


    /**
     * Requires mTRTCCloud to be non-null; only the enterRoom variants call it, right after
     * fetching the shared instance, so local audio capture starts before the room is entered.
     */
    private static void setTRTCCloudParam(){

        //关闭自定义视频采集
        mTRTCCloud.enableCustomVideoCapture(0,false);
        //启动音量大小提示，间隔 300ms
        mTRTCCloud.enableAudioVolumeEvaluation(300);
        //开启本地音频的采集和上行
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        //设置本地图像渲染模式
        mTRTCCloud.setLocalViewFillMode(0);
        /**
         *      TRTC_GSENSOR_MODE_DISABLE
         *     	TRTC_GSENSOR_MODE_UIAUTOLAYOUT  : UI 自动朝向适配：SDK 自动根据重力感应来调整本地图像渲染的顶底边方向，
         *     	          以保证接听者收到的图片始终是正方向的（针对竖屏观看场景）
         *     	TRTC_GSENSOR_MODE_UIFIXLAYOUT   : UI 不适配朝向：SDK 不根据重力感应调整本地视频的渲染方向，
         *     	          但会将当前设备朝向通过 setVideoEncoderRotation 接口设置给 encoder，
         *     	          encoder 会根据该朝向对图像进行对应角度的旋转，以保证发送的图像始终是正方向的（针对横屏观看场景）
         */
        mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        //设置音频路由,在手机上有效。//0：扬声器（该模式下 SDK 会自动禁用耳返和小音量功能） 1：听筒
        mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);

        /**
         * TRTC_VIDEO_RESOLUTION_320_240     = 52;
         * TRTC_VIDEO_RESOLUTION_640_360     = 108;
         * TRTC_VIDEO_RESOLUTION_720_540     = 116;
         * TRTC_VIDEO_RESOLUTION_960_540     = 124;*/
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        // Encoder target is 640x360 at 15 frames per second and 600 kbps; raising fps or
        // resolution without raising the bitrate lowers per-frame quality.
        param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        param.videoFps = 15;  //帧率（fps） 最小有效值：6 FPS
        param.videoBitrate = 600;     //单位：kbps
        param.videoResolutionMode  = 0;
        //设置视频编码器的编码参数
        mTRTCCloud.setVideoEncoderParam(param);
        //设置功能：弱网下主播端和观众端的画面表现
        TRTCCloudDef.TRTCNetworkQosParam trtcNetworkQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        trtcNetworkQosParam.controlMode = 1;
        trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;       //流畅优先
        mTRTCCloud.setNetworkQosParam(trtcNetworkQosParam);


        /**优先观看大小流(默认为大流)
         * int VIDEO_STREAM_TYPE_BIG=  0;         // 大流，即高清画面
         * int VIDEO_STREAM_TYPE_SMALL = 1;        // 小流，即低清画面
         * */
        mTRTCCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);

    }


    /**
     * 开始进行本地预览
     */
    public static void startLocalPreview(Context context, FrameLayout localContain) {

        TXCloudVideoView localView;
        // Reuses an existing video view in slot 0, so repeated calls do not stack views; any other
        // child is cleared first.
        if (localContain.getChildCount() > 0 && localContain.getChildAt(0) instanceof TXCloudVideoView) {
            localView = (TXCloudVideoView) localContain.getChildAt(0);
        } else {
            localContain.removeAllViews();
            localView = new TXCloudVideoView(context);
            localContain.addView(localView);
        }
        // Tags the view with this user's own IM id, the same id used to enter the room.
        localView.setUserId(UserManagerTool.getTimUserId());

        if(null != mTRTCCloud ){
            // Stops any running preview first so the camera is rebound to this view; true selects
            // the front camera. If the engine is null the view is still added but shows no video.
            stopLocalPreview();
            mTRTCCloud.startLocalPreview(true, localView);
        }
    }

    /**
     * 开始远程流播放
     * @param remoteContain
     * @param remoteUid
     */
    public static void startRemotePreview(Context context, FrameLayout remoteContain, String remoteUid) {
        // An empty or null user id returns before the container is changed.
        if (TextUtils.isEmpty(remoteUid)) {
            return;
        }
        TXCloudVideoView remoteView;

        if (remoteContain.getChildCount() > 0 && remoteContain.getChildAt(0) instanceof TXCloudVideoView) {
            remoteView = (TXCloudVideoView) remoteContain.getChildAt(0);
        } else {
            remoteContain.removeAllViews();
            remoteView = new TXCloudVideoView(context);
            remoteContain.addView(remoteView);
        }



        // Only one remote view lives in the container, so a second user started here renders into
        // the same view.
        if (mTRTCCloud != null){
            // Stops any earlier rendering of this user before binding it to the current view.
            stopRemotePreview(remoteUid);
            mTRTCCloud.startRemoteView(remoteUid, remoteView);
        }
    }

    public static void stopLocalPreview() {
        if(null != mTRTCCloud ){
            mTRTCCloud.stopLocalPreview();
        }
    }

    //停止所有远程流
    public static void stopRemotePreview() {
        if(null != mTRTCCloud ){
            mTRTCCloud.stopAllRemoteView();
        }
    }

    /**
     * Stops only the given user's stream, unlike the no-argument form that stops every remote
     * view.
     */
    public static void stopRemotePreview(String remote_id) {
        if(null != mTRTCCloud ){
            mTRTCCloud.stopRemoteView(remote_id);
        }
    }

    public static void switchCamera() {//切换前后摄像头
        if(null != mTRTCCloud ){
            mTRTCCloud.switchCamera();
        }
    }

    public static void muteLocalAudio(boolean mute) {//静音本地
        if(null != mTRTCCloud ){
            mTRTCCloud.muteLocalAudio(mute);	//静音
        }

    }

    /**
     * Mutes or unmutes every remote user at once; the two-argument overload targets one user id.
     */
    public static void muteRemoteAudio(boolean mute) {
        if(null != mTRTCCloud ){
            mTRTCCloud.muteAllRemoteAudio(mute);
        }
    }

    public static void muteRemoteAudio(boolean mute, String userId) {
        if(null != mTRTCCloud ){
            mTRTCCloud.muteRemoteAudio(userId,mute);
        }
    }

    /**
     * Listener for the container-based call: it renders remote video itself, and an error or any
     * remote leave ends the session and finishes the hosting activity.
     */
    private static class TRTCCloudListenerImpl extends TRTCCloudListener {

        /**
         * Weak references let the activity and container be collected while this listener stays
         * registered on the shared engine, so each use reads them again and may get null.
         */
        private WeakReference<Context> mWefContext;
        private WeakReference<FrameLayout> mWefRemoteContain;

        TRTCCloudListenerImpl(Context context, FrameLayout remoteContain){
            super();
            mWefContext = new WeakReference<>(context);
            mWefRemoteContain = new WeakReference<>(remoteContain);

        }

        @Override
        public void onEnterRoom(long elapsed) {
            MyLogger.e("onEnterRoom success, time is " + elapsed);
        }

        @Override
        public void onUserAudioAvailable(String s, boolean b) {
            MyLogger.d("onUserAudioAvailable userId == " + s +"  available == " + b);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            MyLogger.d("onUserVideoAvailable userId == " + userId +"  b == " + available);
            Context context = mWefContext.get();
            FrameLayout remoteContain = mWefRemoteContain.get();
            if(!NotNull.isNotNull(context)) {
                mTRTCCloud.stopRemoteView(userId);
            }

            // On available the remote view is (re)bound; on unavailable the container is emptied,
            // and the next available event builds a fresh view because the container then has no
            // child.
            if (available) {
                if(NotNull.isNotNull(remoteContain)) {
                    startRemotePreview(context,remoteContain, userId);
                    // Posted only after the preview start, so subscribers see the event once
                    // rendering has been requested.
                    EventBus.getDefault().post("video_success");
                }
            } else {
                if(NotNull.isNotNull(mTRTCCloud)) {
                    if (NotNull.isNotNull(remoteContain)) {
                        remoteContain.removeAllViews();
                    }
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            MyLogger.e("onError errorCode == " + errCode +"  errorMsg == " + errMsg);
            // Teardown runs before finishing, so the engine is released even when the context is
            // already gone.
            exitRoom();
            if (NotNull.isNotNull(mWefContext.get())) {
                ((Activity)mWefContext.get()).finish();
            }
        }

        @Override
        public void onExitRoom(int i) {
            MyLogger.d("onExitRoom i == " + i);
        }

        @Override
        public void onRemoteUserLeaveRoom(String s, int i) {
            MyLogger.d("onRemoteUserLeaveRoom s == " + s +"  i == " + i);
            // In this flavor any remote user leaving ends the call, whatever the user id.
            exitRoom();
            if (NotNull.isNotNull(mWefContext.get())) {
                ((Activity)mWefContext.get()).finish();
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String s) {
            MyLogger.d("onRemoteUserEnterRoom s == " + s);
        }


        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            super.onNetworkQuality(trtcQuality, arrayList);
            if (NotNull.isNotNull(trtcQuality)){
                MyLogger.e("onNetworkQuality 上行网络质量：" + " userid == " + trtcQuality.userId + " quality == "+ trtcQuality.quality);
            }
            // Only the first downstream entry is logged; others in the list are ignored here.
            if (NotNull.isNotNull(arrayList) && arrayList.size() > 0){
                MyLogger.e("onNetworkQuality 下行网络质量：" + " userid == " + arrayList.get(0).userId + " quality == "+ arrayList.get(0).quality);
            }
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            super.onStatistics(trtcStatistics);
            if (NotNull.isNotNull(trtcStatistics)){
                MyLogger.e("onStatistics " + new Gson().toJson(trtcStatistics));
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            MyLogger.e( "onConnectionLost");
            // Cancelling first makes the new message replace a toast still on screen instead of
            // queuing behind it.
            ToastUtil.cancekToast();
            ToastUtil.getInstance().showToast("当前网络质量不佳");
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
            MyLogger.e( "onTryToReconnect");
            
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            MyLogger.e( "onConnectionRecovery");
            ToastUtil.cancekToast();
            ToastUtil.getInstance().showToast("连接恢复");
        }
    }


    /**
     * Listener for the multi-party screen: per-user video changes and leaves become ContactsInfo
     * events, and only the user in onCallRemoteUser leaving, an error or room exit ends the call.
     */
    private static class TRTCCloudListenerImpl2 extends TRTCCloudListener {


        private WeakReference<Context> mWefContext;

        TRTCCloudListenerImpl2(Context context){
            super();
            mWefContext = new WeakReference<>(context);

        }

        @Override
        public void onEnterRoom(long time) {
            MyLogger.d("onEnterRoom success, time is " + time);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            MyLogger.e("onUserAudioAvailable userId == " + userId +"  available == " + available);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            MyLogger.e("onUserVideoAvailable userId == " + userId +"  b == " + available);
            Context context = mWefContext.get();
            if(!NotNull.isNotNull(context)) {
                if(NotNull.isNotNull(mTRTCCloud)) {
                    mTRTCCloud.stopRemoteView(userId);
                }
            }

            // Video events are forwarded only when the context is a MultiVideoCallActivity; for
            // other contexts, or a collected one, nothing is posted.
            if(context instanceof MultiVideoCallActivity){
                if (available) {
                    // Subscribers get the user's IM key with video set to true; unavailable video
                    // is only logged, not posted.
                    ContactsInfo contacsInfo = new ContactsInfo();
                    contacsInfo.setContactsImKey(userId);
                    contacsInfo.setVideo(true);
                    EventBus.getDefault().post(contacsInfo);
                } else {
                    if(NotNull.isNotNull(mTRTCCloud)) {

                        MyLogger.e("remote_video_no_available user_id == " + userId);
                    }

                }
            }

        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            MyLogger.e("onError errorCode == " + errCode +"  errorMsg == " + errMsg);
            ToastUtil.cancekToast();
            // The SDK's error text is shown as is before the session is torn down.
            ToastUtil.getInstance().showToast(errMsg);
            exitRoom();
            if (NotNull.isNotNull(mWefContext.get()) && mWefContext.get() instanceof  MultiVideoCallActivity) {
                ((MultiVideoCallActivity)mWefContext.get()).finish();
            }
        }

        @Override
        public void onExitRoom(int i) {
            MyLogger.e("onExitRoom i == " + i);
            ToastUtil.cancekToast();
            ToastUtil.getInstance().showToast("通话结束");
            // exitRoom has already cleared mTRTCCloud when a session was torn down, so this
            // repeated call skips the engine block and only destroys the shared instance again.
            exitRoom();
            if (NotNull.isNotNull(mWefContext.get()) && mWefContext.get() instanceof  MultiVideoCallActivity) {
                ((MultiVideoCallActivity)mWefContext.get()).finish();
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String s, int i) {
            MyLogger.d("onRemoteUserLeaveRoom s == " + s +"  i == " + i);
            // s must be non-null here; a non-matching user only gets its view stopped and a leave
            // event.
            if(s.equals(onCallRemoteUser)) {
                ToastUtil.cancekToast();
                ToastUtil.getInstance().showToast("通话结束");
                exitRoom();
                if (NotNull.isNotNull(mWefContext.get()) && mWefContext.get() instanceof  MultiVideoCallActivity) {
                    ((MultiVideoCallActivity)mWefContext.get()).finish();
                }
            } else {
                stopRemotePreview(s);
                ContactsInfo contactsInfo = new ContactsInfo();
                contactsInfo.setContactsImKey(s);
                contactsInfo.setVideo(false);
                // Both video false and leave true are set so the subscriber can tell a departure
                // from a video pause.
                contactsInfo.setLeave(true);
                EventBus.getDefault().post(contactsInfo);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String s) {
            MyLogger.d("onRemoteUserEnterRoom s == " + s);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            super.onNetworkQuality(trtcQuality, arrayList);
            if (NotNull.isNotNull(trtcQuality)){
                MyLogger.e("onNetworkQuality 上行网络质量：" + " userid == " + trtcQuality.userId + " quality == "+ trtcQuality.quality);
                // Upstream quality of 3 or more shows a toast, and the value 6 additionally posts
                // connect_fail.
                if(trtcQuality.quality >= 3) {
                    ToastUtil.cancekToast();
                    ToastUtil.getInstance().showToast("当前网络不佳");
                    if(trtcQuality.quality == 6){
                        EventBus.getDefault().post("connect_fail");
                    }
                }
            }
            if (NotNull.isNotNull(arrayList) && arrayList.size() > 0){
                // The connect verdict uses only the first downstream entry. Example: upstream 6
                // and a list whose first quality is 2 post connect_fail and then connect_success
                // in the same callback.
                if(arrayList.get(0).quality == 6){
                    EventBus.getDefault().post("connect_fail");
                } else {
                    EventBus.getDefault().post("connect_success");
                }
                MyLogger.e("onNetworkQuality 下行网络质量：" + " userid == " + arrayList.get(0).userId + " quality == "+ arrayList.get(0).quality);

                for (TRTCCloudDef.TRTCQuality trtcQuality2 : arrayList){
                    // Each entry at 3 or more re-shows the same toast, cancelling the previous
                    // one, so several poor peers still leave one toast.
                    if(trtcQuality2.quality >= 3) {
                        ToastUtil.cancekToast();
                        ToastUtil.getInstance().showToast("对方网络不佳");
                    }
                }
            } else {
                // A null or empty downstream list counts as failure in this flavor, with no check
                // of call state.
                EventBus.getDefault().post("connect_fail");
            }
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            super.onStatistics(trtcStatistics);
            if (NotNull.isNotNull(trtcStatistics)){
                MyLogger.e("onStatistics " + new Gson().toJson(trtcStatistics));
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            MyLogger.e( "onConnectionLost");
            ToastUtil.cancekToast();
            ToastUtil.getInstance().showToast("当前网络质量不佳");
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
            MyLogger.e( "onTryToReconnect");

        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            MyLogger.e( "onConnectionRecovery");
            ToastUtil.cancekToast();
            ToastUtil.getInstance().showToast("连接恢复");
        }
    }


    /**
     * Listener for the one-to-one screen: it reports through string events and leaves ending the
     * call on a remote leave to the subscriber, but still tears down on errors and room exit.
     */
    private static class TRTCCloudListenerImpl3 extends TRTCCloudListener {
        private final WeakReference<Context> mWefContext;


        TRTCCloudListenerImpl3(Context context){
            super();
            mWefContext = new WeakReference<>(context);
        }

        @Override
        public void onEnterRoom(long elapsed) {
            MyLogger.e("TxVideoCallManager: onEnterRoom success, time is " + elapsed);

            // Subscribers get this string once the local side has entered the room.
            EventBus.getDefault().post("remote_enter_room_success");
        }

        @Override
        public void onUserAudioAvailable(String s, boolean b) {
            MyLogger.e("TxVideoCallManager: onUserAudioAvailable userId == " + s +"  available == " + b);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            MyLogger.e("TxVideoCallManager: onUserVideoAvailable userId == " + userId +"  b == " + available);
            // Only the available case is posted; losing remote video is just logged.
            if (available) {
                EventBus.getDefault().post("remote_video_available");
            }
        }

        @Override
        public void onMicDidReady() {
            MyLogger.e("TxVideoCallManager: onMicDidReady");
            super.onMicDidReady();
        }

        @Override
        public void onAudioRouteChanged(int i, int i1) {
            MyLogger.e("TxVideoCallManager: onAudioRouteChanged i == " + i +" i1 == "+i1);
            super.onAudioRouteChanged(i, i1);
        }



        @Override
        public void onSendFirstLocalAudioFrame() {
            MyLogger.e("TxVideoCallManager: onSendFirstLocalAudioFrame()");
            super.onSendFirstLocalAudioFrame();
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            MyLogger.e("TxVideoCallManager: onError errorCode == " + errCode +"  errorMsg == " + errMsg);

            // Error code -2 is logged and ignored: no toast, no teardown.
            if(errCode == -2) return;

            ToastUtil.getInstance().showToast(errMsg);
            exitRoom();
            if (NotNull.isNotNull(mWefContext.get()) && (mWefContext.get() instanceof VideoCallActivity)) {
                ((VideoCallActivity)mWefContext.get()).finish();
            }
            // Re-login runs after teardown and finishing, only for this one error code.
            if(errCode == -3320){
                TIMManagerUtil.v2TimLogin(true);
            }

        }

        @Override
        public void onExitRoom(int i) {
            MyLogger.e("TxVideoCallManager: onExitRoom i == " + i);
            ToastUtil.getInstance().showToast("通话结束");
            exitRoom();
            if (NotNull.isNotNull(mWefContext.get()) && (mWefContext.get() instanceof VideoCallActivity)) {
                ((VideoCallActivity)mWefContext.get()).finish();
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String s, int i) {
            MyLogger.e("TxVideoCallManager: onRemoteUserLeaveRoom s == " + s +"  i == " + i);

            // Unlike the other two listeners, no teardown happens here; the subscriber decides how
            // to end the call.
            EventBus.getDefault().post("remote_user_leave_room");
        }

        @Override
        public void onRemoteUserEnterRoom(String s) {
            MyLogger.e("TxVideoCallManager: onRemoteUserEnterRoom s == " + s);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            super.onNetworkQuality(trtcQuality, arrayList);
            if (NotNull.isNotNull(trtcQuality)){
                MyLogger.e("TxVideoCallManager: onNetworkQuality 上行网络质量：" + " userid == " + trtcQuality.userId + " quality == "+ trtcQuality.quality);
                // This flavor warns only above 4, stricter than the 3 used by
                // TRTCCloudListenerImpl2; the value 6 still posts connect_fail.
                if(trtcQuality.quality > 4){
                    ToastUtil.getInstance().showToast("当前网络不佳");
                }
                if(trtcQuality.quality == 6){
                    EventBus.getDefault().post("connect_fail");
                }
            }
            // As in TRTCCloudListenerImpl2, the connect verdict uses only the first downstream
            // entry, while every entry above 4 can show the peer toast.
            if (NotNull.isNotNull(arrayList) && arrayList.size() > 0){
                if(arrayList.get(0).quality == 6){
                    EventBus.getDefault().post("connect_fail");
                } else {
                    EventBus.getDefault().post("connect_success");
                }
                MyLogger.e("TxVideoCallManager: onNetworkQuality 下行网络质量：" + " userid == " + arrayList.get(0).userId + " quality == "+ arrayList.get(0).quality);

                for (TRTCCloudDef.TRTCQuality trtcQuality2 : arrayList){
                    if(trtcQuality2.quality > 4) {
                        ToastUtil.getInstance().showToast("对方网络不佳");
                    }
                }
            } else {
                // 2006：通话中
                if(SPUtil.getInt("video_state") == 2006){
                    // Reached only when the downstream list is null or empty and the stored
                    // video_state equals the 2006 that sendOnCallingMessage sends, so an empty
                    // list outside that state posts nothing.
                    EventBus.getDefault().post("connect_fail");
                }
            }
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            super.onStatistics(trtcStatistics);
            if (NotNull.isNotNull(trtcStatistics)){
                MyLogger.e("TxVideoCallManager: onStatistics " + new Gson().toJson(trtcStatistics));
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            MyLogger.e( "TxVideoCallManager: onConnectionLost");
            // This flavor does not cancel the previous toast before showing a new one.
            ToastUtil.getInstance().showToast("当前网络质量不佳");
        }

        @Override
        public void onTryToReconnect() {
            super.onTryToReconnect();
            MyLogger.e( "TxVideoCallManager: onTryToReconnect");

        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            MyLogger.e( "TxVideoCallManager: onConnectionRecovery");
            ToastUtil.getInstance().showToast("连接恢复");
        }
    }


    private static int getRandomNumber() {
        Random rand = new Random();
        int randNum = rand.nextInt(999999);
        if (randNum < 100000) {
            randNum = randNum + 1000000;
        }
        return randNum;
    }


    public static String getFormatHMS(long time) {
        // Input is in milliseconds and is cut to whole seconds. Example: 3,725,000 ms gives 3725
        // s, hh = 1, mi = 2, ss = 5, and the result "01:02:05".
        time = time / 1000;
        long dd = time / 86400;   //天数
        // Hours are taken within a day, and dd is not part of the returned string.
        long hh = time % 86400 / 3600;     //小时
        long mi = time % 3600 / 60;    //分钟
        long ss = time % 60;       //单位秒
        DecimalFormat df = new DecimalFormat("00");
        return df.format(hh) + ":" + df.format(mi) + ":" + df.format(ss);
    }


    /**
     * Every send method builds a MessageModule with a type, an optional state code and this user's
     * IM id as requestUser, then hands it to TIMManagerUtil for delivery to remoteImKey. The 2006
     * sent here is the value that TRTCCloudListenerImpl3 compares with the stored video_state.
     */
    public static void sendOnCallingMessage(String remoteImKey){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("videoCall");
        messageModule.setVideoState(2006);
        messageModule.setRequestUser(UserManagerTool.getTimUserId());
        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }


    public static void sendConnectingMessage(String remoteImKey){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("videoCall");
        messageModule.setVideoState(2004);
        messageModule.setRequestUser(UserManagerTool.getTimUserId());

        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }

    public static void sendHangUpMessage(String remoteImKey){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("videoCall");
        messageModule.setVideoState(2005);
        messageModule.setRequestUser(UserManagerTool.getTimUserId());
        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }

    public static void sendRejectMessage(String remoteImKey){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("videoCall");
        messageModule.setVideoState(2002);
        messageModule.setRequestUser(UserManagerTool.getTimUserId());
        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }

    public static void sendNoRespMessage(String remoteImKey){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("videoCall");
        messageModule.setVideoState(2003);
        messageModule.setRequestUser(UserManagerTool.getTimUserId());
        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }

    public static void sendCancelMessage(String remoteImKey){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("videoCall");
        messageModule.setVideoState(2001);
        messageModule.setRequestUser(UserManagerTool.getTimUserId());
        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }


    /**
     * Carries the room id instead of a state code, under a different message type.
     */
    public static void sendMonitorMessage(String remoteImKey,int roomId){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("trtc_monitor");
        messageModule.setRoomId(roomId);
        messageModule.setRequestUser(UserManagerTool.getTimUserId());
        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }

    /**
     * Carries only the type and sender; no state code or room id is set.
     */
    public static void sendAddSuccessMessage(String remoteImKey){
        MessageModule messageModule = new MessageModule();
        messageModule.setType("add_success");
        messageModule.setRequestUser(UserManagerTool.getTimUserId());
        TIMManagerUtil.v2SendMessage(remoteImKey,messageModule);
    }


    /**
     * A second activity under the same type replaces the first in the map without finishing it.
     */
    public static void addActivityToMap(Activity activity,String type){
        if(null != activityMap) {
            activityMap.put(type, activity);
        }
        // Reads activityMap outside the null check above.
        MyLogger.e("size == "+activityMap.size());
    }

    /**
     * type must be non-null. Matching activities are finished and removed from the map. A null value
     * stored under the key throws from requireNonNull.
     */
    public static void destoryActivity(String type){

        // An empty map skips the loop and the remove.
        if(null != activityMap && activityMap.size() > 0) {
            Set<String> keys = activityMap.keySet();
            if( keys.size() > 0) {
                for(String onkey : keys) {
                    if(type.equals(onkey)) {
                        // Throws if the stored value is null, as the method's own comment states.
                        Objects.requireNonNull(activityMap.get(onkey)).finish();
                    }
                }
            }
            // Removal happens after the loop ends, since removing during the keySet iteration of a
            // HashMap would throw ConcurrentModificationException.
            activityMap.remove(type);
        }
    }


    public static void exitRoom() {
        MyLogger.e("exitRoom");
        // An Exception during teardown is logged rather than passed to callers, so listeners can
        // call this from callbacks.
        try {
            if (mTRTCCloud != null) {
                // Capture and rendering stop before the room is left; the listener is detached
                // afterwards so later callbacks do not reach a listener of this ended session.
                mTRTCCloud.stopLocalPreview();
                mTRTCCloud.stopLocalAudio();

                mTRTCCloud.stopAllRemoteView();
                mTRTCCloud.exitRoom();
                mTRTCCloud.setListener(null);
                // Clearing the field makes every null-checked control call skip the engine until
                // the next enterRoom.
                mTRTCCloud = null;
            }
            // Runs even when mTRTCCloud was already null, so repeated calls still release the
            // shared instance.
            TRTCCloud.destroySharedInstance();
        }catch (Exception e){
            MyLogger.e("TxVideoCallManager: exception == " + e.getMessage());
        }
    }


    /**
     * Six constants whose ordinals follow declaration order, so inserting one shifts the ordinals
     * of those after it.
     */
    public enum UIStateEnum {
        WAITING,
        CALLED,
        VIDEO_SUCCESS,
        AUDIO_MUTE_CLOSE,
        AUDIO_MUTE_OPEN,
        FULL_SCREEN,
    }

}
