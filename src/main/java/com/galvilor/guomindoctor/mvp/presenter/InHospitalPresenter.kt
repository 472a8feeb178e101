/*
 * Requests in-hospital data and hands it to the view as the class's type parameter T, with null
 * standing for a failed request.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.InHospitalConstant
import java.util.HashMap

class InHospitalPresenter<T> : BasePresenter<InHospitalConstant.View<T>>(), InHospitalConstant.Presenter {
    override fun getBmiData(map: HashMap<String, Any?>) {
        addSubscribe(create(ApiService::class.java)?.getInhospitalData(map), object : BaseObserver<T>(view, false) {
            // The base error handling runs first; then, if the view is still attached, it gets
            // null in place of data.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached) {
                    view?.queryDataResult(null)
                }
            }

            override fun onSuccess(data: T) {
                if (isViewAttached) {
                    view?.queryDataResult(data)
                }
            }
        })
    }
}
