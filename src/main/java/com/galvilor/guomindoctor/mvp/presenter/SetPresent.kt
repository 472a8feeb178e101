/*
 * Sends the appointment-reminder and logout requests through ApiService and signals the attached
 * view on success. Failures get no callback here and are left to BaseObserver.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.SetConstant

class SetPresent : BasePresenter<SetConstant.View?>(), SetConstant.Presenter {

    override fun  AppointmentReminder(map:HashMap<String, Any?>){
        addSubscribe(
            create(ApiService::class.java)
                .remind(map),
            object : BaseObserver<String?>(view,false) {

                override fun onSuccess(data: String?) {
                    if (isViewAttached) {
                        // The view receives the constant 1 on every success, not a value read from
                        // the response body.
                        view?.AppointmentReminderType(1)
                    }
                }

            })
    }

    override fun Logout(){
        // Logout takes no parameters, so an empty map is passed to the logout request.
        val  map = HashMap<String, Any?>()
        addSubscribe(
            create(ApiService::class.java)
                .logout(map),
            object : BaseObserver<String?>(view) {

                override fun onSuccess(data: String?) {
                    if (isViewAttached) {
                        view?.LogoutSuccess()
                    }
                }

            })
    }
}
