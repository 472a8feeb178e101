/*
 * Shows a read-only medical record for one consultation, fetched from the server by the id the
 * host activity passes in its intent. initView binds every view once, initData attaches adapters
 * and layout managers to the RecyclerViews, loadData posts the id to ApiService.INFOSELECT, and
 * its success callback hands the parsed BasicsDiseaseBean to setdata. The adapters wrap the same
 * list objects that setdata later fills, so setdata only appends to those lists and calls
 * notifyDataSetChanged; it relies on initData having created the adapters first. urlList is shared
 * by the attachment adapter and its click handler, which opens the image viewer.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.http.HttpUtils
import com.common.util.DensityUtils
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.ChineseDiagnoseAdapter
import com.galvilor.guomindoctor.adapter.DiseasesNameAdapter
import com.galvilor.guomindoctor.adapter.InspectNameAdapter
import com.galvilor.guomindoctor.bean.BasicsDiseaseBean
import com.galvilor.guomindoctor.bean.DescribeBean
import com.galvilor.guomindoctor.bean.DiagnoseBean
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.mvp.ui.activity.LookPictureActivitry
import com.galvilor.guomindoctor.widget.MyitemDecoration
import java.io.Serializable

/**
 * Shows the record without a presenter; all data flows from loadData's HTTP callback into setdata.
 */
