/*
 * Serializable record of one exam interpretation whose vars have private setters, so code outside
 * the class can read them but never assign them.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

class AnalysisExamineVO : Serializable {
    var analyseTime // 解读时间
            : String? = null
        private set
    var examineTime // 检查时间
            : String? = null
        private set
    /**
     * Typed as nullable yet starts at 0, like the other Int vals.
     */
    val analyseState // 解读状态
            : Int? = 0
    var analyser // 解读者
            : String? = null
        private set
    var failReasonString: String? = null// 拒绝原因
        private set
    val consultationContentId // 问诊ID
            : Int? = 0
    val id // 检查解读id
            : Int? = 0
    val serviceListId // 租户服务清单ID
            : Int? = 0
    var analysis:String?=null//解读字段
        private set
    var failVoiceList: List<VoiceItem>? = null  //语音
        private set
    var failImageList: List<String>? = null   //图片
        private set
}
