/*
 * Runs one doctor-side voice or video call screen on top of TxVideoCallManager. An outgoing call
 * is first created on the server and then joins the returned room, while an incoming call waits on
 * the ringing layout until the user accepts. The TxMessageModel from the launching intent holds
 * the roomId, callType and conversation data that every request and preview decision reads. Room
 * membership is fetched again from GET_ROOM_MEMBER_INFO each time EventBus reports a room change,
 * and each fetch decides which member fills the large view (lastBigImKey) and which stay in the
 * right-hand list. One Handler carries both the hang-up timeouts and the call timer, and a
 * draggable overlay window keeps the large view visible while the activity is in the background.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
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
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.NotNull
import com.common.util.SPUtil
import com.common.util.UserManagerTool
import com.google.gson.Gson
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ConversationMsg
import com.galvilor.guomindoctor.bean.ExtendMessageModel
import com.galvilor.guomindoctor.bean.RoomMembersInfo
import com.galvilor.guomindoctor.bean.RoomMembersInfoItem
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.utils.TxVideoCallManager
import com.galvilor.guomindoctor.utils.TxVideoCallManager.UIStateEnum
import com.galvilor.guomindoctor.widget.MyitemDecoration
import com.galvilor.guomindoctor.widget.NoDoubleClickListener
import java.lang.ref.WeakReference
import me.jessyan.autosize.internal.CustomAdapt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements CustomAdapt so AutoSize scales this screen using the design values returned by
 * getSizeInDp and isBaseOnWidth near the end of the class.
 */
class VideoCallActivity : BaseActivity(), CustomAdapt {

    /**
     * Stays null when the intent has no messageModel extra, and requests then send null roomId and
     * conversationId. createVideoCall writes the server's roomId and conversationId into it after
     * the call is created.
     */
    private var model: TxMessageModel? = null
    /**
     * Full member list from the last successful room query. Unlike the adapter's data, it still
     * holds the member shown in the large view, and findMemberInfoAllByImKey relies on that. It is
     * set to null when a response carries no list.
     */
    var roomMembersInfos: List<RoomMembersInfoItem>? = null
    /**
     * Last state passed to setUIByState. doHangUp and the EventBus handlers compare it against
     * WAITING and CALLED to tell an unanswered call from a connected one.
     */
    private var uiState: UIStateEnum? = null
    /**
     * wm and alertView together describe the floating window. addWindow and removeAlertView test
     * both, and startRemoteInBigOrSuoFang renders into alertView instead of the activity whenever
     * it is non-null.
     */
    private var wm: WindowManager? = null
    private var alertView: View? = null
    /**
     * Raw screen coordinates for the overlay's touch handling. The mStart and mStop pairs mark the
     * down and up points that decide tap versus drag. The mTouchStart pair is moved forward on
     * each ACTION_MOVE, so every move applies only the distance since the previous event.
     */
    private var mStartX = 0
    private var mStartY = 0
    private var mStopX = 0
    private var mStopY = 0
    private var mTouchStartX = 0
    private var mTouchStartY = 0
    private var mTouchCurrentY = 0
    private var mTouchCurrentX = 0
    /**
     * Set on ACTION_UP and returned by the touch listener, so a drag consumes the release and a
     * tap lets the click listener run.
     */
    private var isMove = false
    /**
     * Right-hand member list. startRemoteInBigOrSuoFang ends with removeAdapterItemToBig, which
     * normally takes the large-view member out of it. Binding an item also starts or stops
     * previews and mutes or unmutes that member's remote audio.
     */
    private var mAdapter: BaseQuickAdapter<RoomMembersInfoItem, BaseViewHolder>? = null
    /**
     * Elapsed call time passed to getFormatHMS. timeRunnable adds 1000 on each tick, and nothing
     * in this class resets it.
     */
    private var currentSecond = 0L
    /**
     * Holds the delayed timeout messages (2008 from init, 3001 on connect_fail) and the repeating
     * timeRunnable. Because they share one handler, clearing all its messages for VIDEO_SUCCESS
     * also drops any pending timeout. The no-argument Handler binds to the looper of the thread
     * that builds the activity.
     */
    private var myHandler: Handler = MyHandler(this)
    /**
     * Account of the member in the large view. It is empty until the first
     * startRemoteInBigOrSuoFang call. It tells which member must go back to the list when another
     * member takes the large view.
     */
    private var lastBigImKey = ""

