/*
 * Loads clinic order details, order records, clinic registrations and a constitution questionnaire
 * through four ApiService calls. All four share one observer shape and one view callback,
 * queryDataResult, so the callback does not say which request a result came from. Errors deliver
 * null to that same callback after the base error handling has run.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.PrescriptionConstant

class PrescriptionDetailPresenter<T>: BasePresenter<PrescriptionConstant.View<T>>(), PrescriptionConstant.Presenter {

    /**
     * The request map here holds only string values, unlike the other three methods, which accept
     * any value type.
     */
    override fun queryOutpatientData(map: HashMap<String, String?>) {
        addSubscribe(
            create(ApiService::class.java)
                .findClinicOrderInfo(map), object : BaseObserver<T>(view,false) {
            // Calling super first keeps BaseObserver's error handling; the null that follows tells
            // the view the load produced no data.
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

    /**
     * This takes an Any-valued map, so non-string parameters can be passed as they are.
     */
    override fun queryOutpatientRecordsData(map: HashMap<String, Any?>) {
        addSubscribe(
            create(ApiService::class.java)
                .getAllClinicOrderDetailByGhxh(map), object : BaseObserver<T>(view,false) {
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

    override fun getAllClinicRegist(map: HashMap<String, Any?>) {
        addSubscribe(
            create(ApiService::class.java)
                .getAllClinicRegist(map), object : BaseObserver<T>(view,false) {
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

    override fun getConstitutionQuestionnaire(map: HashMap<String, Any?>) {
        addSubscribe(
            create(ApiService::class.java)
                .getConstitutionQuestionnaire(map), object : BaseObserver<T>(view,false) {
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
