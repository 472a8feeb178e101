/*
 * Lets the user pick a clinic, either to finish logging in or to switch clinics. The choice
 * depends on the "from" extra: "0" and "1" log in to the chosen tenant with different credentials,
 * and "2" switches tenant after a confirmation dialog. Clinics from the intent are split into a
 * selectable list and a separate read-only forbidden list. The index of the chosen selectable
 * clinic is kept in position. After any of these requests, the presenter callbacks run in a chain:
 * login info, then employee, then an agreement step, then MainActivity opens and this screen
 * finishes.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.base.BaseMVPActivity
import com.common.base.BaseObserver
import com.common.base.CustomDialog
import com.common.bean.BaseBean
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.common.util.SPUtil
import com.common.util.UserManagerTool
import com.google.gson.reflect.TypeToken
import com.galvilor.guomindoctor.MainActivity
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.ClinicForbidAdapter
import com.galvilor.guomindoctor.adapter.ClinicSelectAdapter
import com.galvilor.guomindoctor.bean.ClinicBean
import com.galvilor.guomindoctor.bean.LoginBean
import com.galvilor.guomindoctor.bean.ProtocolInfo
import com.galvilor.guomindoctor.bean.SmsCode
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.LoginConstant
import com.galvilor.guomindoctor.mvp.presenter.LoginPresenter
import com.galvilor.guomindoctor.utils.Utils
import kotlinx.android.synthetic.main.activity_clinicselect.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

/**
 * 功能描述：选择诊所
 */
class ClinicSelectActivity : BaseMVPActivity<LoginPresenter>(), LoginConstant.View {

    override fun getLayoutResId(): Int {
        return R.layout.activity_clinicselect
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    private var clinicSelectAdapter: ClinicSelectAdapter? = null
    private var clinicForbidAdapter: ClinicForbidAdapter? = null
    var listSelect: MutableList<ClinicBean> = ArrayList()
    var listForbid: MutableList<ClinicBean> = ArrayList()

    var loginAccount: String? = null
    var loginKey: String? = null
    var uniqueCode: Int = 0
    var from: String? = null
    var agreementRead = false

    override fun initView() {
        // "2" means switch mode, which changes the title and allows back navigation. Any other
        // value relabels the button for entering a clinic.
        from = intent.getStringExtra("from")

        if ("2" == from) {
            mTitleView.setTitle("切换诊所")
        } else {
            bt_join.setText("进入诊所")
        }

        val list = intent?.getSerializableExtra("clinicBeans") as ArrayList<ClinicBean>
        loginAccount = intent.getStringExtra("loginAccount")
        loginKey = intent.getStringExtra("loginKey")
        uniqueCode = intent.getIntExtra("uniqueCode",0)
        agreementRead = intent.getBooleanExtra("agreementRead",false)

        // Only clinics that are not forbidden can be chosen. Forbidden ones go to a second list
        // that has no click handler.
        list?.forEach {
            if (!it.isForbidden) {
                listSelect.add(it)
            } else {
                listForbid.add(it)
            }
        }
        clinicSelectAdapter = ClinicSelectAdapter(R.layout.item_clinic, listSelect)
        clinicForbidAdapter = ClinicForbidAdapter(R.layout.item_clinic_forbid, listForbid)

        // This preselects the clinic whose tenantName equals the current user's. If several match,
        // the last one wins, because each match overwrites position. If none match, position stays
        // 0.
        listSelect.forEachIndexed { index, clinic ->
            if (clinic?.tenantName == UserManagerTool.getUserInfo()?.tenantName) {
                clinicSelectAdapter?.setpPitch(index)
                position = index
            }
        }

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = clinicSelectAdapter
        clinicSelectAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                clinicSelectAdapter?.setpPitch(i)
                position = i
            }
        }

        //禁用诊所列表
        rv_forbid.layoutManager = LinearLayoutManager(mContext)
        rv_forbid.adapter = clinicForbidAdapter

