/*
 * Drives an inquiry screen: it loads the inquiry list and a patient's details, marks an inquiry
 * finished, sends a message, and sends an advice reminder. Each call builds ApiService through
 * create and registers a BaseObserver with addSubscribe. Results go to the view only while it is
 * attached, except the reminder, which reports through a caller-supplied Runnable.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.util.MyLogger
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.InquiryConstant
import java.util.HashMap

class InquiryPresenter  : BasePresenter<InquiryConstant.View<List<InquiryBean>>>(),InquiryConstant.Presenter{

    override fun requestInquiryList(map: HashMap<String, Any>) {
        val observable = create(ApiService::class.java)
            ?.requestDoctorSelect(map)
        // The !! throws before subscribing if create returns null.
        addSubscribe(observable!!,object:BaseObserver<List<InquiryBean>>(view,false){
            override fun onSuccess(data:  List<InquiryBean>?) {
                if (isViewAttached) {
                    view?.getInquiryList(data)
                }
            }

            // After the base error handling, getInquiryFail tells the view, if it is attached,
            // that no list arrived.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached) {
                    view?.getInquiryFail()
                }
            }
        })

    }

    override fun requestPatientInfoSelect(map: HashMap<*, *>) {
        addSubscribe(
            create(ApiService::class.java)?.patientInfoSelect(map), object : BaseObserver<PatientInfoSelectBean>(view) {
                override fun onSuccess(selBean: PatientInfoSelectBean?) {
                    // A null result sends nothing to the view.
                    if (selBean != null) {
                        MyLogger.ePlus("---->查询到的数据")
                        if (isViewAttached) {
                            view?.patientInfoSelect (selBean)
                        }
                    }
                }
            })
    }

    override fun finishInquiry(map: HashMap<String, Any>) {
        addSubscribe(
            create(ApiService::class.java)?.requestuUpdate(map), object : BaseObserver<String>(view) {
                // The returned string is ignored; only the fact of success reaches the view.
                override fun onSuccess(data: String?) {
                    if (isViewAttached) {
                        view?.finishInquirySuccess()
                    }
                }
            })

    }

    override fun sendMessage(map: HashMap<String, Any>) {
        addSubscribe(
            create(ApiService::class.java)?.requesSendMessage(map), object : BaseObserver<String>(view) {
                override fun onSuccess(data: String?) {
                    if (isViewAttached) {
                        view?.sendMessageSuccess()
                    }
                }
            })
    }

    //医嘱提醒
    fun requestReminderPatient(map: HashMap<*, *>, runnable: Runnable){
        // The observer is built without a view. The Runnable runs only from onSuccess, with no
        // attach check.
        addSubscribe(create(ApiService::class.java)?.requestReminderPatient(map),
                object : BaseObserver<String>() {
                    override fun onSuccess(selBean: String?) {
                        runnable.run()
                    }
                })
    }
}
