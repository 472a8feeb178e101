/*
 * Fetches inspection report data for a view whose result type is set by the caller through T,
 * passing the query map to the API and returning the parsed result, or null on failure, to the
 * view's queryDataResult.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.CheckReportConstant

/**
 * 产品检验报告
 */
class CheckReportPresenter<T> : BasePresenter<CheckReportConstant.View<T>>(),CheckReportConstant.Presenter{
    /**
     * The map goes to the API unchanged, and the result reaches the view only while it is still
     * attached.
     */
    override fun getCheckReportData(map: HashMap<String, Any>) {
        addSubscribe(create(ApiService::class.java)
                .getCheckReportData(map), object : BaseObserver<T>(getView(),false){
            override fun onSuccess(data: T?) {
                if (isViewAttached()){
                    getView()?.queryDataResult(data)
                }
            }

            // The base observer's error handling runs first, then the view gets null so it can
            // tell a failed query apart from a successful one.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached()){
                    getView()?.queryDataResult(null)
                }
            }

        })

    }
}
