package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * kfsj	开方时间			是	Date
cfxh	处方序号			是	String
cflx	处方类型 1-西药处方 2-中成药处方			是	int
kfksmc	开方科室名称			是	String
je	处方金额			是	String
kfysmc	开方医生名称			是	String
 */
data class OutpatientPrescriptionBean(
    val cfxh:String,//处方序号
    val cflx:Int,//处方类型
    val kfsj:String,//开方时间
    val kfksmc:String,//开方科室
    val je:String,
    val kfysmc:String//开方医生
) : BaseBean()
