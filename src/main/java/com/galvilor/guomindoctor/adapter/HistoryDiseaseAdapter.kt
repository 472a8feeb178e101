/*
 * Renders one row per CaseBean in a visit history: the doctor, the visit date, an optional guiding
 * doctor, the visit type, and tag clouds of Chinese-medicine and Western-medicine diagnoses.
 * BaseQuickAdapter reuses row views and calls convert on each bind. For that reason both branches
 * of each condition set their view, so nothing from the previous record stays visible.
 */
package com.galvilor.guomindoctor.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.CaseBean
import com.galvilor.guomindoctor.bean.DiagnoseBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class HistoryDiseaseAdapter(layoutResId: Int, data: List<CaseBean>) : BaseQuickAdapter<CaseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CaseBean?) {
        if (item == null) return
        helper.setText(R.id.tv_diagnose_doctor_name, "问诊医生：" + item.doctorName)
        // Keeps only the first 10 characters of data. A 19-character value shows just its leading
        // 10 characters, and shorter strings are shown whole.
        if (item.data.length > 10) {
            helper.setText(R.id.tv_diagnose_time, "就诊日期：" + item.data.subSequence(0, 10))
        } else {
            helper.setText(R.id.tv_diagnose_time, "就诊日期：" + item.data)
        }
        if (item.famousDoctorName.isNullOrBlank()) {
            // In BaseQuickAdapter, setGone(id, false) makes the view GONE and true makes it
            // visible. So the guiding-doctor line disappears when the name is null or blank.
            helper.setGone(R.id.tv_doctor_name, false)
        } else {
            helper.setGone(R.id.tv_doctor_name, true)
            helper.setText(R.id.tv_doctor_name, "指导名医：" + item.famousDoctorName)
        }
        // Only the string "1" maps to offline clinic. Any other value, including null, is shown as
        // video consultation.
        if (item.consultationWay == "1") {
            helper.setText(R.id.tv_visit_type, "就诊类型：线下门诊")
        } else {
            helper.setText(R.id.tv_visit_type, "就诊类型：视频问诊")
        }
        // 诊断结果（中医）
        val tflTraditionalMedicine = helper.getView<TagFlowLayout>(R.id.tfl_traditional_medicine)
        // 诊断结果（西医）
        val tflWesternMedicine = helper.getView<TagFlowLayout>(R.id.tfl_western_medicine)

        // 中医的诊断结果
        val chineseDiagnoseDTOList = item.chineseDiagnoseDTOList
        // A null or empty list clears the tags left on this row by a previous record.
        if (chineseDiagnoseDTOList != null && chineseDiagnoseDTOList.isNotEmpty()) {
            // A new TagAdapter is built on every bind. Each tag inflates flow_vivsit_tag without
            // attaching it, so TagFlowLayout adds the view, which shows diseaseName.
            tflTraditionalMedicine?.adapter = object : TagAdapter<DiagnoseBean?>(chineseDiagnoseDTOList) {
                override fun getView(parent: FlowLayout?, position: Int, diagnosebean: DiagnoseBean?): View? {
                    val inflate1 = LayoutInflater.from(mContext)
                            .inflate(R.layout.flow_vivsit_tag, tflTraditionalMedicine, false) as TextView
                    inflate1.text = diagnosebean?.diseaseName
                    return inflate1
                }
            }
        } else {
            tflTraditionalMedicine?.removeAllViews()
        }
        // 西医的诊断结果
        val westernDiagnoseDTOList = item.westernDiagnoseDTOList
        if (westernDiagnoseDTOList != null && westernDiagnoseDTOList.isNotEmpty()) {
            tflWesternMedicine?.adapter = object : TagAdapter<DiagnoseBean?>(westernDiagnoseDTOList) {
                override fun getView(parent: FlowLayout?, position: Int, t: DiagnoseBean?): View {
                    val inflate = LayoutInflater.from(mContext).inflate(R.layout.flow_vivsit_tag, tflWesternMedicine, false) as TextView
                    inflate.text = t?.diseaseName
                    return inflate
                }
            }
        } else {
            tflWesternMedicine?.removeAllViews()
        }
    }
}
