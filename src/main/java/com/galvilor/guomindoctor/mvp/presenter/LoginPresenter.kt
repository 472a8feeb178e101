/*
 * Runs the login screen's network calls: protocol agreement, login, SMS codes, first-login check
 * and clinic selection. A successful login ends in requestEmployee, which caches the profile
 * through UserManagerTool, posts a "loginSuccess" string on the default EventBus, logs into chat
 * through TIMManagerUtil and connects LeanCloudManager, in that order, before telling the view.
 * selectDefaultClinic logs in again against a chosen clinic and then calls requestEmployee itself,
 * so callers need not chain the two. Each call builds ApiService with create and registers a
 * BaseObserver via addSubscribe.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.bean.UserInfo
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.bean.ClinicBean
import com.galvilor.guomindoctor.bean.LoginBean
import com.galvilor.guomindoctor.bean.SmsCode
import com.galvilor.guomindoctor.leancloud.LeanCloudManager
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.LoginConstant
import com.galvilor.guomindoctor.utils.TIMManagerUtil
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

class LoginPresenter : BasePresenter<LoginConstant.View>(),LoginConstant.Presenter{



    override fun addUserAgreedProtocol(map: HashMap<*, *>){
        addSubscribe(
            create(ApiService::class.java)?.addUserAgreedProtocol(map), object : BaseObserver<Any>(view) {
                override fun onSuccess(data: Any?) {
                    if (isViewAttached) {
                        view?.addUserAgreedProtocolSuccess()
                    }
                }
            }
        )
    }
    /**
     * Shares its request with requestLoginInfo2; the two differ only in the false or true passed
     * as getLoginInfo's second argument.
     */
    override fun requestLoginInfo(map: HashMap<*, *>) {
        addSubscribe(
            create(ApiService::class.java)?.requestLogin(map), object : BaseObserver<LoginBean>(view) {
                override fun onSuccess(data: LoginBean?) {
                    if (isViewAttached) {
                        view?.getLoginInfo(data,false)
                    }
                }
            })
    }
    fun requestLoginInfo2(map: HashMap<*, *>) {
        addSubscribe(
            create(ApiService::class.java)?.requestLogin(map), object : BaseObserver<LoginBean>(view) {
                override fun onSuccess(data: LoginBean?) {
                    if (isViewAttached) {
                        view?.getLoginInfo(data,true)
                    }
                }
            })
    }

    override fun requestEmployee() {
        addSubscribe(
            create(ApiService::class.java)?.getEmployee(HashMap<Any, Any>()), object :
                BaseObserver<UserInfo>(view) {
                override fun onSuccess(userInfo: UserInfo?) {
                    // A null profile returns before any caching, event, chat login or LeanCloud
                    // connection.
                    if (userInfo == null) return
                    MyLogger.e("userInfo account" + userInfo.accountNo)
                    // The profile is saved before the event is posted and chat login starts, so it
                    // is already stored when those run.
                    UserManagerTool.saveUserInfo(userInfo)
                    //发送登录成功信息
                    EventBus.getDefault().post("loginSuccess")
                    //去登陆腾讯聊天
                    TIMManagerUtil.v2TimLogin()

                    LeanCloudManager.getInstance().connect()//连接Leancloud
                    // authPosition and doctorType fall back to 1 when null. The id fields are
                    // stored through string templates, so a null becomes the text "null".
                    UserManagerTool.saveAuthPosition(userInfo?.authPosition?:1)
                    UserManagerTool.saveDoctorType(userInfo?.doctorType?:1)
                    UserManagerTool.saveEmployeeId("${userInfo?.id}")
                    UserManagerTool.saveDoctorId("${userInfo?.let { it.specialistId }}")
                    // Only this last step depends on the view being attached; everything above
                    // runs regardless.
                    if (isViewAttached){
                        view?.getEmployee()
                    }
                }
            })
    }
    override fun requestCode(map: HashMap<*, *>) {
        addSubscribe(
            create(ApiService::class.java)?.requestSendSmsLogin(map), object : BaseObserver<SmsCode>(view) {
                override fun onSuccess(data: SmsCode?) {
                    if (isViewAttached&&data!=null) {
                        try {
                            // The code is converted with toInt, and a null code gives 0. Any
                            // exception from the conversion or from getCode itself is caught and
                            // answered with getCode(0).
                            view?.getCode(data.uniqueCode?.toInt()?:0)
                        }catch (e:Exception){
                            view?.getCode(0)
                        }
                    }
                }
            })
    }

    override fun agreementRead(map: HashMap<*, *>) {
        addSubscribe(
            create(ApiService::class.java)?.updateAgreementRead(map), object : BaseObserver<String>(view) {
                override fun onSuccess(userInfo: String?) {
                    if (isViewAttached) {
                        view?.agreementRead()
                    }
                }
            })
    }

    override fun checkAccountIsFirstLogin(map: HashMap<*, *>) {
        addSubscribe(
            create(ApiService::class.java)?.checkAccountIsFirstLogin(map), object : BaseObserver<Boolean>(view) {
                // A null answer counts as not first login; this callback does not check
                // isViewAttached.
                override fun onSuccess(userInfo: Boolean?) {
                    if (userInfo == null) {
                        view?.isFirstLogin(false)
                    } else {
                        view?.isFirstLogin(userInfo)
                    }
                }
            })
    }

    override fun requestCodeMode(map: HashMap<*, *>) {
        addSubscribe(
                create(ApiService::class.java)?.requestSendMode(map), object : BaseObserver<Any>(view) {
            override fun onSuccess(data: Any?) {
                // The view gets the body's toString, or null for a null body, with no attach
                // check.
                view?.getCodeMode(data?.toString())
            }
        })
    }

    override fun sendCaptchaMessage(map: HashMap<*, *>) {
        addSubscribe(
                create(ApiService::class.java)?.requestSendSmsLogin(map), object : BaseObserver<SmsCode>(view) {
            // Uses the same endpoint as requestCode but passes the raw SmsCode, possibly null,
            // without an attach check.
            override fun onSuccess(data: SmsCode?) {
                view?.getSendSmsLogin(data)
            }
        })
    }

    /**
     * 选择默认的医药馆
     */
    fun selectDefaultClinic(from:String?, clinicBean: ClinicBean, loginAccount:String?, loginKey:String?, uniqueCode:Int){
        //type 0为短信登录操作,1为密码登录操作
        if (from!=null) {
            // A null from, or any value other than "1" or "0", sends no request. Both branches
            // take tenantId and employeeId from the chosen clinic and set landingSource to 2.
            when(from) {
                "1"-> {
                    val map = HashMap<String, Any?>()
                    map.put("loginType",1)
                    map.put("loginAccount", loginAccount)
                    map.put("loginKey", loginKey)
                    map.put("landingSource", 2)
                    map.put("tenantId", clinicBean.tenantId)
                    map.put("employeeId", clinicBean.employeeId)
                    addSubscribe(
                        create(ApiService::class.java)?.requestLogin(map), object : BaseObserver<LoginBean>(view) {
                            // The LoginBean is discarded; success alone triggers requestEmployee,
                            // which finishes the login and notifies the view.
                            override fun onSuccess(data: LoginBean?) {
                                requestEmployee()
                            }
                        })
                }
                "0"->{
                    // Here loginKey travels as identifyCode, loginAccount is sent both as
                    // loginAccount and phone, and uniqueCode is added; loginType is 2 instead of
                    // 1.
                    val map = HashMap<String, Any?>()
                    map.put("loginType",2)
                    map.put("loginAccount", loginAccount)
                    map.put("landingSource", 2)
                    map.put("tenantId", clinicBean.tenantId)
                    map.put("employeeId", clinicBean.employeeId)
                    map.put("identifyCode", loginKey)//验证短信的验证码
                    map.put("phone", loginAccount)
                    map.put("uniqueCode", uniqueCode)
                    addSubscribe(
                        create(ApiService::class.java)?.requestLogin(map), object : BaseObserver<LoginBean>(view) {
                            override fun onSuccess(data: LoginBean?) {
                                requestEmployee()
                            }
                        })
                }
            }
        }
    }

}
