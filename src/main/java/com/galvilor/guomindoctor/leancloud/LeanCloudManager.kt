/*
 * Keeps the LeanCloud instant-messaging client logged in for the current user and passes incoming
 * messages on to the application. A connect pass runs as a chain of callbacks. It saves the
 * installation, starts the LeanCloud connection and fetches IM credentials from the app server. It
 * then installs the signature factory and event handler, and opens the client under the returned
 * account number. Any failed step, and any pause or offline event, starts a repeating ten-second
 * timer that closes the client and runs connect again. A successful open or a resumed connection
 * cancels that timer.
 */
package com.galvilor.guomindoctor.leancloud

import cn.leancloud.LCInstallation
import cn.leancloud.LCObject
import cn.leancloud.LCException
import cn.leancloud.callback.LCCallback
import cn.leancloud.im.LCIMOptions
import cn.leancloud.im.v2.LCIMClient
import cn.leancloud.im.v2.LCIMClientEventHandler
import cn.leancloud.im.v2.LCIMClientOpenOption
import cn.leancloud.im.v2.LCIMConversation
import cn.leancloud.im.v2.LCIMException
import cn.leancloud.im.v2.LCIMMessage
import cn.leancloud.im.v2.LCIMMessageHandler
import cn.leancloud.im.v2.LCIMMessageManager
import cn.leancloud.im.v2.callback.LCIMClientCallback
import cn.leancloud.session.LCConnectionManager

import com.common.base.BaseObserver
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.MyApplication
import com.galvilor.guomindoctor.bean.TimUserInfo
import com.galvilor.guomindoctor.mvp.ApiService

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONObject

class LeanCloudManager {
    /**
     * Subscription to the installation save, kept so onComplete can dispose of it.
     */
    var disposable: Disposable? = null
    /**
     * Retry timer, set by startReconnectTimer and cancelled on a successful open or a connection
     * resume.
     */
    var timer: Timer? = null
    /**
     * One handler instance, registered for incoming messages after each successful open.
     */
    val handler: CustomMessageHandler = CustomMessageHandler()
    /**
     * Client open for the current account, cleared to null by the close callback in logOut.
     */
    var client: LCIMClient? = null


