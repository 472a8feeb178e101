package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 *处方详情
 */
class PrescriptionDetailBean : BaseBean() {

    /**
     *处方明细列表
     * 药品名称 GOODSNAME
     * 服用频率 pcmc
     * 服用数量 fysl
     */

    val cardType: String = ""           //就诊卡类型
    val ghxh: String = ""               //就诊序号
    val cfxh: String = ""               //处方序号
    val hzxm: String = ""               //就诊人姓名
    val sex: String = ""                //性别
    var age: Int = 0                    //年龄
        private set
    val kfsj: String = ""               //开方时间
    val kfksmc: String = ""             //开方科室名称
    val kfysqm: String = ""             //开方医生姓名
    /**
     * Defaults to 0, which is none of the listed types 1–3.
     */
    var cflx: Int = 0                   //处方类型 1：西药 2：处方 3：草药
        private set
    /**
     * je and jedx are separate fields; nothing here keeps them in agreement.
     */
    var je: Double = 0.0                //金额
        private set
    val jedx: String = ""               //金额大写
    
    /**
     * Null until set, which differs from an empty list.
     */
    var detailList: List<DrugBean>? = null
        private set

}
