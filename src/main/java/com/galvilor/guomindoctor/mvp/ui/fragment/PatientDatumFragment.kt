/*
 * Fills a doctor-facing patient record screen from one PatientPhrInfoBean, which the presenter
 * hands over through patientInfoSelectPhr. The bean may arrive before or after the layout exists.
 * patientInfoSelectPhr renders only once scrollview_content can be found, and initData renders
 * only once a bean has been stored, so whichever runs second draws the data. setData fills the
 * consultation part first: allergy, reason, last visit, and a doctor-type-5 branch that shows the
 * latest consultation. It then calls one setter per record section (prescription, tongue, pulse,
 * constitution, reports, BMI), and each setter shows the "暂无数据~" placeholder or hides its views
 * when its data is null or empty. "More" links either pass a title string to OnjumpListener or
 * start an activity directly, and setWatermark lays an overlay over the scroll view that follows
 * its scroll offset.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView

import com.common.base.BaseLazyFragment
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.ToastUtil
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.SuiFangAnswerAdapter
import com.galvilor.guomindoctor.bean.AnswerTemplateItemDTO
import com.galvilor.guomindoctor.bean.BMIBean
import com.galvilor.guomindoctor.bean.PHRLastReport
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.PatientPhrInfoBean
import com.galvilor.guomindoctor.bean.PhrLastClinicOrder
import com.galvilor.guomindoctor.bean.PhrPhysicalInfoVO
import com.galvilor.guomindoctor.bean.PhrTongueInfoVO
import com.galvilor.guomindoctor.bean.PhrVeinInfoVO
import com.galvilor.guomindoctor.mvp.mvpconstants.PatientPHRConstant
import com.galvilor.guomindoctor.mvp.presenter.PatientPHRPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.BMIActivity
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientPrescriptionDetailsActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ReportDetailActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgAndWatermarkActivity
import com.galvilor.guomindoctor.widget.AutoExpandView
import com.galvilor.guomindoctor.widget.ImgRecycleView
import com.galvilor.guomindoctor.widget.VoiceRecycleView
import com.galvilor.guomindoctor.widget.watermark.WatermarkView

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * Implements the presenter's View callbacks, but only patientInfoSelectPhr, finishInquirySuccess
 * and sendMessageSuccess are handled here. All view lookups go through requireView(), so every
 * rendering method must run while the fragment's view exists.
 */
