/*
 * Upload MVP contract. File uploads take a RequestBody and report a list of URLs or a failure.
 * Voice uploads take a RequestBody plus a duration, and their callback receives a URL with a
 * duration or a failure.
 */
package com.galvilor.guomindoctor.mvp.mvpconstants

import com.common.base.IView
import okhttp3.RequestBody

/**
 * @description 上传文件返回数据定义
 */
interface FamousRecordConstant {

    interface View : IView {
        fun onUploadResult(urlList: List<String>)
        fun onUploadFailed()
        fun onUploadVoiceResult(voiceUrl:String, duration: Int)
        fun onUploadVoiceFailed()
    }

    interface Presenter {
        fun uploadFile(requestBody: RequestBody)
        fun uploadVoiceFile(requestBody: RequestBody, duration: Int)
    }
}
