/*
 * Serializable wrapper around a reassignable, mutable list of RecordContent entries.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable
import java.util.ArrayList

data class InhospitalHistoryBean(
    /***文书记录信息*/
    var recordContentList: ArrayList<RecordContent>
): Serializable {
}
