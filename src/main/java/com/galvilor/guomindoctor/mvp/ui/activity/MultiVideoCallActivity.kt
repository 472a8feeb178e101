/*
 * Runs a multi-party video call screen. It reads a MessageModule from the launching intent, asks
 * for camera and microphone permission, then rings and shows either the incoming-call layout or
 * the waiting layout. Call progress arrives as EventBus String and ContactsInfo events; these move
 * uiState to VIDEO_SUCCESS, start the call timer, enter the room through TxVideoCallManager and
 * fill the participant list. Each change the other side must learn about goes out as a "videoCall"
 * message through TIMManagerUtil with a numeric videoState. A Handler finishes the screen on a
 * two-minute no-answer timeout or twenty seconds after a failed connection, and a draggable
 * overlay window keeps the call visible while the task is in the background.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.BaseApplication
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.bean.BaseBean
import com.common.http.HttpUtils
import com.common.util.CheckPermissionUtils
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.NotNull
import com.common.util.SPUtil
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ContactsInfo
import com.galvilor.guomindoctor.bean.MessageModule
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.utils.TxVideoCallManager
import com.galvilor.guomindoctor.widget.MyitemDecoration

import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.HashMap

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_multi_video_call_land.*

import me.jessyan.autosize.internal.CustomAdapt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Also implements CustomAdapt, so the screen-size adaptation for this screen comes from
 * getSizeInDp and isBaseOnWidth below rather than from the app-wide setting.
 */
class MultiVideoCallActivity : BaseActivity(), CustomAdapt {

    /**
     * Set once in initView from the intent extra. Most methods dereference it with !!, so every
     * path that reads it assumes initView has already run.
     */
    private var module: MessageModule? = null
    //是不是发起方,1：患者,2：医生
    private var initiatorIdentity: String? = null
    /**
     * Null until init picks the first state. It is written only by setUIByState, and the button
     * handlers, doHangUp, addWindow and the back-key dialog all branch on it.
     */
    private var uiState: TxVideoCallManager.UIStateEnum? = null
    /**
     * Passed to getFormatHMS on each timer tick. timeRunnable adds 1000 per one-second tick, and
     * nothing in this class ever resets it to zero.
     */
    private var currentSecond: Long = 0
    /**
     * Created in initView, before init can post the timeout message or start the timer runnable.
     */
    private lateinit var handler: MyHandler

    /**
     * Holds the inflated overlay view. When both this and wm are non-null, the overlay is on
     * screen and addWindow returns early. removeAlertView clears only this field and keeps wm.
     */
    private var alertView: View? = null
    //弹窗管理器
    private var wm: WindowManager? = null
    /**
     * Request code 100 makes onRequestPermissionsResult run init. Request code 101 makes
     * onActivityResult try addWindow after the overlay settings screen returns.
     */
    private val PERMISSION_CAMERA_REQUEST_CODE = 100
    private val PERMISSION_ALERT_REQUEST_CODE = 101

    /**
     * Created lazily by initMediaPlayer. stopRing releases it and sets it to null, so each ring
     * uses a fresh player.
     */
    private var mMediaPlayer: MediaPlayer? = null