    /**
     * Returns at once when there is no user or the account number is null or empty; otherwise the
     * chain continues asynchronously through getIMKey and connectToClient.
     */
    fun connect() {
        val userInfo = UserManagerTool.getUserInfo()
        if (userInfo != null) {
            val accountNo = userInfo.accountNo
            if (accountNo == null || accountNo.isEmpty()) {
                return
            }
        } else {
            return
        }
        LCInstallation.getCurrentInstallation().saveInBackground()
            .subscribe(object : Observer<LCObject> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: LCObject) {
                    // 在需要时调用以进行连接
                    LCConnectionManager.getInstance()
                        .startConnection(object : LCCallback<Any?>() {
                            override fun internalDone0(o: Any?, e: LCException?) {
                                if (e == null) {
                                    MyLogger.e("leancloud start connection success")
                                    // Credentials are requested only after the connection has
                                    // started.
                                    getIMKey()
                                } else {
                                    MyLogger.e("leancloud start connection exception ${e.message}")
                                    startReconnectTimer()
                                }
                            }
                        })
                }

                override fun onError(e: Throwable) {
                    startReconnectTimer()
                }

                override fun onComplete() {
                    if (null != disposable && !disposable!!.isDisposed) {
                        disposable?.dispose()
                        disposable = null
                    }
                }
            })
    }

    fun getIMKey() {
        val map = HashMap<String, Any>()
        // Sends the fixed card value 5 together with the account number.
        map["card"] = 5
        var userInfo = UserManagerTool.getUserInfo()
        val accountNo = userInfo.accountNo
        map["accountNo"] = accountNo
        HttpUtils.postDefault(ApiService.GETIMINFO,
            map, TimUserInfo::class.java, object : BaseObserver<TimUserInfo>() {
                override fun onSuccess(data: TimUserInfo?) {
                    MyLogger.e(StringBuilder().append("TIM getTimUserId ").append("accountNo == ").append(data?.accountNo).toString())
                    // The signature factory and the event handler are installed before
                    // connectToClient, so both are in place when the client opens.
                    LCIMOptions.getGlobalOptions()
                        .signatureFactory =
                        KeepSignatureFactory(data)
                    registerClientListener()
                    connectToClient(data?.accountNo)
                }

                override fun onError(e: Throwable) {
                    MyLogger.e("get im user info error: ${e.message}")
                    startReconnectTimer()
                }
            }
        )
    }


    private fun registerClientListener() {
        LCIMClient.setClientEventHandler(object : LCIMClientEventHandler() {
            override fun onConnectionPaused(client: LCIMClient?) {
                MyLogger.e("leancloud client paused")
                startReconnectTimer()
            }

            override fun onConnectionResume(client: LCIMClient?) {
                MyLogger.e("leancloud client resume")
                if (timer != null) {
                    timer?.cancel()
                    timer = null
                }
            }

            override fun onClientOffline(client: LCIMClient?, code: Int) {
                MyLogger.e("leancloud client Offline")
                startReconnectTimer()
            }
        })
    }

    /**
     * Cancels any earlier timer so only one retry schedule is active; the first retry runs 10000
     * ms later and then every 10000 ms until cancelled, each time closing the client and starting
     * connect from the beginning.
     */
    fun startReconnectTimer() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        this.timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                logOut()
                connect()
            }
        }, 10000, 10000)
    }

    private fun connectToClient(accountNo: String?) {
        // A null account number from the server counts as a failure and is retried.
        if (accountNo == null) {
            MyLogger.e("tencent Id is null , plz check ")
            startReconnectTimer()
            return
        }
        this.client = LCIMClient.getInstance(accountNo)

        val option = LCIMClientOpenOption()
        option.isReconnect = true
        client?.open(option, object : LCIMClientCallback() {
            override fun done(client: LCIMClient, e: LCIMException?) {
                if (e != null) {
                    MyLogger.e("login fail ${e.message}")
                    startReconnectTimer()
                } else {
                    MyLogger.e("login success")
                    if (timer != null) {
                        timer?.cancel()
                        timer = null
                    }
                    // Messages reach CustomMessageHandler only after a successful open.
                    LCIMMessageManager.registerDefaultMessageHandler(handler)
                }
            }
        })
    }

    /**
     * Closing is asynchronous, so client becomes null only when the close callback runs; nothing
     * happens when no client is open.
     */
    fun logOut() {
        try {
            client?.close(object : LCIMClientCallback() {
                override fun done(client: LCIMClient?, e: LCIMException?) {
                    this@LeanCloudManager.client = null
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Created eagerly, so every caller shares this one instance and its timer.
         */
        private val instance = LeanCloudManager()
        fun getInstance(): LeanCloudManager {
            return instance
        }
    }


    /**
     * Turns each incoming message into a JSON event tagged with its sender and hands it to
     * MyApplication.handleClientEvent.
     */
    class CustomMessageHandler : LCIMMessageHandler() {

        override fun onMessage(
            message: LCIMMessage,
            conversation: LCIMConversation,
            client: LCIMClient
        ) {
            MyLogger.e("leancloud msg : ${message.content}  ${conversation.conversationId}  ${message.from}")
            try {
                // Content must be a JSON array whose first element is an object: from sender abc,
                // [{"type":1}] is forwarded as {"type":1,"userId":"abc"}; any other shape throws,
                // the stack trace is printed and the message is dropped.
                val jsonObject = JSONArray(message.content).get(0) as JSONObject
                jsonObject.put( "userId",message.from)
                MyApplication.handleClientEvent(jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
