/*
 * Sends case-editing requests through ApiService and hands each decoded response to the attached
 * EdicaseConstant.View. Every method follows one path: build the service with create, pair its
 * call with a BaseObserver in addSubscribe, then in onSuccess pass non-null data to a view
 * callback only while isViewAttached is true. Extra arguments such as position, zongjiAll and
 * mItemLis never reach the request. They come back with the reply, in some cases along with the
 * query map, so the view can match a reply to what it asked for. The presenter keeps no state of
 * its own between calls.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.alibaba.fastjson.JSON
import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.util.MyLogger
import com.galvilor.guomindoctor.bean.CaseFullDataBean
import com.galvilor.guomindoctor.bean.ChineseMedicBean
import com.galvilor.guomindoctor.bean.GetIsFirstBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.bean.SubmitMedicalBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant

class EdicasePresent : BasePresenter<EdicaseConstant.View>(), EdicaseConstant.Presenter {
    /**
     * Shorter overload that answers through the same getSeleId callback as the four-argument form
     * but always passes 0 as the last value. A call with position 3 therefore ends in
     * getSeleId(data, map, 3, 0), and a null list produces no callback at all.
     */
    override fun requestselectDicManageByTermTypeAndTenantId(map: HashMap<*,*>, position: Int) {
        addSubscribe(create(ApiService::class.java)
                .selectDicManageByTermTypeAndTenantId(map),object : BaseObserver<List<SelectDicManageByTermTypeAndTenantIdBean>>(view,false){
            override fun onSuccess(data: List<SelectDicManageByTermTypeAndTenantIdBean>?) {
                if(null!=data){
                    MyLogger.ePlus("---->查询到的数据")
                    if(isViewAttached){
                        view?.getSeleId(data, map, position,0)
                    }
                }
            }
        })
    }

    override fun requestselectDicManageByTermTypeAndTenantId(
        map: HashMap<*, *>,
        position: Int,
        zongjiAll: Int
    ) {
        // Unlike the shorter overload, this observer also gets a DataChangeLis. When BaseObserver
        // calls onInvi with a non-null message, the message goes to showDialogNoInvi, and that
        // path does not check isViewAttached.
        addSubscribe(create(ApiService::class.java)
            .selectDicManageByTermTypeAndTenantId(map),object : BaseObserver<List<SelectDicManageByTermTypeAndTenantIdBean>>(view,false,object : BaseObserver.DataChangeLis{
            override fun onInvi(msg: String?) {
                MyLogger.ePlus("---->库存不足:"+msg)
                if(null!=msg){
                    view?.showDialogNoInvi(msg)
                }
            }
        }){
            override fun onSuccess(data: List<SelectDicManageByTermTypeAndTenantIdBean>?) {
                if(null!=data){
                    MyLogger.ePlus("---->查询到的数据")
                    if(isViewAttached){
                        view?.getSeleId(data,map, position,zongjiAll)
                    }
                }
            }
        })
    }

    /**
     * position is accepted to satisfy the interface but never used; the view receives only the
     * decoded PatientInfoSelectBean.
     */
    override fun requestPatientInfoSelect(map: HashMap<*, *>, position: Int) {
        addSubscribe(create(ApiService::class.java)
            .patientInfoSelect(map),object : BaseObserver<PatientInfoSelectBean>(view){
            override fun onSuccess(data: PatientInfoSelectBean?) {
                if(null!=data){
                    MyLogger.ePlus("---->查询到的数据")
                    if(isViewAttached){
                        view?.patientInfoSelect(data)
                    }
                }
            }
        })
    }

    override fun reportUserCase(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java).submitmedical(map),
            object :BaseObserver<SubmitMedicalBean>(view){
                override fun onSuccess(data: SubmitMedicalBean?) {
                    if(null!=data){
                        MyLogger.ePlus("---->查询到的数据")
                        if(isViewAttached){
                            view?.reportsucess(data)
                        }
                    }
                }
            })
    }

    /**
     * Same flow as the other queries, except that the reply is a GetIsFirstBean delivered to
     * updatachufuzheng.
     */
    override fun reportGetProgress(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java).getHistoyMedic(map),
            object :BaseObserver<GetIsFirstBean>(view,false){
                override fun onSuccess(data: GetIsFirstBean?) {
                    if(null!=data){
                        MyLogger.ePlus("---->查询到的数据")
                        if(isViewAttached){
                            data?.let { view?.updatachufuzheng(it) }
                        }
                    }
                }
            })
    }

    override fun reportgetFullInfoCaseData(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java).getFullInfoCaseData(map),
            object :BaseObserver<CaseFullDataBean>(view,false){
                override fun onSuccess(data: CaseFullDataBean?) {
                    if(null!=data){
                        MyLogger.ePlus("---->查询到的数据")
                        if(isViewAttached){
                            view?.updatagetFullInfoCaseData(data)
                        }
                    }
                }
            })
    }

    override fun reportGetChinesePrescriptionLoad(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java).getHistoyChinesePreMedic(map),
            object :BaseObserver<ChineseMedicBean>(view,false){
                override fun onSuccess(data: ChineseMedicBean?) {
                    if(null!=data){
                        MyLogger.ePlus("---->查询到的数据")
                        if(isViewAttached){
                            view?.updateChinesepre(data)
                        }
                    }
                }
            })
    }

    /**
     * The response is typed as Any, so its shape is not checked here. fastjson re-serializes it to
     * a JSON string for the view to parse, and mItemLis is passed back unchanged beside it.
     */
    override fun reportGetChinesePrescriptiongetInventoryInfoMap(
        map: HashMap<*, *>,
        mItemLis: ArrayList<String>
    ) {
        addSubscribe(create(ApiService::class.java).getInventoryInfoMap(map),
            object :BaseObserver<Any>(view,false){
                override fun onSuccess(data: Any?) {
                    if(null!=data){
                        // An exception thrown while serializing or inside
                        // updategetInventoryInfoMap is caught here. It never reaches BaseObserver,
                        // and the view gets no callback for that reply.
                        try {
                            MyLogger.ePlus("---->查询到的数据")
                            if(isViewAttached){
                                val sp= JSON.toJSONString(data)
                                view?.updategetInventoryInfoMap(sp,mItemLis)
                            }
                        }catch (e:Exception){
                        }
                    }
                }
            })
    }

}
