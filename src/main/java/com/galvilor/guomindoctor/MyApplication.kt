/*
 * Sets up the app's process-wide services and tracks what its activities are doing. On create it
 * keeps a static reference to itself, registers one lifecycle callback, and points the CA SDK at
 * its public environment. In the main process, when a user is logged in, it starts push, crash
 * reporting, IM and LeanCloud exactly once. The companion object handles client-event text: it
 * drops repeated message ids, confirms receipt to the server with retries, and forwards some
 * custom messages to the IM helper. The lifecycle callback keeps a shared activity list and counts
 * started activities to detect foreground and background switches, which triggers video-call
 * checks.
 */
package com.galvilor.guomindoctor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface
import cn.leancloud.LCLogger
import cn.leancloud.LeanCloud
import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.values.EnvType

import com.common.base.BaseApplication
import com.common.base.BaseObserver
import com.common.http.HttpUtils
import com.common.util.BaseUrl
import com.common.util.MyLogger
import com.common.util.SPUtil
import com.common.util.ThreadManager
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.Jpush.MyJPushMessageReceiver
import com.galvilor.guomindoctor.leancloud.ClientEvent
import com.galvilor.guomindoctor.leancloud.LeanCloudManager
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.presenter.VideoCallConture
import com.galvilor.guomindoctor.mvp.ui.activity.CodeLoginActivity
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.session.SessionWrapper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.zhx.common.bgstart.library.BgManager

class MyApplication : BaseApplication() {

