/*
 * Shows the signed-in doctor's home screen: a profile header, rows that open other screens, and
 * the certificate download and QR-scan signing flow built on BJCASDK. The header is filled from
 * cached UserInfo in loadData, and again whenever the HomeConstant.View callback getEmployee
 * delivers a UserInfo. Both the scan row and the download row check existsCert first. If no
 * certificate exists, showCertDownDialog leads to caCertDown, either directly or after a storage
 * permission request whose answer arrives in onRequestPermissionsResult. Clinic switching asks the
 * presenter for clinics, and getList turns the answer into a ClinicSelectActivity launch or a
 * toast.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener

import com.common.base.BaseLazyFragment
import com.common.base.CustomDialog
import com.common.bean.UserInfo
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.google.zxing.integration.android.IntentIntegrator
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ClinicBean
import com.galvilor.guomindoctor.constans.CAValues
import com.galvilor.guomindoctor.mvp.mvpconstants.HomeConstant
import com.galvilor.guomindoctor.mvp.presenter.HomePresent
import com.galvilor.guomindoctor.mvp.ui.activity.CAMangerActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ClinicSelectActivity
import com.galvilor.guomindoctor.mvp.ui.activity.DoctorMessageActivity
import com.galvilor.guomindoctor.mvp.ui.activity.DownCASucessActivity
import com.galvilor.guomindoctor.mvp.ui.activity.PersonageMessageActivity
import com.galvilor.guomindoctor.mvp.ui.activity.PhysicalRecordActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ScanSignActivity
import com.galvilor.guomindoctor.mvp.ui.activity.SettingActivity
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.ToastUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_home.*

import org.json.JSONObject

/**
 * 首页
 */
class HomeFragment : BaseLazyFragment<HomePresent>(), HomeConstant.View {

    //动态权限权限的申请code
    private val PERMISSION_CODE_CA_DOWNLOAD = 1001
    /**
     * Only the write-storage permission is listed, so allPermissionsGranted checks just that one,
     * and the permission request sent under PERMISSION_CODE_CA_DOWNLOAD asks only for it.
     */
    private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * A null UserInfo leaves every header view as laid out. An empty headImg skips Glide, so the
     * layout's own image stays. Counts get the 人次 suffix, e.g. serverNum 12 shows "12人次".
     */
    override fun loadData() {
        val userInfo: UserInfo? = UserManagerTool.getUserInfo()
        userInfo?.let {
            if (!userInfo.headImg.isNullOrEmpty()) {
                // The non-null assertion relies on the isNullOrEmpty check just above.
                GlideUtil.load(mContext, userInfo.headImg!!, iv_head)
            }
            tv_name.text = userInfo.userName
            tv_doctor_rank.text = userInfo.positionName
            tv_serve_num.text = "${userInfo.serverNum}人次"
            tv_inquiry_num.text = "${userInfo.videoNum}人次"
        }
    }

    override fun getLayoutResId() = R.layout.fragment_home

    override fun createPresenter(): HomePresent = HomePresent()

