/*
 * Loads the signed-in employee's profile and caches it through UserManagerTool, fetches the clinic
 * list, and queries a dictionary by term type and tenant. Each method builds ApiService with
 * create and hands the call plus a BaseObserver to addSubscribe, and view callbacks run only while
 * isViewAttached holds. The employee result is cached before the attach check, so the cache is
 * updated even when the view has gone.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.bean.UserInfo
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.bean.ClinicBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.HomeConstant
import java.util.HashMap

class HomePresent : BasePresenter<HomeConstant.View>(),HomeConstant.Presenter {

    override fun requestEmployee() {
        addSubscribe(
            create(ApiService::class.java)?.getEmployee(HashMap<Any, Any>())!!, object
                : BaseObserver<UserInfo>(view,false) {
                override fun onSuccess(userInfo: UserInfo?) {
                    // A null profile leaves every stored value untouched, and the view is not
                    // called.
                    if (userInfo == null) return
                    // The whole object is saved first, then selected fields are saved one by one
                    // through their own UserManagerTool calls.
                    UserManagerTool.saveUserInfo(userInfo)

                    // authPosition and doctorType both fall back to 1 when the field is null.
                    userInfo?.authPosition?.let {
                        UserManagerTool.saveAuthPosition(it)
                    } ?:UserManagerTool.saveAuthPosition(1)
                    userInfo?.doctorType?.let {
                        UserManagerTool.saveDoctorType(it)
                    } ?:UserManagerTool.saveDoctorType(1)
                    // A string template turns a null id or specialistId into the text "null", and
                    // that text is what gets stored.
                    UserManagerTool.saveEmployeeId("${userInfo?.id}")
                    UserManagerTool.saveDoctorId("${userInfo?.let { it.specialistId }}")
                    if (isViewAttached){
                        view?.getEmployee(userInfo)
                    }
                }

                })
    }

    override fun requestClinic() {
        addSubscribe(
            create(ApiService::class.java)?.tenanTownList(HashMap<Any, Any>()), object : BaseObserver<List<ClinicBean>>(view) {
                override fun onSuccess(data: List<ClinicBean>?) {
                    if (isViewAttached) {
                        // data may be null here; it is passed through unchanged.
                        view.getList(data)
                    }
                }
            })
    }

    //查询解析字典
    override fun requestselectDicManageByTermTypeAndTenantId(map: HashMap<*, *>) {
        // The map is forwarded as given; on success only a log line is written and the view is not
        // called.
        addSubscribe(
                create(ApiService::class.java)?.selectDicManageByTermTypeAndTenantId(map), object : BaseObserver<List<SelectDicManageByTermTypeAndTenantIdBean>>(view) {
            override fun onSuccess(selBean: List<SelectDicManageByTermTypeAndTenantIdBean>?) {
                if (selBean != null) {
                    MyLogger.ePlus("---->查询到的数据")
                }
            }
        })

    }

}
