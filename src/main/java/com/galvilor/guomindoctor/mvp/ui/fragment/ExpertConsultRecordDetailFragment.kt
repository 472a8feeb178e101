/*
 * Shows a patient's expert consultation history as a watermarked list. The host passes a phone and
 * relation type, the presenter fetches the matching records, and returnExpertHisList hands them to
 * the recycler view. Each row shows the date and doctor, plus optional suggestion text, voice
 * clips and images, and moves the suggestion block depending on whether any media exists. loadData
 * does nothing, so a request goes out only from patientInfoSelectExpertConsult or requestData, and
 * only once both values are set. initView, initData and returnExpertHisList look up the recycler
 * on the fragment's view with view!!, so they throw if the view doesn't exist yet.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.util.DensityUtils
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.ExpertItem
import com.galvilor.guomindoctor.mvp.mvpconstants.LeaveHospitalConstant
import com.galvilor.guomindoctor.mvp.presenter.LeaveHospitalPresent
import com.galvilor.guomindoctor.widget.ImgRecycleView
import com.galvilor.guomindoctor.widget.VoiceRecycleView
import com.galvilor.guomindoctor.widget.watermark.WaterMarkRecyclerView

class ExpertConsultRecordDetailFragment : BaseLazyFragment<LeaveHospitalPresent>(), LeaveHospitalConstant.View,
    RefreshListener {

    /**
     * Created in initView and attached to the recycler there; it stays null until then.
     */
    private var expertConsultRecordDetailAdapter: BaseQuickAdapter<ExpertItem, BaseViewHolder>? = null
    /**
     * Set together with relationType by patientInfoSelectExpertConsult; requestData sends nothing
     * while either one is null or empty.
     */
    var phone: String? = null
    var relationType: String? = null
    var i: Int = 0

    override fun getLayoutResId(): Int = R.layout.fragment_expert_consult_record_detail

    override fun loadData() {
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        expertConsultRecordDetailAdapter =
            object : BaseQuickAdapter<ExpertItem, BaseViewHolder>(R.layout.item_expert_cosnult_record_detail_list) {
                override fun convert(helper: BaseViewHolder, item: ExpertItem?) {
                    helper.setText(R.id.tv_expert_consult_date, item?.appointmentTimeString)
                    helper.setText(R.id.tv_consult_doctor_value, item?.doctorName)
                    if (TextUtils.isEmpty(item?.doctorSuggest)) {
                        // In this adapter library setGone takes the visibility, so false hides the
                        // empty suggestion and true below shows it.
                        helper.setGone(R.id.consult_suggestion_content, false)
                    } else {
                        helper.setText(R.id.consult_suggestion_content, item?.doctorSuggest)
                        helper.setGone(R.id.consult_suggestion_content, true)
                    }
                    helper.getView<VoiceRecycleView>(R.id.rv_voice).setData(item?.voiceList, false)
                    helper.getView<ImgRecycleView>(R.id.rv_pic).let {
                        // A null image list counts as size 0, so the image row is hidden both when
                        // the list is empty and when it is null.
                        it.visibility = if ((item?.imageList?.size ?: 0) > 0) View.VISIBLE else View.GONE
                        it.setData(item?.imageList)
                    }

                    val llSuggestionContent = helper.getView<View>(R.id.ll_suggestion_content)
                    val suggestionTitle = helper.getView<View>(R.id.tv_doctor_suggestion_key)
                    val layoutConstraint = helper.getView<ConstraintLayout>(R.id.layout_constraint)
                    // Null voice or image lists count as zero, so a record with neither kind of
                    // media uses the side-by-side layout below.
                    val voiceSize = item?.voiceList?.size ?: 0
                    val imagesSize = item?.imageList?.size ?: 0
                    // Without voice or images the suggestion sits beside its title, otherwise below it
                    if (voiceSize == 0 && imagesSize == 0) {
                        // Rows are recycled, so both branches rewrite the constraints and the
                        // margin; otherwise a row could keep the layout of the record it showed
                        // before. The clone keeps every other constraint as it is.
                        val set = ConstraintSet()
                        set.clone(layoutConstraint)
                        set.connect(llSuggestionContent.id, ConstraintSet.START, suggestionTitle.id, ConstraintSet.END)
                        set.connect(llSuggestionContent.id, ConstraintSet.TOP, suggestionTitle.id, ConstraintSet.TOP)
                        set.applyTo(layoutConstraint)
                        val lp = LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                        )
                        // No gap is needed when the text sits level with its title.
                        lp.topMargin = 0
                        helper.getView<TextView>(R.id.consult_suggestion_content).layoutParams = lp
                    } else {
                        val set = ConstraintSet()
                        set.clone(layoutConstraint)
                        set.connect(llSuggestionContent.id, ConstraintSet.START, suggestionTitle.id, ConstraintSet.START)
                        set.connect(llSuggestionContent.id, ConstraintSet.TOP, suggestionTitle.id, ConstraintSet.BOTTOM)
                        set.applyTo(layoutConstraint)
                        val lp = LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                        )
                        // Adds a 12 dp gap when the suggestion drops below its title because media
                        // is present.
                        lp.topMargin = DensityUtils.dp2px(12.0f)
                        helper.getView<TextView>(R.id.consult_suggestion_content).layoutParams = lp
                    }
                }
            }
        // view!! throws if initView runs before the fragment's view exists.
        val rvExpertConsultRecord = view!!.findViewById<WaterMarkRecyclerView>(R.id.rv_expert_consult_record)
        rvExpertConsultRecord.let {
            it.setAdapter(expertConsultRecordDetailAdapter!!)
            // Registers this fragment as the list's RefreshListener.
            it.setListener(this)
            it.setEmptyLayout(R.layout.empty_consult_record_layout)
        }
    }

    override fun createPresenter(): LeaveHospitalPresent = LeaveHospitalPresent()

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun initData() {
        view!!.findViewById<WaterMarkRecyclerView>(R.id.rv_expert_consult_record).initView()
    }

    /**
     * Entry point for the host: it stores the patient's keys and sends the request at once,
     * replacing any earlier values.
     */
    fun patientInfoSelectExpertConsult(phone: String?, relationType: String?) {
        this.phone = phone
        this.relationType = relationType
        requestData()
    }

    override fun requestData() {
        // Example: phone "" with relationType "1" fails this check, so no request is sent.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(relationType)) {
            val map = HashMap<String, String?>()
            map["phone"] = phone
            map["relationType"] = relationType
            // With a null presenter the safe call skips the request silently.
            mPresenter?.getExpertHisList(map)
        }
    }

    override fun returnExpertHisList(list: List<ExpertItem>) {
        // Passes the fetched records to the recycler's refreshContain, cast to the mutable list
        // type that call accepts.
        view!!.findViewById<WaterMarkRecyclerView>(R.id.rv_expert_consult_record)
            .refreshContain(list as MutableList<ExpertItem>)
    }
}