    //是否需要在拿到房间成员后切换为语音（语音接听）
    private var firstAudio = false
    private var dialogRemote = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_call
    }

    /**
     * The model has to be read before any later setup, because init, the buttons and every request
     * read it. setBtnClick only installs listeners and does not touch the call.
     */
    override fun initView() {
        MyLogger.e(TAG + "initView")
        // Only a non-null extra replaces model. Without the extra the field stays null and the
        // screen runs with no room id.
        if (intent.getSerializableExtra("messageModel") != null) {
            model = intent.getSerializableExtra("messageModel") as TxMessageModel?
        }
        setBtnClick()
    }

    /**
     * Logs a stack trace for each finish call after the activity has been told to finish, which
     * shows in the log which path ended the call.
     */
    override fun finish() {
        super.finish()
        Exception("1112211 finish ").printStackTrace()
    }

    /**
     * Every button uses NoDoubleClickListener. Several handlers read a button's current label to
     * decide what to do, so the labels set in setUIByState also serve as state.
     */
    private fun setBtnClick() {
        findViewById<ImageView>(R.id.btn_suofang).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                doSuoFang()
            }
        })

        findViewById<TextView>(R.id.btn_bottom_one).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The label of btn_bottom_one decides the action. While it reads 挂断 the tap hangs
                // up. After VIDEO_SUCCESS relabels it 转换镜头, the tap switches camera.
                val tv = findViewById<TextView>(R.id.btn_bottom_one)
                if (TextUtils.equals(tv.text, "挂断")) {
                    doHangUp(false)
                } else {
                    TxVideoCallManager.switchCamera()
                }
            }
        })

        findViewById<TextView>(R.id.btn_bottom_two).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                doHangUp(false)
            }
        })

        findViewById<TextView>(R.id.btn_bottom_three).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The write-record button first shrinks the call into the overlay. It then opens
                // EdiCaseHisActivity2 with the whole model and the consultationBillId parsed from
                // the JSON in model.extend.
                doSuoFang()
                val intent = Intent(mContext, EdiCaseHisActivity2::class.java)
                val model1 = Gson().fromJson(model?.extend, ExtendMessageModel::class.java)
                intent.putExtra("consultationBillId", model1.consultationBillId)
                intent.putExtra("intent_message_moudle", model)
                startActivity(intent)
            }
        })

        findViewById<TextView>(R.id.btn_bottom_switch_audio).setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View) {
                    System.out.println("112211 语音接听")
                    val btn_bottom_accept = findViewById<TextView>(R.id.btn_bottom_accept)
                    // While the accept button is visible the call is still ringing, so this button
                    // means "answer as voice" rather than switching modes.
                    if (btn_bottom_accept != null && btn_bottom_accept.visibility == View.VISIBLE) {
                        // permissions[0] is CAMERA and permissions[1] is RECORD_AUDIO. Both must
                        // already be granted to join the room at once.
                        if (ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(context, permissions[1]) == PackageManager.PERMISSION_GRANTED
                        ) {
                            //允许权限，加入房间
                            doAccept()
                            // callType is set after doAccept has run, so the VIDEO_SUCCESS layout
                            // built inside doAccept still follows the incoming callType.
                            // firstAudio makes getMemberInfoByRoomId call switchAudio once the
                            // members load.
                            model?.callType = 1
                            firstAudio = true
                        } else {
                            //拒绝权限，申请权限
                            firstAudio = true
                            ActivityCompat.requestPermissions(this@VideoCallActivity.mContext!!, permissions, PERMISSION_CAMERA_REQUEST_CODE)
                        }
                    } else {
                        //切换语音

                        if (getString(R.string.switch_video) == findViewById<TextView>(R.id.btn_bottom_switch_audio).text) {
                            switchVideo()
                        } else {
                            switchAudio()
                        }
                    }

            }

        })

        findViewById<ImageView>(R.id.btn_right_show).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The show and hide buttons change the right panel, its list and each other's
                // visibility together, so exactly one of the two buttons is visible after either
                // tap.
                findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_right_show).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_right_hide).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_other_contain).visibility = View.VISIBLE
            }

        })

        findViewById<ImageView>(R.id.btn_right_hide).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                findViewById<View>(R.id.view_right).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_right_show).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_right_hide).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_other_contain).visibility = View.GONE
            }
        })

        findViewById<TextView>(R.id.btn_bottom_accept).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Answering clears all of this app's notifications and resets firstAudio, so a
                // plain accept joins with the incoming callType.
                val managerCompat = NotificationManagerCompat.from(context);
                managerCompat.cancelAll()
                firstAudio = false
                if (ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, permissions[1]) == PackageManager.PERMISSION_GRANTED
                ) {
                    //允许权限，加入房间
                    doAccept()
                } else {
                    //拒绝权限，申请权限
                    ActivityCompat.requestPermissions(this@VideoCallActivity.mContext!!, permissions, PERMISSION_CAMERA_REQUEST_CODE)
                }
            }
        })

        findViewById<TextView>(R.id.btn_bottom_close_sound).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The label holds the mute state. While it reads close_sound the microphone is
                // live, so a tap mutes it and relabels the button to cancel_close_sound. The next
                // tap reverses both.
                if (resources.getString(R.string.close_sound) == findViewById<TextView>(R.id.btn_bottom_close_sound).text) {
                    TxVideoCallManager.muteLocalAudio(true)
                    findViewById<TextView>(R.id.btn_bottom_close_sound).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_open_sound, 0, 0)
                    findViewById<TextView>(R.id.btn_bottom_close_sound).setText(resources.getString(R.string.cancel_close_sound))
                } else {
                    TxVideoCallManager.muteLocalAudio(false)
                    findViewById<TextView>(R.id.btn_bottom_close_sound).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_close_sound, 0, 0)
                    findViewById<TextView>(R.id.btn_bottom_close_sound).setText(resources.getString(R.string.close_sound))
                }
            }
        })
    }

    /**
     * Moves the own stream to voice. It stops the local preview, tells the server (type 1) and
     * marks both the model and the own member entry as callType 1. It then redraws the own tile,
     * in the large view or in the list with showVideo false.
     */
    private fun switchAudio() {
        MyLogger.e("$TAG 视频切换语音 ")
        startRemoteLocar(UserManagerTool.getTimUserId(), null, false)
        sendSwitchVoice()
        model?.callType = 1
        val item = findMemberInfoAllByImKey(UserManagerTool.getTimUserId())
        item?.callType = 1
        // setUIByState has no branch for AUDIO_MUTE_CLOSE, so this only records uiState. The
        // VIDEO_SUCCESS call at the end builds the voice layout, because callType is already 1 by
        // then.
        setUIByState(UIStateEnum.AUDIO_MUTE_CLOSE)
        if (TextUtils.equals(lastBigImKey, UserManagerTool.getTimUserId())) {
            startRemoteInBigOrSuoFang(UserManagerTool.getTimUserId())
        } else {
            refreshAdapter(UserManagerTool.getTimUserId())
        }
        setUIByState(UIStateEnum.VIDEO_SUCCESS)
    }

    /**
     * Reverse of switchAudio. callType must be 2 before the redraw, because startRemoteLocar
     * starts the local preview only when model.callType is 2. The microphone is unmuted, since the
     * video layout hides the mute button and resets its label.
     */
    private fun switchVideo() {
        MyLogger.e("$TAG 语音切换视频 ")
        sendSwitchVoice(2)
        model?.callType = 2
        val item = findMemberInfoAllByImKey(UserManagerTool.getTimUserId())
        item?.callType = 2
        if (TextUtils.equals(lastBigImKey, UserManagerTool.getTimUserId())) {
            startRemoteInBigOrSuoFang(UserManagerTool.getTimUserId())
        } else {
            refreshAdapter(UserManagerTool.getTimUserId(), true)
        }
        TxVideoCallManager.muteLocalAudio(false)
        setUIByState(UIStateEnum.VIDEO_SUCCESS)
    }

    //切换语音（1）切回视频（2）
    private fun sendSwitchVoice(type: Int = 1) {
        // Reports the switch with callerUserCard fixed at 5 and the model's conversation and room.
        // The response is ignored, and the local switch stays in place whatever the server
        // answers.
        val params: MutableMap<String, Any?> = HashMap(6)
        params["callType"] = type
        params["callerUserCard"] = 5
        params["conversationId"] = model?.conversationId
        params["roomId"] = model?.roomId
        HttpUtils.postDefault(ApiService.SWITCH_VOICE, params, Any::class.java,
            object : BaseObserver<Any>() {
                override fun onSuccess(data: Any) {
                }
            })
    }

    /**
     * 接听电话
     */
    private fun doAccept() {
        // Uses room 0 when the model has no roomId. The UI moves to VIDEO_SUCCESS as soon as
        // enterRoom is called, without waiting for any room callback.
        val roomId = model?.roomId ?: 0
        TxVideoCallManager.enterRoom(mContext, roomId)
        setUIByState(UIStateEnum.VIDEO_SUCCESS)
    }

    override fun initData() {
        // Logs in to IM before init creates or shows the call. video_state starts at 2000 in
        // SPUtil and is later overwritten with 2006 on connect and with 2005 on every exit path.
        TIMManagerUtil.v2TimLogin()
        init()
        SPUtil.put("video_state", 2000)
    }

    //权限申请
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * 申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        MyLogger.e("${TAG}onRequestPermissionsResult requestCode == $requestCode")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code used by the accept buttons is handled. An empty result array does
        // nothing. The first denied permission shows the settings dialog and returns, so the room
        // is joined only when every requested permission was granted.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.isEmpty()) return
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    val showTipsPermision: String
                    // Below API 23 a denial returns without showing any dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Manifest.permission.CAMERA == permissions[i]) {
                            showTipsPermision = "相机权限"
                            showPermisionTipsDialog(showTipsPermision)
                        } else if (Manifest.permission.RECORD_AUDIO == permissions[i]) {
                            showTipsPermision = "录音权限"
                            showPermisionTipsDialog(showTipsPermision)
                        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                            showTipsPermision = "存储权限"
                            showPermisionTipsDialog(showTipsPermision)
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE == permissions[i]) {
                            showTipsPermision = "存储权限"
                            showPermisionTipsDialog(showTipsPermision)
                        }
                    }
                    return
                }
            }

            //允许权限，加入房间
            doAccept()
            // On the voice-answer path firstAudio stays true here, so getMemberInfoByRoomId still
            // calls switchAudio once the member list arrives.
            if (firstAudio) model?.callType = 1
        }
    }

    /**
     * 权限提示弹窗
     */
    private fun showPermisionTipsDialog(permission: String) {
        // Shows a non-cancelable dialog that names the denied permission. The positive button
        // opens this app's system settings page with request code 1002. onActivityResult handles
        // only the overlay code, so after returning from settings the user has to tap accept
        // again.
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("温馨提示")
            .setContent("由于您未授权会导致部分功能无法使用(" + permission + ")")
            .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButtonText("去授权", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", mContext?.packageName, null)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivityForResult(intent, 1002)
                    di.dismiss()
                }
            }).show(supportFragmentManager)
    }

    /**
     * 悬浮窗授权返回后添加window
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only the overlay permission screen opened by doSuoFang. If drawing over other
        // apps is now allowed, it adds the floating window and sends the task to the back, as
        // doSuoFang does when permission is already granted. A refusal leaves the call on screen.
        MyLogger.d("${TAG}onActivityResult requestCode == $requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERMISSION_ALERT_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    addWindow()
                    moveTaskToBack(true)
                }
            }
        }
    }

    private fun init() {
        // Starts the two-minute timeout (what 2008) before anything else. It fires unless
        // VIDEO_SUCCESS clears the handler first, so a call that never connects ends itself.
        sendTimeOutMessage(2008)
        initRvContain()
        findViewById<TextView>(R.id.tv_user_name).text = model?.sponsorNickName
        GlideUtil.loadCircular(mContext, model?.sponsorHeadPortrait, findViewById<ImageView>(R.id.iv_user_head_img))
        // Only a model with otherAccountNo creates a new call on the server. An incoming call
        // skips this and joins on accept.
        createVideoCall(model?.otherAccountNo)
        // A model whose callAction is ACTION_INCOMING_CALL shows the ringing layout. Any other
        // model, including a null one, shows the outgoing waiting layout.
        if (model != null && "ACTION_INCOMING_CALL" == model?.callAction) {
            setUIByState(UIStateEnum.CALLED)
        } else {
            setUIByState(UIStateEnum.WAITING)
        }
    }

    private fun initRvContain() {
        findViewById<RecyclerView>(R.id.rv_other_contain).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_other_contain).addItemDecoration(MyitemDecoration(DensityUtils.dp2px(16F)))
        // The adapter starts with no data. Rows arrive from the member refreshes and from the
        // large view handing its previous member back.
        mAdapter = object : BaseQuickAdapter<RoomMembersInfoItem, BaseViewHolder>(R.layout.item_multi_video_call_right_contain, null) {
            override fun convert(helper: BaseViewHolder, item: RoomMembersInfoItem) {

                // The own row is bound as in-call (30) whatever the server reported, and the
                // change is written onto the item itself.
                if (TextUtils.equals(item.memberAccount, UserManagerTool.getTimUserId())) {
                    item.memberStatus = 30
                }

                // memberStatus chooses the tile, going by the labels shown: 20 calling, 25
                // shielded, 30 in call, 40 declined, 50 timed out, 60 left. Only 30 can show live
                // video. Only 25 and 30 can show a shield control, and then only when canShield is
                // set.
                when (item.memberStatus) {
                    50 -> {

                        helper.setGone(R.id.frame_container_small, false)
                        helper.setGone(R.id.iv_user_head_img_small, false)
                        helper.setGone(R.id.tv_tips_small, true)
                        helper.setGone(R.id.tv_leave, true)
                        helper.setText(R.id.tv_tips_small, item.nickname)
                        helper.setText(R.id.tv_leave, "已超时")

                        helper.setGone(R.id.layout_shield_invitation, false)
                        helper.setGone(R.id.layout_shield, false)


                    }
                    40 -> {


                        helper.setGone(R.id.frame_container_small, false)
                        helper.setGone(R.id.iv_user_head_img_small, false)
                        helper.setGone(R.id.tv_tips_small, true)
                        helper.setGone(R.id.tv_leave, true)
                        helper.setText(R.id.tv_tips_small, item.nickname)
                        helper.setText(R.id.tv_leave, "已拒接")

                        helper.setGone(R.id.layout_shield_invitation, false)
                        helper.setGone(R.id.layout_shield, false)
                    }

                    60 -> {


                        helper.setGone(R.id.frame_container_small, false)
                        helper.setGone(R.id.iv_user_head_img_small, false)
                        helper.setGone(R.id.tv_tips_small, true)
                        helper.setGone(R.id.tv_leave, true)
                        helper.setText(R.id.tv_tips_small, item.nickname)
                        helper.setText(R.id.tv_leave, "已离开")

                        helper.setGone(R.id.layout_shield_invitation, false)
                        helper.setGone(R.id.layout_shield, false)
                    }

                    25 -> {
                        helper.setGone(R.id.frame_container_small, false)
                        helper.setGone(R.id.iv_user_head_img_small, true)
                        loadImg(item, helper.getView(R.id.iv_user_head_img_small))
                        helper.setGone(R.id.tv_tips_small, true)
                        // The nickname set two lines below replaces this label, so a shielded tile
                        // shows the nickname in every case.
                        if (item.memberAccount == UserManagerTool.getTimUserId()) {
                            helper.setText(R.id.tv_tips_small, "我")
                        } else {
                            helper.setText(R.id.tv_tips_small, item.nickname)
                        }
                        helper.setGone(R.id.tv_leave, true)
                        helper.setText(R.id.tv_tips_small, item.nickname)
                        helper.setText(R.id.tv_leave, "")
                        // A shielded member gets the invite-back control when canShield is true.
                        // Binding also stops their preview and mutes them, so any
                        // notifyItemChanged on this row applies the mute again.
                        helper.setGone(R.id.layout_shield, false)
                        helper.setGone(R.id.layout_shield_invitation, item.canShield)
                        //被屏蔽时停止其小窗播放
                        startRemoteLocar(item.memberAccount, null, false)
                        //屏蔽好友的时候，将其声音静音
                        TxVideoCallManager.muteRemoteAudio(true, item.memberAccount)


                    }
                    20 -> {

                        helper.setGone(R.id.frame_container_small, false)
                        helper.setGone(R.id.iv_user_head_img_small, false)
                        helper.setGone(R.id.tv_tips_small, true)
                        helper.setText(R.id.tv_tips_small, item.nickname)
                        helper.setGone(R.id.tv_leave, true)
                        helper.setText(R.id.tv_leave, "呼叫中")

                        helper.setGone(R.id.layout_shield_invitation, false)

                        helper.setGone(R.id.layout_shield, false)

                    }
                    30 -> {
                        helper.setGone(R.id.tv_tips_small, true)
                        helper.setGone(R.id.tv_leave, false)
                        if (item.memberAccount == UserManagerTool.getTimUserId()) {
                            helper.setText(R.id.tv_tips_small, "我")
                        } else {
                            helper.setText(R.id.tv_tips_small, item.nickname)
                        }
                        // showVideo chooses between live video and the avatar. For the own
                        // account, startRemoteLocar still stops the camera unless model.callType
                        // is 2.
                        if (item.showVideo) {
                            helper.setGone(R.id.frame_container_small, true)
                            helper.setGone(R.id.iv_user_head_img_small, false)
                            startRemoteLocar(item.memberAccount, helper.getView(R.id.frame_container_small))
                        } else {
                            helper.setGone(R.id.frame_container_small, false)
                            helper.setGone(R.id.iv_user_head_img_small, true)
                            loadImg(item, helper.getView(R.id.iv_user_head_img_small))
                        }

                        helper.setGone(R.id.layout_shield_invitation, false)
                        helper.setGone(R.id.layout_shield, item.canShield)
                        //通话中时，将其声音打开
                        TxVideoCallManager.muteRemoteAudio(false, item.memberAccount)
                    }
                    else -> {
                        helper.setGone(R.id.frame_container_small, false)
                        helper.setGone(R.id.iv_user_head_img_small, false)
                        helper.setGone(R.id.tv_tips_small, false)
                        helper.setGone(R.id.tv_leave, false)
                        helper.setGone(R.id.layout_shield_invitation, false)
                        helper.setGone(R.id.layout_shield, false)
                    }
                }
                // Both shield controls are routed to the child-click listener below. The item
                // click listener handles taps on the rest of the tile.
                helper.addOnClickListener(R.id.bg_shield_invitation)
                helper.addOnClickListener(R.id.layout_shield)


            }
        }

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Child clicks act on the tapped row's account: the invite control removes the
                // shield and the shield control applies it.
                when (view.id) {
                    R.id.bg_shield_invitation -> {
                        //邀请（取消屏蔽）
                        invitationShieldedUser((adapter.data[position] as RoomMembersInfoItem).memberAccount)
                    }
                    R.id.layout_shield -> {
                        //屏蔽
                        shieldUser((adapter.data[position] as RoomMembersInfoItem).memberAccount)
                    }

                }

            }
        })

        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap moves an in-call member (status 30) from the list to the large view. Taps
                // on a row without an account, on the current large member, or on a member not in
                // the call do nothing.
                if (position >= 0 && position < mAdapter?.data!!.size) {
                    val item = mAdapter?.data?.get(position)
                    if (item?.memberAccount == null) {
                        return
                    }
                    if (TextUtils.equals(lastBigImKey, item.memberAccount)) {
                        return
                    }

                    if (item.memberStatus != 30) {
                        return
                    }

                    //大图切小图
                    val lastBigItem = findMemberInfoAllByImKey(lastBigImKey)
                    //先停掉大图的预览
                    startRemoteLocar(lastBigImKey, null, false)
                    // The previous large member returns to the list, updated in place if its row
                    // still exists and appended otherwise, with showVideo computed for a list
                    // tile. startRemoteInBigOrSuoFang then removes the newly chosen member's row.
                    if (lastBigItem != null) {
                        if (findMemberInfoInAdapterByImKey(lastBigImKey) != null) {
                            refreshAdapter(lastBigItem.memberAccount, fixItemStatusInRight(false, lastBigItem))
                        } else {
                            lastBigItem.showVideo = fixItemStatusInRight(false, lastBigItem)
                            mAdapter?.addData(lastBigItem)
                        }
                    }
                    //小图变大图
                    startRemoteInBigOrSuoFang(item.memberAccount)
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_other_contain).adapter = mAdapter

    }

    /**
     * 屏蔽（静音、屏蔽聊天）
     */
    private fun shieldUser(imKey: String?) {
        // The server request, the toast and the local status change all happen without waiting for
        // the response. Status 25 has to be set before the redraw, because both the large view and
        // the list read it to stop video and mute audio.
        MyLogger.e("$TAG 屏蔽用户 ")
        val item = findMemberInfoAllByImKey(imKey)
        sendShield(item)
        ToastUtil.getInstance().showToast("管家已被移出房间")
        item?.memberStatus = 25
        if (TextUtils.equals(lastBigImKey, imKey)) {
            startRemoteInBigOrSuoFang(imKey)
        } else {
            refreshAdapter(imKey)
        }


    }

    /**
     * 邀请（取消屏蔽）
     */
    private fun invitationShieldedUser(imKey: String?) {
        // Restores status 30 locally and recomputes showVideo, passing whether the member is in
        // the large view. A large-view member therefore gets showVideo false and is redrawn there
        // instead of in the list.
        MyLogger.e("$TAG 取消屏蔽用户 ")
        val item = findMemberInfoAllByImKey(imKey)
        sendCancelShield(item)
        ToastUtil.getInstance().showToast("管家已进入房间")
        item?.memberStatus = 30
        item?.showVideo = fixItemStatusInRight(lastBigImKey == imKey, item)
        if (TextUtils.equals(lastBigImKey, imKey)) {
            startRemoteInBigOrSuoFang(imKey)
        } else {
            refreshAdapter(imKey, item?.showVideo == true)
        }


    }

    /**
     * Parameters come from the member item (its own userCard, conversation and room), with the
     * current account sent as imKey. With a null item every value except imKey is null. The
     * response is ignored.
     */
    private fun sendShield(item: RoomMembersInfoItem?) {
        val params: MutableMap<String, Any?> = HashMap(5)
        params["callerUserCard"] = item?.userCard
        params["conversationId"] = item?.conversationId
        params["roomId"] = item?.roomId
        params["imKey"] = UserManagerTool.getTimUserId()
        params["forbidMemberImKey"] = item?.memberAccount
        HttpUtils.postDefault(ApiService.CALL_FORBID_MEMBER, params, Any::class.java,
            object : BaseObserver<Any>() {
                override fun onSuccess(data: Any) {

                }
            })
    }

    /**
     * Sends the same parameters as sendShield, to the cancel endpoint.
     */
    private fun sendCancelShield(item: RoomMembersInfoItem?) {
        val params: MutableMap<String, Any?> = HashMap(5)
        params["callerUserCard"] = item?.userCard
        params["conversationId"] = item?.conversationId
        params["roomId"] = item?.roomId
        params["imKey"] = UserManagerTool.getTimUserId()
        params["forbidMemberImKey"] = item?.memberAccount
        HttpUtils.postDefault(ApiService.CALL_CANCEL_FORBID_MEMBER, params, Any::class.java,
            object : BaseObserver<Any>() {
                override fun onSuccess(data: Any) {

                }
            })
    }

    /**
     * 在大图（或悬浮窗）中显示指定成员
     */
    private fun startRemoteInBigOrSuoFang(userId: String?) {
        // Makes userId the large-view member. The old member's preview is stopped only when the
        // member changes, and lastBigImKey is updated, with null becoming an empty string. Drawing
        // goes to the overlay's views while alertView exists and to the activity's large views
        // otherwise. The method ends by removing the new member from the list, so a caller that
        // wants the old member kept must re-add it first.
        MyLogger.ePlus(" startRemoteInBigOrSuoFang " + userId)
        val item = findMemberInfoAllByImKey(userId)
        if (!TextUtils.equals(lastBigImKey, userId)) {
            startRemoteLocar(lastBigImKey, null, false)
        }
        lastBigImKey = userId ?: ""
        var iv_user_head_img_big: ImageView? = null
        var tv_camera_close_tips: TextView? = null
        var frame_container_big: FrameLayout? = null
        if (alertView != null) {
            frame_container_big = alertView?.findViewById<FrameLayout>(R.id.fl_contain_alert)
            iv_user_head_img_big = alertView?.findViewById<ImageView>(R.id.iv_user_head_img_small)
            tv_camera_close_tips = alertView?.findViewById<TextView>(R.id.tv_tips)
        } else {
            frame_container_big = findViewById<FrameLayout>(R.id.frame_container_big)
            iv_user_head_img_big = findViewById<ImageView>(R.id.iv_user_head_img_big)
            tv_camera_close_tips = findViewById<TextView>(R.id.tv_camera_close_tips)
        }

        // The own account counts as in the call even when its item is missing or has another
        // status. Voice members (callType 1) show avatar and name, and everyone else shows video.
        // In both cases their audio is unmuted.
        if (item?.memberStatus == 30 || userId == UserManagerTool.getTimUserId()) {
            if (item?.callType == 1) {
                startRemoteLocar(userId, null, false)
                iv_user_head_img_big?.visibility = View.VISIBLE
                tv_camera_close_tips?.visibility = View.VISIBLE
                frame_container_big?.visibility = View.GONE
                tv_camera_close_tips?.text = item.nickname
                loadImg(item, iv_user_head_img_big)
            } else {
                iv_user_head_img_big?.visibility = View.GONE
                tv_camera_close_tips?.visibility = View.GONE
                frame_container_big?.visibility = View.VISIBLE
                startRemoteLocar(userId, frame_container_big)
            }

            TxVideoCallManager.muteRemoteAudio(false, item?.memberAccount)
        } else {
            // Members not in the call get a status text only in the overlay. While the accept
            // button is still visible, the overlay shows 等待接听 for anyone. In the activity the
            // avatar and tips are hidden, leaving only the name label.
            if (alertView != null) {
                iv_user_head_img_big?.visibility = View.VISIBLE
                tv_camera_close_tips?.visibility = View.VISIBLE
                if (findViewById<TextView>(R.id.btn_bottom_accept).visibility == View.VISIBLE) {
                    tv_camera_close_tips?.text = "等待接听"
                } else {
                    when (item?.memberStatus) {
                        20 -> {
                            tv_camera_close_tips?.text = "等待接听"
                        }
                        50 -> {
                            tv_camera_close_tips?.text = "已超时"
                        }
                        40 -> {
                            tv_camera_close_tips?.text = "已拒接"
                        }
                        60 -> {
                            tv_camera_close_tips?.text = "已挂断"
                        }
                        25 -> {
                            tv_camera_close_tips?.text = "已屏蔽"
                        }
                        else -> {
                            tv_camera_close_tips?.text = item?.nickname
                        }
                    }
                }
                loadImg(item, iv_user_head_img_big)
            } else {
                iv_user_head_img_big?.visibility = View.GONE
                tv_camera_close_tips?.visibility = View.GONE
            }
            // Only shielded members (25) are muted here. Other statuses leave the audio setting as
            // it was.
            when (item?.memberStatus) {
                25 -> {
                    //屏蔽的话声音直接关掉
                    TxVideoCallManager.muteRemoteAudio(true, item.memberAccount)
                }
            }
        }
        // The label depends on userCard. Card 6 appends 健康管家 to the nickname. Cards 5, 7 and 8
        // append 医生, and any other card appends 患者, with 我 replacing the nickname for the own
        // account. For example, the own account with userCard 5 shows 我(医生).
        val currentName = if (item?.userCard == 6) {
            "${item?.nickname}（健康管家）"
        } else if (item?.userCard == 5 || item?.userCard == 7 || item?.userCard == 8) {
            val status = if (UserManagerTool.getTimUserId() == item?.memberAccount) "我" else item?.nickname
            "${status}(医生)"
        } else {
            val status = if (UserManagerTool.getTimUserId() == item?.memberAccount) "我" else item?.nickname
            "${status}(患者)"
        }
        findViewById<TextView>(R.id.tv_call_name)?.text = currentName
        // The name label shows only while the caller header (tv_user_name) is hidden, which
        // setUIByState does in VIDEO_SUCCESS.
        findViewById<TextView>(R.id.tv_call_name)?.visibility = if (findViewById<TextView>(R.id.tv_user_name)?.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        //从adapter移除
        removeAdapterItemToBig()

    }

    /**
     * 开启或关闭本地/远端预览
     * boo true 开启, false 关闭
     */
    private fun startRemoteLocar(userId: String?, local: FrameLayout? = null, boo: Boolean = true) {
        // One entry point both starts and stops previews. For the own account the local camera
        // starts only when boo is true and model.callType is 2; every other case stops it, so
        // calling with boo true during a voice call turns the camera off. Remote members are
        // started or stopped by userId, and the container is passed through unchanged.
        if (TextUtils.equals(userId, UserManagerTool.getTimUserId())) {
            //关闭本地播放/开启本地播放
            if (boo && model?.callType == 2) {
                TxVideoCallManager.startLocalPreview(mContext, local)
            } else {
                // Logs a stack trace each time the local preview is stopped.
                Exception("112211 stop LocalPreview").printStackTrace()
                TxVideoCallManager.stopLocalPreview()
            }
        } else {
            if (boo) {
                //开启远端
                TxVideoCallManager.startRemotePreview(mContext, local, userId)
            } else {
                //关闭远端
                TxVideoCallManager.stopRemotePreview(userId)
            }
        }
    }

    /**
     * Records the state and rebuilds button visibility, labels and icons. WAITING is the outgoing
     * ringing screen, CALLED the incoming one with the accept and voice-answer buttons, and
     * VIDEO_SUCCESS the connected layout. Any other state only updates uiState.
     */
    private fun setUIByState(state: UIStateEnum) {
        uiState = state
        when (state) {
            UIStateEnum.WAITING -> {
                findViewById<ImageView>(R.id.btn_suofang).visibility = View.GONE
                findViewById<TextView>(R.id.btn_bottom_one).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_bottom_one).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_guaduan_64, 0, 0)
                findViewById<TextView>(R.id.btn_bottom_two).visibility = View.GONE
                findViewById<TextView>(R.id.btn_bottom_three).visibility = View.GONE
                findViewById<TextView>(R.id.tv_call_tips).text = "正在等待对方接受邀请…"

                findViewById<RecyclerView>(R.id.rv_other_contain).visibility = View.GONE
                findViewById<TextView>(R.id.tv_call_time).visibility = View.GONE
                findViewById<View>(R.id.view_right).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_right_hide).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_right_show).visibility = View.GONE
                findViewById<TextView>(R.id.btn_bottom_accept).visibility = View.GONE
                findViewById<TextView>(R.id.btn_bottom_switch_audio).visibility = View.GONE
            }


            UIStateEnum.CALLED -> {
                findViewById<ImageView>(R.id.iv_user_head_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_call_tips).visibility = View.VISIBLE
                // The invite text follows model.callType: 1 reads as a voice invite, and any other
                // value as video.
                findViewById<TextView>(R.id.tv_call_tips).text = if (1 == model?.callType) "邀您语音通话..." else "邀您视频通话..."
                findViewById<TextView>(R.id.tv_call_time).visibility = View.GONE
                findViewById<TextView>(R.id.btn_bottom_one).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_guaduan_64, 0, 0)

                findViewById<TextView>(R.id.btn_bottom_accept).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_bottom_switch_audio).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_bottom_switch_audio).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_switch_audio_64, 0, 0)

            }


            UIStateEnum.VIDEO_SUCCESS -> {
                findViewById<TextView>(R.id.btn_bottom_accept).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_suofang).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.iv_user_head_img).visibility = View.GONE
                findViewById<TextView>(R.id.tv_user_name).visibility = View.GONE
                findViewById<TextView>(R.id.tv_call_tips).visibility = View.GONE
                findViewById<TextView>(R.id.tv_call_time).visibility = View.VISIBLE


                findViewById<RecyclerView>(R.id.rv_other_contain).visibility = View.VISIBLE
                findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_right_hide).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_right_show).visibility = View.GONE

                findViewById<TextView>(R.id.btn_bottom_switch_audio).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_bottom_one).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_guaduan, 0, 0)
                //如果是语音通话，则将切换语音变为切换视频
                if (1 == model?.callType) {
                    findViewById<TextView>(R.id.btn_bottom_switch_audio).text = resources.getString(R.string.switch_video)
                    findViewById<TextView>(R.id.btn_bottom_switch_audio).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_switch_video, 0, 0)
                    findViewById<TextView>(R.id.btn_bottom_one).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_bottom_close_sound).visibility = View.VISIBLE
                    // The mute button keeps its label across redraws, and its icon is derived
                    // again from that label. Leaving voice mode resets both label and icon to the
                    // unmuted state.
                    if (resources.getString(R.string.close_sound) == findViewById<TextView>(R.id.btn_bottom_close_sound).text) {
                        findViewById<TextView>(R.id.btn_bottom_close_sound).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_close_sound, 0, 0)
                    } else {
                        findViewById<TextView>(R.id.btn_bottom_close_sound).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_open_sound, 0, 0)
                    }
                } else {
                    findViewById<TextView>(R.id.btn_bottom_switch_audio).text = resources.getString(R.string.switch_audio)
                    findViewById<TextView>(R.id.btn_bottom_switch_audio).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_switch_audio, 0, 0)
                    findViewById<TextView>(R.id.btn_bottom_one).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_bottom_close_sound).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_bottom_close_sound).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_close_sound, 0, 0)
                    findViewById<TextView>(R.id.btn_bottom_close_sound).setText(resources.getString(R.string.close_sound))
                }

                // After this, btn_bottom_one's label no longer equals 挂断, so its click switches
                // camera, and btn_bottom_two becomes the hang-up button.
                findViewById<TextView>(R.id.btn_bottom_one).text = "转换镜头"
                findViewById<TextView>(R.id.btn_bottom_one).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_switch_camera, 0, 0)
                findViewById<TextView>(R.id.btn_bottom_one).compoundDrawablePadding = DensityUtils.dp2px(9F)
                findViewById<TextView>(R.id.btn_bottom_two).text = "挂断"
                findViewById<TextView>(R.id.btn_bottom_two).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_guaduan, 0, 0)
                findViewById<TextView>(R.id.btn_bottom_two).compoundDrawablePadding = DensityUtils.dp2px(9F)
                findViewById<TextView>(R.id.btn_bottom_two).visibility = View.VISIBLE

                // Doctor type 5 gets no write-record button. The same value selects famousStyle
                // and ChooseSuggestionActivity elsewhere in this class.
                if (UserManagerTool.getDoctorType() == 5) {
                    findViewById<TextView>(R.id.btn_bottom_three).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.btn_bottom_three).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_bottom_three).text = "写病历"
                    findViewById<TextView>(R.id.btn_bottom_three).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_edi_case, 0, 0)
                    findViewById<TextView>(R.id.btn_bottom_three).compoundDrawablePadding = DensityUtils.dp2px(9F)
                }
                // Clearing every handler message also cancels the pending 2008 timeout and any
                // 3001 network timeout, and then the per-second timer starts. Each later
                // VIDEO_SUCCESS restarts the ticking without resetting currentSecond.
                myHandler.removeCallbacksAndMessages(null)
                myHandler.post(timeRunnable)

                // The connected state is stored as 2006 and announced on EventBus as the string
                // video_success.
                SPUtil.put("video_state", 2006)
                EventBus.getDefault().post("video_success")
            }

            else -> {
            }
        }
    }

    /**
     * 开启缩放展示
     */
    private fun doSuoFang() {
        // Below API 23 nothing happens. Without overlay permission, the system settings page opens
        // and onActivityResult finishes the job. With permission, the floating window is added and
        // the task goes to the background while the call continues.
        MyLogger.ePlus("doSuoFang")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent1 = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName))
                startActivityForResult(intent1, PERMISSION_ALERT_REQUEST_CODE)
            } else {
                addWindow()
                moveTaskToBack(true)
            }
        }
    }

    /**
     * 退出通话
     * isRemote 是否对面退出
     */
    private fun doHangUp(isRemote: Boolean) {
        // There are three outcomes. While WAITING the call ends at once, and a local hang-up first
        // reports 2001. A remote end after connecting goes straight to hangUpGoNext. A local
        // hang-up after connecting asks for confirmation. Toasts and the dialog go through
        // runOnUiThread, so this can be called from any thread.
        Log.e("sax", "doHangUp: ")
        if (uiState === UIStateEnum.WAITING) {
            runOnUiThread { ToastUtil.getInstance().showToast("通话结束") }
            if (!isRemote) {
                cancelVideoCall(2001)
            }
            SPUtil.put("video_state", 2005)
            finish()
        } else {
            if (isRemote) {
                runOnUiThread { ToastUtil.getInstance().showToast("通话结束") }
                hangUpGoNext()
                SPUtil.put("video_state", 2005)
                finish()
            } else {
                //点击挂断需要再次确认
                val runnable = Runnable {
                    showHangUpTips()
                }
                runOnUiThread(runnable)
            }
        }
    }

    /**
     * 挂断提示
     */
    private fun showHangUpTips() {
        // While the accept button is visible the call was never answered, so it is cancelled with
        // 2003 without asking, and hangUpGoNext then only finishes. Otherwise 确认 in the dialog
        // does the same, and 取消 leaves the call running.
        val btn_bottom_accept = findViewById<TextView>(R.id.btn_bottom_accept)
        if (btn_bottom_accept != null && btn_bottom_accept.visibility == View.VISIBLE) {
            ToastUtil.getInstance().showToast("通话结束")
            cancelVideoCall(2003)
            hangUpGoNext()
            return
        }
        CustomDialog.Builder()
            .setTitle("温馨提示")
            .setContent("确认挂断本次通话吗？")
            .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButtonText("确认", object : CustomDialog.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    ToastUtil.getInstance().showToast("通话结束")
                    cancelVideoCall(2003)
                    hangUpGoNext()
                }
            }).show(supportFragmentManager)
    }

    /**
     * 挂断之后跳转电子病历或者是添加处方的界面
     */
    private fun hangUpGoNext() {
        // A follow-up screen opens only for an answered call, meaning the accept button is missing
        // or hidden. Doctor type 5 first posts an EventBus event telling any open
        // ChooseSuggestionActivity to finish, then opens a new one in edit mode with
        // model.inquiryBean. Other doctors open EdiCaseHisActivity2 with the consultationBillId
        // from model.extend. Every path stores 2005 and finishes.
        if (findViewById<TextView>(R.id.btn_bottom_accept) == null || findViewById<TextView>(R.id.btn_bottom_accept).visibility != View.VISIBLE) {
            if (UserManagerTool.getDoctorType() == 5) {
                EventBus.getDefault().post("finishChooseSuggestionActivity")
                val intent: Intent = Intent(mContext, ChooseSuggestionActivity::class.java)
                intent.putExtra("inquirybean", model?.inquiryBean)
                intent.putExtra("isEdit", true)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, EdiCaseHisActivity2::class.java)
                val model1 = Gson().fromJson(model?.extend, ExtendMessageModel::class.java)
                intent.putExtra("consultationBillId", model1.consultationBillId)
                intent.putExtra("intent_message_moudle", model)
                startActivity(intent)
            }
        }
        SPUtil.put("video_state", 2005)
        finish()
    }

    /**
     * 刷新右侧列表中某成员的视频显示状态
     */
    private fun refreshAdapter(imKey: String?, showvideo: Boolean = false) {
        // Updates only the showVideo flag of the matching row and rebinds it. An empty key, an
        // empty list or no match returns without any change. showvideo defaults to false, so
        // callers that omit it get the avatar. Rebinding also re-runs the status-driven preview
        // and mute calls in convert.
        if (TextUtils.isEmpty(imKey)) {
            return
        }
        if (mAdapter == null || mAdapter?.data == null || mAdapter?.data!!.size <= 0) {
            return
        }
        // let runs even on a null result, so the return inside it exits refreshAdapter when no row
        // matches.
        mAdapter?.data!!.firstOrNull { it?.memberAccount == imKey }.let {
            if (it == null) {
                return
            }
            it.showVideo = showvideo
            mAdapter?.notifyItemChanged(mAdapter?.data!!.indexOf(it))
        }


    }

    /**
     * Keeps at most one pending message per what value. 3001 waits 20 000 ms and any other value
     * waits 120 000 ms; for example, init's 2008 fires two minutes later unless it is cleared.
     * MyHandler ends the call for any message it receives.
     */
    private fun sendTimeOutMessage(msgWhat: Int) {
        //连接失败20秒超时，其余2分钟超时
        if (!myHandler.hasMessages(msgWhat)) {
            val message = Message()
            message.what = msgWhat
            myHandler.sendMessageDelayed(message, if (msgWhat == 3001) (20 * 1000).toLong() else (2 * 60 * 1000).toLong())
        }
    }

    /**
     * EventBus subscriber for call events. Events for another room are dropped, with two null
     * roomIds counting as equal. The rest run on the main looper, because they touch views and the
     * adapter.
     */
    @Subscribe
    fun doTxMessageModel(remoteModel: TxMessageModel?) {
        MyLogger.e("${TAG}doTxMessageModel remoteModel == ${remoteModel}")
        MyLogger.e("${TAG}doTxMessageModel localModel == ${model}")
        if (remoteModel?.roomId != model?.roomId) {
            return
        }
        val runnable = object : Runnable {
            override fun run() {
                when (remoteModel?.eventType) {
                    2006 -> {
                        // Event 2006 copies the sponsor's new callType onto both the list row and
                        // the full-list entry. It then redraws the sponsor in the large view, or
                        // in the list with showVideo computed for a list tile.
                        val item = findMemberInfoInAdapterByImKey(remoteModel.sponsorImKey)
                        val item2 = findMemberInfoAllByImKey(remoteModel.sponsorImKey)
                        remoteModel.callType?.let {
                            item?.callType = it
                            item2?.callType = it
                        }
                        if (TextUtils.equals(lastBigImKey, remoteModel.sponsorImKey)) {
                            refreshAdapter(remoteModel.sponsorImKey, fixItemStatusInRight(true, item))
                            startRemoteInBigOrSuoFang(remoteModel.sponsorImKey)
                        } else {
                            refreshAdapter(remoteModel.sponsorImKey, fixItemStatusInRight(false, item))

                        }
                    }
                    // Event 2007 always reloads members. Event 2008 and any unlisted type reload
                    // only after the call has left the ringing screens. Events 2009 to 2011 are
                    // ignored.
                    2007 -> {
                        getMemberInfoByRoomId()
                    }
                    2008 -> {
                        if (uiState != UIStateEnum.WAITING && uiState != UIStateEnum.CALLED) {
                            getMemberInfoByRoomId()
                        }
                    }
                    2009, 2010, 2011 -> {
                    }
                    else -> {

                       // An unlisted event from a key member ends the call as a remote hang-up.
                       if (remoteModel?.isKeyMember == 1) {
                           doHangUp(true)
                       } else {
                           if (uiState != UIStateEnum.WAITING && uiState != UIStateEnum.CALLED) {
                               getMemberInfoByRoomId()
                           }
                       }

                    }
                }
            }
        }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * 房间事件回调
     */
    @Subscribe
    fun remoteAction(remoteAction: String) {
        // String events on EventBus. Room changes reload members once the call is past ringing.
        // connect_success cancels the 20-second network timeout, and connect_fail starts it only
        // if none is pending. DO_NOT_SUO_FANG relaunches this screen with the current model. The
        // video_success string this activity posts also arrives here and matches no branch.
        MyLogger.e("${TAG}remoteAction == ${remoteAction}")
        when (remoteAction) {
            "remote_user_leave_room", "remote_video_available", "remote_enter_room_success" -> {
                if (uiState != UIStateEnum.WAITING && uiState != UIStateEnum.CALLED) {
                    getMemberInfoByRoomId()
                }
            }
            "connect_success" -> {
                if (myHandler.hasMessages(3001)) {
                    myHandler.removeMessages(3001)
                }
            }
            "connect_fail" -> {
                if (!myHandler.hasMessages(3001)) {
                    sendTimeOutMessage(3001)
                }
            }
            "DO_NOT_SUO_FANG" -> {
                model?.let {
                    toVideoCall(it)
                }
            }

        }
    }

    /**
     * 创建视频聊天
     */
    private fun createVideoCall(calledAccountNo: String?) {
        // Creates an outgoing call; it is skipped when there is no callee account. The server's
        // roomId and conversationId go into the model before joining, so later requests use them.
        // A null response leaves the call unjoined, and an error finishes the activity.
        if (TextUtils.isEmpty(calledAccountNo)) {
            return
        }
        val params: MutableMap<String, Any?> = HashMap(5)
        params["callType"] = model?.callType
        params["calledAccountNo"] = calledAccountNo //被叫账号
        params["calledUserCard"] = 1 //被叫用户身份
        params["callerUserCard"] = 5 //主叫用户身份
        params["extend"] = model?.extend //扩展字段
        HttpUtils.postDefault(ApiService.CREATE_VIDEO_CALL, params, ConversationMsg::class.java,
            object : BaseObserver<ConversationMsg?>() {
                override fun onSuccess(data: ConversationMsg?) {
                    if (data == null) {
                        return
                    }
                    model?.roomId = data.roomId
                    model?.conversationId = data.conversationId?.toInt()
                    //入房间
                    TxVideoCallManager.enterRoom(mContext, model?.roomId ?: 0)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    MyLogger.e("${TAG}createVideoCall error: " + e.message)
                    finish()
                }
            })
    }

    /**
     * 挂断或者取消呼叫
     *
     * @param eventType 事件类型
     */
    private fun cancelVideoCall(eventType: Int?) {
        // Sends the end event through TIMManagerUtil with the current call data. This class passes
        // 2001 when a waiting outgoing call is hung up locally, 2003 when ending an incoming or
        // connected call and on the network timeout, and 2005 when the other timeout fires.
        if (eventType == null) {
            return
        }
        val params: HashMap<String, Any?> = HashMap(5)
        params["callType"] = model?.callType
        params["callerUserCard"] = 5
        params["conversationId"] = model?.conversationId
        params["eventType"] = eventType
        params["roomId"] = model?.roomId
        TIMManagerUtil.cancelVideoCall(params)
    }

    /**
     * 是否在大图中显示
     */
    private fun fixItemStatusInBig(hasXiaoKang: Boolean, memberInfo: RoomMembersInfoItem?): Boolean {
        // Used by famousStyle. An in-call member belongs in the large view if it has userCard 1,
        // or userCard 6 while no userCard 1 member is in the call. For example, once a userCard 1
        // member is connected, hasXiaoKang is true and a userCard 6 member returns false.
        val needShowInBig = memberInfo?.memberStatus == 30 && (memberInfo.userCard == 1 || (memberInfo.userCard == 6 && !hasXiaoKang))
        MyLogger.ePlus("big boo $needShowInBig ${memberInfo?.nickname}")
        return needShowInBig
    }

    /**
     * 是否在右侧列表中显示小视频
     */
    private fun fixItemStatusInRight(needShowInBig: Boolean, memberInfo: RoomMembersInfoItem?): Boolean {
        // Returns true only for an in-call member outside the large view whose callType is not 1;
        // for the own account, model.callType must also not be 1. For example, a remote member
        // with status 30 and callType 2 gives true, the same member with needShowInBig true gives
        // false, and a null item gives false.
        val status = if (memberInfo != null && memberInfo.memberStatus == 30 && !needShowInBig && memberInfo.callType != 1) {
            if (memberInfo.memberAccount == UserManagerTool.getTimUserId()) {
                model?.callType != 1
            } else {
                true
            }
        } else {
            false
        }
        MyLogger.ePlus("right boo $status ${memberInfo?.nickname}")
        return status
    }

    companion object {
        /**
         * Launches the screen from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
         * The model travels as a Serializable extra that initView reads back, and it is also
         * printed as JSON.
         */
        @JvmStatic
        fun toVideoCall(model: TxMessageModel) {
            println("112211 model " + Gson().toJson(model))
            val intent = Intent(BaseApplication.getApplication(), VideoCallActivity::class.java)
            intent.putExtra("messageModel", model)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BaseApplication.getApplication().startActivity(intent)
        }


        private const val TAG = "VideoCallActivity: "
        /**
         * 100 marks the camera and microphone request from the accept buttons; 101 marks the
         * overlay settings screen opened by doSuoFang.
         */
        private const val PERMISSION_CAMERA_REQUEST_CODE = 100
        private const val PERMISSION_ALERT_REQUEST_CODE = 101

        /**
         * Holds only a weak reference, so queued timeouts do not keep a destroyed activity alive,
         * and a message that arrives after collection is ignored. Every what value ends the call:
         * 3001 reports 2003 with a network-error toast, and anything else reports 2005.
         */
        private class MyHandler(activity: VideoCallActivity) : Handler() {
            var mActivity: WeakReference<VideoCallActivity>
            init {
                mActivity = WeakReference<VideoCallActivity>(activity)
            }
            override fun handleMessage(msg: Message) {
                MyLogger.e("${TAG}handleMessage what == ${msg.what}")
                if (mActivity.get() == null) return
                val activity = mActivity.get()
                when (msg.what) {
                    3001 -> {
                        SPUtil.put("video_state", 2005)
                        ToastUtil.getInstance().showToast("网络异常，通话结束！")
                        activity?.cancelVideoCall(2003)
                        activity?.finish()
                    }
                    else ->  {
                        SPUtil.put("video_state", 2005)
                        ToastUtil.getInstance().showToast("通话结束")
                        activity?.cancelVideoCall(2005)
                        activity?.finish()
                    }
                }
            }

        }
    }

    /**
     * Creates a 152×88 dp floating window at (280, 129) dp from the top-left and draws the
     * large-view member into it. It does nothing when the window already exists. alertView must be
     * assigned before startRemoteInBigOrSuoFang runs, because that method picks the overlay views
     * while alertView is non-null.
     */
    private fun addWindow() {
        MyLogger.ePlus("addWindow ")
        if (NotNull.isNotNull(alertView) && NotNull.isNotNull(wm)) {
            return
        }
        wm = BaseApplication.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val layoutParam = WindowManager.LayoutParams()
        // The window type is TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT below it.
        layoutParam.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        //         设置行为选项
        layoutParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        // FLAG_NOT_FOCUSABLE keeps key input with the windows behind. The size stays fixed, and
        // only x and y change while dragging.
        layoutParam.width = DensityUtils.dp2px(152F)
        layoutParam.height = DensityUtils.dp2px(88F)
        layoutParam.gravity = Gravity.START or Gravity.TOP
        //         设置位置偏移
        layoutParam.x = DensityUtils.dp2px(280F)
        layoutParam.y = DensityUtils.dp2px(129F)
        layoutParam.format = PixelFormat.TRANSLUCENT

        alertView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.layout_video_call_alert, null)
        startRemoteInBigOrSuoFang(lastBigImKey)

        alertView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap reopens the full screen with the current model, and onRestart then removes
                // this window.
                toVideoCall(model!!)
            }

        })

        //           展示窗口的touch监听
        alertView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // layoutParam is the same object passed to addView, so each ACTION_MOVE edits it
                // before updateViewLayout. For example, a 10 px drag to the right adds 10 to x.
                val action = event.action
                when (action) {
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
                        layoutParam.x += mTouchCurrentX - mTouchStartX //这是手指移动过程中更改了x坐标
                        layoutParam.y += mTouchCurrentY - mTouchStartY //这是手指移动过程中更改了y坐标
                        wm?.updateViewLayout(alertView, layoutParam) //这是告知悬浮窗图片需要移动
                        mTouchStartX = mTouchCurrentX //这是手指移动后更改起始坐标的x值为当前x值
                        mTouchStartY = mTouchCurrentY //这是手指移动后更改起始坐标的y值为当前y值
                    }
                    MotionEvent.ACTION_UP -> {
                        mStopX = event.rawX.toInt()
                        mStopY = event.rawY.toInt()
                        // Tap versus drag is decided by comparing screen positions at down
                        // and up, with a 4 px threshold on either axis. For example, a press at
                        // x=10 released at x=13 is a tap, so the click listener reopens the call
                        // screen. Returning true on ACTION_UP consumes the release so a drag does
                        // not also count as a click.
                        isMove = Math.abs(mStartX - mStopX) >= 4 || Math.abs(mStartY - mStopY) >= 4
                    }
                }
                //return false 可以做click事件
                //return true 不可做click事件
                return isMove //这是若进行了拖拽移动就将事件分发给系统处理做移动操作
            }

        })
        wm?.addView(alertView, layoutParam)
    }

    /**
     * Removes the window only while both references exist. wm is kept, but alertView becomes null,
     * so a later addWindow inflates a new view.
     */
    private fun removeAlertView() {
        if (NotNull.isNotNull(alertView) && NotNull.isNotNull(wm)) {
            wm?.removeView(alertView)
            alertView = null
        }
    }

    override fun onStop() {
        // Whenever the activity stops without finishing and overlays are allowed, the call
        // continues in the floating window and the task moves to the back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isFinishing && Settings.canDrawOverlays(this)) {
                addWindow()
                moveTaskToBack(true)
            }
        }
        super.onStop()
    }
    override fun onResume() {
        super.onResume()
    }

    /**
     * Returning to the foreground takes down the floating window first, so
     * startRemoteInBigOrSuoFang draws the large member in the activity again.
     */
    override fun onRestart() {
        super.onRestart()
        dialogRemote = false
        removeAlertView()
        startRemoteInBigOrSuoFang(lastBigImKey)

    }

    /**
     * release tears down the call before the notifications are cleared.
     */
    override fun onDestroy() {
        release()
        val managerCompat = NotificationManagerCompat.from(context);
        managerCompat.cancelAll()
        super.onDestroy()
    }

    /**
     * Stores 2005, empties the list, removes the overlay, cancels all timeouts and the timer, and
     * leaves the room. After this both mAdapter and timeRunnable are null.
     */
    private fun release() {
        SPUtil.put("video_state", 2005)
        mAdapter?.data?.clear()
        mAdapter = null
        removeAlertView()
        myHandler.removeCallbacksAndMessages(null)
        timeRunnable = null
        TxVideoCallManager.exitRoom()
    }

    /**
     * Back goes through showHangUpTips instead of the superclass handler, so it either cancels an
     * unanswered call or asks for confirmation.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showHangUpTips()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Updates the elapsed-time label and reposts itself one second later on myHandler, so it keeps
     * running until the handler is cleared. For example, at currentSecond 65000 the label shows
     * getFormatHMS(65000), and the next tick formats 66000.
     */
    private var timeRunnable: Runnable? = object : Runnable {
        override fun run() {
            findViewById<TextView>(R.id.tv_call_time).text = TxVideoCallManager.getFormatHMS(currentSecond)
            currentSecond += 1000
            myHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Searches only the list rows, so a member that has moved to the large view is normally not
     * found here. A null or empty key returns null.
     */
    private fun findMemberInfoInAdapterByImKey(imKey: String?): RoomMembersInfoItem? {

        if (!TextUtils.isEmpty(imKey) && mAdapter?.data != null && mAdapter?.data!!.size > 0) {
            for (memberInfoItem in mAdapter?.data!!) {
                if (memberInfoItem?.memberAccount == imKey) {
                    return memberInfoItem
                }
            }
        }
        return null
    }

    /**
     * Prefers the list row, because that object is the one bound on screen, and then falls back to
     * the last room-member list. The fallback is how the large-view member is found.
     */
    private fun findMemberInfoAllByImKey(imKey: String?): RoomMembersInfoItem? {
        val item = findMemberInfoInAdapterByImKey(imKey)
        if (item != null) {
            return item
        }
        if (!TextUtils.isEmpty(imKey) && roomMembersInfos != null && roomMembersInfos!!.size > 0) {
            for (memberInfoItem in roomMembersInfos!!) {
                if (memberInfoItem?.memberAccount == imKey) {
                    return memberInfoItem
                }
            }
        }
        return null
    }


    /**
     * Chooses the drawable passed to GlideUtil along with headPortrait. userCard 1 picks patient
     * images and other cards pick doctor images, by gender 1 or 2. Anything else, including a null
     * item, gets male_patient. For example, userCard 6 with gender 2 gives female_doctor.
     */
    private fun loadImg(
        roomMembersInfoItem: RoomMembersInfoItem?,
        mImageView: ImageView?
    ) {
        val mdrawableRes: Int = if (roomMembersInfoItem != null && (roomMembersInfoItem.userCard == 1 && roomMembersInfoItem.gender == 1)) { //男
            R.drawable.male_patient
        } else if (roomMembersInfoItem != null && (roomMembersInfoItem.userCard == 1 && roomMembersInfoItem.gender == 2)) { //女
            R.drawable.female_patient
        } else if (roomMembersInfoItem != null && (roomMembersInfoItem.gender == 1)) { //男
            R.drawable.male_doctor
        } else if (roomMembersInfoItem != null && (roomMembersInfoItem.gender == 2)) { //女
            R.drawable.female_doctor
        } else {
            R.drawable.male_patient
        }
        GlideUtil.loadCircular(
            this, roomMembersInfoItem?.headPortrait, mdrawableRes, mImageView
        )
    }

    /**
     * Reloads members for the model's room. The own entry is overwritten with model.callType, so
     * local voice or video switches survive the reload. A pending voice answer (firstAudio) runs
     * switchAudio once, before the list refresh. Errors are only logged and keep the previous
     * data.
     */
    private fun getMemberInfoByRoomId() {

        val params: MutableMap<String, Any?> = HashMap(1)
        params["roomId"] = model?.roomId
        HttpUtils.postDefault(ApiService.GET_ROOM_MEMBER_INFO, params, RoomMembersInfo::class.java,
            object : BaseObserver<RoomMembersInfo?>() {
                override fun onSuccess(data: RoomMembersInfo?) {
                    val list = data?.roomMembersInfo
                    if (data == null || list == null) {
                        // An empty response clears roomMembersInfos but leaves the list rows as
                        // they were.
                        roomMembersInfos = null
                    } else {
                        list.forEach {
                            if (TextUtils.equals(it.memberAccount, UserManagerTool.getTimUserId())) {
                                it.callType = model?.callType!!
                            }
                        }
                        roomMembersInfos = list

                        if (firstAudio) {
                            firstAudio = false
                            switchAudio()
                        }
                        refreshAdapterByRoomMemberInfo(data)
                        removeAdapterItemToBig()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    MyLogger.e("${TAG}createVideoCall error: " + e.message)
                }
            })
    }

    /**
     * 更新按钮状态，找到存在的人员状态
     */
    private fun refreshAdapterByRoomMemberInfo(data: RoomMembersInfo?) {
        // Merges a member response into the list for doctors other than type 5, who go to
        // famousStyle. The own row is added once, with video on. A key member seen while none is
        // listed goes to the large view and triggers VIDEO_SUCCESS plus the visit and record
        // requests. Other members either overwrite the status of the first non-key row or are
        // appended.
        if (data == null) {
            return
        }
        val list = data.roomMembersInfo
        if (list == null || list.isEmpty()) {
            return
        }
        if (UserManagerTool.getDoctorType() == 5) {
            famousStyle(data)
            return
        }
        //自己是否已在列表中
        val canNoAdd = mAdapter?.data != null && mAdapter?.data!!.any { it.memberAccount == UserManagerTool.getTimUserId() }
        //主要成员是否已在列表中
        val canNoAddFriend = mAdapter?.data != null && mAdapter?.data!!.any { it.isKeyMember == 1 && it.memberAccount != UserManagerTool.getTimUserId() }
        list.forEach {
            if (it.memberAccount == UserManagerTool.getTimUserId()) {
                //首次时会将自己新增进去
                if (!canNoAdd) {
                    it.showVideo = true
                    mAdapter?.addData(it)
                }
            } else if (it.isKeyMember == 1) {
                // canNoAddFriend is computed before the loop. The key member is added after
                // startRemoteInBigOrSuoFang has run, and getMemberInfoByRoomId calls
                // removeAdapterItemToBig once this method returns.
                if (!canNoAddFriend) {
                    it.showVideo = false
                    startRemoteInBigOrSuoFang(it.memberAccount)
                    mAdapter?.addData(it)
                    setUIByState(UIStateEnum.VIDEO_SUCCESS)
                    updatevisit()
                    videoRecord()
                }
            } else {
                // Every non-key member maps onto the first non-key row: its status is overwritten,
                // and showVideo is set when the status is 30. Only when no such row exists is the
                // member appended.
                val canNoReplace = mAdapter?.data?.firstOrNull { iValue -> iValue.isKeyMember == 0 }.let { iValue ->
                    if (iValue != null) {
                        iValue.memberStatus = it.memberStatus
                        if (30 == iValue.memberStatus) {
                            iValue.showVideo = true
                        }
                        mAdapter?.notifyItemChanged(mAdapter?.data?.indexOf(iValue) ?: 0)
                        true
                    } else {
                        false
                    }
                }
                if (!canNoReplace) {
                    if (30 == it.memberStatus) {
                        it.showVideo = true
                    }
                    mAdapter?.addData(it)
                }
            }

            //大图成员不在通话中时，放回列表并把第一个通话中的成员切到大图
            val item = findMemberInfoAllByImKey(lastBigImKey)
            // This check runs once per member inside the loop, so a large-view member who is no
            // longer in the call is replaced during the same pass. That member is appended to the
            // list only when its row is missing.
            if (item != null && item.memberStatus != 30) {
                if (findMemberInfoInAdapterByImKey(lastBigImKey) == null) {
                    mAdapter?.addData(item)
                }
                mAdapter?.data?.firstOrNull { iValue -> iValue.memberStatus == 30 }?.let { iValue ->
                    startRemoteInBigOrSuoFang(iValue.memberAccount)
                }
            }
        }
    }

    /**
     * 设置数字人医生显示模式逻辑
     */
    private fun famousStyle(data: RoomMembersInfo) {
        // Builds the layout for doctor type 5. hasXiaoKang is true when a userCard 1 member is in
        // the call (30), which also sends videoRecord2 once per response. Each member is added or
        // updated with showVideo from fixItemStatusInRight, and members that pass
        // fixItemStatusInBig go to the large view. With several such members, the last one
        // processed stays there. If none qualifies, the own account takes the large view.
        val list = data.roomMembersInfo ?: return
        var hasXiaoKang = false
        for (member in list) {
            if (member.userCard == 1 && member.memberStatus == 30) {
                videoRecord2()
                hasXiaoKang = true
                break
            }
        }

        MyLogger.ePlus("查询房间 hasXiaoKang = ${hasXiaoKang}")
        var isAddBig = false
        list.forEach {
            val item = findMemberInfoInAdapterByImKey(it.memberAccount)
            if (it.userCard == 6) {
                // In this layout only userCard 6 members get a shield control.
                it.canShield = true
            }
            val boo: Boolean
            if (item == null) {
                boo = fixItemStatusInBig(hasXiaoKang, it)
                it.showVideo = fixItemStatusInRight(boo, it)
                mAdapter?.addData(it)
            } else {
                boo = fixItemStatusInBig(hasXiaoKang, it)
                val newItemInRightBoolean = fixItemStatusInRight(boo, it)
                // Existing rows are rebound only when their status or showVideo actually changed,
                // which avoids re-running the preview and mute calls in convert.
                if (it.memberStatus != item.memberStatus || newItemInRightBoolean != item.showVideo) {
                    //更新item
                    item.showVideo = newItemInRightBoolean
                    item.memberStatus = it.memberStatus
                    mAdapter?.notifyItemChanged(mAdapter?.data?.indexOf(item) ?: 0)
                }
            }
            //把需要大图显示的成员放到大图
            if (boo) {
                startRemoteInBigOrSuoFang(it.memberAccount)
                isAddBig = true
            }
        }

        if (!isAddBig) {
            startRemoteInBigOrSuoFang(UserManagerTool.getTimUserId())
        }
    }

    /**
     * 更新问诊次数
     */
    private fun updatevisit() {

        // Sends the consultationBillId parsed from model.extend and ignores the response. It runs
        // when a key member is first placed in the large view.
        val params: MutableMap<String, Any?> = HashMap(1)
        val inquiryBean = Gson().fromJson(model?.extend, ExtendMessageModel::class.java)
        params["consultationBillId"] = inquiryBean?.consultationBillId
        HttpUtils.postDefault(ApiService.VISITUPDATE,
            params,
            BaseBean::class.java,
            object : BaseObserver<BaseBean?>() {
                override fun onSuccess(data: BaseBean?) {

                }
            })
    }

    /**
     * 视频接通后记录
     */
    private fun videoRecord() {

        // Takes the id from the same parsed model.extend as updatevisit but sends it as id to
        // VIDEORECORD. The response is ignored.
        val params: MutableMap<String, Any?> = HashMap(1)
        val inquiryBean = Gson().fromJson(model?.extend, ExtendMessageModel::class.java)
        params["id"] = inquiryBean?.consultationBillId
        HttpUtils.postDefault(ApiService.VIDEORECORD,
            params,
            Any::class.java,
            object : BaseObserver<Any?>() {
                override fun onSuccess(data: Any?) {

                }
            })
    }

    /**
     * 视频接通后记录（数字人医生）
     */
    private fun videoRecord2() {

        // Unlike videoRecord, the id comes from model.inquiryBean rather than from parsing
        // model.extend.
        val params: MutableMap<String, Any?> = HashMap(1)
        params["id"] = model?.inquiryBean?.consultationBillId
        HttpUtils.postDefault(ApiService.VIDEORECORD_2,
            params,
            Any::class.java,
            object : BaseObserver<Any?>() {
                override fun onSuccess(data: Any?) {

                }
            })
    }

    /**
     * With isBaseOnWidth false, AutoSize applies this 375 design size to the screen height instead
     * of the width.
     */
    override fun getSizeInDp(): Float {
        return 375F
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * 从右侧列表移除大图中显示的成员
     */
    private fun removeAdapterItemToBig() {
        // Drops the large-view member's row from the list if it is there. It runs after every
        // large-view change and after each member reload.
        if (mAdapter != null && mAdapter?.data != null) {
            findMemberInfoInAdapterByImKey(lastBigImKey)?.let { bigItem ->
                mAdapter?.remove(mAdapter?.data!!.indexOf(bigItem))
            }
        }
    }

}
