/*
 * Five nullable fields that all start null; three can be set by any caller.
 */
package com.galvilor.guomindoctor.bean

class PhrTongueVO {
    var tongueDate: String? = null
    var tongueView: String? = null
    /**
     * Private setter, so outside code can only read this.
     */
    var labelDetailNew: LabelDetailNew? = null
        private set
    var healthAssessment: String? = null
    var lifeNewAdvice: String? = null
        private set

}
