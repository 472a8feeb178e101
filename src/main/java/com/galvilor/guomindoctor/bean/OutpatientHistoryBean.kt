/*
 * Mutable, serializable outpatient visit record naming the department and doctor alongside patient
 * details and written case-record entries.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable
import java.util.ArrayList

data class OutpatientHistoryBean(
    var age: Int,
    var departmentName: String,
    var doctorName: String,
    var patientName: String,
    var recordContentList: ArrayList<RecordContent>,  //病历/书写
    var sex: String,  //性别
) : Serializable
