/*
 * Immutable payload pairing text content and an image list with a task id.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

data class UploadVO(val content: String, val followUpTaskId: Int, val imgList: List<String>, val createTime: String?)
