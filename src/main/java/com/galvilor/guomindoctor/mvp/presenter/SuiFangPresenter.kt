/*
 * Loads the follow-up list through ApiService and passes it to the view: the bean on success, or
 * null on failure.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.bean.FollowBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.SuiFangConstant

class SuiFangPresenter : BasePresenter<SuiFangConstant.View?>(), SuiFangConstant.Presenter {
    override fun getSuiFangList(map: HashMap<String, Any?>) {
        addSubscribe(
            create(ApiService::class.java)
                .getSuiFangList(map), object : BaseObserver<FollowBean?>(view, true) {

                override fun onSuccess(bean: FollowBean?) {
                    if (isViewAttached) {
                        // A null body on success triggers no callback at all, unlike the error
                        // path, which always reports null.
                        bean?.let {
                            view?.returnSuiFangList(bean)
                        }
                    }
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Null is sent to the view after the base error handling has run.
                    view?.returnSuiFangList(null)
                }

            })
    }
}
