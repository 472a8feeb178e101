/*
 * Builds an incoming-call model and opens VideoCallActivity with it, starting from either a push
 * payload or a server query. hasNewNotify parses the payload and hands the model to
 * checkIsVideoInvalid. That method opens the call only if the room still has a member in an active
 * status, and otherwise shows a toast that the call ended. queryCallStatus builds the model from
 * the server's call state, throttled by a companion timestamp.
 */
package com.galvilor.guomindoctor.mvp.presenter

import com.common.base.BaseObserver
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.google.gson.Gson
import com.galvilor.guomindoctor.bean.CallStatusBean
import com.galvilor.guomindoctor.bean.ExtendMessageModel
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.RoomMembersInfo
import com.galvilor.guomindoctor.bean.RoomMembersInfoItem
import com.galvilor.guomindoctor.bean.TxMessageModel
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity
import com.galvilor.guomindoctor.utils.ToastUtil
import org.json.JSONObject

class VideoCallConture() {
    fun hasNewNotify(extra:String){
        // extra must be valid JSON or the constructor throws. A missing n_extras or msgContent
        // leaves jsonString null or empty, which returns at the next check.
        val obj=JSONObject(extra).optJSONObject("n_extras")
        var jsonString=obj?.optString("msgContent")
        if(jsonString.isNullOrEmpty()) return
        val msgObject=JSONObject(jsonString)
        val model = Gson().fromJson(jsonString, TxMessageModel::class.java)
        model.callAction = "ACTION_INCOMING_CALL"
        model.eventName = "ADD_MEMBER"
        model.callScene=2
        val inquiryBean= InquiryBean().apply {
            // optLong gives 0 when serviceId is absent, so the bill id then becomes the string
            // "0".
            consultationBillId=""+msgObject.optLong("serviceId")
        }
        model.inquiryBean = inquiryBean
        checkIsVideoInvalid(model)
    }

    private  fun checkIsVideoInvalid(model:TxMessageModel?) {
        val map=HashMap<String,Any?>(1).apply {
            this["roomId"] = model?.roomId
        }

        HttpUtils.postDefault(ApiService.GET_ROOM_MEMBER_INFO, map, RoomMembersInfo::class.java,
            object :BaseObserver<RoomMembersInfo?>(){
                override fun onSuccess(data: RoomMembersInfo?) {
                    var ifInvalid: Boolean=false
                    data?.let {
                        if(!it.roomMembersInfo.isNullOrEmpty()){
                           for(temp:RoomMembersInfoItem in it.roomMembersInfo){
                               // One member in either status is enough, so the loop stops at the
                               // first match.
                               if(temp.memberStatus==20||temp.memberStatus==30){
                                  //表示房间正常  房间正在进行中
                                   println("112211 房间还存在 进入房间")
                                   ifInvalid=true
                                   break
                               }
                           }
                        }
                    }
                    // A null response or an empty member list leaves the flag false and falls
                    // through to the call-ended toast.
                    if(ifInvalid){
                        model?.let { VideoCallActivity.toVideoCall(it) }
                    }else{
                        println("112211 房间不在了，退出")

                        ToastUtil.getInstance().showToast("通话已结束")
                    }

                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    MyLogger.e("createVideoCall error: ${e.message}")
                }

            } )
    }

    fun queryCallStatus(fromIntent:Boolean?){
        val currentTime=System.currentTimeMillis()
        // A call within 1000 ms of the last accepted one is dropped; for example, last 10000 and
        // now 10800 give 800, which returns. Because of abs, a clock set back by under a second
        // also counts as too soon.
        if(Math.abs(currentTime- lastTimeMillis)<1000){
         //如果时间比较短 ，不请求
            return
        }
        // The time is recorded before the request is sent, so even a failed request blocks another
        // one for a second.
        lastTimeMillis=currentTime
        val  map = HashMap<String,Any>()
        HttpUtils.postDefault(ApiService.QUERY_CALL_STATUS, map, CallStatusBean::class.java,
            object :BaseObserver<CallStatusBean?>(){
                override fun onSuccess(data: CallStatusBean?) {
                    if(data?.isCalling==true){
                        val temp:TxMessageModel=TxMessageModel().apply {
                           callType=data.callType
                           sponsorHeadPortrait=data.callerHeadPortrait
                           sponsorNickName=data.callerNickname
                           conversationId=data.conversationId
                           sponsorImKey=data.fromImKey
                           roomId=data.roomId
                           extend=Gson().toJson(ExtendMessageModel(consultationBillId=""+data.serviceId))
                       }
                        val inquiryBean= InquiryBean().apply {
                            consultationBillId=""+data.serviceId
                        }
                        temp.inquiryBean = inquiryBean
                        temp.callAction="ACTION_INCOMING_CALL"
                        temp.eventName = "ADD_MEMBER"
                        temp.callScene=2
                        temp.eventType=2008
                        VideoCallActivity.toVideoCall(temp)
                    }else{
                        // The ended-call toast appears only when the caller passes true; null or
                        // false stays silent.
                        if(fromIntent==true){
                            ToastUtil.getInstance().showToast("通话已结束")
                        }
                    }
                }
                override fun onError(e: Throwable) {
                    MyLogger.e("createVideoCall error: ${e.message}")
                }

            } )
    }

    companion object{
        /**
         * This is held in the companion, so the one-second window spans every instance. It starts
         * at 0, so the first call passes.
         */
        private var lastTimeMillis=0L
    }
}