    companion object {
        /**
         * This is assigned first in onCreate. Because it is lateinit, calling handleClientEvent
         * before that throws UninitializedPropertyAccessException.
         */
        lateinit var mContext: MyApplication
        /**
         * Activities are added on creation and removed on destruction, so the list holds every
         * activity created and not yet destroyed. It is scanned by class name to find
         * VideoCallActivity.
         */
        val activityList: MutableList<Activity> = ArrayList()

        /**
         * One counter is shared by every confirmPushReceive call, so failures for different
         * messages use up the same retry budget.
         */
        var failTimes = 0

        /**
         * This method is synchronized on the companion object. Events are ignored while no token
         * is saved. PUSH and other message types keep separate last-seen ids in preferences. For
         * example, if the stored push_msg_id is 42, a PUSH event with msgId 42 or lower returns
         * early. With msgId 43, the id is saved and confirmed with type 1. The default of -1 lets
         * the first event with msgId 0 or higher through.
         */
        @Synchronized
        fun handleClientEvent(text: String) {
            val clientEvent = ClientEvent(text)
            MyLogger.e("handlerClientEvent - data=$text")
            MyLogger.e("handlerClientEvent - event=" + clientEvent.event)
            if (TextUtils.isEmpty(SPUtil.getString("token"))) {
                MyLogger.e(" token == null")
                return
            }
            if ("PUSH" == clientEvent.msgType) {
                if (clientEvent.msgId <= SharedPreferencesUtil.getLongData(mContext, "push_msg_id", -1L)) {
                    MyLogger.ePlus("clientEvent.msgId ${clientEvent.msgId} push_msg_id${SharedPreferencesUtil.getLongData(mContext, "push_msg_id", -1L)}")
                    return
                }
                // The id is saved before confirming, so a repeated delivery is dropped even when
                // the confirmation request fails.
                SharedPreferencesUtil.saveLongData(mContext, "push_msg_id", clientEvent.msgId)
                confirmPushReceive(clientEvent.msgId, 1)
            } else {
                if (clientEvent.msgId <= SharedPreferencesUtil.getLongData(mContext, "not_push_msg_id", -1L)) {
                    MyLogger.ePlus("clientEvent.msgId ${clientEvent.msgId} push_msg_id${SharedPreferencesUtil.getLongData(mContext, "not_push_msg_id", -1L)}")
                    return
                }
                SharedPreferencesUtil.saveLongData(mContext, "not_push_msg_id", clientEvent.msgId)
                confirmPushReceive(clientEvent.msgId, 2)
            }

            // Only CUSTOM events get further handling. All other types are only de-duplicated and
            // confirmed.
            when (clientEvent.msgType) {

                "CUSTOM" -> {
                    try {
                        val jsonObject = JSONObject(text)
                        // If msgContent or imMessageCustomDTO is missing, optJSONObject returns
                        // null and the chained call throws. If type is missing, getInt throws.
                        // Both exceptions land in the catch below.
                        val jsonObject1 = jsonObject.optJSONObject("msgContent").optJSONObject("imMessageCustomDTO")
                        val type = jsonObject1.getInt("type")
                        if(type==5){
                            TIMManagerUtil.receiveCustomMsg(text)
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }


            }


        }


        /**
         * Posts msgId and type to PUSH_CONFIRM. On error it calls itself again with the same
         * arguments until failTimes reaches 10. Starting from 0, that allows at most ten posts:
         * the tenth failure sets failTimes to 10 and resets it to 0 without retrying. A success
         * also resets the counter.
         */
        @Synchronized
        fun confirmPushReceive(msgId: Long, type: Int) {
            val params = HashMap<String, Any>()
            params["msgId"] = msgId
            params["type"] = type
            HttpUtils.postDefault(ApiService.PUSH_CONFIRM, params, Any::class.java, object : BaseObserver<Any?>() {
                override fun onSuccess(data: Any?) {
                    MyLogger.e("push msg confirm msgId $msgId")
                    failTimes = 0
                }

                override fun onError(e: Throwable) {
                    MyLogger.e("push msg error: " + e.message)
                    failTimes++
                    if (failTimes < 10) {
                        confirmPushReceive(msgId, type)
                    } else {
                        failTimes = 0
                    }
                }
            })
        }


    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // The callback object is created by a property initializer during construction, so it is
        // already non-null here even though it is declared further down.
        registerActivityLife(registerActivityLife)

        MyLogger.ePlus("---->CA集成 正式环境")
        BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC)

        // Heavy SDK setup runs only in the main process and only when a user is logged in.
        if (SessionWrapper.isMainProcess(mContext) && UserManagerTool.isLogin()) {
            initSDKLogged()
        }

    }

    /**
     * This guard makes initSDKLogged do its work at most once per Application instance.
     */
    var isInitSdkLogged = false
    fun initSDKLogged() {
        MyLogger.ePlus(" initJPush ${isInitSdkLogged}")
        if (!isInitSdkLogged) {
            isInitSdkLogged = true

            // BgManager receives the same lifecycle callback instance that is already registered
            // in onCreate.
            BgManager.getInstance()
                .init(this, registerActivityLife)


            // JPush, Bugly and the IM SDK start on a pool thread. LeanCloud below is set up on the
            // calling thread, and connect is called only after initialize.
            ThreadManager.getThreadPool().execute {
                if (isDebug) {
                    JPushInterface.setDebugMode(true)
                }
                JPushInterface.init(this)

                MyLogger.ePlus("---->初始化bugly");
                val APP_ID = if (isDebug) "YOUR_BUGLY_DEBUG_APP_ID" else "YOUR_BUGLY_RELEASE_APP_ID"
                CrashReport.initCrashReport(applicationContext, APP_ID, isDebug)

                TIMManagerUtil.v2TimInit()
                MyLogger.ePlus("---->初始化sdk 2 ")

            }

            //云通讯
            LeanCloud.setLogLevel(LCLogger.Level.OFF)
            LeanCloud.initialize(BaseUrl.LEAN_CLOUD_APP_ID, BaseUrl.LEAN_CLOUD_APP_KEY, BaseUrl.LEAN_CLOUD_URL)
            LeanCloudManager.getInstance().connect()
            MyLogger.ePlus("---->初始化sdk 3 ");


        }


    }

    var registerActivityLife = object : Application.ActivityLifecycleCallbacks {
        // Goes up on start and down on stop. A change from 0 to 1 means the app came to the
        // foreground, and a change from 1 to 0 means it went to the background.
        private var activityStartCount = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityList.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            activityStartCount++
            if (activityStartCount == 1) {
                //app切到前台了
                MyLogger.e(">>>>>>>>>>>>>>>>>>>App切到前台")
                tryToStartVideoCallActiivty()
                //查询是否有通话
                checkVideoCall(activity)
            }

        }

        override fun onActivityResumed(activity: Activity) {
            System.out.println(">>>>>>>>>>>>>>>>>>> onActivityResumed ")

            // Classes are compared by name, so every resume of MainActivity re-checks for an
            // ongoing call.
            if (MainActivity::class.java.name == activity.javaClass.name) {
                checkVideoCall(activity)
            }

        }

        /**
         * 从后台拉起了activity
         */
        private var lastStopActivity: Activity? = null
        // If that last-stopped activity is still in the list, is a VideoCallActivity and is not
        // finishing, this posts the string event DO_NOT_SUO_FANG on EventBus. The loop stops at
        // the first matching entry in either case.
        private fun tryToStartVideoCallActiivty() {
            for (activityData in activityList) {
                if (VideoCallActivity::class.java.name == activityData.javaClass.name && lastStopActivity == activityData) {

                    if (!activityData.isFinishing) {
                        //广播 打开视频通话页面
                        EventBus.getDefault().post("DO_NOT_SUO_FANG")
                        break
                    } else {
                        break
                    }

                }


            }


        }


        // Returns early if any VideoCallActivity is still alive or no user is logged in. Otherwise
        // it asks VideoCallConture to query the call status, passing false.
        private fun checkVideoCall(activity: Activity) {
            var findVideoCallActivity = false
            for (activityData in activityList) {

                if (VideoCallActivity::class.java.name == activityData.javaClass.name) {
                    findVideoCallActivity = true
                    break
                }

            }

            if (findVideoCallActivity) {
                return
            }
            //查询正在进行中的通话

            if (!UserManagerTool.isLogin()) {
                MyLogger.e("查询是否有正在进行中的通话 checkVideoCall === 未登录")
                return
            }

            VideoCallConture().queryCallStatus(false)


        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            activityStartCount--
            if (activityStartCount == 0) {
                MyLogger.e(">>>>>>>>>>>>>>>>>>>App切到后台")
                lastStopActivity = activity
            }

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Removing the activity here keeps activityList in step with activities that actually
            // exist.
            activityList.remove(activity)
        }

    }

    private fun registerActivityLife(activityLifecycle: Application.ActivityLifecycleCallbacks) {
        registerActivityLifecycleCallbacks(activityLifecycle)
    }

    /**
     * Local login state is cleared first. Then the IM, LeanCloud and JPush sessions are torn down
     * and the alias is cleared. The login screen opens last.
     */
    override fun logOut() {
        super.logOut()
        UserManagerTool.logOut()
        TIMManagerUtil.v2TimeLogout()
        LeanCloudManager.getInstance().logOut();
        JPushInterface.deleteAlias(this, 0)
        MyJPushMessageReceiver.setAlis(null)
        //跳转到登录页面
        var intent = Intent()
        intent.setClass(getApplication(), CodeLoginActivity::class.java)
        // NEW_TASK is required because this activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent)
    }


}