    companion object {

        /**
         * Extra key under which toMultiVideoCall stores the module and initView reads it back as a
         * Serializable.
         */
        private const val CONST_MODULE = "module"

        /**
         * Starts the screen from the application context, which is not an Activity, so
         * FLAG_ACTIVITY_NEW_TASK is required. The overlay click also calls this to bring the call
         * back to the front.
         */
        @JvmStatic
        fun toMultiVideoCall(module: MessageModule) {
            val intent = Intent(BaseApplication.getApplication(), MultiVideoCallActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(CONST_MODULE, module)
            BaseApplication.getApplication().startActivity(intent)
        }

        /**
         * The no-argument Handler binds to the looper of the thread that creates it, which here is
         * initView's thread. The WeakReference lets pending delayed messages run after the
         * activity is gone without keeping it in memory; get() then returns null and nothing is
         * finished.
         */
        class MyHandler(activity: MultiVideoCallActivity) : Handler() {
            var weakReference: WeakReference<MultiVideoCallActivity> = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Message 2003 is queued by sendTimeOutMessage with a 120000 ms delay. The
                // VIDEO_SUCCESS branch removes it, and onDestroy removes it too.
                if (msg.what == 2003) {//两分钟没接听
                    ToastUtil.getInstance().showToast("通话结束")
                    weakReference.get()?.finish()
                } else if (msg.what == 3001) {//连接服务器失败
                    // Message 3001 is queued by connectState twenty seconds after "connect_fail",
                    // unless "connect_success" removes it first.
                    ToastUtil.getInstance().showToast("网络异常通话结束！")
                    weakReference.get()?.finish()
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_multi_video_call_land
    }

    /**
     * The launching intent must carry the module extra, because the cast is non-null. The remote
     * user and the optional channel type are copied into TxVideoCallManager's shared fields;
     * addWindow later reads onCallRemoteUser for the overlay preview. Night-duty calls are forced
     * to identity "2" so refreshContacts takes the doctor branch.
     */
    override fun initView() {
        handler = MyHandler(this)
        module = intent?.getSerializableExtra(CONST_MODULE) as MessageModule
        TxVideoCallManager.onCallRemoteUser = module!!.toUser
        val channelType = module!!.imMessageChannelType
        if (channelType != null) {
            TxVideoCallManager.onCallChannelType = channelType
        }
        //夜间值班按医生身份处理
        initiatorIdentity = if (module!!.isNightDoctor) {
            "2"
        } else {
            module!!.initiatorIdentity
        }
    }

    /**
     * On API 23 and above, init runs through the permission helper's access callback. Below that
     * level, permissions are granted at install time, so init is called directly.
     */
    override fun initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermissionUtils.getInstance().checkPermissions(
                arrayOf<String?>(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                ),
                mContext,
                PERMISSION_CAMERA_REQUEST_CODE,
                object : CheckPermissionUtils.RequestPermissInterface {
                    override fun access() {
                        init()
                    }
                }
            )
        } else {
            init()
        }
    }

    /**
     * Reached after the system permission dialog. Request code 100 leads to init; any other code
     * only reaches the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        MyLogger.d("onRequestPermissionsResult requestCode == $requestCode")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            init()
        }
    }

    /**
     * Runs when the overlay settings screen returns. addWindow re-checks canDrawOverlays itself,
     * so if the user left the permission off, no window is added, but the task is still moved to
     * the back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MyLogger.d("onActivityResult requestCode == $requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERMISSION_ALERT_REQUEST_CODE) {
            MyLogger.ePlus("1222 ---->onActivityResult 添加悬浮窗")
            addWindow()
            moveTaskToBack(true)
        }
    }

    /**
     * Order matters here. The header and the list adapter are set up before any call event can add
     * rows. Ringing and the two-minute timeout start for both directions. Only a call that is not
     * incoming sends the opening videoState 2000 and shows WAITING. The button listeners are
     * attached last, after a state exists for them to branch on.
     */
    private fun init() {
        tv_user_name.text = module!!.name
        GlideUtil.loadCircular(
            this as Activity,
            module!!.portrait,
            iv_user_head_img
        )
        initRvContain()
        startRing()
        // "video_state" in SPUtil is written 2000 here, 2006 on VIDEO_SUCCESS and 2005 in
        // onDestroy.
        SPUtil.put("video_state", 2000)
        TxVideoCallManager.addActivityToMap(this as Activity, "MultiVideoCallActivity")
        sendTimeOutMessage()
        // Only the exact callAction "ACTION_INCOMING_CALL" is treated as the callee side. Any
        // other value, including null, takes the caller path.
        if (module!!.callAction == "ACTION_INCOMING_CALL") {//来电
            setUIByState(TxVideoCallManager.UIStateEnum.CALLED)
        } else {
            sendMsgByType(2000)
            setUIByState(TxVideoCallManager.UIStateEnum.WAITING)
        }

        setBtnClick()
    }

    /**
     * Participant rows shown beside the main frame. Rows are identified by contactsImKey, and
     * every addData call in this class is guarded by an any{} check on that key, so one user gets
     * at most one row.
     */
    private var mAdapter: BaseQuickAdapter<ContactsInfo, BaseViewHolder>? = null

    /**
     * Attaches a new layout manager and item decoration on each call; if the adapter already
     * exists, it only refreshes it. The adapter starts with null data, which leaves the list empty
     * until events add rows.
     */
    private fun initRvContain() {
        rv_other_contain.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_other_contain.addItemDecoration(MyitemDecoration(DensityUtils.dp2px(16f)))
        if (mAdapter != null) {
            mAdapter?.notifyDataSetChanged()
            return
        }
        mAdapter =
            object : BaseQuickAdapter<ContactsInfo, BaseViewHolder>(
                R.layout.item_multi_video_call_right_contain,
                null
            ) {
                // Runs on every bind. For video rows, it passes true for the preview frame and
                // false for the head image; other rows get the reverse and a circular avatar. A
                // video row whose key equals the user's own TIM id gets the local camera preview;
                // any other key gets that user's remote stream. The preview is restarted on each
                // rebind into that row's frame.
                override fun convert(helper: BaseViewHolder?, item: ContactsInfo?) {

                    helper?.setGone(R.id.frame_container_small, true)
                    helper?.setGone(R.id.iv_user_head_img, true)
                    helper?.setGone(R.id.tv_other_name, true)

                    helper?.setText(R.id.tv_other_name, item?.contactUserName)
                    // A null item falls to the avatar branch, which then loads a null picture.
                    if (item != null && item.isVideo) {
                        helper?.setGone(R.id.frame_container_small, true)
                        helper?.setGone(R.id.iv_user_head_img, false)
                        // doConnect and remoteAgree add the user's own row with isVideo true, so
                        // this branch is what shows the local camera.
                        if (item.contactsImKey == UserManagerTool.getTimUserId()) {
                            TxVideoCallManager.startLocalPreview(
                                this@MultiVideoCallActivity,
                                helper?.getView<FrameLayout>(R.id.frame_container_small)
                            )
                        } else {
                            TxVideoCallManager.startRemotePreview(
                                this@MultiVideoCallActivity,
                                helper?.getView<FrameLayout>(R.id.frame_container_small),
                                item.contactsImKey
                            )
                        }
                    } else {
                        helper?.setGone(R.id.frame_container_small, false)
                        helper?.setGone(R.id.iv_user_head_img, true)
                        GlideUtil.loadCircular(
                            this@MultiVideoCallActivity,
                            item?.contactPicture,
                            helper?.getView<ImageView>(R.id.iv_user_head_img)
                        )
                    }
                }
            }
        rv_other_contain.adapter = mAdapter
    }

    //两分钟没有接听，给个弹窗然后关闭界面
    private fun sendTimeOutMessage() {
        // 120000 ms is two minutes. Only the VIDEO_SUCCESS branch of setUIByState and onDestroy
        // remove message 2003, so a call still ringing or waiting after that delay is finished by
        // MyHandler.
        val message = Message()
        message.what = 2003
        handler.sendMessageDelayed(message, 120000)
    }

    /**
     * Lays out the three bottom buttons per state, and setBtnClick must stay in step with it. In
     * WAITING, only button two shows, and tapping it hangs up. In CALLED, button one hangs up and
     * button three answers. In VIDEO_SUCCESS with doctor type 5, button one hangs up, button three
     * switches camera and button two is hidden. Otherwise, button one switches camera, button two
     * hangs up and button three opens case writing. Any other state only updates uiState.
     */
    private fun setUIByState(state: TxVideoCallManager.UIStateEnum) {
        uiState = state
        when (state) {
            TxVideoCallManager.UIStateEnum.WAITING -> {//主动拨打方
                btn_suofang.visibility = View.GONE
                btn_bottom_one.visibility = View.GONE
                btn_bottom_two.visibility = View.VISIBLE
                btn_bottom_three.visibility = View.GONE

                tv_call_tips.text = "正在等待对方接受邀请…"
                MyLogger.ePlus("---->正在等待对方接受邀请")
            }
            TxVideoCallManager.UIStateEnum.CALLED -> {//呼叫被叫
                btn_suofang.visibility = View.GONE
                btn_bottom_one.visibility = View.VISIBLE
                btn_bottom_two.visibility = View.GONE
                btn_bottom_three.visibility = View.VISIBLE

                tv_call_tips.text = "邀您视频通话..."
                btn_bottom_one.text = "挂断"
                btn_bottom_one.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    R.drawable.ic_guaduan,
                    0,
                    0
                )
                btn_bottom_one.compoundDrawablePadding = DensityUtils.dp2px(9f)

                btn_bottom_three.text = "接听"
                btn_bottom_three.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    R.drawable.ic_connect,
                    0,
                    0
                )
                btn_bottom_three.compoundDrawablePadding = DensityUtils.dp2px(9f)
            }
            TxVideoCallManager.UIStateEnum.VIDEO_SUCCESS -> {
                MyLogger.ePlus("---->这里应该是已经接通电话了")
                btn_suofang.visibility = View.VISIBLE
                btn_bottom_one.visibility = View.VISIBLE
                // Doctor type 5 gets a two-button layout in the call; every other type keeps
                // button two as the hang-up button.
                if (UserManagerTool.getDoctorType() == 5)  //隐藏挂断按钮
                    btn_bottom_two.visibility = View.GONE else btn_bottom_two.visibility =
                    View.VISIBLE
                btn_bottom_three.visibility = View.VISIBLE

                iv_user_head_img.visibility = View.GONE
                tv_user_name.visibility = View.GONE
                tv_call_tips.visibility = View.GONE

                if (UserManagerTool.getDoctorType() == 5) {
                    //btn_bottom_one
                    btn_bottom_one.text = "挂断"
                    btn_bottom_one.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.ic_guaduan,
                        0,
                        0
                    )
                    btn_bottom_one.compoundDrawablePadding = DensityUtils.dp2px(9f)
                    //btn_bottom_three
                    btn_bottom_three.text = "切换摄像头"
                    btn_bottom_three.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.ic_switch_camera,
                        0,
                        0
                    )
                    btn_bottom_three.compoundDrawablePadding = DensityUtils.dp2px(9f)
                } else {
                    // btn_bottom_one
                    btn_bottom_one.text = "切换摄像头"
                    btn_bottom_one.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.ic_switch_camera,
                        0,
                        0
                    )
                    btn_bottom_one.compoundDrawablePadding = DensityUtils.dp2px(9f)
                    //btn_bottom_two
                    btn_bottom_two.text = "挂断"
                    btn_bottom_two.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.ic_guaduan,
                        0,
                        0
                    )
                    btn_bottom_two.compoundDrawablePadding = DensityUtils.dp2px(9f)
                    //btn_bottom_three
                    btn_bottom_three.text = "写病历"
                    btn_bottom_three.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        R.drawable.ic_edi_case,
                        0,
                        0
                    )
                    btn_bottom_three.compoundDrawablePadding =
                        DensityUtils.dp2px(9f)
                }

                //发起视频计时
                if (null != timeRunnable) {
                    // Cancels the two-minute timeout. Removing any queued tick before posting
                    // keeps a repeated VIDEO_SUCCESS from running two timers. currentSecond is not
                    // reset, so the display continues from its previous value.
                    handler.removeMessages(2003)
                    handler.removeCallbacks(timeRunnable)
                    handler.post(timeRunnable)
                }
                // "video_success" is posted as a plain String. Every String subscriber in this
                // class receives it too, and each one ignores it because it compares against its
                // own value.
                SPUtil.put("video_state", 2006)
                EventBus.getDefault().post("video_success")
            }
            else -> {
            }
        }
    }

    /**
     * Shows the current value, adds 1000, then reschedules itself one second later. The screen
     * reads getFormatHMS(0), then getFormatHMS(1000) a second later, and so on. It is nullable so
     * onDestroy can drop it after clearing the handler, which also makes the VIDEO_SUCCESS guard
     * skip the timer.
     */
    private var timeRunnable: Runnable? = object : Runnable {
        override fun run() {
            tv_call_time.text = TxVideoCallManager.getFormatHMS(currentSecond)
            currentSecond += 1000
            handler.postDelayed(this, 1000)
        }
    }

    private fun setBtnClick() {
        btn_suofang.setOnClickListener {
            doSuoFang()
        }
        btn_bottom_one.setOnClickListener {
            MyLogger.ePlus("---->btn_bottom_one ")
            // In CALLED, button one is the reject button. After connection, its role depends on
            // doctor type, matching the labels set in setUIByState.
            if (uiState == TxVideoCallManager.UIStateEnum.CALLED) {
                doHangUp(false)
            } else {//这个是呼叫成功后的界面是按钮就要看角色作为区分了
                if (UserManagerTool.getDoctorType() == 5) {
                    doHangUp(false)
                } else {
                    TxVideoCallManager.switchCamera()
                }
            }

        }
        btn_bottom_two.setOnClickListener {
            MyLogger.ePlus("---->btn_bottom_two")
            doHangUp(false)
        }
        btn_bottom_three.setOnClickListener {
            MyLogger.ePlus("---->btn_bottom_three 身份标识:${module?.initiatorIdentity}")
            // In CALLED, button three answers. Otherwise it switches camera for doctor type 5, or
            // opens case writing.
            if (uiState == TxVideoCallManager.UIStateEnum.CALLED) {
                doConnect()
            } else {
                if (UserManagerTool.getDoctorType() == 5) {
                    TxVideoCallManager.switchCamera()
                } else {
                    //写病历
                    MyLogger.ePlus("---->跳转到写病历页面 先缩小窗口" + module)
                    // The overlay is added and the task moved back before the case screen starts,
                    // so the call stays visible as a small window. onStop would also add the
                    // window once this activity stops.
                    doSuoFang()
                    val intent = Intent(
                        mContext,
                        EdiCaseHisActivity2::class.java
                    )
                    intent.putExtra(
                        "consultationBillId",
                        module?.consultationBillId
                    )
                    // The module was read with getSerializableExtra, so it can be forwarded the
                    // same way under "intent_message_moudle".
                    intent.putExtra("intent_message_moudle", (module as Serializable?))
                    startActivity(intent)

                }
            }
        }
    }

    /**
     * 挂断
     */
    private fun doHangUp(isRemote: Boolean) {
        // isRemote is true only when remoteHangUp calls this. CALLED sends 2002 and WAITING sends
        // 2001, and each then finishes at once without asking. In any other state, including null,
        // a module.initiatorIdentity of "1" sends 2005 and finishes. Otherwise the doctor path
        // opens a record screen. This reads module.initiatorIdentity, not the initiatorIdentity
        // field that initView changes for night duty.
        MyLogger.ePlus("---->uiState:$uiState 身份标识:${module?.initiatorIdentity}")
        when (uiState) {
            TxVideoCallManager.UIStateEnum.CALLED -> {
                //发送拒绝通知
                sendMsgByType(2002)
                ToastUtil.getInstance().showToast("通话结束")
                finish()
                return
            }
            //当处于拨打等界面的时候 取消拨打的时间都是相同的，不需要根据 角色去处理，直接发起断开的广播
            TxVideoCallManager.UIStateEnum.WAITING -> {
                sendMsgByType(2001)
                ToastUtil.getInstance().showToast("通话结束")
                finish()
                return
            }
            else -> {
            }
        }

        if (module?.initiatorIdentity == "1") {//如果是患者身份
            sendMsgByType(2005)
            ToastUtil.getInstance().showToast("通话结束")
            finish()
        } else {//医生身份还要再跳转到写病历页面
            // A remote hang-up sends no videoState, because the other side ended the call. The
            // record screen opens straight away, without a dialog.
            if (isRemote) {
                ToastUtil.getInstance().showToast("对方已挂断，通话结束")
                //去写病历  写病历
                if (UserManagerTool.getDoctorType() == 5) {
                    val intent = Intent(
                        mContext,
                        FamousConsulationRecordActivity::class.java
                    )
                    intent.putExtra("inquirybean", (module?.inquiryBean as Serializable?))
                    intent.putExtra("isEdit", true)
                    startActivity(intent)
                } else {
                    val intent = Intent(
                        mContext,
                        EdiCaseHisActivity2::class.java
                    )
                    intent.putExtra("consultationBillId", module?.consultationBillId)
                    intent.putExtra("intent_message_moudle", (module as Serializable?))
                    startActivity(intent)
                }
                finish()
            } else {
                // A local doctor hang-up asks for confirmation first. Cancel only dismisses the
                // dialog and the call continues; confirm sends 2005, opens the record screen for
                // the doctor type, and finishes.
                CustomDialog.Builder()
                    .setTitle("温馨提示")
                    .setContent("确认挂断本次通话吗？")
                    .setNegativeButtonText("取消",
                        CustomDialog.OnClickListener { di, _ ->
                            di.dismiss()
                        })
                    .setPositiveButtonText("确认",
                        CustomDialog.OnClickListener { di, _ ->
                            di.dismiss()
                            sendMsgByType(2005)
                            ToastUtil.getInstance().showToast("通话结束")
                            //去写病历  写病历
                            if (UserManagerTool.getDoctorType() == 5) {
                                val intent = Intent(
                                    mContext,
                                    FamousConsulationRecordActivity::class.java
                                )
                                intent.putExtra("inquirybean", (module?.inquiryBean as Serializable?))
                                intent.putExtra("isEdit", true)
                                startActivity(intent)
                            } else {
                                val intent = Intent(
                                    mContext,
                                    EdiCaseHisActivity2::class.java
                                )
                                intent.putExtra(
                                    "consultationBillId",
                                    module?.consultationBillId
                                )
                                intent.putExtra("intent_message_moudle", (module as Serializable?))
                                startActivity(intent)
                            }
                            finish()
                        })
                    .show(supportFragmentManager)
            }
        }
    }

    /**
     * 接听
     */
    private fun doConnect() {
        // Callee answer path. stopRing runs before the state change. VIDEO_SUCCESS cancels the
        // timeout and starts the timer. roomId must be non-null for enterRoom2. The user's own row
        // is added with isVideo true so convert starts the local preview.
        stopRing()
        setUIByState(TxVideoCallManager.UIStateEnum.VIDEO_SUCCESS)
        TxVideoCallManager.enterRoom2(mContext, module?.roomId!!)
        //给列表增加一个数据项
        var mContactsInfo = ContactsInfo()
        mContactsInfo.contactsImKey = UserManagerTool.getTimUserId()
        mContactsInfo.isVideo = true
        mContactsInfo.contactUserName = "自己"
        val userInfo = UserManagerTool.getUserInfo()
        mContactsInfo.contactPicture = userInfo.headImg
        mContactsInfo.initiatorIdentity = selfIdentity
        // Message 2004 is sent only when the user's own row is newly added, so a second answer tap
        // with the row already present changes nothing remotely.
        val isContains = mAdapter!!.data.any { mContactsInfo.contactsImKey == it.contactsImKey }
        if (!isContains) {
            mAdapter?.addData(mContactsInfo)
            sendMsgByType(2004)
        }
    }

    /**
     * 发送消息
     */
    private fun sendMsgByType(type: Int) {
        // Builds a fresh MessageModule for each send instead of reusing the received one.
        // requestUser is the user's own TIM id and toUser is copied from the call.
        var messageModule = MessageModule()
        messageModule.type = "videoCall"
        // On night duty, the isNightDoctor flag is sent in place of initiatorIdentity. Otherwise
        // the fixed selfIdentity "1" is sent.
        if (!module?.isNightDoctor!!) {
            //不是夜间值班
            messageModule.initiatorIdentity = selfIdentity
        } else {
            //夜间值班
            messageModule.isNightDoctor = true
        }
        messageModule.videoState = type
        messageModule.requestUser = UserManagerTool.getTimUserId()
        messageModule.toUser = module?.toUser
        // Optional fields are copied only when present. A null source field leaves whatever
        // default the new MessageModule has.
        module?.imMessageChannelType?.let {
            messageModule.imMessageChannelType = it
        }

        module?.tenantId?.let {
            messageModule.tenantId = it
        }

        module?.conversationId?.let {
            messageModule.conversationId = it
        }
        module?.roomId?.let {
            messageModule.roomId = it
        }
        module?.consultationBillId?.let {
            messageModule.consultationBillId = it
        }
        TIMManagerUtil.sendSingleMessage(messageModule)
    }

    //点击缩放的时候 判断是否有悬浮窗权限
    private fun doSuoFang() {
        //获取系统版本号 动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission, the system settings page for this package opens, and the
            // result comes back through onActivityResult with code 101. Below API 23, this method
            // does nothing, and the window appears only through onStop.
            if (!Settings.canDrawOverlays(this)) {
                MyLogger.ePlus("1222 ----> 跳转设置打开开关")
                startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    ), PERMISSION_ALERT_REQUEST_CODE
                )
            } else {
                MyLogger.ePlus("1222 ---->有权限 直接添加悬浮窗")
                addWindow()
                moveTaskToBack(true)
            }
        }
    }

    /**
     * 监听home键
     */
    override fun onStop() {
        // Every stop that is not a finish, including opening the record screen, shows the floating
        // window when overlays are allowed and sends the task to the back. onRestart and onDestroy
        // remove the window again.
        if (!isFinishing) {
            addWindow()
            moveTaskToBack(true)
        }
        super.onStop()
    }

    /**
     * 变为只听声音模式（仅夜间值班医生）
     */
    @Subscribe
    fun changeToAudio(action: String) {
        // EventBus delivers every posted String to each String subscriber, so each handler filters
        // on its own value. Here only night-duty calls react: the big frame is emptied and hidden,
        // the list is hidden, and both previews stop. The audio keeps going.
        if ("change_to_audio" == action) {
            if (null != module) {
                //夜间值班医生
                if (module?.isNightDoctor!!) {
                    //清空并隐藏视频窗口和列表
                    frame_container_big.removeAllViews()
                    frame_container_big.visibility = View.GONE
                    rv_other_contain.visibility = View.GONE
                    //停止播放
                    TxVideoCallManager.stopLocalPreview()
                    TxVideoCallManager.stopRemotePreview()
                }
            }

        }
    }

    /**
     * 远程用户挂断
     */
    @Subscribe
    fun remoteHangUp(remoteHangUp: String) {//对方挂断
        // "remote_hang_up" runs doHangUp with isRemote true, so the outcome still depends on
        // uiState. A call still ringing or waiting sends its own 2002 or 2001 before finishing.
        if ("remote_hang_up" == remoteHangUp) {
            doHangUp(true)
        }
    }

    /**
     * 远程用户同意，
     */
    @Subscribe
    fun remoteAgree(remoteAgree: String) {//对方允许了
        // Caller side when the other party accepts. Ringing stops, the room is entered and the
        // user's own row is added. No state change or message is sent here; the move to
        // VIDEO_SUCCESS comes from refreshContacts.
        MyLogger.e("remoteAgree: $remoteAgree")
        if ("remote_agree" == remoteAgree) {
            stopRing()
            TxVideoCallManager.enterRoom2(this, module?.roomId!!)
            //给列表增加一个数据项
            var mContactsInfo = ContactsInfo()
            mContactsInfo.contactsImKey = UserManagerTool.getTimUserId()
            mContactsInfo.isVideo = true
            mContactsInfo.contactUserName = "自己"
            val userInfo = UserManagerTool.getUserInfo()
            mContactsInfo.contactPicture = userInfo.headImg
            mContactsInfo.initiatorIdentity = selfIdentity
            val isContains =
                mAdapter!!.data.any { mContactsInfo.contactsImKey == it.contactsImKey }
            if (!isContains) mAdapter?.addData(mContactsInfo)
        }
    }


    /**
     * The first "connect_fail" schedules 3001 twenty seconds later. Further failures do not push
     * that deadline back, because of the hasMessages check. "connect_success" cancels it, so a
     * connection restored within twenty seconds keeps the screen open.
     */
    @Subscribe
    fun connectState(connectState: String) {
        MyLogger.e("connectState == $connectState")
        when (connectState) {
            "connect_fail" -> {
                if (!handler.hasMessages(3001)) {
                    val message = Message()
                    message.what = 3001
                    handler.sendMessageDelayed(message, 20000)
                }
            }
            "connect_success" -> {
                if (handler.hasMessages(3001)) {
                    handler.removeMessages(3001)
                }
            }
        }
    }

    /**
     * Handles participant join and leave events. A leave removes the matching row by index and
     * notifies the adapter; a leave for an unknown key returns without changes. Joins branch on
     * the initiatorIdentity field. Any value other than "1" or "2" ignores joins.
     */
    @Subscribe
    fun refreshContacts(mContactsInfo: ContactsInfo) {

        MyLogger.e("refreshContacts ${mContactsInfo.isLeave}")
        MyLogger.e("initiatorIdentity == $initiatorIdentity")
        MyLogger.e("module?.requestUser == ${module?.requestUser}")
        MyLogger.e("mContactsInfo.contactsImKey == ${mContactsInfo.contactsImKey}")
        MyLogger.e("module?.patientIMNo == ${module?.patientIMNo}")
        if (mContactsInfo.isLeave) {
            val contactsInfo =
                mAdapter!!.data.firstOrNull { mContactsInfo.contactsImKey == it.contactsImKey }
                    ?: return
            mAdapter?.let {
                val index = it.data.indexOf(contactsInfo)
                it.data.removeAt(index)
                it.notifyItemRemoved(index)
            }
            return
        }
        // Patient side. The doctor joining, matched by module.requestUser, ends ringing and
        // connects the call. The patient's own IM account goes to the big frame and gets an avatar
        // row labelled patient. Any other joiner gets a row labelled family member.
        if (initiatorIdentity == "1") {//患者身份
            if (module?.requestUser == mContactsInfo.contactsImKey) { //医生同意后
                stopRing()
                setUIByState(TxVideoCallManager.UIStateEnum.VIDEO_SUCCESS)

                // The incoming event object itself is changed and added, so it becomes the row
                // that convert later binds.
                mContactsInfo.isVideo = true
                mContactsInfo.contactPicture = module?.portrait
                mContactsInfo.contactUserName = module?.name
                val isContains =
                    mAdapter!!.data.any { mContactsInfo.contactsImKey == it.contactsImKey }
                if (!isContains) mAdapter?.addData(mContactsInfo)

            } else {
                // Fills the big frame with this user's remote stream. It also gets a separate
                // avatar row, because isVideo is false there.
                if (mContactsInfo.contactsImKey == module?.patientIMNo) {//患者自己
                    TxVideoCallManager.startRemotePreview(
                        mContext,
                        frame_container_big,
                        mContactsInfo.contactsImKey
                    )
                    //添加到列表
                    val info = ContactsInfo()
                    info.contactsImKey = mContactsInfo.contactsImKey
                    info.isVideo = false
                    info.contactUserName = "患者"
                    info.contactPicture = module?.patientIMHead
                    val isContains =
                        mAdapter!!.data.any { mContactsInfo.contactsImKey == it.contactsImKey }
                    if (!isContains) mAdapter?.addData(info)
                } else {
                    mContactsInfo.contactUserName = "家属"
                    val isContains =
                        mAdapter!!.data.any { mContactsInfo.contactsImKey == it.contactsImKey }
                    if (!isContains) mAdapter?.addData(mContactsInfo)
                }
            }
        } else if (initiatorIdentity == "2") {//医生身份
            // Doctor side. The callee joining connects the call, reports the visit and the video
            // record to the server, and shows the callee in the big frame with an avatar row. A
            // repeated event for the same user repeats those steps, but adds no second row.
            if (module?.toUser == mContactsInfo.contactsImKey) { //对方接听后
                setUIByState(TxVideoCallManager.UIStateEnum.VIDEO_SUCCESS)
                updatevisit()
                videoRecord()
                TxVideoCallManager.startRemotePreview(
                    mContext,
                    frame_container_big,
                    mContactsInfo.contactsImKey
                )

                //添加到列表
                val info = ContactsInfo()
                info.contactsImKey = mContactsInfo.contactsImKey
                info.isVideo = false
                info.contactUserName = "患者"
                info.contactPicture = module?.portrait
                val isContains =
                    mAdapter!!.data.any { mContactsInfo.contactsImKey == it.contactsImKey }
                if (!isContains) mAdapter?.addData(info)
            } else {
                mContactsInfo.contactUserName = "家属"
                val isContains =
                    mAdapter!!.data.any { mContactsInfo.contactsImKey == it.contactsImKey }
                if (!isContains) mAdapter?.addData(mContactsInfo)
            }
        }
    }

    /**
     * Posts consultationBillId to VISITUPDATE. On success, "joinInquirySuccess" is posted on
     * EventBus for other screens; failure handling is left to BaseObserver.
     */
    private fun updatevisit() {
        val map = HashMap<String, Any?>()
        map.put("consultationBillId", module?.consultationBillId)
        HttpUtils.postDefault(
            ApiService.VISITUPDATE,
            map,
            BaseBean::class.java,
            object : BaseObserver<BaseBean?>() {
                override fun onSuccess(data: BaseBean?) {
                    EventBus.getDefault().post("joinInquirySuccess")
                }
            }
        )
    }

    /**
     * Sends the same bill id under the key "id" to VIDEORECORD. The response is only logged.
     */
    private fun videoRecord() {
        val map = HashMap<String, Any?>()
        map.put("id", module?.consultationBillId)
        HttpUtils.postDefault(
            ApiService.VIDEORECORD,
            map,
            Any::class.java,
            object : BaseObserver<Any?>() {
                override fun onSuccess(data: Any?) {
                    MyLogger.e("videoRecord success.")
                }
            }
        )
    }


    /**
     * 添加悬浮布局
     */
    private fun addWindow() {

        // Returns early if an overlay is already on screen, or if overlay permission is missing on
        // API 23 and above. That keeps onStop, doSuoFang and onActivityResult from stacking
        // windows.
        if (NotNull.isNotNull(alertView) && NotNull.isNotNull(wm)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return
        }

        wm = BaseApplication.getApplication().getSystemService(WINDOW_SERVICE) as WindowManager
        val layoutParam = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is required from API 26. Earlier versions use
        // TYPE_SYSTEM_ALERT.
        layoutParam.type =                                  //设置系统全局
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        // Not focusable, so key events keep going to whatever window is underneath. The window is
        // 152 x 88 dp, placed 280 dp from the left and 129 dp from the top.
        layoutParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        //窗口 宽高
        layoutParam.width = DensityUtils.dp2px(152f)
        layoutParam.height = DensityUtils.dp2px(88f)
        //初始位置
        layoutParam.gravity = Gravity.START or Gravity.TOP
        layoutParam.x = DensityUtils.dp2px(280f)
        layoutParam.y = DensityUtils.dp2px(129f)
        layoutParam.format = PixelFormat.TRANSLUCENT
        val inflater = LayoutInflater.from(BaseApplication.getApplication())
        alertView = inflater.inflate(R.layout.layout_video_call_alert, null)
        val fl = alertView?.findViewById<FrameLayout>(R.id.fl_contain_alert)
        val tvTips = alertView?.findViewById<TextView>(R.id.tv_tips)
        // During a call, the small frame shows the remote user's stream. Before connection, only
        // the tips text shows.
        if (uiState == TxVideoCallManager.UIStateEnum.VIDEO_SUCCESS) {//当处于视频聊天状态
            fl?.visibility = View.VISIBLE
            tvTips?.visibility = View.GONE
            TxVideoCallManager.startRemotePreview(
                mContext,
                fl,
                TxVideoCallManager.onCallRemoteUser
            )
        } else {
            fl?.visibility = View.GONE
            tvTips?.visibility = View.VISIBLE
        }
        alertView?.setOnClickListener {

            // Relaunches the activity through the new-task intent, moves the remote preview back
            // into the big frame, and removes the overlay.
            MultiVideoCallActivity.toMultiVideoCall(module!!)

            TxVideoCallManager.startRemotePreview(
                mContext,
                frame_container_big,
                TxVideoCallManager.onCallRemoteUser
            )

            removeAlertView()
        }
        /**
         * 设置拖动距离
         */
        var mTouchStartX = 0
        var mTouchStartY = 0
        var mTouchCurrentX = 0
        var mTouchCurrentY = 0
        var mStartX = 0
        var mStartY = 0
        var mStopX = 0
        var mStopY = 0
        var isMove = false
        // The drag state lives in locals captured by this listener, so each overlay starts fresh.
        // layoutParam is the same object that was passed to addView, so changing it and calling
        // updateViewLayout moves the window.
        alertView?.setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // DOWN records the start point. Each MOVE adds the raw-coordinate change to the
                // window position: a finger going from rawX 500 to 530 moves x by 30 px. The start
                // point is then reset for the next MOVE.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isMove = false
                        mTouchStartX = event.rawX.toInt()
                        mTouchStartY = event.rawY.toInt()
                        mStartX = event.rawX.toInt()
                        mStartY = event.rawY.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        mTouchCurrentX = event.rawX.toInt()
                        mTouchCurrentY = event.rawY.toInt()
                        layoutParam.x = layoutParam.x + mTouchCurrentX - mTouchStartX
                        layoutParam.y = layoutParam.y + mTouchCurrentY - mTouchStartY
                        wm?.updateViewLayout(alertView, layoutParam)
                        mTouchStartX = mTouchCurrentX
                        mTouchStartY = mTouchCurrentY
                    }
                    MotionEvent.ACTION_UP -> {
                        mStopX = event.rawX.toInt()
                        mStopY = event.rawY.toInt()
                        // Compares the UP point with the DOWN point. A shift of 4 px or more on
                        // either axis counts as a drag.
                        if (Math.abs(mStartX - mStopX) >= 4 || Math.abs(mStartY - mStopY) >= 4) {
                            isMove = true
                        }
                    }
                }
                // Returning true on UP after a drag consumes the event, so the click listener does
                // not fire. A tap leaves isMove false, so the view handles the UP and performs the
                // click.
                return isMove
            }
        })
        wm?.addView(alertView, layoutParam)
    }

    /**
     * Removes the view only when both references exist. alertView is cleared but wm is kept, so
     * addWindow's early return depends on alertView being null.
     */
    private fun removeAlertView() {
        if (NotNull.isNotNull(alertView) && NotNull.isNotNull(wm)) {
            wm?.removeView(alertView)
            alertView = null
        }
    }

    /**
     * Coming back to the foreground removes the overlay that onStop added.
     */
    override fun onRestart() {
        super.onRestart()
        removeAlertView()
    }

    /**
     * 可自定义的目标dp值
     */
    override fun getSizeInDp(): Float {
        // Design size in dp for AndroidAutoSize. Because isBaseOnWidth returns false, 375 dp
        // applies to the screen height, matching the landscape layout.
        return 375f
    }

    /**
     * 是否按宽度进行等比例适配
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }


    /**
     * The raw ring file's descriptor is closed right after setDataSource, because the player holds
     * its own reference. prepareAsync returns at once, and the prepared listener from
     * initMediaPlayer starts looped playback. An IOException is logged and the call proceeds
     * without a ring.
     */
    private fun startRing() {
        initMediaPlayer()
        try {
            val file = resources.openRawResourceFd(R.raw.video_call_ring)
            mMediaPlayer?.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            file.close()
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build()
            mMediaPlayer?.setAudioAttributes(audioAttributes)
            //开始异步准备
            mMediaPlayer?.prepareAsync()
            //设置音量
            setAudioModel(AudioManager.MODE_IN_COMMUNICATION)
        } catch (e: IOException) {
            MyLogger.e("startRing error: " + e.message)
        }
    }

    /**
     * 根据传入的状态设置音频模式以及音量大小
     *
     * @param model：音量控制器模式
     */
    private fun setAudioModel(model: Int) {
        // Communication mode also sets STREAM_VOICE_CALL to volume index 2 with no flags, so no
        // volume UI appears. Other modes only change the mode.
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.mode = model
        if (model == AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0)
        }
    }

    /**
     * Resets, releases and drops the player, so the next startRing builds a fresh one. If preparation is
     * still pending, isPlaying is false and reset alone stops it.
     */
    private fun stopRing() {
        try {
            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
                mMediaPlayer?.setAudioAttributes(audioAttributes)
                mMediaPlayer?.stop()
            }
            // reset is called even when the player never started, which stops a prepareAsync that
            // is still pending before release.
            mMediaPlayer?.reset()
            mMediaPlayer?.release()
            mMediaPlayer = null
        } catch (e: Exception) {
            MyLogger.e("mMediaPlayer stopRing error=${e.message}")
        }
    }

    /**
     * Builds the player only when none exists. The prepared listener loops the ring until
     * stopRing, and an IllegalStateException on start is only logged.
     */
    private fun initMediaPlayer() {
        if (null == mMediaPlayer) {
            mMediaPlayer = MediaPlayer()
            //异步准备监听
            mMediaPlayer?.setOnPreparedListener { p ->
                if (null != p) {
                    try {
                        //设置循环
                        p.isLooping = true
                        p.start()
                    } catch (e: IllegalStateException) {
                        MyLogger.e("setOnPreparedListener Error: " + e.message)
                    }
                }
            }
        }
    }

    /**
     * Teardown order: stop the ring, remove the overlay, then clear every queued message and
     * callback, including the timeout, the 3001 failure message and the timer. After that,
     * video_state is set to 2005 and the room is left.
     */
    override fun onDestroy() {
        stopRing()
        removeAlertView()
        if (NotNull.isNotNull(handler)) {
            handler.removeCallbacksAndMessages(null)
            timeRunnable = null
        }
        // Written on every destroy, whether the call was answered or not.
        SPUtil.put("video_state", 2005)
        TxVideoCallManager.exitRoom()
        super.onDestroy()
    }

    /**
     * Back does not close the screen directly. It opens the same confirmation dialog, and
     * returning false without calling super keeps the default back handling from finishing the
     * activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder()
                .setTitle("温馨提示")
                .setContent("确认挂断本次通话吗？")
                .setNegativeButtonText("取消",
                    CustomDialog.OnClickListener { di, _ ->
                        di.dismiss()
                    })
                .setPositiveButtonText("确认",
                    CustomDialog.OnClickListener { di, _ ->
                        di.dismiss()
                        // 2005 is sent in every state once the user confirms. The record screen
                        // opens only if the call had reached VIDEO_SUCCESS.
                        sendMsgByType(2005)
                        if (uiState == TxVideoCallManager.UIStateEnum.VIDEO_SUCCESS) {//只有在通话中
                            if (UserManagerTool.getDoctorType() == 5) {
                                val intent = Intent(
                                    mContext,
                                    FamousConsulationRecordActivity::class.java
                                )
                                intent.putExtra("inquirybean", (module?.inquiryBean as Serializable?))
                                intent.putExtra("isEdit", true)
                                startActivity(intent)
                            } else {
                                val intent = Intent(
                                    mContext,
                                    EdiCaseHisActivity2::class.java
                                )
                                intent.putExtra(
                                    "consultationBillId",
                                    module?.consultationBillId
                                )
                                intent.putExtra("intent_message_moudle", (module as Serializable?))
                                startActivity(intent)
                            }
                        }
                        ToastUtil.getInstance().showToast("通话结束")
                        finish()
                    })
                .show(supportFragmentManager)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Fixed at "1" whatever the user's role. It is used as initiatorIdentity in outgoing messages
     * and in the user's own list row.
     */
    private val selfIdentity = "1"
}
