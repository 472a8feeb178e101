/*
 * Wraps the follow-up API calls for the follow screens. Each method creates the ApiService through
 * the base presenter's create and calls one endpoint with the caller's parameter map. It then
 * passes the resulting observable and the caller's observer to addSubscribe, so all result
 * handling stays in the observer. The first two methods take maps with non-null values. The other
 * three accept null values, which CourseTrackingFragment's map needs because its arguments may be
 * missing.
 */
package com.galvilor.guomindoctor.modulars.follow

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.bean.DoctorAllBean
import com.galvilor.guomindoctor.bean.FollowReportBean
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO
import com.galvilor.guomindoctor.modulars.follow.bean.StageSummaryBean
import com.galvilor.guomindoctor.modulars.follow.bean.SummaryItem
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.HomeConstant

class FollowPresent : BasePresenter<HomeConstant.View>() {
    fun queryQuestionnaire(
        map: HashMap<String, Any>,
        observer: BaseObserver<ListWrapper<FollowReportBean>>
    ) {
        val o = create(ApiService::class.java)
            .getFollowUpList(map)
        addSubscribe(o, observer)
    }

    fun queryDoctorList(map: HashMap<String, Any>, observer: BaseObserver<DoctorAllBean>) {
        val o = create(ApiService::class.java)
            .queryDoctorList(map)
        addSubscribe(o, observer)
    }
    fun getSummaryList(map: HashMap<String, Any?>, observer: BaseObserver< ListWrapper<SummaryItem>>) {
        val o = create(ApiService::class.java)
            .getSummaryList(map)
        addSubscribe(o, observer)
    }
    fun getReportList(map: HashMap<String, Any?>, observer: BaseObserver<ListWrapper<StageSummaryBean>>) {
        val o = create(ApiService::class.java)
            .getFollowUpReportList(map)
        addSubscribe(o, observer)
    }
    /**
     * CourseTrackingFragment calls this, and its observer expects RelationVO items that carry
     * userJobType.
     */
    fun getReportList2(map: HashMap<String, Any?>, observer: BaseObserver<ListWrapper<RelationVO>>) {
        val o = create(ApiService::class.java)
            .getFollowUpReportList2(map)
        addSubscribe(o, observer)
    }

}
