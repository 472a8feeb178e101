/*
 * Drives an inquiry screen: patient lookup, loading the inquiry list, finishing an inquiry and
 * sending a message. Each action is an ApiService call registered with addSubscribe. Replies go to
 * an InquiryConstant.View typed with FamousInquiryBean, and every view callback is guarded by
 * isViewAttached.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.util.MyLogger
import com.galvilor.guomindoctor.bean.FamousInquiryBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.InquiryConstant

class FamousInquiryPresenter : BasePresenter<InquiryConstant.View<FamousInquiryBean>>(), InquiryConstant.Presenter {
    override fun requestPatientInfoSelect(map: HashMap<*,*>) {
        addSubscribe(create(ApiService::class.java)
                .patientInfoSelect(map),object : BaseObserver<PatientInfoSelectBean>(view){
            override fun onSuccess(data: PatientInfoSelectBean?) {
                // A null bean produces no callback here, unlike requestInquiryList below.
                if(null!=data){
                    MyLogger.ePlus("---->查询到的数据")
                    if(isViewAttached){
                        view?.patientInfoSelect(data)
                    }
                }
            }
        })
    }
    /**
     * getInquiryList must treat null as the no-data case; onSuccess forwards data even when it is
     * null. onError reports getInquiryFail.
     */
    override fun requestInquiryList(map: HashMap<String, Any>) {
        addSubscribe(create(ApiService::class.java)
                .getExpertList(map),object : BaseObserver<FamousInquiryBean>(view,false){
            override fun onSuccess(data: FamousInquiryBean?) {
                if (isViewAttached) {
                    view?.getInquiryList(data)
                }
            }

            // Calling super first keeps BaseObserver's shared error handling ahead of telling the
            // view the list failed.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached) {
                    view?.getInquiryFail()
                }
            }
        })
    }

    override fun finishInquiry(map: HashMap<String, Any>) {
        addSubscribe(create(ApiService::class.java)
                .requestuUpdate(map),object : BaseObserver<String?>(view){
            // The String body of the reply is ignored. Any success, including a null body,
            // triggers finishInquirySuccess with no data.
            override fun onSuccess(data: String?) {
                if (isViewAttached) {
                    view?.finishInquirySuccess()
                }
            }
        })
    }

    override fun sendMessage(map: HashMap<String, Any>) {
        addSubscribe(create(ApiService::class.java)
                .requesSendMessage(map),object : BaseObserver<String?>(view){
            // As with finishInquiry, only the fact of success is reported and the returned text is
            // discarded.
            override fun onSuccess(data: String?) {
                if (isViewAttached) {
                    view?.sendMessageSuccess()
                }
            }
        })
    }
}
