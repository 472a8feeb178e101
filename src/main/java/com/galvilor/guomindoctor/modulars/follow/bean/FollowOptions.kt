/*
 * Serializable answer option for a FollowQuestion. It holds label texts, score, order, checked
 * state and entered value. subQuestions holds further questions under the option, so options and
 * questions form a tree.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

import java.io.Serializable

class FollowOptions :Serializable {
    var postDesc: String = ""

    var preDesc: String = ""

    var checkedValue: String = ""

    var id: Int = 0

    var isChecked: Boolean = false

    var optionName: String? = null

    var optionType: Int = 0

    var optionScore: String? = null

    var orderNum: Int = 0

    var subQuestions: MutableList<FollowQuestion> = ArrayList()

    var withInput: Boolean = false
}
