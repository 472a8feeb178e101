/*
 * On success, posts the plain string "joinInquirySuccess" to the default EventBus and ignores the
 * response body, so subscribers must match that exact string.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.base.BaseObserver
import com.common.bean.BaseBean

import org.greenrobot.eventbus.EventBus

internal class UpdateVisitObserver : BaseObserver<BaseBean>() {

    override fun onSuccess(data: BaseBean?) {
        //加入问诊成功
        EventBus.getDefault().post("joinInquirySuccess")
    }
}
