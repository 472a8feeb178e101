/*
 * MVP contract for editing a case record. Presenter requests cover submitting the case, loading
 * full case data and progress, Chinese prescriptions, inventory, dictionary terms and patient
 * info, and View callbacks receive beans or strings. Requests take untyped HashMaps, and several
 * also carry a position index or an extra string list.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import com.galvilor.guomindoctor.bean.CaseFullDataBean
import com.galvilor.guomindoctor.bean.ChineseMedicBean
import com.galvilor.guomindoctor.bean.GetIsFirstBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.bean.SubmitMedicalBean

interface EdicaseConstant {
    interface View : IView {
        fun reportsucess(gerZhiXiangBean: SubmitMedicalBean)
        fun updatagetFullInfoCaseData(gerZhiXiangBean: CaseFullDataBean)
        fun updatachufuzheng(gerZhiXiangBean: GetIsFirstBean)
        fun updateChinesepre(gerZhiXiangBean: ChineseMedicBean)
        fun showDialogNoInvi(bean: String)
        /**
         * Both this callback and reportGetChinesePrescriptiongetInventoryInfoMap carry an
         * ArrayList<String> beside their main value.
         */
        fun updategetInventoryInfoMap(result: String, sss: ArrayList<String>)
        /**
         * position and zongjiAll come back alongside the map.
         */
        fun getSeleId(
            bean: List<SelectDicManageByTermTypeAndTenantIdBean>,
            fugoyinliu: HashMap<*, *>,
            position: Int,
            zongjiAll: Int
        )

        fun patientInfoSelect(patientBean: PatientInfoSelectBean)


    }

    interface Presenter {
        fun reportUserCase(buliang: HashMap<*, *>)
        fun reportGetProgress(buliang: HashMap<*, *>) //中医信息
        fun reportgetFullInfoCaseData(buliang: HashMap<*, *>)//询脉
        fun reportGetChinesePrescriptiongetInventoryInfoMap(zhongyaofang: HashMap<*, *>,sss:ArrayList<String>)//协定处方
        fun reportGetChinesePrescriptionLoad(zhongyaogeshu: HashMap<*, *>)
        /**
         * Overloaded by arity: this three-argument form adds zongjiAll, matching the
         * four-parameter getSeleId callback. The two-argument form below has no callback of the
         * same shape in this View.
         */
        fun requestselectDicManageByTermTypeAndTenantId(
            fugoyinliu: HashMap<*, *>,
            position: Int,
            zongjiAll: Int
        )

        fun requestselectDicManageByTermTypeAndTenantId(
            fugoyinliu: HashMap<*, *>,
            position: Int
        )

        fun requestPatientInfoSelect(fugoyinliu: HashMap<*, *>, position: Int)
    }

}
