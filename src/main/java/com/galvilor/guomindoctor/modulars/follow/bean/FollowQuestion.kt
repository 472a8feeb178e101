/*
 * Serializable question in a follow-up questionnaire. It carries its options, display and hiding
 * flags, an optional nested question group and QR code fields. Through options and
 * questionGroupList, questions nest into a tree. copy duplicates that whole tree.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

import com.google.gson.Gson

import java.io.Serializable

class FollowQuestion : Serializable {

    var id: Int = 0

    var questionnaireId: Int = 0

    var questionType: Int = 0

    var subTitle: String? = null

    var subImg: String? = null

    var isFirstInGroup: Boolean = false//是否是第一个

    var questionTitle: String? = null

    var orderNum: Int = 0

    var options: MutableList<FollowOptions> = ArrayList()

    var layout: Int = 0

    var titlePicList: String? = null

    var hasSubQuestion: Boolean = false // 是否有子问题

    var isHidden: Boolean = false

    var fatherIsHidden: Boolean = false

    var titleHidden: Boolean = false//问题标题隐藏

    var physicalType: Int = 0

    var questionGroupList: MutableList<FollowQuestion>? = null

    var qrCodeKey: String? = null//获取二维码KEY

    var qrCodeUrl: String? = null

    var picLocation: Int = 0

    /**
     * Round-trips the object through Gson JSON, so the result is a new tree: changing the copy's
     * options or sub-questions leaves the original untouched.
     */
    fun copy(): FollowQuestion {
        val fstr = Gson().toJson(this)
        return Gson().fromJson(fstr, FollowQuestion::class.java)
    }
}