        bt_join.isSelected = true
        bt_join.setOnClickListener {
            // This event is posted before the branch below, so it fires even if a switch is later
            // cancelled in the dialog.
            EventBus.getDefault().post("select_clinic")
            from?.let {
                when (it) {
                    "0" -> {
                        val bean = listSelect[position]
                        val map = HashMap<String, Any?>()
                        // loginType 2 sends loginKey as identifyCode and loginAccount as phone,
                        // together with uniqueCode from the intent.
                        map["loginType"] = 2
                        map["loginAccount"] = loginAccount
                        map["landingSource"] = 2
                        map["tenantId"] = bean.tenantId
                        map["employeeId"] = bean.employeeId
                        map["identifyCode"] = loginKey
                        map["phone"] = loginAccount
                        map["uniqueCode"] = uniqueCode
                        mPresenter.requestLoginInfo(map)
                    }
                    "1" -> {
                        val bean = listSelect[position]
                        val map = HashMap<String, Any?>()
                        // loginType 1 sends loginKey under its own key, with no identifyCode,
                        // phone or uniqueCode.
                        map["loginType"] = 1
                        map["loginAccount"] = loginAccount
                        map["loginKey"] = loginKey
                        map["landingSource"] = 2
                        map["tenantId"] = bean.tenantId
                        map["employeeId"] = bean.employeeId
                        mPresenter.requestLoginInfo(map)
                    }
                    "2" -> {
                        //切换诊所登录
                            CustomDialog.Builder()
                                    .setCancelable(false)
                                    .setTitle("切换诊所")
                                    .setContent("是否将诊所切换为：" + listSelect[position]?.tenantName)
                                    .setNegativeButtonText("取消") { di, _ ->
                                        di.dismiss()
                                    }
                                    .setPositiveButtonText("确定") { di, _ ->
                                        di.dismiss()
                                        // The switch request runs only after the user confirms.
                                        // Cancelling just closes the dialog and keeps the current
                                        // clinic.
                                        changeClinic()
                                    }
                                    .show(supportFragmentManager)
                    }
                }
            }
        }
    }

    /**
     * This posts only the chosen tenantId. On success it requests the employee again, which joins
     * the same getEmployee chain a fresh login uses.
     */
    internal fun changeClinic(){
        val bean = listSelect[position]
        val map = HashMap<String, Any>()
        map["tenantId"] = bean.tenantId
        HttpUtils.postDefault(ApiService.CHANGECLINIC, map, BaseBean::class.java, object : BaseObserver<BaseBean>(this){
            override fun onSuccess(data: BaseBean?) {
                mPresenter.requestEmployee()
            }
        })
    }

    override fun onBackPressed() {
        // In the login modes, back does nothing, so the user must enter a clinic to leave. Only
        // switch mode lets back close the screen.
        if ("2" == from) {
            super.onBackPressed()
        }
    }

    /**
     * This indexes listSelect, never listForbid, and is shared by the preselection, item clicks,
     * the join button and changeClinic.
     */
    private var position: Int = 0

    override fun getLoginInfo(clinicBeans: LoginBean?, isfirst: Boolean) {
        // This callback is reached after requestLoginInfo in modes "0" and "1". It moves on to
        // fetch the employee before any agreement handling.
        mPresenter.requestEmployee()
    }

    override fun getEmployee() {
        // If the intent says the agreement was read, "2" is reported to the server. Otherwise the
        // saved protocol list is uploaded when protocol names exist. If there are none,
        // MainActivity opens at once.
        if (agreementRead) {
            val map = HashMap<String, Any>()
            map["agreementRead"] = "2"
            mPresenter.agreementRead(map)
        } else {
            val procotolNameList = Utils.getProcotolNameList()
            if (!procotolNameList.isEmpty()) {
                val map = HashMap<String, Any?>()
                map["application"] = 2
                map["userNo"] = UserManagerTool.getEmployeeId()
                // The payload is the JSON stored under procotol_list, parsed into ProtocolInfo
                // objects. It is sent with application 2 and the current employee id. The
                // emptiness check above uses a different source, Utils.getProcotolNameList.
                map["protocolVersion"] = HttpUtils.mGson.fromJson<List<ProtocolInfo>>(SPUtil.getString("procotol_list"), object : TypeToken<List<ProtocolInfo>>() {}.type)
                mPresenter?.addUserAgreedProtocol(map)
            } else {
                startActivity(Intent(mContext, MainActivity::class.java))
                finish()
            }
        }
    }

    override fun agreementRead() {
        // This ends the branch where the agreement was read, in the same way as the
        // protocol-upload branch below.
        startActivity(Intent(mContext, MainActivity::class.java))
        finish()
    }

    override fun addUserAgreedProtocolSuccess() {
        MyLogger.d("addUserAgreedProtocolSuccess")
        startActivity(Intent(mContext, MainActivity::class.java))
        finish()
    }

    /**
     * These View callbacks play no part in this screen's flow and are left empty.
     */
    override fun getCode(code: Int) {
    }

    override fun getCodeMode(mode: String?) {
    }

    override fun getSendSmsLogin(smsCode: SmsCode?) {
    }

    override fun showNoInvi(msg: String?) {
    }

    override fun isFirstLogin(first: Boolean) {
    }
}
