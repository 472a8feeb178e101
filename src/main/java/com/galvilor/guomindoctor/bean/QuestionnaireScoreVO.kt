/*
 * Carries score details, purpose and total score; the setters are private, so outside code can
 * only read them.
 */
package com.galvilor.guomindoctor.bean

class QuestionnaireScoreVO {
    /**
     * 积分明细
     */
    var physicalScoreList: List<PhysicalScoreVO>? = null
        private set

    /**
     * 体质类型
     */
    var purpose: Int = 0
        private set

    /**
     * 总积分
     */
    var score: Int = 0
        private set
}
