/*
 * Binds each consultation record in a doctor's inquiry list to one row: patient details, an
 * optional appointment date and time range, a reason, a status label and the action buttons.
 * convert reads only the InquiryBean and one stored preference. Edit mode, the numeric state
 * string and the consultation way together decide which buttons inside ll_root appear. The five
 * buttons register child clicks, so the hosting screen handles them through the adapter's
 * child-click listener. stop stores a flag and redraws all rows.
 */
package com.galvilor.guomindoctor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.SPUtil;
import com.common.util.TimeUtils;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.bean.InquiryBean;

import java.util.List;

public final class InquiryListAdapter extends BaseQuickAdapter<InquiryBean, BaseViewHolder> {
    private boolean stopVoice = true;

    public InquiryListAdapter(int layoutResId, List<InquiryBean> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the flag and calls notifyDataSetChanged, so each visible row is bound again through
     * convert.
     */
    public final void stop(boolean stop) {
        this.stopVoice = stop;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryBean item) {
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getPatientName());
        helper.setText(R.id.tv_sequence, item.getDailySerialNumber());
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        // Only sex "1" shows male (男); any other value, null included, shows female (女).
        helper.setText(R.id.tv_gender, "1".equals(item.getSex()) ? "男" : "女");
        // setGone(id, true) makes a view visible and false sets it GONE, here and in the rest of
        // convert. Both appointment lines appear only when start and end are both non-empty. The
        // date comes from the start time and the range from both times, giving text such as
        // "预约时间段：09:00--09:30".
        if (!TextUtils.isEmpty(item.getStartTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            helper.setGone(R.id.tv_appoint_data, true);
            helper.setGone(R.id.tv_appoint_time, true);
            helper.setText(R.id.tv_appoint_data, "预约日期：" + TimeUtils.formatTime(TimeUtils.parseTime(item.getStartTime()), "yyyy-MM-dd"));
            helper.setText(R.id.tv_appoint_time, "预约时间段：" + TimeUtils.formatTime(TimeUtils.parseTime(item.getStartTime()), "HH:mm")
                    + "--" + TimeUtils.formatTime(TimeUtils.parseTime(item.getEndTime()), "HH:mm"));
        } else {
            helper.setGone(R.id.tv_appoint_data, false);
            helper.setGone(R.id.tv_appoint_time, false);
        }

        // The reason label and its value are shown or hidden together.
        if (!TextUtils.isEmpty(item.getReason())) {
            helper.setGone(R.id.tv_see_reason_tips, true);
            helper.setGone(R.id.tv_see_reason, true);
            helper.setText(R.id.tv_see_reason, item.getReason());
        } else {
            helper.setGone(R.id.tv_see_reason_tips, false);
            helper.setGone(R.id.tv_see_reason, false);
        }
        // The status label shows when the row is not in edit mode and isAll is set, or whenever a
        // prescription is waiting for audit.
        helper.setGone(R.id.tv_inquiry_type, (!item.isEditFlag() && item.isAll()) || Boolean.TRUE.equals(item.getPrescriptionWaitAudit()));


        // A pending prescription audit replaces the state text with "处方审核中" (prescription under
        // review).
        if (item.getPrescriptionWaitAudit()) {
            helper.setText(R.id.tv_inquiry_type, "处方审核中");
        } else {
            String type;
            // A null state is mapped to "" because a Java switch on a null String throws
            // NullPointerException. The empty string then falls to the default "未知类型" (unknown)
            // label. States 5 through 8 share one label.
            switch (item.getState() != null ? item.getState() : "") {
                case "1":
                    type = "挂号费待支付";
                    break;
                case "2":
                    type = "候诊中";
                    break;
                case "3":
                    type = "已预约";
                    break;
                case "4":
                    type = "就诊中";
                    break;
                case "5":
                case "6":
                case "7":
                case "8":
                    type = "接诊完成";
                    break;
                case "9":
                    type = "已完成";
                    break;
                case "10":
                    type = "已取消";
                    break;
                case "11":
                    type = "已失效";
                    break;
                default:
                    type = "未知类型";
                    break;
            }
            helper.setText(R.id.tv_inquiry_type, type);
        }
        // Cancelled ("10") and expired ("11") states get grey text; all other states, including a
        // pending audit, get green.
        if ("10".equals(item.getState()) || "11".equals(item.getState())) {
            helper.setTextColor(R.id.tv_inquiry_type, ContextCompat.getColor(mContext, R.color.c_cccccc));
        } else {
            helper.setTextColor(R.id.tv_inquiry_type, Color.parseColor("#109E60"));
        }

        // 夜间问诊、即时问诊、视频问诊
        helper.setGone(R.id.tv_night, "3".equals(item.getConsultationWay())
                || "4".equals(item.getConsultationWay()));
        String typeName = "";
        // Only ways "3" and "4" have a label, matching the visibility check above. Any other way
        // leaves the text empty while the view is gone.
        switch (item.getConsultationWay() != null ? item.getConsultationWay() : "") {
            case "3":
                typeName = "即时视频就诊";
                break;
            case "4":
                typeName = "夜间视频就诊";
                break;
        }
        helper.setText(R.id.tv_night, typeName);
        // The same tv_note button is looked up several times. Its selected, enabled, background
        // and text color states all follow noteRemind being "1"; any other value gives a grey,
        // disabled button with white text.
        Button btnNode = (Button) helper.getView(R.id.tv_note);
        btnNode.setSelected("1".equals(item.getNoteRemind()));
        Button nodeBtn = (Button) helper.getView(R.id.tv_note);
        nodeBtn.setEnabled("1".equals(item.getNoteRemind()));
        ((Button) helper.getView(R.id.tv_note)).setBackgroundResource("1".equals(item.getNoteRemind()) ? R.drawable.bg_background_radius : R.drawable.bg_4_dddddd);
        Button textColorBtn = (Button) helper.getView(R.id.tv_note);
        int noteColor = "1".equals(item.getNoteRemind()) ? R.color.c_2aa871 : R.color.white;
        textColorBtn.setTextColor(ContextCompat.getColor(mContext, noteColor));

        // In edit mode the action area stays visible, but the go-edit button is the only action
        // shown.
        if (item.isEditFlag()) {
            helper.setGone(R.id.ll_root, true);
            helper.setGone(R.id.tv_start_video, false);
            helper.setGone(R.id.bt_wait_adjustment_information, false);
            helper.setGone(R.id.bt_adjustment_information, false);
            helper.setGone(R.id.tv_note, false);
            helper.setGone(R.id.tv_go_edit, true);
        } else {
            helper.setGone(R.id.tv_go_edit, false);
            switch (item.getState() != null ? item.getState() : "") {
                case "2": // 候诊中
                case "3": // 已预约
                    helper.setGone(R.id.ll_root, true);
                    // Start-video and note show only when the appointment date is on the same day
                    // as the server time. A null server time is compared as 0.
                    if (item.getDate() != null && TimeUtils.isSameDay(item.getServerTime() != null ? Long.parseLong(item.getServerTime()) : 0L, TimeUtils.parseTime(item.getDate()))) {
                        helper.setGone(R.id.tv_start_video, true);
                        helper.setGone(R.id.tv_note, true);
                    } else {
                        helper.setGone(R.id.tv_start_video, false);
                        helper.setGone(R.id.tv_note, false);
                    }
                    // This runs after the same-day check, so a missing date ends with both buttons
                    // shown even though the check above hid them.
                    if (item.getDate() == null) {
                        helper.setGone(R.id.tv_start_video, true);
                        helper.setGone(R.id.tv_note, true);
                    }
                    helper.setGone(R.id.bt_wait_adjustment_information, false);
                    helper.setGone(R.id.bt_adjustment_information, false);
                    break;
                case "4": // 就诊中
                    helper.setGone(R.id.ll_root, true);
                    // While the consultation is in progress, a pending audit shows only the
                    // waiting-adjustment button. Otherwise start-video and the adjustment button
                    // show.
                    if (item.getPrescriptionWaitAudit()) {
                        helper.setGone(R.id.tv_start_video, false);
                        helper.setGone(R.id.bt_wait_adjustment_information, true);
                        helper.setGone(R.id.bt_adjustment_information, false);
                        helper.setGone(R.id.tv_note, false);
                    } else {
                        helper.setGone(R.id.tv_start_video, true);
                        helper.setGone(R.id.bt_wait_adjustment_information, false);
                        helper.setGone(R.id.bt_adjustment_information, true);
                        helper.setGone(R.id.tv_note, false);
                    }
                    break;
                case "5": // 接诊完成
                case "6":
                case "7":
                case "8":
                case "9": // 已完成
                    // Finished states keep the action area only when medicalHistory is "2". Then
                    // only the waiting-adjustment button can show, and it stays hidden for
                    // consultation ways "3" and "4".
                    if ("2".equals(item.getMedicalHistory())) {
                        helper.setGone(R.id.ll_root, true);
                        helper.setGone(R.id.tv_note, false);
                        helper.setGone(R.id.bt_adjustment_information, false);
                        helper.setGone(R.id.tv_start_video, false);
                        if ("4".equals(item.getConsultationWay()) || "3".equals(item.getConsultationWay())) {
                            helper.setGone(R.id.bt_wait_adjustment_information,false);
                        }else {
                            helper.setGone(R.id.bt_wait_adjustment_information,true);
                        }
                    } else {
                        helper.setGone(R.id.ll_root, false);
                    }
                    break;
                // Unpaid, cancelled, expired and unknown states hide the whole action area.
                default:
                    helper.setGone(R.id.ll_root, false);
                    break;
            }
        }

        // A stored video_state of 2006 disables start-video in every row and paints it grey. Any
        // other value restores the enabled green look, which recycled rows need.
        if (SPUtil.getInt("video_state") == 2006) {
            ((Button) helper.getView(R.id.tv_start_video)).setEnabled(false);
            ((Button) helper.getView(R.id.tv_start_video)).setTextColor(Color.WHITE);
            ((Button) helper.getView(R.id.tv_start_video)).setBackgroundResource(R.drawable.bg_4_dddddd);
        } else {
            ((Button) helper.getView(R.id.tv_start_video)).setEnabled(true);
            ((Button) helper.getView(R.id.tv_start_video)).setTextColor(ContextCompat.getColor(mContext,R.color.c_fdfdfd));
            ((Button) helper.getView(R.id.tv_start_video)).setBackgroundResource(R.drawable.bg_4_2aa871);
        }
        // Registers child clicks so these five buttons reach the adapter's
        // OnItemChildClickListener. The visibility set above decides which of them can be tapped.
        helper.addOnClickListener(R.id.tv_start_video);
        helper.addOnClickListener(R.id.tv_note);
        helper.addOnClickListener(R.id.bt_adjustment_information);
        helper.addOnClickListener(R.id.bt_wait_adjustment_information);
        helper.addOnClickListener(R.id.tv_go_edit);

    }
}
