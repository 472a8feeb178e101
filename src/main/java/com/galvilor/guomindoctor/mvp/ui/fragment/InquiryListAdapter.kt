/*
 * Binds each InquiryBean row of the inquiry list: patient text fields, optional appointment and
 * reason rows, a status label chosen from state, a video-consultation tag, and which of four
 * action views (tv_see_case, tv_write_record, tv_go_edit, tv_look_case) are visible. In
 * BaseViewHolder.setGone the boolean means visible, so true shows a view and false sets it to
 * GONE.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.graphics.Color
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.TimeUtils
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.InquiryBean

class InquiryListAdapter(
   private val fragment: InquiryListFragment,
    layoutResId: Int,
    data: List<InquiryBean?>?
) : BaseQuickAdapter<InquiryBean?, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InquiryBean?) {

        helper.setText(R.id.tv_name, item?.patientName)
        helper.setText(R.id.tv_sequence,item?.dailySerialNumber)
        // A null item or null age gives the text "null" before the suffix.
        helper.setText(R.id.tv_age, "${item?.age.toString()}岁")
        // Any sex other than "1", including null, shows the second label.
        helper.setText(R.id.tv_gender,if (item?.sex == "1") "男" else "女")
        // Both times must be non-empty; the date comes from startTime alone, and the range runs
        // from startTime's HH:mm to endTime's HH:mm.
        if (!TextUtils.isEmpty(item?.startTime) && !TextUtils.isEmpty(item?.endTime)){
            helper.setGone(R.id.tv_appoint_data,true)
            helper.setGone(R.id.tv_appoint_time,true)
            helper.setText(R.id.tv_appoint_data,"预约日期：${TimeUtils.formatTime(TimeUtils.parseTime(item?.startTime),"yyyy-MM-dd")}")
            helper.setText(R.id.tv_appoint_time,"预约时间段："+ "${TimeUtils.formatTime(TimeUtils.parseTime(item?.startTime),"HH:mm")}--${TimeUtils.formatTime(TimeUtils.parseTime(item?.endTime),"HH:mm")}")
        }else{
            helper.setGone(R.id.tv_appoint_data,false)
            helper.setGone(R.id.tv_appoint_time,false)
        }
        // The reason tip and the reason text are always shown or hidden together.
        if (!TextUtils.isEmpty(item?.reason)){
            helper.setGone(R.id.tv_see_reason_tips,true)
            helper.setGone(R.id.tv_see_reason,true)
            helper.setText(R.id.tv_see_reason,item?.reason)
        }else{
            helper.setGone(R.id.tv_see_reason_tips,false)
            helper.setGone(R.id.tv_see_reason,false)
        }
        // The status label shows when the row is not in edit mode and isAll is true, or whenever a
        // prescription awaits audit; for a null item every test is false, so it stays hidden.
        helper.setGone(R.id.tv_inquiry_type,(!(item?.isEditFlag == true) && (item?.isAll == true)) || item?.prescriptionWaitAudit == true)
        // A pending prescription audit overrides the state text; states 5 through 8 share one
        // label, and unknown or null states fall to the else text.
        if(item?.prescriptionWaitAudit == true){
            helper.setText(R.id.tv_inquiry_type,"处方审核中")
        }else{
            when(item?.state){
                "1"-> helper.setText(R.id.tv_inquiry_type,"挂号费待支付")
                "2"-> helper.setText(R.id.tv_inquiry_type,"候诊中")
                "3"-> helper.setText(R.id.tv_inquiry_type,"已预约")
                "4"-> helper.setText(R.id.tv_inquiry_type,"就诊中")
                "5"->helper.setText(R.id.tv_inquiry_type,"接诊完成")
                "6"->helper.setText(R.id.tv_inquiry_type,"接诊完成")
                "7"->helper.setText(R.id.tv_inquiry_type,"接诊完成")
                "8"->helper.setText(R.id.tv_inquiry_type,"接诊完成")
                "9"->helper.setText(R.id.tv_inquiry_type,"已完成")
                "10"-> helper.setText(R.id.tv_inquiry_type,"已取消")
                "11"-> helper.setText(R.id.tv_inquiry_type,"已失效")
                else-> helper.setText(R.id.tv_inquiry_type,"未知类型")
            }
        }
        // A null state or any state except "10" and "11" gets "#109E60"; those two states get
        // R.color.c_cccccc.
        if(item?.state != "10" && item?.state!= "11"){
            helper.setTextColor(R.id.tv_inquiry_type, Color.parseColor("#109E60"))
        }else{
            helper.setTextColor(R.id.tv_inquiry_type, ContextCompat.getColor(mContext,R.color.c_cccccc))
        }
        // Only consultationWay "3" or "4" shows the tag; any other value hides it and clears its
        // text.
        helper.setGone(R.id.tv_night,item?.consultationWay == "3" || item?.consultationWay == "4")
        helper.setText(R.id.tv_night,when(item?.consultationWay){
            "3"->{"即时视频就诊"}
            "4"->{"夜间视频就诊"}
            else-> ""
        })
        // Edit mode takes precedence over state: it shows tv_see_case and tv_go_edit and hides
        // tv_write_record and tv_look_case.
        if(item?.isEditFlag == true){
            helper.setGone(R.id.tv_see_case,true)
            helper.setGone(R.id.tv_write_record,false)
            helper.setGone(R.id.tv_go_edit,true)
            helper.setGone(R.id.tv_look_case,false)
        }else{
            // Outside edit mode, states 1 to 3, 10, 11 and anything unrecognised only hide
            // tv_see_case, while states 4 to 9 choose among the action views.
            when(item?.state){
                "1"->{helper.setGone(R.id.tv_see_case,false)}
                "2"->{helper.setGone(R.id.tv_see_case,false)}
                "3"->{helper.setGone(R.id.tv_see_case,false)}
                "4"->{
                    // With a pending audit, state 4 uses the same layout as states 5 to 9 with
                    // medicalHistory "2": tv_see_case and tv_look_case shown, the other two
                    // hidden.
                    if(item?.prescriptionWaitAudit == true){
                        helper.setGone(R.id.tv_see_case,true)
                        helper.setGone(R.id.tv_write_record,false)
                        helper.setGone(R.id.tv_go_edit,false)
                        helper.setGone(R.id.tv_look_case,true)
                    }else{
                        helper.setGone(R.id.tv_see_case,true)
                        helper.setGone(R.id.tv_go_edit,false)
                        helper.setGone(R.id.tv_look_case,false)
                        // Example: state "4" with no pending audit and consultationRecordFill 1
                        // shows tv_see_case and tv_write_record; any other fill value shows
                        // tv_see_case alone.
                        if(item?.consultationRecordFill == 1){
                            helper.setGone(R.id.tv_write_record,true)
                        }else{
                            helper.setGone(R.id.tv_write_record,false)
                        }
                    }
                }
                "5"->{
                    // States 5 to 9 behave identically: medicalHistory "2" shows tv_see_case with
                    // tv_look_case, and any other value, null included, hides tv_see_case.
                    when(item?.medicalHistory){
                        "2"->{
                            helper.setGone(R.id.tv_see_case,true)
                            helper.setGone(R.id.tv_write_record,false)
                            helper.setGone(R.id.tv_go_edit,false)
                            helper.setGone(R.id.tv_look_case,true)
                        }
                        else->{
                            helper.setGone(R.id.tv_see_case,false)
                        }
                    }
                }
                "6"-> {
                    when(item?.medicalHistory){
                        "2"->{
                            helper.setGone(R.id.tv_see_case,true)
                            helper.setGone(R.id.tv_write_record,false)
                            helper.setGone(R.id.tv_go_edit,false)
                            helper.setGone(R.id.tv_look_case,true)
                        }
                        else->{
                            helper.setGone(R.id.tv_see_case,false)
                        }
                    }
                }
                "7"->{
                    when(item?.medicalHistory){
                        "2"->{
                            helper.setGone(R.id.tv_see_case,true)
                            helper.setGone(R.id.tv_write_record,false)
                            helper.setGone(R.id.tv_go_edit,false)
                            helper.setGone(R.id.tv_look_case,true)
                        }
                        else->{
                            helper.setGone(R.id.tv_see_case,false)
                        }
                    }
                }
                "8"->{
                    when(item?.medicalHistory){
                        "2"->{
                            helper.setGone(R.id.tv_see_case,true)
                            helper.setGone(R.id.tv_write_record,false)
                            helper.setGone(R.id.tv_go_edit,false)
                            helper.setGone(R.id.tv_look_case,true)
                        }
                        else->{
                            helper.setGone(R.id.tv_see_case,false)
                        }
                    }
                }
                "9"->{
                    when(item?.medicalHistory){
                        "2"->{
                            helper.setGone(R.id.tv_see_case,true)
                            helper.setGone(R.id.tv_write_record,false)
                            helper.setGone(R.id.tv_go_edit,false)
                            helper.setGone(R.id.tv_look_case,true)
                        }
                        else->{
                            helper.setGone(R.id.tv_see_case,false)
                        }
                    }
                }
                "10"->{helper.setGone(R.id.tv_see_case,false)}
                "11"->{helper.setGone(R.id.tv_see_case,false)}
                else->{helper.setGone(R.id.tv_see_case,false)}
            }
        }
        // Registering these three ids routes their taps to the adapter's item-child click callback
        // instead of the row click.
        helper.addOnClickListener(R.id.tv_write_record)
        helper.addOnClickListener(R.id.tv_go_edit)
        helper.addOnClickListener(R.id.tv_look_case)
    }
}
