/*
 * Holds one family member's profile and identity details as a read-only record extending BaseBean;
 * every field is non-null, so each must be supplied.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * Keeps age and birthday as separate fields; nothing here derives one from the other.
 */
data class FamilyMemberVO(
    val memberId: String,
    val accountNo: String,
    val accountPhoneNo:String,
    val relationType:String,
    val relationName:String,
    val realName:String,
    val nickName:String,
    val phoneNo:String,
    val certificate:String,
    val certificateType:Int,
    val birthday:String,
    val age: Int,
    val headImg:String,
    val sex:Int,
    val weight:String,
    val height:String,
    val remark:String,
    val isRealNameCheck:String,
    val authId:String,
    val patientNo:String,
):BaseBean()
