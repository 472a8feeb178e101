/*
 * Hosts the doctor's main screen: a ViewPager of fragments kept in step with a RadioGroup of tabs,
 * each side moving the other by shared index. initView chooses the first page from auth position
 * and doctor type, registers the push alias, checks for an app update once per process, and starts
 * a permission chain: storage, then overlay, then notification and background-start prompts. When
 * initData runs and on every page change, the server is asked whether protocols changed; if so, a
 * dialog blocks the screen until the user agrees or is logged out. EventBus strings handle logout,
 * re-login, a jump to the home page and finishing.
 */
package com.galvilor.guomindoctor

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import cn.org.bjca.sdk.core.kit.BJCASDK
import com.common.base.BaseActivity
import com.common.base.BaseApplication
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.download.update.AutoUpdate
import com.common.download.update.Utils
import com.common.download.update.entity.AppVersion
import com.common.download.update.entity.AutoUpdateEntity
import com.common.http.HttpUtils
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.common.util.SPUtil
import com.common.util.UserManagerTool
import com.common.widget.MyAlertDialog
import com.google.gson.reflect.TypeToken
import com.galvilor.guomindoctor.Jpush.MyJPushMessageReceiver
import com.galvilor.guomindoctor.Jpush.TagAliasOperatorHelper
import com.galvilor.guomindoctor.Jpush.TagAliasOperatorHelper.TagAliasBean
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter
import com.galvilor.guomindoctor.bean.GoToSummaryEvent
import com.galvilor.guomindoctor.bean.ProtocolInfo
import com.galvilor.guomindoctor.bean.UpdateProtocolInfo
import com.galvilor.guomindoctor.leancloud.LeanCloudManager
import com.galvilor.guomindoctor.modulars.follow.FollowFragment
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.ui.activity.CodeLoginActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ProtocolActivity
import com.galvilor.guomindoctor.mvp.ui.fragment.AuditFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.FamousInquiryFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.HomeFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.SelfInquiryFragment
import com.galvilor.guomindoctor.utils.PermissionUtil
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import com.galvilor.guomindoctor.widget.LinkTouchMovementMethod
import com.galvilor.guomindoctor.widget.TouchableSpan
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.zhx.common.bgstart.library.impl.BgStart

