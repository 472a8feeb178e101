/*
 * Presenter for the follow-up info fragments, which sends the patient lookup as a subscription
 * tied to the presenter's lifecycle.
 */
package com.galvilor.guomindoctor.modulars.follow.info

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.modulars.follow.FollowPatientBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.HomeConstant

class FollowInfoQuestionPresent : BasePresenter<HomeConstant.View>() {

    fun queryPatientInfoByPhoneAndRelationType(
        map: HashMap<String, Any>,
        observer: BaseObserver<FollowPatientBean>
    ) {
        // The caller supplies the observer, so success handling stays in the fragment rather than
        // in the presenter.
        addSubscribe(
            create(ApiService::class.java)
                .queryPatientInfoByPhoneAndRelationType(map), observer
        )
    }
}
