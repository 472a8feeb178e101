/*
 * Fetches an expert's history through ApiService and passes the list inside the returned
 * ExpertBean to the view.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.bean.ExpertBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.LeaveHospitalConstant
import java.util.HashMap

class LeaveHospitalPresent : BasePresenter<LeaveHospitalConstant.View>(),LeaveHospitalConstant.Presenter{

    override fun getExpertHisList(map: HashMap<String, String?>) {
        val observable = create(ApiService::class.java)
            ?.getExpertHisList(map)
        // The !! throws before subscribing if create returns null.
        addSubscribe(observable!!,object:BaseObserver<ExpertBean>(view,false){
            override fun onSuccess(history: ExpertBean?) {
                if (isViewAttached) {
                    // A null body sends nothing; otherwise only its list field is forwarded, while
                    // the view is attached.
                    history?.let {
                        view?.returnExpertHisList(it.list)
                    }
                }
            }
        })
    }

}