class PatientDatumFragment : BaseLazyFragment<PatientPHRPresenter>(),
    PatientPHRConstant.View {

    /**
     * Latest bean from the presenter; null until patientInfoSelectPhr runs, and checked by
     * initData and by the click listeners before they navigate.
     */
    private var patientPhrInfoBean: PatientPhrInfoBean? = null
    /**
     * The bean's consultationInfoDTO, cached so setData and the tv_history_more visibility rule
     * can read it without going through the bean.
     */
    private var consultationInfo: PatientInfoSelectBean? = null
    private var time: Long = 0
    private val REMAINING_TIME = 60

    override fun createPresenter(): PatientPHRPresenter? {
        return PatientPHRPresenter()
    }

    /**
     * Scrolls the content back to the top. requireView() throws IllegalStateException if this is
     * called before the view is created or after it is destroyed.
     */
    fun smoothScrollToStart() {
        requireView().findViewById<NestedScrollView>(R.id.scrollview_content).smoothScrollTo(0, 0)
    }

    /**
     * Stores the bean first, so that a later initData can render it even when the view is not
     * ready yet.
     */
    override fun patientInfoSelectPhr(patientPhrInfoBean: PatientPhrInfoBean) {
        this.patientPhrInfoBean = patientPhrInfoBean
        this.consultationInfo = patientPhrInfoBean.consultationInfoDTO

        // view is null before onCreateView, and scrollview_content exists only after initView has
        // inflated fragment_patient_datum; skipping here leaves the rendering to initData.
        if (view?.findViewById<NestedScrollView>(R.id.scrollview_content) != null) {
            setData()
        }

    }

    /**
     * Works in two independent halves: the consultationInfo block runs only when that DTO is
     * non-null, and the patientPhrInfoBean block below runs even when it is null, so the record
     * sections still render without consultation data.
     */
    private fun setData() {
        consultationInfo?.let {
            // For doctor type 5 the allergy text comes from answer template items of type "4". For
            // other types it comes from allergyHistory and its images, falling back to the
            // placeholder with no images.
            if (UserManagerTool.getDoctorType() == 5) {
                doAnswer(
                    requireView().findViewById<AutoExpandView>(R.id.auto_allergy),
                    it.answerTemplateItemList,
                    "4"
                )
            } else if (!TextUtils.isEmpty(it.allergyHistory)) {
                requireView().findViewById<AutoExpandView>(R.id.auto_allergy)?.setData(
                    it.allergyHistory,
                    it.allergyHistoryImg
                )
            } else {
                // A null image list is passed so that the placeholder shows with no thumbnails.
                requireView().findViewById<AutoExpandView>(R.id.auto_allergy)?.setData(
                    "暂无数据~",
                    null
                )
            }

            MyLogger.ePlus("---->reason:${it.reason}")
            // Any exception thrown while building the reason answer is swallowed, which leaves
            // auto_reason as it was and lets the rest of setData continue.
            try {
                //就诊原因
                doAnswer(
                    requireView().findViewById<AutoExpandView>(R.id.auto_reason),
                    it.answerTemplateItemList,
                    "1"
                )
            } catch (e: Exception) {
            }

            //最近一次就诊时间
            if (!TextUtils.isEmpty(it.lastDiagnosisTime)) {
                // Each of the three last-visit rows gets its value or the "暂无数据~" placeholder. For
                // doctor type 5, the block below later overwrites the doctor and diagnosis rows,
                // so these writes must stay before it.
                requireView().findViewById<TextView>(R.id.tv_show_last_loggk_time)?.text =
                    it.lastDiagnosisTime
            } else {
                requireView().findViewById<TextView>(R.id.tv_show_last_loggk_time)?.text =
                    "暂无数据~"
            }
            //问诊医生
            if (!TextUtils.isEmpty(it.lastDiagnosisDoctorName)) {
                requireView().findViewById<TextView>(R.id.tv_show_last_doctor_name)?.text =
                    it.lastDiagnosisDoctorName
            } else {
                requireView().findViewById<TextView>(R.id.tv_show_last_doctor_name)?.text =
                    "暂无数据~"
            }
            //中医诊断
            if (!TextUtils.isEmpty(it.lastDiagnosis)) {
                requireView().findViewById<TextView>(R.id.tv_chinese_diagnosis_content)?.text =
                    it.lastDiagnosis
            } else {
                requireView().findViewById<TextView>(R.id.tv_chinese_diagnosis_content)?.text =
                    "暂无数据~"
            }

            // Type 5 relabels two rows: the doctor row becomes a department row fed from
            // dapartName, and the diagnosis row becomes a case-record row fed from patientcase.
            if (UserManagerTool.getDoctorType() == 5) {
                // Hides the recent-visit group only when all three last-visit fields are empty.
                // Both branches of the serviceListRecordVO check further down also set the group
                // GONE, so for type 5 it always ends up hidden.
                if (TextUtils.isEmpty(it.lastDiagnosisTime) && TextUtils.isEmpty(it.lastDiagnosisDoctorName)
                    && TextUtils.isEmpty(it.lastDiagnosis)
                ) {
                    requireView().findViewById<Group>(R.id.recent_visit_group).visibility =
                        View.GONE
                }
                requireView().findViewById<TextView>(R.id.tv_doctor_tips)?.text = "科室："
                if (!TextUtils.isEmpty(it.dapartName)) {
                    requireView().findViewById<TextView>(R.id.tv_show_last_doctor_name)?.text =
                        it.dapartName
                } else {
                    requireView().findViewById<TextView>(R.id.tv_show_last_doctor_name)?.text =
                        "暂无数据~"
                }
                requireView().findViewById<TextView>(R.id.tv_chinese_diagnosis_tips)?.text = "病历："
                if (!TextUtils.isEmpty(it.patientcase)) {
                    requireView().findViewById<TextView>(R.id.tv_chinese_diagnosis_content)?.text =
                        it.patientcase
                } else {
                    requireView().findViewById<TextView>(R.id.tv_chinese_diagnosis_content)?.text =
                        "暂无数据~"
                }
                // The inner it shadows the consultation DTO and refers to each template item. The
                // == true comparison turns a null list into false, so a missing list hides
                // auto_symptom.
                val symptomFlag = it.answerTemplateItemList?.any {
                    it.type == "5"
                } == true
                if (symptomFlag) {
                    doAnswer(
                        requireView().findViewById<AutoExpandView>(R.id.auto_symptom),
                        it.answerTemplateItemList,
                        "5"
                    )
                } else {
                    requireView().findViewById<AutoExpandView>(R.id.auto_symptom).visibility =
                        View.GONE
                }
                val historyFlag = it.answerTemplateItemList?.any {
                    it.type == "2"
                } == true
                if (historyFlag) {
                    doAnswer(
                        requireView().findViewById<AutoExpandView>(R.id.auto_history),
                        it.answerTemplateItemList,
                        "2"
                    )
                } else {
                    requireView().findViewById<AutoExpandView>(R.id.auto_history).visibility =
                        View.GONE
                }

                //最新咨询
                if (it.serviceListRecordVO != null) {
                    // A latest-consultation record is present: show its card and title, then lay
                    // it out depending on whether it carries voice clips or images.
                    requireView().findViewById<ConstraintLayout>(R.id.last_consulting)
                        .visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tv_history_title).text =
                        "最新咨询"
                    val voiceList = it.serviceListRecordVO?.voiceList
                    // With no voice clips, the image list gets a 12dp top margin. The params
                    // object is a fresh LinearLayoutCompat.LayoutParams that replaces any existing
                    // layout params on image_recycle.
                    if (voiceList == null || voiceList.size == 0) {
                        val params = LinearLayoutCompat.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(0, DensityUtils.dp2px(12.0F), 0, 0)
                        requireView().findViewById<ImgRecycleView>(R.id.image_recycle)
                            .layoutParams = params
                    }

                    // These values come from the same record read above; the !! assumes
                    // serviceListRecordVO is still non-null, which holds because nothing in
                    // between reassigns it.
                    val voiceList2 = it.serviceListRecordVO!!.voiceList
                    val imageList = it.serviceListRecordVO!!.imageList
                    // With any voice clip or image, llc_proposal_content is placed under
                    // proposal_tip and aligned to its start edge. With neither, it sits to the
                    // right of proposal_tip on the same top line. For example, one image and no
                    // voice takes the stacked layout.
                    if ((voiceList2 != null && voiceList2.size > 0)
                        || (imageList != null && imageList.size > 0)
                    ) {
                        // ConstraintSet.clone copies the card's current constraints, connect
                        // rewires only the two named edges, and applyTo writes the result back to
                        // the card.
                        val set = ConstraintSet()
                        set.clone(requireView().findViewById<ConstraintLayout>(R.id.last_consulting))

                        set.connect(
                            (requireView().findViewById<LinearLayoutCompat>(R.id.llc_proposal_content)).id,
                            ConstraintSet.START,
                            requireView().findViewById<AppCompatTextView>(R.id.proposal_tip).id,
                            ConstraintSet.START
                        )
                        set.connect(
                            (requireView().findViewById<LinearLayoutCompat>(R.id.llc_proposal_content)).id,
                            ConstraintSet.TOP,
                            requireView().findViewById<AppCompatTextView>(R.id.proposal_tip).id,
                            ConstraintSet.BOTTOM
                        )

                        set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.last_consulting))


                    } else {
                        // Side-by-side layout: START is tied to proposal_tip's END and TOP to its
                        // TOP, so the suggestion text begins on the same line as the tip label.
                        val set = ConstraintSet()
                        set.clone(requireView().findViewById<ConstraintLayout>(R.id.last_consulting))

                        set.connect(
                            (requireView().findViewById<LinearLayoutCompat>(R.id.llc_proposal_content)).id,
                            ConstraintSet.START,
                            requireView().findViewById<AppCompatTextView>(R.id.proposal_tip).id,
                            ConstraintSet.END
                        )
                        set.connect(
                            (requireView().findViewById<LinearLayoutCompat>(R.id.llc_proposal_content)).id,
                            ConstraintSet.TOP,
                            requireView().findViewById<AppCompatTextView>(R.id.proposal_tip).id,
                            ConstraintSet.TOP
                        )


                        set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.last_consulting))

                        // In the side-by-side layout, proposal_content's margins are reset to zero
                        // with new MATCH_PARENT by WRAP_CONTENT params.
                        val params = LinearLayoutCompat.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(0, 0, 0, 0)
                        requireView().findViewById<AppCompatTextView>(R.id.proposal_content)
                            .layoutParams = params

                    }

                    requireView().findViewById<AppCompatTextView>(R.id.doctor_name)
                        .setText(it.serviceListRecordVO!!.doctorName)
                    // An empty doctorSuggest hides proposal_content rather than showing the
                    // placeholder.
                    if (TextUtils.isEmpty(it.serviceListRecordVO!!.doctorSuggest)) {
                        requireView().findViewById<AppCompatTextView>(R.id.proposal_content).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<AppCompatTextView>(R.id.proposal_content)
                            .setText(it.serviceListRecordVO!!.doctorSuggest)
                    }

                    // image_recycle is made visible only when images exist, but setData is still
                    // called below with the list as it is, which may be null or empty.
                    if (it.serviceListRecordVO!!.imageList != null && it.serviceListRecordVO!!.imageList!!.size > 0) {
                        requireView().findViewById<ImgRecycleView>(R.id.image_recycle).visibility =
                            View.VISIBLE

                    }
                    requireView().findViewById<ImgRecycleView>(R.id.image_recycle)
                        .setData(it.serviceListRecordVO!!.imageList)

                    //没有语音信息时不显示语音框
                    if (it.serviceListRecordVO!!.voiceList != null && it.serviceListRecordVO!!.voiceList!!.size > 0) {
                        // Unlike the image list, the voice list is switched both ways: visible
                        // when it has clips and GONE otherwise.
                        requireView().findViewById<VoiceRecycleView>(R.id.voice_recycle).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<VoiceRecycleView>(R.id.voice_recycle).visibility =
                            View.GONE
                    }
                    requireView().findViewById<VoiceRecycleView>(R.id.voice_recycle).setData(
                        it.serviceListRecordVO!!.voiceList,
                        false
                    )

                    // moreServiceListRecordsFlag being null counts as false, so the "more" link
                    // shows only on an explicit true.
                    requireView().findViewById<AppCompatTextView>(R.id.tv_history_more).visibility =
                        if (consultationInfo?.moreServiceListRecordsFlag == true) View.VISIBLE else View.GONE

                    requireView().findViewById<AppCompatTextView>(R.id.tv_history_more)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // The listener decides where to go from the title string alone; if
                                // no listener is set, the click does nothing.
                                onjumpListener?.jump("咨询记录")
                            }

                        })

                    requireView().findViewById<Group>(R.id.recent_visit_group).visibility =
                        View.GONE
                } else {
                    // With no consultation record, both the card and the recent-visit group are
                    // hidden, and layout_last_empty is shown in their place.
                    requireView().findViewById<ConstraintLayout>(R.id.last_consulting)
                        .visibility = View.GONE
                    requireView().findViewById<Group>(R.id.recent_visit_group).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.layout_last_empty).visibility =
                        View.VISIBLE
                }

            } else {
                // Doctors other than type 5 never see the symptom, history or latest-consultation
                // sections, and they always get the recent-visit group.
                requireView().findViewById<AutoExpandView>(R.id.auto_symptom).visibility =
                    View.GONE
                requireView().findViewById<AutoExpandView>(R.id.auto_history).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.last_consulting).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.recent_visit_group).visibility =
                    View.VISIBLE
            }

            //名医堂
            if (!TextUtils.isEmpty(it.famousDoctorName)) {
                // group_famous and its name row are shown only when famousDoctorName is non-empty.
                requireView().findViewById<Group>(R.id.group_famous).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_famous_name)?.text =
                    it.famousDoctorName
            } else {
                requireView().findViewById<Group>(R.id.group_famous).visibility = View.GONE
            }

        }

        // Each setter below handles its own null or empty input, so the bean's fields are passed
        // on without checks here.
        patientPhrInfoBean?.let {
            //门诊处方
            setClinicInfo(it.phrLastClinicOrder)
            //舌象信息
            setPhrTongueInfo(it.phrTongueInfoVOList)
            //脉象信息
            setPhrVeinInfo(it.phrVeinInfoVOList)
            //体质类型
            setPhysicalInfo(it.phrPhysicalInfoVO)
            //最新检验
            setLastReportListInfo(it.phrLastReportList)
            //BMI
            setPhrBMIInfo(it.bmiVo)
        }


    }

    /**
     * Only the first BMI entry is shown; any further entries only switch on the "more" link.
     */
    private fun setPhrBMIInfo(bmiBean: List<BMIBean>?) {
        // A null or empty list shows "--cm", "--kg" and "--" in txt_color_666666 with the default
        // typeface, and hides the "more" link.
        if (bmiBean == null || bmiBean.isEmpty()) {
            requireView().findViewById<TextView>(R.id.phr_height).text = "--cm"
            requireView().findViewById<TextView>(R.id.phr_height)
                .setTextColor(resources.getColor(R.color.txt_color_666666))
            requireView().findViewById<TextView>(R.id.phr_height)
                .setTypeface(Typeface.DEFAULT)

            requireView().findViewById<TextView>(R.id.phr_weight).text = "--kg"
            requireView().findViewById<TextView>(R.id.phr_weight)
                .setTextColor(resources.getColor(R.color.txt_color_666666))
            requireView().findViewById<TextView>(R.id.phr_weight)
                .setTypeface(Typeface.DEFAULT)

            requireView().findViewById<TextView>(R.id.phr_bmi).text = "--"
            requireView().findViewById<TextView>(R.id.phr_bmi)
                .setTextColor(resources.getColor(R.color.txt_color_666666))
            requireView().findViewById<TextView>(R.id.phr_bmi)
                .setTypeface(Typeface.DEFAULT)

            requireView().findViewById<AppCompatTextView>(R.id.tv_bmi_more).visibility = View.GONE

        } else {
            //身高
            if (!TextUtils.isEmpty(bmiBean[0].height) && !bmiBean[0].height!!.contains(".")) {
                // A value without a decimal point gets ".0" added: "170" is shown as "170.0 cm"
                // and "170.5" as "170.5 cm". The emptiness check comes first, so the !! only runs
                // on a non-empty string.
                requireView().findViewById<TextView>(R.id.phr_height).text =
                    "${bmiBean[0].height}.0 cm"
            } else if (!TextUtils.isEmpty(bmiBean[0].height)) {
                requireView().findViewById<TextView>(R.id.phr_height).text =
                    "${bmiBean[0].height} cm"
            } else {
                requireView().findViewById<TextView>(R.id.phr_height).text = "--cm"
                requireView().findViewById<TextView>(R.id.phr_height)
                    .setTextColor(resources.getColor(R.color.txt_color_666666))
                requireView().findViewById<TextView>(R.id.phr_height)
                    .setTypeface(Typeface.DEFAULT)
            }
            //体重
            if (!TextUtils.isEmpty(bmiBean[0].weight) && !bmiBean[0].weight!!.contains(".")) {
                requireView().findViewById<TextView>(R.id.phr_weight).text =
                    "${bmiBean[0].weight}.0 kg"
            } else if (!TextUtils.isEmpty(bmiBean[0].weight)) {
                requireView().findViewById<TextView>(R.id.phr_weight).text =
                    "${bmiBean[0].weight} kg"
            } else {
                requireView().findViewById<TextView>(R.id.phr_weight).text = "--kg"
                requireView().findViewById<TextView>(R.id.phr_weight)
                    .setTextColor(resources.getColor(R.color.txt_color_666666))
                requireView().findViewById<TextView>(R.id.phr_weight)
                    .setTypeface(Typeface.DEFAULT)
            }
            //BMI
            requireView().findViewById<TextView>(R.id.phr_bmi).text = bmiBean[0].bmi
            // An empty bmi is shown as "--" in the grey, non-bold style; otherwise the text is
            // bmiBean[0].bmi.
            if (!TextUtils.isEmpty(bmiBean[0].bmi)) {
                requireView().findViewById<TextView>(R.id.phr_bmi).text = bmiBean[0].bmi
            } else {
                requireView().findViewById<TextView>(R.id.phr_bmi).text = "--"
                requireView().findViewById<TextView>(R.id.phr_bmi)
                    .setTextColor(resources.getColor(R.color.txt_color_666666))
                requireView().findViewById<TextView>(R.id.phr_bmi)
                    .setTypeface(Typeface.DEFAULT)
            }
            // The "more" link shows only with at least two entries; one entry, for example, hides
            // it.
            if (bmiBean.size > 1) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_bmi_more).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tv_bmi_more).visibility =
                    View.GONE
            }
        }

    }

    /**
     * A null order shows tv_prescription_no_data and hides the drug group and the "more" link;
     * otherwise it fills the department, prescription type and drug rows.
     */
    private fun setClinicInfo(phrLastClinicOrder: PhrLastClinicOrder?) {
        if (phrLastClinicOrder != null) {
            requireView().findViewById<TextView>(R.id.tv_prescription_name).text =
                phrLastClinicOrder.kfksmc
            val sb = StringBuffer("")
            // cflx 1, 2 and 3 map to the three prescription labels; any other value leaves the
            // type text empty.
            when (phrLastClinicOrder.cflx) {
                1 -> sb.append("西药处方")
                2 -> sb.append("中成药处方")
                3 -> sb.append("中药处方")
                else -> {
                }
            }
            requireView().findViewById<AppCompatTextView>(R.id.tv_prescription_type).text = sb
            val viewGroup = requireView().findViewById<LinearLayout>(R.id.layout_medicine)
            // Existing rows are cleared first, so rendering the order again does not stack
            // duplicate drug rows.
            viewGroup.removeAllViews()
            val list = phrLastClinicOrder.drugInfoList
            if (!list.isNullOrEmpty()) {
                list?.forEachIndexed { index, drugInfoVo ->
                    val view =
                        LayoutInflater.from(requireContext()).inflate(R.layout.layout_medicine_item, null)
                    view.findViewById<TextView>(R.id.txt_name).text = drugInfoVo.drugName
                    view.findViewById<TextView>(R.id.txt_msg).text = drugInfoVo.drugDesc

                    // The first drug row has no top divider, and its name is given 12dp side
                    // margins and an 8dp top margin.
                    if (index == 0) {
                        view.findViewById<View>(R.id.top_line).visibility = View.GONE
                        val params = ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(
                            DensityUtils.dp2px(12f),
                            DensityUtils.dp2px(8f),
                            DensityUtils.dp2px(12f),
                            0
                        )
                        view.findViewById<TextView>(R.id.txt_name).layoutParams = params
                    }
                    viewGroup.addView(view)
                }
            }
            // hasMore alone decides whether the "more" link shows, whatever the number of drugs.
            if (phrLastClinicOrder.hasMore) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_prescription_more).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tv_prescription_more).visibility =
                    View.GONE
            }
            // group_empty is shown when an order exists and hidden when it does not, always the
            // opposite of tv_prescription_no_data.
            requireView().findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_prescription_no_data).visibility =
                View.GONE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tv_prescription_more).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_prescription_no_data).visibility =
                View.VISIBLE
            requireView().findViewById<Group>(R.id.group_empty).visibility = View.GONE
        }

    }

    private fun setPhysicalInfo(phrPhysicalInfoVO: PhrPhysicalInfoVO?) {
        // With data, the summary is shown and the right-hand "more" title is enabled, and its
        // click is wired in initView. Without data, the placeholder shows in the default typeface.
        if (phrPhysicalInfoVO != null) {
            requireView().findViewById<AutoExpandView>(R.id.auto_constitution)
                .setData(phrPhysicalInfoVO.summary, null)
            requireView().findViewById<AutoExpandView>(R.id.auto_constitution)
                .set_right_more_visibility(true)
        } else {
            requireView().findViewById<AutoExpandView>(R.id.auto_constitution)
                .setData("暂无数据~", null)
            requireView().findViewById<AutoExpandView>(R.id.auto_constitution)
                .setAutoContentBold(Typeface.DEFAULT)
        }
    }

    /**
     * Rebuilds `llc_report` with one row per report. The "more" link is shown whenever at least one
     * report exists.
     */
    private fun setLastReportListInfo(phrLastReportList: List<PHRLastReport>?) {
        // The inflater is created once and reused for every report row.
        val inflater = LayoutInflater.from(requireContext())
        // Null and empty lists are treated alike: the list and its "more" link are hidden, and the
        // no-data text is shown.
        if (phrLastReportList.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.tv_report_more).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llc_report).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_report_no_data).visibility =
                View.VISIBLE
        } else {
            // Old rows are removed before rebuilding, so repeated calls replace the rows instead
            // of appending to them.
            requireView().findViewById<LinearLayout>(R.id.llc_report).removeAllViews()
            phrLastReportList.forEachIndexed { index, report ->
                val view = inflater.inflate(R.layout.item_report, null)
                view.findViewById<AppCompatTextView>(R.id.report_type).text =
                    report.bglbmc
                view.findViewById<AppCompatTextView>(R.id.report_time).text =
                    report.bgfbsj
                // The divider is hidden on the first row only, so a list of three reports shows
                // two dividers.
                view.findViewById<View>(R.id.line).visibility =
                    if (index == 0) View.GONE else View.VISIBLE
                view.findViewById<AppCompatTextView>(R.id.report_name).text = report.sqksmc
                // Each row opens ReportDetailActivity for its own report, passing the report's
                // type, bglbdm and bgdh.
                view.setOnClickListener {
                    ReportDetailActivity.goToActivity(
                        mContext,
                        report.type,
                        report.bglbdm,
                        report.bgdh
                    )
                }

                // Only the first row's img_pdf gets 32x40dp params with an 8dp top margin; the
                // other rows keep the size set in their layout.
                if (index == 0) {
                    val layoutParams = ConstraintLayout.LayoutParams(DensityUtils.dp2px(32f),DensityUtils.dp2px(40f))
                    layoutParams.setMargins(0,DensityUtils.dp2px(8f),0,0)
                    view.findViewById<View>(R.id.img_pdf).layoutParams = layoutParams
                }

                requireView().findViewById<LinearLayout>(R.id.llc_report).addView(view)
            }

            requireView().findViewById<AppCompatTextView>(R.id.tv_report_more).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llc_report).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_report_no_data).visibility =
                View.GONE
        }
    }

    private fun setPhrTongueInfo(phrTongueInfoVO: List<PhrTongueInfoVO>?) {
        // With no records, the tongue image, source tag and time are hidden, and the result row
        // shows the placeholder in the default typeface.
        if (phrTongueInfoVO.isNullOrEmpty()) {

            requireView().findViewById<TextView>(R.id.tv_tongue_result).text = "暂无数据~"
            requireView().findViewById<TextView>(R.id.tv_tongue_result)
                .setTypeface(Typeface.DEFAULT)
            requireView().findViewById<AppCompatTextView>(R.id.tv_tongue_more).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.iv_tongue_img).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_tag_tongue).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tongue_show_time).visibility = View.GONE

        } else {
            // Only the newest entry, index 0, is shown. Its URL is captured once so that the click
            // listener below opens the same image that Glide loaded with rounded corners.
            val imgUrl = phrTongueInfoVO[0].imgUrl
            GlideUtil.loadRound(
                requireContext(),
                imgUrl,
                requireView().findViewById<ImageView>(R.id.iv_tongue_img),
                4
            )

            requireView().findViewById<TextView>(R.id.tv_tongue_result).text =
                phrTongueInfoVO[0].message

            // Clicking the image opens ShowImgAndWatermarkActivity with the URL in the "imgUrl"
            // extra.
            requireView().findViewById<ImageView>(R.id.iv_tongue_img)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(mContext, ShowImgAndWatermarkActivity::class.java)
                        intent.putExtra("imgUrl", imgUrl)
                        startActivity(intent)
                    }
                })
            // Slashes in createTime become dashes, so "a/b/c" is shown as "a-b-c".
            requireView().findViewById<TextView>(R.id.tv_tongue_show_time).text = phrTongueInfoVO[0].createTime.replace("/","-")

            requireView().findViewById<TextView>(R.id.txt_tag_tongue).text = phrTongueInfoVO[0].source
            // The source text is shown as given; the exact value "居家自测" gets one colour and
            // background pair, and every other source gets the other pair.
            if(phrTongueInfoVO[0].source == "居家自测"){
                requireView().findViewById<TextView>(R.id.txt_tag_tongue).setTextColor(requireContext().resources.getColor(R.color.c_5a95fc))
                requireView().findViewById<TextView>(R.id.txt_tag_tongue).setBackgroundResource(R.drawable.shape_ff5a95fc_storoke_raius)
            }else{
                requireView().findViewById<TextView>(R.id.txt_tag_tongue).setTextColor(requireContext().resources.getColor(R.color.c_2aa871))
                requireView().findViewById<TextView>(R.id.txt_tag_tongue).setBackgroundResource(R.drawable.shape_e3ffe4_storoke_raius)
            }


            requireView().findViewById<TextView>(R.id.txt_tag_tongue).visibility = View.VISIBLE
            // The "more" link shows only when there are at least two tongue records.
            requireView().findViewById<AppCompatTextView>(R.id.tv_tongue_more).visibility =
                if (phrTongueInfoVO.size > 1) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_tongue_show_time).visibility = View.VISIBLE

        }
    }

    private fun setPhrVeinInfo(phrVeinInfoVO: List<PhrVeinInfoVO>?) {
        // With no records, the pulse grid, tag and time are hidden, and tv_mai_show_text is shown.
        if (phrVeinInfoVO.isNullOrEmpty()) {
            requireView().findViewById<Group>(R.id.group_pulse).visibility = View.GONE
            requireView().findViewById<GridLayout>(R.id.mai_item_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_mai_show_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_tag_mai).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_mai_show_time).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_mai_show_text).visibility = View.GONE
            val gridLayout = requireView().findViewById<GridLayout>(R.id.mai_item_layout)
            // Every child of mai_item_layout is cast to TextView, so a child of any other type
            // would throw ClassCastException here.
            for (i in 0 until gridLayout.childCount) {
                val childAt = requireView().findViewById<GridLayout>(R.id.mai_item_layout)
                    .getChildAt(i) as TextView
                // Children 0 to 6 show the left hand's fields and children 7 to 13 the right
                // hand's, in the same order; any child past 13 shows "-". An empty field also
                // shows "-", so an empty veinPositionRight makes child 8 read "脉位：-".
                childAt.text = when (i) {
                    0 -> {
                        "左手：${if(TextUtils.isEmpty(phrVeinInfoVO[0].leftVeinName)) "-" else phrVeinInfoVO[0].leftVeinName}"
                    }
                    1 -> {
                        "脉位：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinPositionLeft)) "-" else phrVeinInfoVO[0].veinPositionLeft}"
                    }
                    2 -> {
                        "脉力：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinPowerLeft)) "-" else phrVeinInfoVO[0].veinPowerLeft}"
                    }
                    3 -> {
                        "脉律：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinRhythmLeft)) "-" else phrVeinInfoVO[0].veinRhythmLeft}"
                    }
                    4 -> {
                        "流利度：${if(TextUtils.isEmpty(phrVeinInfoVO[0].fluencyLeft)) "-" else phrVeinInfoVO[0].fluencyLeft}"
                    }
                    5 -> {
                        "紧张度：${if(TextUtils.isEmpty(phrVeinInfoVO[0].nervousLeft)) "-" else phrVeinInfoVO[0].nervousLeft}"
                    }
                    6 -> {
                        "脉率：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinRateLeft)) "-" else phrVeinInfoVO[0].veinRateLeft}"
                    }
                    7 -> {
                        "右手：${if(TextUtils.isEmpty(phrVeinInfoVO[0].rightVeinName)) "-" else phrVeinInfoVO[0].rightVeinName}"
                    }
                    8 -> {
                        "脉位：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinPositionRight)) "-" else phrVeinInfoVO[0].veinPositionRight}"
                    }
                    9 -> {
                        "脉力：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinPowerRight)) "-" else phrVeinInfoVO[0].veinPowerRight}"
                    }
                    10 -> {
                        "脉律：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinRhythmRight)) "-" else phrVeinInfoVO[0].veinRhythmRight}"
                    }
                    11 -> {
                        "流利度：${if(TextUtils.isEmpty(phrVeinInfoVO[0].fluencyRight)) "-" else phrVeinInfoVO[0].fluencyRight}"
                    }
                    12 -> {
                        "紧张度：${if(TextUtils.isEmpty(phrVeinInfoVO[0].nervousRight)) "-" else phrVeinInfoVO[0].nervousRight}"
                    }
                    13 -> {
                        "脉率：${if(TextUtils.isEmpty(phrVeinInfoVO[0].veinRateRight)) "-" else phrVeinInfoVO[0].veinRateRight}"
                    }
                    else -> {
                        "-"
                    }
                }
            }

            // As with the tongue time, slashes in createTime are replaced by dashes.
            requireView().findViewById<TextView>(R.id.tv_mai_show_time).text = phrVeinInfoVO[0].createTime.replace("/","-")

            requireView().findViewById<TextView>(R.id.txt_tag_mai).text = phrVeinInfoVO[0].source
            requireView().findViewById<TextView>(R.id.txt_tag_mai).visibility = View.VISIBLE
            // Same source styling rule as the tongue tag: "居家自测" gets one style, and any other
            // source gets the other.
            if(phrVeinInfoVO[0].source == "居家自测"){
                requireView().findViewById<TextView>(R.id.txt_tag_mai).setTextColor(requireContext().resources.getColor(R.color.c_5a95fc))
                requireView().findViewById<TextView>(R.id.txt_tag_mai).setBackgroundResource(R.drawable.shape_ff5a95fc_storoke_raius)
            }else{
                requireView().findViewById<TextView>(R.id.txt_tag_mai).setTextColor(requireContext().resources.getColor(R.color.c_2aa871))
                requireView().findViewById<TextView>(R.id.txt_tag_mai).setBackgroundResource(R.drawable.shape_e3ffe4_storoke_raius)
            }

            // group_pulse is shown only when at least two pulse records exist.
            requireView().findViewById<Group>(R.id.group_pulse).visibility =
                if (phrVeinInfoVO.size > 1) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_mai_show_time).visibility = View.VISIBLE
        }
    }

    /***
     * 处理问答
     */
    private fun doAnswer(
        autoExpandView: AutoExpandView?,
        answerTemplateItemList: List<AnswerTemplateItemDTO>?,
        type: String
    ) {
        // Collects every item whose type matches. Text pieces are joined with newlines into
        // siteStr, and image pieces go to urlList. For example, items "a" and "b<img src=\"u\"/>"
        // give "a\nb" and ["u"].
        if (answerTemplateItemList != null) {
            val urlList = ArrayList<String>()
            var siteStr = ""
            // Items keep their list order, so the text and the images are shown in the order the
            // template lists them.
            answerTemplateItemList.forEach {
                if (it.type == type) {
                    doSplit(it.content).forEach {
                        // doSplit marks text pieces with 1 and image pieces with 2; this check
                        // treats any value other than 1 as an image URL.
                        if (it.type == 1) {
                            val string = if (TextUtils.isEmpty(siteStr)) "" else "\n"
                            siteStr += string + it.value
                        } else {
                            urlList.add(it.value.toString())
                        }
                    }

                }
            }

            // When matching items exist but yield no text and no images, or when no item matches,
            // the placeholder is shown with an empty, non-null image list.
            if (TextUtils.isEmpty(siteStr) && urlList.size . equals (0)) {
                autoExpandView?.setAutoContentBold(Typeface.DEFAULT)
                siteStr = "暂无数据~"
            }
            autoExpandView?.setData(siteStr, urlList)
        } else {
            // A null template list gives the placeholder with a null image list and the default
            // typeface.
            autoExpandView?.setData("暂无数据~", null)
            autoExpandView?.setAutoContentBold(Typeface.DEFAULT)
        }
    }


    /***
     * 拆分文字和图片
     */
    private fun doSplit(test: String): ArrayList<SuiFangAnswerAdapter.Bean> {
        // Scans the string for tags matching the pattern, in order of appearance. Because "." does
        // not match line breaks, a tag that spans a newline is left in the text.
        val urlList = ArrayList<String>()
        // The non-greedy .*? stops at the first "/>", so two adjacent tags are matched separately
        // instead of as one long span.
        val p = Pattern.compile("<img src=.*?/>")
        val matcher = p.matcher(test)
        while (matcher.find()) {
            urlList.add(matcher.group(0))
        }
        val list = ArrayList<SuiFangAnswerAdapter.Bean>()
        // Each tag in turn splits the remaining string: the text before it becomes a type-1 Bean
        // (if non-empty), the tag becomes a type-2 Bean, and the text after it becomes the new
        // remainder.
        if (urlList.size > 0) {
            var allString = test
            // indexOf searches the shrinking remainder, so a repeated tag lines up with its next
            // occurrence and not with one already consumed.
            val getString = { urlImg: String ->
                allString.substring(0, allString.indexOf(urlImg)).run {
                    if (!TextUtils.isEmpty(this)) {
                        list.add(SuiFangAnswerAdapter.Bean(1, this))
                    }
                }
                list.add(
                    SuiFangAnswerAdapter.Bean(
                        2,
                        urlImg.replace("<img src=\"", "").replace("\"/>", "")
                    )
                )
                allString.substring(allString.indexOf(urlImg) + urlImg.length).run {
                    // Keeps only the text after the consumed tag. "x<img src=\"p\"/>y" yields
                    // Bean(1,"x"), Bean(2,"p") and then the remainder "y".
                    allString = this
                }
                allString
            }
            // allString is both changed inside the lambda and reassigned from its return value;
            // the two always hold the same remainder.
            urlList.forEach {
                allString = getString(it)
            }
            // The text after the last tag is kept as a final text piece if it is not empty.
            if (!TextUtils.isEmpty(allString)) {
                list.add(SuiFangAnswerAdapter.Bean(1, allString))
            }
        } else {
            // With no tags, a non-empty string becomes a single text Bean, and an empty string
            // gives an empty list.
            if (!TextUtils.isEmpty(test)) {
                list.add(SuiFangAnswerAdapter.Bean(1, test))
            }
        }
        return list
    }

    /**
     * Inflates fragment_patient_datum into the fragment's root view and wires all the "more"
     * clicks. The content is added to the root returned by requireView(), not created from the
     * rootView parameter.
     */
    override fun initView(rootView: View) {
        val inflater = LayoutInflater.from(mContext)
        inflater.inflate(R.layout.fragment_patient_datum, (requireView() as ViewGroup?))
        val doctorType = UserManagerTool.getDoctorType()
        // Doctor type 5 renames the allergy block's title.
        if (doctorType == 5) {
            requireView().findViewById<AutoExpandView>(R.id.auto_allergy).auto_title = "过敏史"
        }

        requireView().findViewById<AppCompatTextView>(R.id.tv_tongue_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The tongue, pulse and constitution links do nothing until a bean with
                    // consultationInfoDTO.familyMemberVO has arrived.
                    if (patientPhrInfoBean == null ||
                        patientPhrInfoBean?.consultationInfoDTO == null ||
                        patientPhrInfoBean?.consultationInfoDTO?.familyMemberVO == null
                    ) {
                        return
                    }
                    onjumpListener?.jump("舌象记录")
                }
            })

        requireView().findViewById<AppCompatTextView>(R.id.tv_pulse_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    if (patientPhrInfoBean == null ||
                        patientPhrInfoBean?.consultationInfoDTO == null ||
                        patientPhrInfoBean?.consultationInfoDTO?.familyMemberVO == null
                    ) {
                        return
                    }
                    onjumpListener?.jump("脉象记录")
                }

            })

        // The constitution "more" is the AutoExpandView's right-hand title callback;
        // setPhysicalInfo turns that title on only when data exists.
        requireView().findViewById<AutoExpandView>(R.id.auto_constitution)
            .setAutoRightTitleClick(object : AutoExpandView.AutoRightTitleClick {
                override fun onRightClick() {
                    if (patientPhrInfoBean == null ||
                        patientPhrInfoBean?.consultationInfoDTO == null ||
                        patientPhrInfoBean?.consultationInfoDTO?.familyMemberVO == null
                    ) {
                        return
                    }
                    onjumpListener?.jump("体质记录")

                }

            })

        //BMI
        requireView().findViewById<AppCompatTextView>(R.id.tv_bmi_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (patientPhrInfoBean == null || patientPhrInfoBean?.consultationInfoDTO == null || patientPhrInfoBean?.consultationInfoDTO?.familyMemberVO == null) {
                        return
                    }
                    // Opens BMIActivity directly, without the listener, passing the family
                    // member's accountNo and memberId. The guard above ensures the !! chain is
                    // non-null.
                    BMIActivity.goToActivity(
                        mContext,
                        patientPhrInfoBean!!.consultationInfoDTO!!.familyMemberVO!!.accountNo,
                        patientPhrInfoBean!!.consultationInfoDTO!!.familyMemberVO!!.memberId
                    )

                }

            })

        // The prescription and report links pass their titles to the listener without checking for
        // a bean first.
        requireView().findViewById<AppCompatTextView>(R.id.tv_prescription_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onjumpListener?.jump("门诊处方")
                }

            })

        requireView().findViewById<AppCompatTextView>(R.id.tv_report_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onjumpListener?.jump("检查检验")

                }
            })

        requireView().findViewById<LinearLayout>(R.id.layout_medicine)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the prescription detail only when a family member exists. cfxh is read
                    // through safe calls, so a missing order passes a null extra.
                    patientPhrInfoBean?.let {
                        val consultationInfoDTO = it.consultationInfoDTO
                        consultationInfoDTO?.let {
                            val member = it.familyMemberVO
                            member?.let {
                                startActivity(
                                    Intent(
                                        mContext,
                                        OutpatientPrescriptionDetailsActivity::class.java
                                    )
                                        .putExtra("cfxh", patientPhrInfoBean?.phrLastClinicOrder?.cfxh)
                                        .putExtra("memberId", member.memberId)

                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Intentionally empty: data is pushed in through patientInfoSelectPhr rather than loaded here.
     */
    override fun loadData() {

    }

    /**
     * Renders a bean that arrived before the view was ready, then adds the watermark whether or
     * not a bean exists.
     */
    override fun initData() {
        if (patientPhrInfoBean != null) {
            setData()
        }
        setWatermark()
    }

    /**
     * An empty container; the real content is inflated into it by initView.
     */
    override fun getLayoutResId(): Int {
        return R.layout.empty_constraintlayout
    }

    /**
     * Posts a plain String event on the default EventBus, so only subscribers that accept String
     * receive it.
     */
    override fun finishInquirySuccess() {
        EventBus.getDefault().post("finishInquirySuccess")
    }

    /**
     * Shows a toast, then posts "sendMessageSuccess" as a String event in the same way.
     */
    override fun sendMessageSuccess() {
        ToastUtil.toast("短信发送成功")
        EventBus.getDefault().post("sendMessageSuccess")
    }

    /**
     * Receives the title of each "more" section that has no direct activity; a null listener makes
     * those clicks do nothing.
     */
    var onjumpListener: OnjumpListener? = null

    /**
     * Callback for section navigation, keyed only by a display title.
     */
    interface OnjumpListener {
        /**
         * Called with one of "咨询记录", "舌象记录", "脉象记录", "体质记录", "门诊处方" or "检查检验".
         */
        fun jump(title: String)

    }

    /**
     * Setter alternative to assigning onjumpListener directly; both write the same field.
     */
    fun setonJumpListener(onjumpListener: OnjumpListener) {
        this.onjumpListener = onjumpListener
    }

    /**
     * Adds a WatermarkView to the root each time it is called, then sizes it over the scroll view
     * and keeps it in step with scrolling.
     */
    fun setWatermark() {
        // Built from mContext and added before layout, so it has no size until the posted block
        // below runs.
        val watermarkView = WatermarkView(mContext)
        (requireView() as ViewGroup).addView(watermarkView)

        (requireView() as ViewGroup).post {
            // Posting waits until after layout, when the scroll view has a measured width and
            // height. The !! calls throw if scrollview_content is missing.
            val params = ConstraintLayout.LayoutParams(
                requireView().findViewById<NestedScrollView>(R.id.scrollview_content)?.width!!,
                requireView().findViewById<NestedScrollView>(R.id.scrollview_content)?.height!!
            )

            watermarkView.layoutParams = params
            watermarkView.y = requireView().findViewById<NestedScrollView>(R.id.scrollview_content)?.y!!
        }
        // Replaces any scroll listener already on scrollview_content, because NestedScrollView
        // holds only one.
        requireView().findViewById<NestedScrollView>(R.id.scrollview_content)?.setOnScrollChangeListener(
            object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Passes the negated vertical offset, so scrolling 300px down sends -300 to
                    // the watermark.
                    watermarkView.setWaterScrollY(-scrollY)
                }

            })

    }
}
