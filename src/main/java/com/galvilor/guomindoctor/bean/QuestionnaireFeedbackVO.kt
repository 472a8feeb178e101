/*
 * Doctor feedback on a questionnaire snapshot; images and voices may be null, the other fields
 * default to empty or zero.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class QuestionnaireFeedbackVO : BaseBean() {
    var createTime: String = ""
    var doctorId: Int = 0
    var feedbackDoctorName: String = ""
    var images: List<String>? = null
    var textFeedback: String = ""
    var userQuestionnaireSnapshotId: Int = 0
    var voices: List<VoiceItem>? = null
}
