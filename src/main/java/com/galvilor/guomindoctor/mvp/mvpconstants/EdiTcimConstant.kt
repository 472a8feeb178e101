/*
 * MVP contract for an editing screen covering warehouse lists, tenant details, dictionary terms
 * and medicine-name lookups. Every Presenter request takes an untyped HashMap plus a position
 * index. Among the View callbacks, only getSeleId receives a position.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.SelMedicByNameBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.bean.SysTenBean
import com.galvilor.guomindoctor.bean.WarehouseSelectListBean

interface EdiTcimConstant {
    interface View : IView {
        fun updateWarehouseSelectList(warehouseSelectListBean: WarehouseSelectListBean)
        /**
         * This callback and the other non-dictionary callbacks take non-null beans, so an
         * implementation is never handed null through them.
         */
        fun updatesysTenantgetdetail(sysTenantgetdetail: SysTenBean)
        /**
         * The map and position come back alongside it.
         */
        fun getSeleId(
            bean: List<SelectDicManageByTermTypeAndTenantIdBean>,
            fugoyinliu: HashMap<*, *>,
            position: Int
        )


        fun updateMedicByNameList(medicByNameBean: SelMedicByNameBean)

    }

    interface Presenter {
        fun requestWarehouseSelectList(zhongyao: HashMap<*, *>, position: Int)
        fun requestsysTenantgetdetail(ss: HashMap<*, *>, pos: Int)
        fun requestselectDicManageByTermTypeAndTenantId(
            fugoyinliu: HashMap<*, *>,
            position: Int
        )

        fun requestMedicByName(zhongyao: HashMap<*, *>, position: Int)

    }

}
