package com.galvilor.guomindoctor.modulars.follow.info

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.HomeConstant

class FollowInfoPresenter : BasePresenter<HomeConstant.View>() {
    /**
     * The map is passed unchanged as the request parameters. The observer receives the parsed
     * FollowInfoBean.
     */
    fun questionnairebyQId(map: HashMap<String, Any>,
                          observer: BaseObserver<FollowInfoBean>) {
        addSubscribe(create(ApiService::class.java).questionnairebyQId(map), observer)
    }

    /**
     * The reply is the read record's id (an Integer, as ApiService declares), which the activity only logs.
     */
    fun questionnaireReadStatus(map: HashMap<String, Any>,
                          observer: BaseObserver<Int>) {
        addSubscribe(create(ApiService::class.java).questionnaireReadStatus(map), observer)
    }

}