    /**
     * Attaches the click handlers and sets row visibility from the doctor type and auth position
     * read from UserManagerTool.
     */
    override fun initData() {
        ll_personage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //个人消息详情页面
                startActivity(Intent(mContext, PersonageMessageActivity::class.java))
            }
        })

        ll_doctor?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //医生认证信息详情页面
                startActivity(Intent(mContext, DoctorMessageActivity::class.java))
            }
        })

        //设置里面的内容
        ll_set?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(mContext, SettingActivity::class.java))
            }
        })

        //扫描签名
        ll_scan?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //先检查是否已下载证书
                var isExitBool = BJCASDK.getInstance().existsCert(mContext)
                // Scanning starts only when a certificate is already on the device. The integrator
                // is built on the host activity, so the scan result goes to that activity rather
                // than to this fragment. It uses camera 0, QR formats only, no beep, and
                // ScanSignActivity as the capture screen.
                if (isExitBool) {
                    IntentIntegrator(activity)
                        .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES)
                        .setCameraId(0) // 使用后置相机
                        .setBeepEnabled(false)
                        .setCaptureActivity(ScanSignActivity::class.java)
                        .initiateScan()
                } else {
                    //证书弹窗
                    showCertDownDialog()
                }


            }

        })

        //隐藏体检录入
        linear_testbn?.visibility = View.GONE

        // The listener stays attached while the row is GONE, so making the row visible again is
        // enough to reach the entry screen.
        linear_testbn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //跳转到体检录入页面
                startActivity(Intent(mContext, PhysicalRecordActivity::class.java))
            }
        })

        //医生类型
        if (UserManagerTool.getDoctorType() == 5) {
            // Doctor type 5 hides both the certificate row and the scan row. Every other type
            // shows both.
            linea_down_jump.visibility = View.GONE
            ll_scan.visibility = View.GONE
        } else {
            linea_down_jump.visibility = View.VISIBLE
            ll_scan.visibility = View.VISIBLE
        }

        //扫描签名限制
        if (UserManagerTool.getAuthPosition() == 2) {
            // This check must come after the doctor-type block; placed earlier, the VISIBLE set
            // there would undo this hide. With auth position 2 the scan row stays hidden even when
            // the certificate row is shown.
            ll_scan.visibility = View.GONE
        }


        //证书下载 如果本地有证书 则跳转到list里面 如果没有则弹出证书下载提示
        linea_down_jump.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //得到是否已经有下载证书了
                MyLogger.ePlus("---->检验本机是否已经下载证书")
                // The certificate is checked at click time rather than in initData, because it may
                // have been downloaded since the view was set up.
                var isExitBool = BJCASDK.getInstance().existsCert(mContext)
                if (isExitBool) {
                    //已下载
                    startActivity(Intent(mContext, CAMangerActivity::class.java))
                } else {
                    showCertDownDialog()
                }
            }
        })

        //账号切换 获取到诊所
        ll_doctor_switchover?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The clinic list comes back through getList, not as a return value.
                mPresenter?.requestClinic()
            }

        })

        // Only type 5 is handled. The service and account-switch rows are hidden, and the
        // personage row's top margin is zeroed by editing its existing layout params in place.
        when (UserManagerTool.getDoctorType()) {
            5 -> {
                ll_server.visibility = View.GONE
                ll_doctor_switchover.visibility = View.GONE
                val  lp = ll_personage.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = 0
            }
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside it. On "下载证书" it dismisses itself on every
     * branch. Below API 23 there are no runtime permissions, so the download starts at once.
     * Otherwise a missing grant defers the download to onRequestPermissionsResult.
     */
    private fun showCertDownDialog(){
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("温馨提示")
            .setContent("请先下载证书，再使用扫码签名")
            .setNegativeButtonText("取消") { di, i -> di.dismiss() }
            .setPositiveButtonText("下载证书") { di, i ->
                //判断权限
                if (Build.VERSION.SDK_INT >= 23) {
                    if (allPermissionsGranted()) {
                        caCertDown()
                    } else {
                        // This is the fragment's own requestPermissions, so the answer comes to
                        // this fragment's onRequestPermissionsResult with code 1001.
                        requestPermissions(REQUIRED_PERMISSIONS, PERMISSION_CODE_CA_DOWNLOAD)
                    }
                } else {
                    caCertDown()
                }
                di.dismiss()
            }.show(fragmentManager)
    }

    /**
     * 点击开始下载
     */
    private fun caCertDown() {
        // Passes the client id from CAValues and the user's phone number as the identity. The
        // phone number is null when no user info is cached.
        BJCASDK.getInstance()
            .certDown(
                activity,
                CAValues.getClientId(mContext),
                //ClientID, 默认商户分配的 clientId
                UserManagerTool.getUserInfo()?.phoneNo,
                //用户身份唯一标识（默认实现为phone）
                object : YWXListener {
                    // Success is judged only from the JSON "status" field. For example,
                    // {"status":"0"} opens DownCASucessActivity, while any other status is only
                    // logged. A body that is not JSON, or has no "status" key, throws inside the
                    // try and is logged.
                    override fun callback(s: String) {
                        MyLogger.ePlus("---->证书下载成功 返回数据:$s")
                        //客户端需要解析此返回值来判断是下载成功还是下载失败
                        try {
                            val jsonObject = JSONObject(s)
                            val respCode = jsonObject.getString("status")
                            //此时证书已下载到本地
                            if ("0" == respCode) {
                                MyLogger.ePlus("---->查到数据了跳转新页面")
                                startActivity(Intent(mContext, DownCASucessActivity::class.java))
                            }
                        } catch (e: Exception) {
                            MyLogger.ePlus("---->json 解析证书数据失败:${e.message}")
                        }
                    }
                })
    }

    /**
     * Runs on every resume, so returning from the download or other screens refreshes the employee
     * data and the certificate label.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.requestEmployee()
        tv_ca_show_text.text =
            if (BJCASDK.getInstance().existsCert(mContext)) "已下载证书" else "去下载证书"
    }

    /**
     * The flag is read each time the fragment becomes visible. A key never written counts as false
     * and hides the upgrade badge.
     */
    override fun onVisible() {
        super.onVisible()
        //这个是升级的提示
        if (SharedPreferencesUtil.getBooleanData(context, "isTipsUpgrade", false)) {
            view_upgrade_tips.visibility = View.VISIBLE
        } else {
            view_upgrade_tips.visibility = View.GONE
        }
    }

    /**
     * Applies the same header updates as loadData, with the same null and empty-image handling.
     */
    override fun getEmployee(userInfo: UserInfo?) {
        userInfo?.let {
            if (!userInfo.headImg.isNullOrEmpty()) {
                GlideUtil.load(mContext, userInfo.headImg!!, iv_head)
            }
            tv_name.text = userInfo.userName
            tv_doctor_rank.text = userInfo.positionName
            tv_serve_num.text = "${userInfo.serverNum}人次"
            tv_inquiry_num.text = "${userInfo.videoNum}人次"
        }
    }

    /**
     * 获取到诊所
     */
    override fun getList(data: List<ClinicBean>?) {
        // The clinics are copied into a list from mutableListOf so the Serializable cast holds.
        // The list goes to ClinicSelectActivity under "clinicBeans", with "2" under "from". A null
        // or empty list only shows a toast.
        if (!data.isNullOrEmpty()) {
            val clinicBean: MutableList<ClinicBean> = mutableListOf()
            for (bean in data) {
                clinicBean.add(bean)
            }
            val intent = Intent(mContext, ClinicSelectActivity::class.java)
            intent.putExtra("clinicBeans",  clinicBean as Serializable)
            intent.putExtra("from", "2")
            startActivity(intent)
        } else {
            ToastUtil.getInstance().showToast("没有诊所可以切换")
        }
    }

    //进行证书下载时候需要用到的权限
    private fun allPermissionsGranted(): Boolean {
        // Stops at the first permission not granted. It would return true for an empty array.
        // requireContext throws if the fragment is not attached.
        for (permission in REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    permission) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Only code 1001 is handled. Grants are rechecked through allPermissionsGranted rather than
     * read from grantResults. When any grant is missing, the arrays are walked pair by pair and a
     * dialog is shown for each denied permission that matches one of the four names below. For
     * example, a denied WRITE_EXTERNAL_STORAGE gives one "存储权限" dialog, and unmatched permissions
     * are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CODE_CA_DOWNLOAD) {
            if (allPermissionsGranted()) {
                //已经打开权限 继续做什么操作写在这里
                caCertDown()
            } else {
                var i = 0
                while (i < permissions.size) {
                    val permission = permissions[i]
                    val result = grantResults[i]
                    if (result == PackageManager.PERMISSION_DENIED) {
                        // 用户拒绝
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (Manifest.permission.CAMERA == permission) {
                                showPermisionTipsDialog("相机权限")
                            } else if (Manifest.permission.RECORD_AUDIO == permission) {
                                showPermisionTipsDialog("录音权限")
                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permission) {
                                showPermisionTipsDialog("存储权限")
                            } else if (Manifest.permission.READ_EXTERNAL_STORAGE == permission) {
                                showPermisionTipsDialog("存储权限")
                            }
                        }
                    }
                    i++
                }
            }
        }
    }

    /**
     * The positive button opens this app's system settings details page through a package: URI
     * built from mContext's package name. It is started with request code 1002.
     */
    private fun showPermisionTipsDialog(permission: String) {
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("温馨提示")
            .setContent("由于您未授权会导致部分功能无法使用($permission)")
            .setNegativeButtonText("取消") { di, i -> di.dismiss() }
            .setPositiveButtonText("去授权") { di, i ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                //参数 uri 定义为 Uri.fromParts("package", getPackageName(), null)
                intent.data = Uri.fromParts("package", mContext?.packageName, null)
                startActivityForResult(intent, 1002)
                di.dismiss()
            }.show(fragmentManager)
    }

}
