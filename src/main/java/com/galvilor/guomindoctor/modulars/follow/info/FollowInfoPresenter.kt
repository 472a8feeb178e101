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
     * The reply is parsed as FollowInfoBean, though the activity only logs it.
     */
    fun questionnaireReadStatus(map: HashMap<String, Any>,
                          observer: BaseObserver<FollowInfoBean>) {
        addSubscribe(create(ApiService::class.java).questionnaireReadStatus(map), observer)
    }

}
