/*
 * Wraps one page of followed reports, with the paging counts typed as strings.
 */
package com.galvilor.guomindoctor.bean

//关注的报告
class FollowBean {
     var pageNo: String? = null
    /**
     * These vals start as null, so Kotlin code cannot assign them.
     */
    val pageSize: String? = null
    val total: String? = null
    val list: List<FollowReportVO>? = null
}
