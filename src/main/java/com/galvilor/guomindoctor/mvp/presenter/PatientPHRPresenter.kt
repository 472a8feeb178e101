/*
 * Sends patient health-record, inquiry-completion, message and reminder requests through
 * ApiService, each registered with addSubscribe. The first three report to the view only on
 * success and only while it is attached. The reminder request reports through a caller-supplied
 * Runnable instead. No observer here overrides onError, so failures are left to BaseObserver's own
 * handling.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.util.MyLogger
import com.galvilor.guomindoctor.bean.PatientPhrInfoBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.PatientPHRConstant

class PatientPHRPresenter : BasePresenter<PatientPHRConstant.View?>(), PatientPHRConstant.Presenter {
    override fun requestPatientInfoSelectPhr(map: HashMap<*, *>) {
        addSubscribe(
            create(ApiService::class.java)
                .patientInfoSelectPhr(map),
            object : BaseObserver<PatientPhrInfoBean>(view) {
                override fun onSuccess(selBean: PatientPhrInfoBean?) {
                    // A null body produces no view callback at all, so the view hears nothing on
                    // an empty response.
                    selBean?.let {
                        MyLogger.ePlus("---->查询到的数据")
                        if (isViewAttached) {
                            view?.patientInfoSelectPhr(selBean)
                        }
                    }
                }

            })
    }

    override fun finishInquiry(map: HashMap<String, Any>) {
        addSubscribe(
            create(ApiService::class.java)
                .requestuUpdate(map),
            object : BaseObserver<String?>(view) {
                override fun onSuccess(data: String?) {
                    if (isViewAttached) {
                        view?.finishInquirySuccess()
                    }
                }

            })
    }

    override fun sendMessage(map: HashMap<String, Any>) {
        addSubscribe(
            create(ApiService::class.java)
                .requesSendMessage(map),
            object : BaseObserver<String?>(view) {
                override fun onSuccess(data: String?) {
                    if (isViewAttached) {
                        view?.sendMessageSuccess()
                    }
                }

            })
    }

    /**
     * This has no override, so it sits outside the presenter interface. Its observer is built
     * without the view, and success is signalled by running the given Runnable whether or not a
     * view is attached.
     */
    fun requestReminderPatient(map: HashMap<*, *>, runnable: Runnable) {
        addSubscribe(
            create(ApiService::class.java)
                .requestReminderPatient(map),
            object : BaseObserver<String?>() {
                override fun onSuccess(selBean: String?) {
                    runnable.run()
                }

            })
    }
}