class BasicsDiseaseFragmengt : BaseLazyFragment<BasePresenter<*>>() {
    private var tv_visit: TextView? = null
    private var tv_tongueShape: TextView? = null
    private var tv_tonguecolor: TextView? = null
    private var tv_tonguecondition: TextView? = null
    private var tv_tongueCoated: TextView? = null
    private var tv_leftinch: TextView? = null
    private var tv_leftclose: TextView? = null
    private var tv_leftruler: TextView? = null
    private var tv_rightinch: TextView? = null
    private var tv_rightclose: TextView? = null
    private var tv_rightruler: TextView? = null
    private var tv_auxiliaryExamination: TextView? = null
    private var tv_animalHeat: TextView? = null
    private var tv_heartRate: TextView? = null
    private var tv_bloodpressure: TextView? = null
    private var tv_doctoradvice: TextView? = null
    private var ll_pulse: View? = null
    private var ll_assist: View? = null
    private var tv_tell: TextView? = null
    private var tv_new: TextView? = null
    private var tv_chiefComplaint: TextView? = null
    private var tv_symptomSupplement: TextView? = null
    private var rvInspect: RecyclerView? = null
    private var rv_westernDiagnose: RecyclerView? = null
    private var ll_inspect: LinearLayout? = null
    /**
     * Each list below is handed by reference to its adapter in initData, so adding to the list and
     * then notifying the adapter is how rows appear.
     */
    private var tellList: MutableList<String> = mutableListOf()
    private var telladapter: DiseasesNameAdapter? = null
    private var newList: MutableList<String> = mutableListOf()
    private var newadapter: DiseasesNameAdapter? = null
    private var westernDiagnoseadList: MutableList<String> = mutableListOf()
    private var westernDiagnoseadapter: DiseasesNameAdapter? = null
    private var chineseDiagnoseList: MutableList<DiagnoseBean> = mutableListOf()
    private var chineseDiagnoseadapter: ChineseDiagnoseAdapter? = null
    /**
     * ArrayList so it can be passed as a Serializable intent extra to the picture viewer; it holds
     * attachment image URLs in display order.
     */
    private var urlList: ArrayList<String> = ArrayList()
    private var inspectAdapter: InspectNameAdapter? = null
    private var rvTell: RecyclerView? = null
    private var rv_New: RecyclerView? = null
    private var rv_chineseDiagnose: RecyclerView? = null
    private var tv_previousHistory: TextView? = null
    private var ll_previousHistory: LinearLayout? = null
    private var ll_familyHistory: LinearLayout? = null
    private var ll_irritabilityHistory: LinearLayout? = null
    private var tv_irritabilityHistory: TextView? = null
    private var tv_familyHistory: TextView? = null
    private var ll_produceHistory: LinearLayout? = null
    private var tv_produceHistory: TextView? = null
    private var ll_readypregnancy: LinearLayout? = null
    private var tv_readypregnancy: TextView? = null
    private var ll_pregnancyHistory: LinearLayout? = null
    private var tv_pregnancyHistory: TextView? = null
    private var ll_lactation: LinearLayout? = null
    private var tv_lactation: TextView? = null
    private var ll_treatmentorder: LinearLayout? = null
    private var tv_treatmentorder: TextView? = null
    private var ll_symptomSupplement: LinearLayout? = null
    private var tv_tongueContent: TextView? = null
    private var tv_pulseContent: TextView? = null
    /**
     * Layout whose view ids initView looks up.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_basicsdisease
    }

    /**
     * Binds every view reference once; all later access goes through safe calls, so an id missing
     * from the layout leaves its field null and that update is silently skipped.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        // With no root view nothing is bound, and every later view update becomes a no-op.
        if (rootView == null) return
        rvTell = rootView?.findViewById(R.id.rv_tell)
        rv_New = rootView?.findViewById(R.id.rv_new)
        rv_westernDiagnose = rootView?.findViewById(R.id.rv_westernDiagnose)
        rv_chineseDiagnose = rootView?.findViewById(R.id.rv_chineseDiagnose)
        rvInspect = rootView?.findViewById(R.id.rv_inspect)
        tv_chiefComplaint = rootView?.findViewById(R.id.tv_chiefComplaint)
        tv_previousHistory = rootView?.findViewById(R.id.tv_previousHistory)
        tv_symptomSupplement = rootView?.findViewById(R.id.tv_symptomSupplement)
        tv_auxiliaryExamination = rootView?.findViewById(R.id.tv_auxiliaryExamination)
        tv_tongueShape = rootView?.findViewById(R.id.tv_tongueShape)
        tv_tonguecolor = rootView?.findViewById(R.id.tv_tonguecolor)
        tv_tonguecondition = rootView?.findViewById(R.id.tv_tonguecondition)
        tv_tongueCoated = rootView?.findViewById(R.id.tv_tongueCoated)
        tv_leftinch = rootView?.findViewById(R.id.tv_leftinch)
        tv_leftclose = rootView?.findViewById(R.id.tv_leftclose)
        tv_leftruler = rootView?.findViewById(R.id.tv_leftruler)
        tv_rightinch = rootView?.findViewById(R.id.tv_rightinch)
        tv_rightclose = rootView?.findViewById(R.id.tv_rightclose)
        tv_rightruler = rootView?.findViewById(R.id.tv_rightruler)
        tv_animalHeat = rootView?.findViewById(R.id.tv_animalHeat)
        tv_heartRate = rootView?.findViewById(R.id.tv_heartRate)
        tv_bloodpressure = rootView?.findViewById(R.id.tv_bloodpressure)
        tv_doctoradvice = rootView?.findViewById(R.id.tv_doctoradvice)
        ll_pulse = rootView?.findViewById(R.id.ll_pulse)
        ll_assist = rootView?.findViewById(R.id.ll_assist)
        tv_visit = rootView?.findViewById(R.id.tv_visit)
        tv_tell = rootView?.findViewById(R.id.tv_tell)
        tv_tongueContent = rootView?.findViewById(R.id.tv_tongueContent)
        tv_pulseContent = rootView?.findViewById(R.id.tv_pulseContent)
        tv_new = rootView?.findViewById(R.id.tv_new)
        tv_irritabilityHistory = rootView?.findViewById(R.id.tv_irritabilityHistory)
        ll_previousHistory = rootView?.findViewById(R.id.ll_previousHistory)
        ll_irritabilityHistory = rootView?.findViewById(R.id.ll_irritabilityHistory)
        ll_familyHistory = rootView?.findViewById(R.id.ll_familyHistory)
        tv_familyHistory = rootView?.findViewById(R.id.tv_familyHistory)
        ll_produceHistory = rootView?.findViewById(R.id.ll_produceHistory)
        tv_produceHistory = rootView?.findViewById(R.id.tv_produceHistory)
        ll_readypregnancy = rootView?.findViewById(R.id.ll_readypregnancy)
        tv_readypregnancy = rootView?.findViewById(R.id.tv_readypregnancy)
        ll_pregnancyHistory = rootView?.findViewById(R.id.ll_pregnancyHistory)
        tv_pregnancyHistory = rootView?.findViewById(R.id.tv_pregnancyHistory)
        ll_lactation = rootView?.findViewById(R.id.ll_lactation)
        tv_lactation = rootView?.findViewById(R.id.tv_lactation)
        ll_treatmentorder = rootView?.findViewById(R.id.ll_treatmentorder)
        tv_treatmentorder = rootView?.findViewById(R.id.tv_treatmentorder)
        ll_symptomSupplement = rootView?.findViewById(R.id.ll_symptomSupplement)
        ll_inspect = rootView?.findViewById(R.id.ll_inspect)

    }

    /**
     * Creates adapters over the field lists and wires them to their RecyclerViews; setdata depends
     * on these adapters existing to refresh what it appends.
     */
    override fun initData() {
        inspectAdapter = InspectNameAdapter(R.layout.item_inspect, urlList)
        telladapter = DiseasesNameAdapter(R.layout.item_disease_name, tellList)
        rvTell?.let {
            // Horizontal strip, one row of items side by side.
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = telladapter
        }
        newadapter = DiseasesNameAdapter(R.layout.item_disease_name, newList)
        rv_New?.let {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = newadapter
        }
        westernDiagnoseadapter = DiseasesNameAdapter(R.layout.item_disease_name, westernDiagnoseadList)
        rv_westernDiagnose?.let {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            it.adapter = westernDiagnoseadapter
            // Adds spacing of 4dp converted to pixels for the current screen density between the
            // vertical diagnosis rows.
            it.addItemDecoration(MyitemDecoration(DensityUtils.dp2px(4f)))
        }
        chineseDiagnoseadapter = ChineseDiagnoseAdapter(R.layout.item_china_name, chineseDiagnoseList)
        rv_chineseDiagnose?.let {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            it.adapter = chineseDiagnoseadapter
            it.addItemDecoration(MyitemDecoration(DensityUtils.dp2px(4f)))
        }
        // Attachment thumbnails scroll horizontally; visibility is decided later in setdata by
        // item count.
        rvInspect?.let {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = inspectAdapter
        }
        // Tapping a thumbnail opens LookPictureActivitry with the tapped index and the whole URL
        // list, so the viewer can start at that image.
        inspectAdapter?.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(mContext, LookPictureActivitry::class.java)
            intent.putExtra("position",position)
            intent.putExtra("url",urlList as Serializable)
            startActivity(intent)
        }

    }

    /**
     * Reads consultationBillId from the hosting activity's intent; if absent the map carries a
     * null "id" value, because the map allows null values.
     */
    override fun loadData() {
        val intent = activity?.intent
        val consultationBillId = intent?.getStringExtra("consultationBillId")
        val map = HashMap<String, String?>()
        map.put("id", consultationBillId)
        // The response is parsed into BasicsDiseaseBean and only a successful result reaches
        // setdata; BaseObserver receives this fragment.
        HttpUtils.postDefault(ApiService.INFOSELECT, map, BasicsDiseaseBean::class.java, object : BaseObserver<BasicsDiseaseBean>(this) {
            override fun onSuccess(data: BasicsDiseaseBean?) {
                setdata(data)
            }
        })
    }

    /**
     * Fills every view from the response; data may be null, in which case only the tongue, pulse,
     * visit label, pulse-row and sex checks run and the medical-history block is skipped.
     */
    fun setdata(data: BasicsDiseaseBean?) {
        tv_tongueContent?.let {
            it.text = data?.medicalHistoryDescribeDTO?.tongueContent
        }
        tv_pulseContent?.let {
            it.text = data?.medicalHistoryDescribeDTO?.pulseContent
        }

        // Kotlin's nullable String equals returns false for null, so a null consultationWay keeps
        // the assist block as it is here.
        if (data?.consultationWay.equals("2")) {
            ll_assist?.visibility = View.GONE
        }
        // The pulse row is hidden on every call, whatever the data holds.
        ll_pulse?.visibility = View.GONE
        // Only the value "1" shows "初诊"; null or any other value shows "复诊".
        if (data?.isFirst.equals("1")) {
            tv_visit?.text = "初诊"
        } else {
            tv_visit?.text = "复诊"
        }
        // Everything inside runs only when the describe DTO is present.
        data?.medicalHistoryDescribeDTO?.let {
            //主诉补充
            var chiefComplaintSupplement = it.chiefComplaintSupplement
            // The chief-complaint text is shown and filled when non-blank; unlike the sections
            // below, it is explicitly set visible.
            if (chiefComplaintSupplement.isNullOrBlank()) {
                tv_chiefComplaint?.visibility = View.GONE
            } else {
                tv_chiefComplaint?.visibility = View.VISIBLE
                tv_chiefComplaint?.text = it.chiefComplaintSupplement
            }
            //既往病史
            if (it.previousHistory.isNullOrBlank()) {
                ll_previousHistory?.visibility = View.GONE
            } else {
                tv_previousHistory?.text = it.previousHistory
            }
            //过敏史
            if (it.allergyHistory.isNullOrBlank()) {
                ll_irritabilityHistory?.visibility = View.GONE
            } else {
                tv_irritabilityHistory?.text = it.allergyHistory
            }
            //家族史
            if (it.familyHistory.isNullOrBlank()) {
                ll_familyHistory?.visibility = View.GONE
            } else {
                tv_familyHistory?.text = it.familyHistory
            }
            //产后史
            if (it.afterBirthHistory.isNullOrBlank()) {
                ll_produceHistory?.visibility = View.GONE
            } else {
                tv_produceHistory?.text = it.afterBirthHistory
            }
            // Four-diagnostic analysis feeds the treatment-order row; a blank value hides that
            // row.
            val fourDiagnosticAnalysis = it.fourDiagnosticAnalysis
            if (fourDiagnosticAnalysis.isNullOrBlank()) {
                ll_treatmentorder?.visibility = View.GONE
            } else {
                tv_treatmentorder?.text = it.fourDiagnosticAnalysis
            }
            //辅助检查补充
            val auxiliaryExaminationSupplement = it.auxiliaryExaminationSupplement
            if (auxiliaryExaminationSupplement.isNullOrBlank()) {
                ll_symptomSupplement?.visibility = View.GONE
            } else {
                tv_symptomSupplement?.text = it.auxiliaryExaminationSupplement
            }
            //是否准备怀孕
            if (it.isPlanPregnancy.isNullOrBlank()) {
                ll_readypregnancy?.visibility = View.GONE
            } else {
                if (it.isPlanPregnancy.equals("1")) {
                    tv_readypregnancy?.text = "是"
                } else {
                    tv_readypregnancy?.text = "否"
                }
            }
            //是否妊娠
            if (it.isPregnancy.isNullOrBlank()) {
                ll_pregnancyHistory?.visibility = View.GONE
            } else {
                if (it.isPregnancy.equals("1")) {
                    tv_pregnancyHistory?.text = "是"
                } else {
                    tv_pregnancyHistory?.text = "否"
                }
            }
            //是否哺乳
            if (it.isLactation.isNullOrBlank()) {
                ll_lactation?.visibility = View.GONE

            } else {
                if (it.isLactation.equals("1")) {
                    tv_lactation?.text = "是"
                } else {
                    tv_lactation?.text = "否"
                }
            }

            // Each tongue and pulse feature list becomes comma-joined names via formatString, so a
            // null or empty list shows "暂无".
            tv_tongueShape?.text = formatString(it.tongueShapeFeatureDtoList)
            tv_tonguecolor?.text = formatString(it.tongueColorFeatureDtoList)
            tv_tonguecondition?.text = formatString(it.tongueConditionFeatureDtoList)
            tv_tongueCoated?.text = formatString(it.tongueCoatedFeatureDtoList)
            tv_leftinch?.text = formatString(it.pulseLeftInchFeatureDtoList)
            tv_leftclose?.text = formatString(it.pulseLeftCloseFeatureDtoList)
            tv_leftruler?.text = formatString(it.pulseLeftRulerFeatureDtoList)
            tv_rightinch?.text = formatString(it.pulseRightInchFeatureDtoList)
            tv_rightclose?.text = formatString(it.pulseRightCloseFeatureDtoList)
            tv_rightruler?.text = formatString(it.pulseRightRulerFeatureDtoList)


            tv_doctoradvice?.text = it.doctorAdvice
            if (it.auxiliaryExaminationSupplement.isNullOrBlank()) {

            }
            // A blank temperature shows "--"; e.g. animalHeat "36.5" yields "体温:36.5℃".
            if (it.animalHeat.isNullOrBlank()) {
                tv_animalHeat?.text = "体温" + ":" + "--" + "℃"
            } else {
                tv_animalHeat?.text = "体温" + ":" + it.animalHeat + "℃"
            }
            // A blank heart rate shows "--"; otherwise the raw string is appended after the label
            // and colon.
            if (it.heartRate.isNullOrBlank()) {
                tv_heartRate?.text = "心率（次/分)" + ":" + "--"
            } else {
                tv_heartRate?.text = "心率（次/分)" + ":" + it.heartRate

            }
            // Both pressures must be present; e.g. systolic "120" and diastolic "80" yield the
            // label, a colon and "120 /80 ", else "--/--".
            if (it.systolicPressure.isNullOrBlank() || it.diastolicPressure.isNullOrBlank()) {
                tv_bloodpressure?.text = "收缩压(mmHg)/舒张压(mmHg)" + ":" + "--/--"
            } else {
                tv_bloodpressure?.text = "收缩压(mmHg)/舒张压(mmHg)" + ":" + it.systolicPressure + " /" + it.diastolicPressure + " "
            }
            // The assist block is hidden when temperature, heart rate and systolic pressure are
            // all blank; it is also hidden earlier when consultationWay is "2".
            if (it.animalHeat.isNullOrBlank() && it.heartRate.isNullOrBlank() && it.systolicPressure.isNullOrBlank()) {
                ll_assist?.visibility = View.GONE
            }
            // Chief-complaint names are joined with commas, with no comma after the last; e.g.
            // names A, B, C give "A,B,C", and a null or empty list leaves "".
            var tell = ""
            it.chiefComplaintFeatureDtoList?.forEach { bean ->
                if (it.chiefComplaintFeatureDtoList!!.indexOf(bean) != it.chiefComplaintFeatureDtoList!!.size - 1) {
                    tell = tell + bean.name + ","
                } else {
                    tell = tell + bean.name
                }

            }
            tv_tell?.text = tell
            // This adapter wraps tellList, which is not filled here; the joined string goes to
            // tv_tell instead.
            telladapter?.notifyDataSetChanged()
            // Symptom names are joined the same way into tv_new, e.g. names X and Y give "X,Y".
            var new = ""
            it.symptomFeatureDtoList?.forEach { bean ->
                if (it.symptomFeatureDtoList!!.indexOf(bean) != it.symptomFeatureDtoList!!.size - 1) {
                    new = new + bean.name + ","
                } else {
                    new = new + bean.name
                }
            }
            tv_new?.text = new
            newadapter?.notifyDataSetChanged()
            // The inner it here is each western diagnosis DTO; only its diseaseName is added to
            // the list the adapter already holds.
            it.westernDiagnoseDTOList?.forEach {
                westernDiagnoseadList.add(it.diseaseName)
            }
            westernDiagnoseadapter?.notifyDataSetChanged()
            // Whole DiagnoseBean objects are appended, since ChineseDiagnoseAdapter binds the bean
            // rather than a plain name.
            it.chineseDiagnoseDTOList?.forEach {
                chineseDiagnoseList.add(it)
            }
            chineseDiagnoseadapter?.notifyDataSetChanged()
            // Attachment URLs are appended to urlList, the same list the click handler passes to
            // the picture viewer.
            it.medicalHistoryAttachmentDTOList?.forEach {
                urlList.add(it.url)
            }
            // With at least one attachment the thumbnail strip replaces the text view; with none,
            // the strip is hidden and the text reads "暂无".
            if (inspectAdapter?.itemCount!! > 0) {
                rvInspect?.visibility = View.VISIBLE
                tv_auxiliaryExamination?.visibility = View.GONE
                inspectAdapter?.notifyDataSetChanged()
            } else {
                rvInspect?.visibility = View.GONE
                tv_auxiliaryExamination?.visibility = View.VISIBLE
                tv_auxiliaryExamination?.text = "暂无"
            }


        }
         // The patient bean comes from the activity intent, not from the HTTP response.
         var data1= activity?.intent?.getSerializableExtra("inquirybean") as InquiryBean?
        if (data1?.sex!="2"){
            ll_produceHistory?.visibility=View.GONE
            ll_readypregnancy?.visibility=View.GONE
            ll_pregnancyHistory?.visibility=View.GONE
            ll_lactation?.visibility=View.GONE
        }
    }

    /**
     * Joins the name of each entry with commas and no trailing comma; e.g. names "a","b","c" give
     * "a,b,c", one entry gives just its name, and null or empty input gives "暂无".
     */
    fun formatString(describeBean: List<DescribeBean>?): String {
        var buffer = StringBuffer()
        if (describeBean == null || describeBean.isNullOrEmpty()) {
            buffer.append("暂无")
            return buffer.toString()
        }
        describeBean?.forEach {

            // The last entry is found by comparing indexOf with size - 1; every other entry gets a
            // comma after it.
            if (describeBean.indexOf(it) == describeBean.size - 1) {
                buffer.append(it.name)

            } else {

                buffer.append(it.name + ",")
            }
        }
        return buffer.toString()


    }

    /**
     * No presenter is used; this fragment makes its request directly through HttpUtils.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }
}
