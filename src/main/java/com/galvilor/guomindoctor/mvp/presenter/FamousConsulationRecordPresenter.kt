/*
 * Uploads files and voice recordings, submits analysis and questionnaire data, and looks up
 * patient info for FamousRecordConstant.View. The upload methods build ApiService from
 * RetrofitClient's Retrofit instance and report success or failure to the view. examineAnalysis
 * and commitQuestionnaireFeedback instead take the caller's own BaseObserver, so the caller
 * decides how their results are handled. Every request is registered through addSubscribe.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.http.RetrofitClient
import com.common.util.MyLogger
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.mvpconstants.FamousRecordConstant
import okhttp3.RequestBody

class FamousConsulationRecordPresenter: BasePresenter<FamousRecordConstant.View>(), FamousRecordConstant.Presenter {

    override fun uploadFile(requestBody: RequestBody) {
        val server =
                RetrofitClient.getInstance().getRetrofit().create(ApiService::class.java)
        // A null list counts as neither success nor failure, so the view gets no callback. onError
        // runs BaseObserver's own handling first and then calls onUploadFailed.
        addSubscribe(server.uploadUnPrivacyFile(requestBody),object : BaseObserver<List<String>>(view,false){
            override fun onSuccess(data: List<String>?) {
                if (isViewAttached && data!=null) {
                    view.onUploadResult(data)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached){
                    view.onUploadFailed()
                }
            }
        })
    }

    override fun uploadVoiceFile(requestBody: RequestBody,time:Int) {
        val server =
                RetrofitClient.getInstance().getRetrofit().create(ApiService::class.java)
        // time never reaches the server; it is returned alongside the uploaded result in
        // onUploadVoiceResult.
        addSubscribe(server.uploadVoiceFile(requestBody),object : BaseObserver<String>(view,false){
            override fun onSuccess(data: String?) {
                if (isViewAttached && data!=null) {
                    view.onUploadVoiceResult(data,time)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isViewAttached){
                    view.onUploadVoiceFailed()
                }
            }
        })
    }

    fun examineAnalysis(requestBody: MutableMap<String, out Any?>, observer: BaseObserver<out Boolean?>) {
        val server = RetrofitClient.getInstance().getRetrofit().create(ApiService::class.java)
        // HashMap(requestBody) copies the entries into the HashMap type the service call takes, so
        // later changes to the caller's map do not alter this request.
        addSubscribe(server.examineAnalysis(HashMap(requestBody)),observer)
    }

    fun commitQuestionnaireFeedback(requestBody: HashMap<String, Any?>,observer: BaseObserver<Boolean>) {
        val server =
                RetrofitClient.getInstance().getRetrofit().create(ApiService::class.java)
        addSubscribe(server.commitQuestionnaireFeedback(requestBody),observer)
    }

    /**
     * The result goes to the caller's Presenter callback rather than the view, with no
     * isViewAttached check, and position is unused.
     */
    fun requestPatientInfoSelect(map: HashMap<*, *>, position: Int,presenter: Presenter) {
        addSubscribe(create(ApiService::class.java)
                .patientInfoSelect(map),object : BaseObserver<PatientInfoSelectBean>(view){
            override fun onSuccess(data: PatientInfoSelectBean?) {
                if(null!=data){
                    MyLogger.ePlus("---->查询到的数据")
                    presenter.bean(data)
                }
            }
        })
    }

    interface  Presenter{
        fun bean(selBean: PatientInfoSelectBean)
    }
}