class MainActivity : BaseActivity() {
    /**
     * Pager order; index i here must match RadioGroup child i, because both listeners translate
     * between the two purely by position.
     */
    private var fragments = ArrayList<Fragment>()
    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Checking the radio button at the same index keeps the tab bar in step with swipes. Each
        // selection also repeats the protocol query, so a pending update re-opens the agreement
        // dialog on every page change.
        override fun onPageSelected(position: Int) {
            // The cast assumes a RadioButton child exists at every page index, which is why
            // initView inserts rb_follow at index 1 whenever it inserts FollowFragment there.
            val radioButton = mRadioGroup.getChildAt(position) as RadioButton
            radioButton.isChecked = true
            getUserAgreedProtocol()
        }
    }
    // 跳转到对应的页面
    private val mOnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { radioGroup, res ->
        val childCount = radioGroup.childCount
        // Finds the position of the checked id among the group's children and moves the pager to
        // that same position.
        for (i in 0 until childCount) {
            val child = radioGroup.getChildAt(i)
            if (child.id == res) {
                mViewPager?.currentItem = i
                return@OnCheckedChangeListener
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Returns to the first page before applying any jump extras carried by the new intent.
        mViewPager?.currentItem = 0
        setPageNo(intent)
    }

    override fun showNoInvi(msg: String?) {
        MyLogger.ePlus("---->showNoInvi $msg")
    }

    private fun initPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            val needPermissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Request code 100 is what onRequestPermissionsResult waits for. Below API 23 nothing
            // is requested, so the overlay and notification prompts that follow never start.
            ActivityCompat.requestPermissions(this, needPermissions, 100)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The chain continues whatever the user granted; grantResults are not read.
        if (requestCode == 100) {
            // After 500 ms the overlay permission is checked. Either dialog button, or already
            // having the permission, leads on to requestNotification.
            Handler().postDelayed({
                if (!Settings.canDrawOverlays(this)) {
                    CustomDialog.Builder()
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setContent("您的悬浮窗权限未打开，可能会影响视频通话功能").setNegativeButtonText("取消") { dialog, which ->
                            requestNotification()
                            dialog.dismiss()
                        }.setPositiveButtonText("前往开启") { dialog, which ->
                            val intent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:$packageName")
                            )
                            // Request code 101 makes onActivityResult run requestNotification once
                            // the user comes back from the overlay settings page.
                            startActivityForResult(intent, 101)
                            dialog.dismiss()
                        }.show(supportFragmentManager)
                } else {
                    requestNotification()
                }
            }, 500)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            requestNotification()
        }
    }

    /**
     * The notification check and the background-start check are independent. When both are
     * missing, both non-cancelable dialogs are shown one after another without waiting for each
     * other.
     */
    internal fun requestNotification() {
        val notification = NotificationManagerCompat.from(this)
        if (!notification.areNotificationsEnabled()) {
            CustomDialog.Builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setContent("您的通知权限未打开，可能会收不到消息").setNegativeButtonText("取消") { dialog: DialogInterface, which: Int -> dialog.dismiss() }.setPositiveButtonText(
                    "前往开启"
                ) { dialog: DialogInterface, which: Int ->
                    val intent = Intent()
                    // Opens this app's details page in system settings, where notifications can be
                    // switched on.
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                    dialog.dismiss()
                }.show(supportFragmentManager)
        }
        val context=this
        val bgStart = BgStart.getInstance()
        // Uses the BgStart library to check whether the app may open screens from the background.
        val hasPermission = bgStart.hasBgStartPermission(context)
        Log.e("sax", "hasPermission: $hasPermission")
        if (!hasPermission) {
            CustomDialog.Builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setContent("您的后台弹出界面权限未打开，可能会收不到消息").setNegativeButtonText("取消") { dialog: DialogInterface, which: Int -> dialog.dismiss() }.setPositiveButtonText(
                    "前往开启"
                ) { dialog: DialogInterface, which: Int ->
                    PermissionUtil.GoToSetting(this)
                    dialog.dismiss()
                }.show(supportFragmentManager)
        }
    }

    override fun initView() {
        EventBus.getDefault().post("finishLogin")
        //需要重新登录
        TIMManagerUtil.v2TimLogin()
        val homeFragment = HomeFragment()
        val homeFragment2: Fragment
        // Auth position 2 picks AuditFragment whatever the doctor type. Otherwise type 2 gives
        // SelfInquiryFragment, type 5 gives FamousInquiryFragment and any other type gives
        // InquiryFragment.
        if (UserManagerTool.getAuthPosition() == 2) {
            //审核医生
            homeFragment2 = AuditFragment()
        } else {
            when (UserManagerTool.getDoctorType()) {
                2 -> {
                    homeFragment2 = SelfInquiryFragment()
                }
                5 -> {
                    //名老中医
                    homeFragment2 = FamousInquiryFragment()
                }
                else -> homeFragment2 = InquiryFragment()
            }
        }
        // The chosen fragment is page 0 and home is page 1, matching the layout's radio buttons.
        fragments.add(homeFragment2)
        fragments.add(homeFragment)
        // For doctor type 5 the order becomes [FamousInquiry, Follow, Home]. The new button goes
        // to radio index 1 so the indexes still line up, and rb_detection gets another icon and
        // label.
        if (UserManagerTool.getDoctorType() == 5) {
            rb_detection?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.tab_inquiry_selector2, 0, 0)
            rb_detection?.text = "咨询"

            fragments.add(1, FollowFragment())
            val rb_follow = RadioButton(ContextThemeWrapper(this, R.style.TabRadioButton))
            rb_follow.setTextAppearance(this, R.style.TabRadioButton)
            rb_follow.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_follow_selector, 0, 0)
            rb_follow.text = "随访"
            rb_follow.gravity = Gravity.CENTER_HORIZONTAL
            rb_follow.setButtonDrawable(0)
            mRadioGroup.addView(rb_follow, 1)
        }
        val pagerAdapter = UseFragmentPagerAdapter(supportFragmentManager, fragments, null)
        mViewPager?.adapter = pagerAdapter
        // A limit equal to the page count keeps every page alive, so the instances in fragments
        // stay the ones on screen; setPageNo and onBackPressed act on them directly.
        mViewPager?.offscreenPageLimit = fragments.size
        mViewPager?.addOnPageChangeListener(mPageChangeListener)
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener)
        logSucceed()

        // isRun is a process-wide flag, so the update check runs only on the first MainActivity
        // start in a process.
        if (!BaseApplication.isRun) {
            requestAppUpdate()
            BaseApplication.isRun = true
        }
        initPermission()
        // Applies the launch intent's jump extras 200 ms after setup, once the pages and listeners
        // are in place.
        Handler(Looper.getMainLooper()).postDelayed({
            setPageNo(intent)
        }, 200)

        // The flag is read before this start's update request replies, so the red dot reflects the
        // result saved by an earlier check.
        if (SharedPreferencesUtil.getBooleanData(getContext(),"isTipsUpgrade", false)){
            // Posted so tb_home has been laid out and has a real position. With location (100,
            // 1800), width 200 and dp2px(15) = 45, the 6 dp dot sits at x = 100 + 100 + 45 = 245,
            // y = 1800 + dp2px(5).
            tb_home.post {
                val location = IntArray(2)
                tb_home.getLocationInWindow(location)
                val x = location[0]
                val y = location[1]
                val img_new_tips = View(this)
                val layoutParams = ConstraintLayout.LayoutParams(
                DensityUtils.dp2px(6f),
                DensityUtils.dp2px(6f)
                )
                img_new_tips?.layoutParams=layoutParams
                img_new_tips?.setBackgroundResource(R.drawable.bg_shape_oval_red_point)
                img_new_tips?.x= (x+tb_home.width/2+DensityUtils.dp2px(15f)).toFloat()
                img_new_tips?.y= (y+DensityUtils.dp2px(5f)).toFloat()
                container.addView(img_new_tips)
            }
        }
    }
    @Subscribe
    fun goToFollow(event: GoToSummaryEvent){
        // Index 1 holds FollowFragment only for doctor type 5; otherwise this shows HomeFragment.
        mViewPager?.currentItem = 1
    }

    override fun onBackPressed() {
        // On the follow page, back is offered to FollowFragment.goBack first, and the activity
        // handles it only when goBack returns true. On any other page back behaves as usual.
        if (fragments.size > 0 && mViewPager?.currentItem == 1 && fragments[1] is FollowFragment) {
            val followFragment = fragments[1] as FollowFragment
            if (followFragment.goBack()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
    /**
     * 根据消息提醒跳转到不同的页面
     */
    private fun setPageNo(theIntent: Intent?) {
        // TextUtils.equals treats null as a non-match, so an intent without these extras changes
        // nothing.
        val type = theIntent?.getStringExtra("JG_JUMP_TYPE")
        val content = theIntent?.getStringExtra("JG_JUMP_PARAM")
        // Null unless page 0 is FamousInquiryFragment. For other doctors, types 4 to 8 only switch
        // to page 0 without choosing a sub-tab.
        val familyDoctorInquiryFragment = fragments[0] as? FamousInquiryFragment
        // Each jump type selects a sub-tab of page 0 by its label string: 4 booked, 5 today's
        // service, 6 all, 7 under review, 8 my pushes.
        if (TextUtils.equals(type, "4")) {
            mViewPager.currentItem = 0
            familyDoctorInquiryFragment?.setCurrentItem(getString(R.string.tab_has_booked))
        }else if (TextUtils.equals(type, "5")) {
            mViewPager.currentItem = 0
            familyDoctorInquiryFragment?.setCurrentItem(getString(R.string.tab_service_today))

        }else if (TextUtils.equals(type, "6")) {
            mViewPager.currentItem = 0
            familyDoctorInquiryFragment?.setCurrentItem(getString(R.string.tab_select_all))


        }else if (TextUtils.equals(type, "7")) {
            mViewPager.currentItem = 0
            familyDoctorInquiryFragment?.setCurrentItem(getString(R.string.tab_under_review))

        }
        else if (TextUtils.equals(type, "8")) {
            mViewPager.currentItem = 0
            familyDoctorInquiryFragment?.setCurrentItem(getString(R.string.tab_my_push))



        }
    }


    private fun requestAppUpdate() {
        val params = HashMap<String, Any>().apply {
            put("os", 5)
        }
        HttpUtils.postDefault(ApiService.APPVERSIONUPDATE, params, AppVersion::class.java, object : BaseObserver<AppVersion>() {
            override fun onSuccess(bean: AppVersion?) {
                if (bean != null) {
                    // Acts only when the server's version is newer than the installed version
                    // code.
                    if (Utils.getVersionCode(mContext) != bean.currentVersion && (bean.currentVersion > Utils.getVersionCode(mContext))) {
                        // 存在新版本
                        val updateEntity = AutoUpdateEntity()
                        val currentVersion = Utils.getVersionCode(mContext)
                        val minVersion = bean.miniVersion
                        val newVersion = bean.currentVersion
                        // Example: installed 10, server 12 with minimum 11 gives a forced update.
                        // With minimum 9 it is optional, and isTipsUpgrade is saved as true for
                        // the red dot.
                        if (minVersion > currentVersion || newVersion <= currentVersion) {
                            updateEntity.isforce = true
                        } else {
                            SharedPreferencesUtil.saveBooleanData(mContext,"isTipsUpgrade",true)
                            updateEntity.isforce = false
                        }
                        // versionCode holds the installed version code, not the server's.
                        updateEntity.versionCode = Utils.getVersionCode(mContext).toString()
                        updateEntity.apkUrl = bean.downloadUrl
                        updateEntity.updateMessage = bean.versionDesc
                        updateEntity.versionName = bean.versionName
                        val utils = AutoUpdate(mContext, updateEntity)
                        utils.setAutoDialogListener {  }
                    }else{
                        // No newer version clears the red-dot flag; a forced update leaves the
                        // flag as it was.
                        SharedPreferencesUtil.saveBooleanData(mContext,"isTipsUpgrade",false)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                MyLogger.e("requestAppUpdate error: ${e.message}")
            }
        })
    }

    override fun onEventMainThread(str: String) {
        super.onEventMainThread(str)
        when(str){
            "logOutSucceed"->{
                val tagAliasBean = TagAliasBean()
                tagAliasBean.isAliasAction = true
                tagAliasBean.action = 3
                TagAliasOperatorHelper.getInstance().handleAction(mContext, 0, tagAliasBean)
                finish()
            }
            "logSucceed"->{
                val lastPhoneNo = UserManagerTool.getLastPhoneNo()
                // When a different phone number logs in, it is stored as the last one and any BJCA
                // certificate on the device is cleared, so a certificate held for the previous
                // number is not kept.
                if (lastPhoneNo!= UserManagerTool.getUserInfo()?.phoneNo){
                    UserManagerTool.saveLastPhoneNo(UserManagerTool.getUserInfo()?.phoneNo)
                    if (BJCASDK.getInstance().existsCert(mContext)) {
                        BJCASDK.getInstance().clearCert(mContext)
                    }
                }
                //重置JPush
                logSucceed()
            }
            "go_home_center"->{
                // Home sits at index 1 unless doctor type 5 has inserted FollowFragment there.
                mViewPager.currentItem = fragments.indexOfFirst { it is HomeFragment }
            }
            "select_clinic"->{
               // Closes only this activity; where the app goes next is left to the rest of the
               // app.
               finish()
            }

        }
    }


    fun logSucceed() {
        //用户登录成功后，进行Jpush设置
        val tagAliasBean = TagAliasBean()
        // The user's phone number becomes the push alias; it is null when no user info is stored.
        // Runs from initView and from the logSucceed event.
        tagAliasBean.alias = UserManagerTool.getUserInfo()?.phoneNo
        tagAliasBean.isAliasAction = true
        tagAliasBean.action = 2
        TagAliasOperatorHelper.getInstance().handleAction(mContext, 0, tagAliasBean)

    }

    override fun initData() {
        getUserAgreedProtocol()
    }


    /**
     * 根据协议id查询用户是否已签署，获取协议更新信息
     */
    private fun getUserAgreedProtocol() {
        val params = HashMap<String, Any>().apply {
            put("application", 2)
            put("userNo", UserManagerTool.getEmployeeId())
        }
        HttpUtils.postDefault(ApiService.GET_USER_AGREED_PROTOCOL, params, UpdateProtocolInfo::class.java, object : BaseObserver<UpdateProtocolInfo>() {
            override fun onSuccess(bean: UpdateProtocolInfo?) {
                // Only an isUpdateProtocol value of 2 opens the dialog. The list is cached for
                // addUserAgreedProtocol only when it is non-empty, yet an empty list still opens
                // the dialog, with no text set.
                if (bean?.isUpdateProtocol == 2) {
                    if (bean.latestProtocol.isNotEmpty()) {
                        SPUtil.put("procotol_list", HttpUtils.mGson.toJson(bean.latestProtocol))
                    }
                    showAgreement(bean.latestProtocol)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                MyLogger.e("getUserAgreedProtocol error: ${e.message}")
            }

        })

    }

    /**
     * 显示新协议
     */
    private fun showAgreement(protocolList: MutableList<ProtocolInfo>?) {

        val view = View.inflate(mContext, R.layout.dialog_agreement, null)

        // Not cancelable, so only the two buttons close it: declining logs out and agreeing
        // records consent.
        val dialog = MyAlertDialog(mContext).setView(view).setCancelable(false).show()
        val tvProtocol = view.findViewById<TextView>(R.id.tv_protocol)
        tvProtocol.text = getClickableSpan(protocolList)
        tvProtocol.movementMethod = LinkTouchMovementMethod()
        tvProtocol.highlightColor = Color.TRANSPARENT
        dialog.window?.let { window ->
            window.setLayout(DensityUtils.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(R.drawable.bg_12_white)
        }

        view.findViewById<View>(R.id.btn_no).setOnClickListener {
            dialog.dismiss()
            logOut()
        }
        view.findViewById<View>(R.id.btn_yes).setOnClickListener {
            dialog.dismiss()
            addUserAgreedProtocol()
        }
    }

    private fun getClickableSpan(protocolList: MutableList<ProtocolInfo>?): SpannableString? {


        // Null or empty input gives null, which leaves the dialog's text view empty.
        if (protocolList.isNullOrEmpty()) {
            return null
        }
        val stringBuilder = StringBuilder()
        // Lists the name of every protocol whose isUpdate is 2, each in 《》. Example: A(2), B(1),
        // C(2) gives "《A》《C》".
        protocolList.forEach { protocolInfo ->
            val isUpdate = protocolInfo.isUpdate
            if (isUpdate != null && isUpdate == 2) {
                stringBuilder.append("《")
                stringBuilder.append(protocolInfo.protocolName)
                stringBuilder.append("》")
            }
        }

        // The names are placed inside fixed notice text, so each one can later be found by
        // searching for its bracketed form.
        val sourceStr = "感谢您信任并使用云杉医疗服务。依据最新法律要求，我们更新了用户协议、隐私政策，并根据您使用服务的具体功能对您的个人信息进行收集、使用和共享。\n\n请您仔细阅读" +
                stringBuilder + "，如您同意协议，请点击“同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全"


        val ss = SpannableString(sourceStr)
        protocolList.forEachIndexed { index, protocolInfo ->
            val isUpdate = protocolInfo.isUpdate
            if (isUpdate != null && isUpdate == 2) {
                val listener = View.OnClickListener {
                    val intent = Intent(mContext, ProtocolActivity::class.java)
                    intent.putExtra("title", protocolInfo.protocolName)
                    intent.putExtra("content", protocolInfo.protocolContent)
                    startActivity(intent)
                }
                // The span covers the first match of the bracketed name, so two protocols with the
                // same name both end up on the first match. Tapping it opens ProtocolActivity with
                // that protocol's title and content.
                ss.setSpan(
                    TouchableSpan(listener),
                    sourceStr.indexOf("《${protocolInfo.protocolName}》"),
                    sourceStr.indexOf("《${protocolInfo.protocolName}》") + ("《${protocolInfo.protocolName}》").length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return ss
    }

    private fun logOut() {
        // Local state is torn down only after the server confirms the logout. On error it is just
        // logged, leaving the user here with the dialog already dismissed.
        HttpUtils.postDefault(ApiService.LOG_OUT, HashMap<String, Any>(), Any::class.java, object : BaseObserver<Any>() {
            override fun onSuccess(bean: Any?) {
                // Clears the stored user, logs out of the IM service and LeanCloud, removes the
                // JPush alias, and then replaces this screen with code login.
                UserManagerTool.logOut()
                TIMManagerUtil.v2TimeLogout()
                LeanCloudManager.getInstance().logOut()
                JPushInterface.deleteAlias(mContext, 0)
                MyJPushMessageReceiver.setAlis(null)
                startActivity(Intent(mContext, CodeLoginActivity::class.java))
                finish()
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                MyLogger.e("LogOut error: ${e.message}")
            }
        })
    }

    private fun addUserAgreedProtocol() {
        val params = HashMap<String, Any>().apply {
            put("application", 2)
            put("userNo", UserManagerTool.getEmployeeId())
            // Sends the list last cached under "procotol_list" rather than the list passed to the
            // dialog; when the latest response was empty, that is an earlier response's list.
            put(
                "protocolVersion",
                HttpUtils.mGson.fromJson<List<ProtocolInfo>>(
                    SPUtil.getString("procotol_list"),
                    object : TypeToken<List<ProtocolInfo>>(){}.type)
            )
        }
        // Both results are only logged. If the server did not record consent, the next page change
        // or initData asks again and shows the dialog again.
        HttpUtils.postDefault(ApiService.ADD_USER_AGREED_PROTOCOL, params, Any::class.java, object : BaseObserver<Any>() {
            override fun onSuccess(bean: Any?) {
                MyLogger.d("addUserAgreedProtocol success.")
            }

            override fun onError(e: Throwable) {
                MyLogger.d("addUserAgreedProtocol error: ${e.message}")
            }
        })

    }

    /**
     *open某些服务
     */
    override fun attachBaseContext(newBase: Context?) {
        // Runs before super.attachBaseContext, so the logged-in SDK setup happens before this
        // activity gets its context, and only when the application is MyApplication.
        val application = BaseApplication.getApplication()
        if (application is MyApplication) {
            application.initSDKLogged()
        }
        super.attachBaseContext(newBase)
    }


    override fun onDestroy() {
        // Detaches the page listener so the pager stops calling back into this activity once it is
        // destroyed.
        mViewPager?.removeOnPageChangeListener(mPageChangeListener)
        super.onDestroy()
    }


}
