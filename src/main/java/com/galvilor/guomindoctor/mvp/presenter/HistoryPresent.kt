/*
 * Fetches a patient's tongue and pulse history lists through ApiService and delivers each to the
 * view. Both requests follow the same path: create builds the service, addSubscribe registers a
 * BaseObserver, and onSuccess forwards the list only while the view is attached.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.bean.PulseItem
import com.galvilor.guomindoctor.bean.TongueItem
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.HistoryConstant
import java.util.ArrayList
import java.util.HashMap

class HistoryPresent : BasePresenter<HistoryConstant.View>(),HistoryConstant.Presenter{

    override fun requestTongueList(map: HashMap<String, String?>) {
        val observable = create(ApiService::class.java)
            ?.requestTongueList(map)
        // The !! throws before anything is subscribed if create returns null.
        addSubscribe(observable!!,object:BaseObserver<List<TongueItem>>(view,true){
            override fun onSuccess(history:  List<TongueItem>?) {
                if (isViewAttached) {
                    // A null body becomes an empty ArrayList, so tongueList never receives null.
                    if (history != null) {
                        view?.tongueList(history)
                    }else{
                        view?.tongueList(ArrayList())
                    }
                }
            }


        })
    }

    override fun requestPulseList(map: HashMap<String, String?>) {
        val observable = create(ApiService::class.java)
            ?.requestPulseList(map)
        addSubscribe(observable!!,object:BaseObserver<List<PulseItem>>(view,true){
            override fun onSuccess(history:  List<PulseItem>?) {
                if (isViewAttached) {
                    // Same null-to-empty rule as the tongue list.
                    if (history != null) {
                        view?.pulseList(history)
                    }else{
                        view?.pulseList(ArrayList())
                    }
                }
            }


        })
    }

}
