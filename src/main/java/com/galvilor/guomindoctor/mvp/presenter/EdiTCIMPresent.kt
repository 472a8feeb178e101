/*
 * Serves the herbal prescription editing screen, with one API lookup per dropdown: usage
 * dictionary terms, warehouses, medicines by name and tenant details. Each method sends the
 * caller's map as the request body and, for a non-null result, forwards it to a matching view
 * update method after checking that the view is still attached. Null results are dropped silently,
 * so the view gets no callback for them. Medicine search picks one of three endpoints by a numeric
 * kind, and all three feed the same view method, so the screen handles their results alike.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.util.MyLogger
import com.galvilor.guomindoctor.bean.SelMedicByNameBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.bean.SysTenBean
import com.galvilor.guomindoctor.bean.WarehouseSelectListBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.EdiTcimConstant

/**
 * 编辑中药页面 调用接口
 */
class EdiTCIMPresent : BasePresenter<EdiTcimConstant.View>(), EdiTcimConstant.Presenter {

    /**
     * 查询用药用法下拉框
     */
    override fun requestselectDicManageByTermTypeAndTenantId(map: HashMap<*, *>, position: Int) {
        // The original map and position go back with the results, so the view can tell which row
        // and which term query each list belongs to when several requests are in flight.
        addSubscribe(create(ApiService::class.java)
                .selectDicManageByTermTypeAndTenantId(map), object : BaseObserver<List<SelectDicManageByTermTypeAndTenantIdBean>>(getView()) {
            override fun onSuccess(selBean: List<SelectDicManageByTermTypeAndTenantIdBean>?) {
                if (selBean != null) {
                    MyLogger.ePlus("---->查询到的数据")
                    if (isViewAttached()) {
                        getView()?.getSeleId(selBean, map, position)
                    }
                }
            }
        })
    }


    /**
     * 查询仓库下拉框
     */
    override fun requestWarehouseSelectList(map: HashMap<*, *>, position: Int) {
        // Unlike the usage lookup, this observer is built with false as its second argument, and
        // only the bean reaches the view, without the request context.
        addSubscribe(create(ApiService::class.java)
                .warehouseSelectList(map), object : BaseObserver<WarehouseSelectListBean>(getView(), false) {
            override fun onSuccess(selBean: WarehouseSelectListBean?) {
                if (selBean != null) {
                    MyLogger.ePlus("---->查询到的数据")
                    if (isViewAttached()) {
                        getView()?.updateWarehouseSelectList(selBean)
                    }
                }
            }
        })
    }

    /**
     * 按名称查询药品下拉框
     */
    override fun requestMedicByName(map: HashMap<*, *>, check: Int) {
        // The check value picks the endpoint: 1 searches herbal pieces, 2 granules and 3 refined
        // pieces. Any other value sends no request and leaves the view unchanged.
        MyLogger.ePlus("---->" + " requestMedicByName   编辑中药页面的下拉框")
        when (check) {
            // Herbal pieces are looked up by medicine name through
            // selectHerbalMedicineListByMedicineName.
            1 -> {
                MyLogger.ePlus("---->查询中药饮片")
                addSubscribe(create(ApiService::class.java)
                        .selectHerbalMedicineListByMedicineName(map), object : BaseObserver<SelMedicByNameBean>(getView(), false) {
                    override fun onSuccess(selBean: SelMedicByNameBean?) {
                        if (selBean != null) {
                            MyLogger.ePlus("---->查询到的数据")
                            if (isViewAttached()) {
                                getView()?.updateMedicByNameList(selBean)
                            }
                        }
                    }
                })
            }
            // Granules use selectGranuleList with the same map, and the result is shaped as the
            // same SelMedicByNameBean.
            2 -> {
                MyLogger.ePlus("---->查询颗粒剂饮片")
                addSubscribe(create(ApiService::class.java)
                        .selectGranuleList(map), object : BaseObserver<SelMedicByNameBean>(getView(), false) {
                    override fun onSuccess(selBean: SelMedicByNameBean?) {
                        if (selBean != null) {
                            MyLogger.ePlus("---->查询到的数据")
                            if (isViewAttached()) {
                                getView()?.updateMedicByNameList(selBean)
                            }
                        }
                    }
                })
            }
            // Refined pieces use selectListByName, and their results replace the list through the
            // same updateMedicByNameList call.
            3 -> {
                MyLogger.ePlus("---->查询精致饮片")
                addSubscribe(create(ApiService::class.java)
                        .selectListByName(map), object : BaseObserver<SelMedicByNameBean>(getView(), false) {
                    override fun onSuccess(selBean: SelMedicByNameBean?) {
                        if (selBean != null) {
                            MyLogger.ePlus("---->查询到的数据")
                            if (isViewAttached()) {
                                getView()?.updateMedicByNameList(selBean)
                            }
                        }
                    }
                })
            }
        }

    }


    /**
     * 查询租户的基本信息
     */
    override fun requestsysTenantgetdetail(map: HashMap<*, *>, check: Int) {
        // Loads the tenant's details for the editing screen, forwarding only a non-null
        // SysTenBean, and the view is updated only if it is still attached.
        addSubscribe(create(ApiService::class.java)
                .sysTenantgetdetail(map), object : BaseObserver<SysTenBean>(getView()) {
            override fun onSuccess(selBean: SysTenBean?) {
                if (selBean != null) {
                    MyLogger.ePlus("---->查询到的数据")
                    if (isViewAttached()) {
                        getView()?.updatesysTenantgetdetail(selBean)
                    }
                }
            }
        })
    }
}
