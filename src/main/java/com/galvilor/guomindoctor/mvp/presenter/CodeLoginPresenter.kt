/*
 * Drives SMS and password login for the doctor app, turning each view action into one API request
 * and each response into a single view callback. A login normally goes through requestLoginInfo or
 * selectDefaultClinic, then requestEmployee, which stores the returned user profile, broadcasts a
 * "loginSuccess" event, starts the IM and LeanCloud connections, and only then tells the view.
 * Protocol and agreement calls fetch the latest protocol list and record that the user accepted
 * it. Every request goes through addSubscribe, and most callbacks check isViewAttached before
 * reaching the view.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.bean.UserInfo
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.bean.ClinicBean
import com.galvilor.guomindoctor.bean.LoginBean
import com.galvilor.guomindoctor.bean.ProtocolInfo
import com.galvilor.guomindoctor.bean.SmsCode
import com.galvilor.guomindoctor.leancloud.LeanCloudManager
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.CodeLoginConstant
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import org.greenrobot.eventbus.EventBus

/**
 * 短信验证码登录
 */
class CodeLoginPresenter : BasePresenter<CodeLoginConstant.View>(), CodeLoginConstant.Presenter {

    /**
     * The map is sent as given and the parsed LoginBean, possibly null, goes to the view, which
     * decides what to do next.
     */
    override fun requestLoginInfo(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java)
                .requestLogin(map), object : BaseObserver<LoginBean>(getView()) {
            override fun onSuccess(data: LoginBean?) {
                if (isViewAttached()) {
                    getView()?.getLoginInfo(data)
                }
            }
        })
    }

    /**
     * Takes no parameters and sends an empty map, so the server works out the employee from the
     * current session established by the login call.
     */
    override fun requestEmployee() {
        addSubscribe(create(ApiService::class.java)
                .getEmployee(HashMap<Any, Any>()), object : BaseObserver<UserInfo>(getView()) {
            override fun onSuccess(userInfo: UserInfo?) {
                // A null profile stops here, so nothing is saved, no event is posted and the view
                // is never told.
                if (userInfo == null) return
                MyLogger.e("userInfo account"+userInfo.accountNo)
                UserManagerTool.saveUserInfo(userInfo)
                // The profile is saved before the event is posted, so subscribers that read
                // UserManagerTool after "loginSuccess" already see the new user.
                EventBus.getDefault().post("loginSuccess")
                //连接im
                TIMManagerUtil.v2TimLogin()
                LeanCloudManager.getInstance().connect()
                //保存，登录的医生基本信息
                UserManagerTool.saveAuthPosition(userInfo?.authPosition?:1)
                UserManagerTool.saveDoctorType(userInfo?.doctorType?:1)
                // These IDs go through string templates, so a null id or specialistId is stored as
                // the text "null", not as an empty value.
                UserManagerTool.saveEmployeeId("${userInfo?.id}")
                UserManagerTool.saveDoctorId("${userInfo?.specialistId}")
                if (isViewAttached()) {
                    getView()?.getEmployee()
                }
            }
        })
    }

    override fun agreementRead(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java)
                .updateAgreementRead(map), object : BaseObserver<String>(getView()) {
            override fun onSuccess(userInfo: String?) {
                if (isViewAttached()) {
                    getView()?.agreementRead()
                }
            }
        })
    }

    /**
     * Asks for an SMS login code and hands the view its uniqueCode as an Int, while a null
     * response produces no callback at all.
     */
    override fun requestCode(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java)
                .requestSendSmsLogin(map), object : BaseObserver<SmsCode>(getView()) {
            override fun onSuccess(data: SmsCode?) {
                if (isViewAttached()) {
                    if (data != null) {
                        // A numeric uniqueCode such as "4821" becomes 4821, and any text that
                        // toInt cannot parse, such as "ab12", falls into the catch block and is
                        // reported as 0.
                        try {
                            getView()?.getCode(data.uniqueCode.toInt())
                        } catch (e: Exception) {
                            getView()?.getCode(0)
                        }
                    }
                }
            }
        })
    }

    /**
     * Uses the same SMS endpoint as requestCode, but hands the whole SmsCode, or null, to the view
     * without checking that the view is attached.
     */
    override fun sendCaptchaMessage(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java)
                .requestSendSmsLogin(map), object : BaseObserver<SmsCode?>(getView()) {
            override fun onSuccess(data: SmsCode?) {
                getView()?.getSendSmsLogin(data)
            }
        })
    }


    /**
     * A successful response passes the protocol list as it came, which may be null or empty.
     */
    override fun requestLatestProtocolInfo(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java)
                .getLatestProtocolInfo(map), object : BaseObserver<List<ProtocolInfo>?>(getView()) {
            override fun onSuccess(protocolList: List<ProtocolInfo>?) {
                if (isViewAttached()) {
                    getView()?.getProcotolInfo(protocolList)
                }
            }
            // On failure the view also receives null, so it has one path for a missing list.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached()) {
                    getView()?.getProcotolInfo(null)
                }
            }
        })
    }

    /**
     * Returns the sending mode to the view as the string form of whatever the server sent, or null
     * when the body is null.
     */
    override fun requestCodeMode(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java)
                .requestSendMode(map), object : BaseObserver<Any>(getView()) {
            override fun onSuccess(data: Any?) {
                getView()?.getCodeMode(data?.toString())
            }
        })
    }

    /**
     * 选择默认诊所
     */
     fun selectDefaultClinic(from: String?, clinicBean: ClinicBean, loginAccount: String?, loginKey: String?, uniqueCode: Int){
        // The from value picks the login request format: "0" sends loginType 2 with loginKey as
        // identifyCode, loginAccount repeated as phone and the uniqueCode, while "1" sends
        // loginType 1 with loginKey under its own name. Both attach the chosen clinic's tenantId
        // and employeeId, and any other from value, including null, sends no request.
        when(from){
            "0"->{
                val map = HashMap<String, Any?>()
                map["loginType"] = 2
                map["loginAccount"] = loginAccount
                map["landingSource"] = 2 //登录来源
                map["tenantId"] = clinicBean.tenantId
                map["employeeId"] = clinicBean.employeeId
                map["identifyCode"] = loginKey
                map["phone"] = loginAccount
                map["uniqueCode"] = uniqueCode
                addSubscribe(create(ApiService::class.java)
                        .requestLogin(map), object : BaseObserver<LoginBean?>(getView()){
                    override fun onSuccess(data: LoginBean?) {
                        // Once the clinic-scoped login succeeds, the login chain continues by
                        // loading the employee profile, whatever the LoginBean holds.
                        requestEmployee()
                    }
                })
            }
            "1"->{
                val map = HashMap<String, Any?>()
                map["loginType"] = 1
                map["loginAccount"] = loginAccount
                map["loginKey"] = loginKey
                map["landingSource"] = 2 //登录来源
                map["tenantId"] = clinicBean.tenantId
                map["employeeId"] = clinicBean.employeeId
                addSubscribe(create(ApiService::class.java)
                        .requestLogin(map), object : BaseObserver<LoginBean?>(getView()){
                    override fun onSuccess(data: LoginBean?) {
                        // Same follow-up as the "0" branch, so both login types finish through
                        // requestEmployee.
                        requestEmployee()
                    }
                })
            }
        }
    }


    /**
     * Records the user's agreement to a protocol and only signals success to the view, discarding
     * the response body.
     */
    override fun addUserAgreedProtocol(map: HashMap<*,*>) {
        addSubscribe(create(ApiService::class.java)
                .addUserAgreedProtocol(map), object : BaseObserver<Any>(getView()) {
            override fun onSuccess(data: Any?) {
                if (isViewAttached()) {
                    getView()?.addUserAgreedProtocolSuccess()
                }
            }
        })
    }

}
