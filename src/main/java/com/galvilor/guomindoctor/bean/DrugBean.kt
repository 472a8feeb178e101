package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DrugBean : BaseBean() {
    /**
     * Text fields are read-only and default to empty strings rather than null.
     */
    val jldw: String = "" //计量单位
    val jxmc: String = "" //剂型名称
    val xmmc: String = "" //项目名称
    val yfmc: String = "" //用法名称
    val ypbz: String = "" //药品备注
    val ypdw: String = "" //药品单位
    val ypgg: String = "" //药品规格
    val ypjl: String = "" //药品剂量
    val yyts: String = "" //用药天数
    val zyjf: String = "" //中药剂方


    /**
     * The private setters stop code outside this class from changing these amounts.
     */
    var je: Double = 0.0//总价格
        private set
    var xmsl: Double = 0.0// 单位药品的数量
        private set
    var xmdj: Double = 0.0//单位药品的价格
        private set
}
