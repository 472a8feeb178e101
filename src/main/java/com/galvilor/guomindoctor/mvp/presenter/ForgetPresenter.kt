/*
 * Runs the forgotten-password flow. requestCode asks ApiService to send an SMS and hands the
 * returned uniqueCode to the view, while requestForgetPaw submits the caller's map to
 * updatePassword. Nothing stored in the presenter links the two calls, so the view must carry any
 * value between them.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.galvilor.guomindoctor.bean.SmsCode
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.ForgetConstant

class ForgetPresenter : BasePresenter<ForgetConstant.View>(), ForgetConstant.Presenter {
    override fun requestCode(phone: String) {
        val map: HashMap<String, Any> = HashMap()
        map["phoneNo"] = phone
        map["templateCode"] = 1001
        addSubscribe(create(ApiService::class.java)
                .sendSms(map),
                object : BaseObserver<SmsCode>(view) {
                    override fun onSuccess(data: SmsCode?) {
                        // If the reply or its uniqueCode is null, getuniqCode is not called and
                        // the view gets no signal.
                        if (isViewAttached && data != null) {
                            data.uniqueCode?.let {
                                view?.getuniqCode(it)
                            }
                        }
                    }
                })
    }

    override fun requestForgetPaw(map: HashMap<*, *>) {
        addSubscribe(create(ApiService::class.java)
                .updatePassword(map),
                object : BaseObserver<String>(view) {
                    // The returned String is not inspected; any successful reply, even one with a
                    // null body, calls forgetSuccess.
                    override fun onSuccess(data: String?) {
                        if (isViewAttached) {
                            view?.forgetSuccess()
                        }
                    }
                })
    }
}
