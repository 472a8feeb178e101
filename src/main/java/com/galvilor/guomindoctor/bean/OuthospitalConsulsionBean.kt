/*
 * Mutable, serializable inpatient record pairing admission and discharge times and the hospital
 * number with patient details and written case-record entries.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable
import java.util.ArrayList

data class OuthospitalConsulsionBean(
    var age: Int,
    var entryHospitalTime: String,
    var hospitalNo: String,
    var outHospitalTime: String,
    var patientName: String,
    var recordContentList: ArrayList<RecordContent>,  //病历/书写
    var sex: String,  //性别
) : Serializable
