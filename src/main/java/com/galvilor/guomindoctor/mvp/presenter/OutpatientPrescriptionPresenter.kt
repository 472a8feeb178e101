/*
 * Requests outpatient prescription data from ApiService and passes the response, typed as the
 * caller's T, to the attached view.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.OutpatientPrescriptionConstant

class OutpatientPrescriptionPresenter<T>: BasePresenter<OutpatientPrescriptionConstant.View<T>>(), OutpatientPrescriptionConstant.Presenter {
    override fun getOutPatientPrescriptionData(map: HashMap<String, String?>) {
        addSubscribe(
            create(ApiService::class.java)
                .getOutPatientPrescriptionData(map), object : BaseObserver<T>(view,false) {
            // A failed request still reaches the view, as queryDataResult(null), so the view gets
            // one result call whether the request succeeds or fails.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached) {
                    view?.queryDataResult(null)
                }
            }
            override fun onSuccess(data: T?) {
                if (isViewAttached) {
                    view?.queryDataResult(data)
                }
            }
        })
    }

}
