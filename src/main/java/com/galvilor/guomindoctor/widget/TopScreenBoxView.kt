/*
 * Builds a horizontal filter bar for list screens: a constructor reads which filters to show from
 * XML attributes, inflates the layout, reveals the matching controls and wires their click
 * handlers. Every filter value lives in a public field (the two times, doctorID, mRepoetType,
 * projectId, questionId, handleId and the two patient toggles). Each change ends by running the
 * Runnable given to setRefreshListener, so the host reads those fields to reload its data.
 * Single-choice filters open lazily created DoctorSelectPopupWindows, fed either with fixed option
 * lists or with the doctor list fetched on first use through FollowPresent. The combined
 * ScreenPopupWindows edits many filters at once and, on confirm, writes them back into the same
 * fields and labels.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.common.base.BaseObserver
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.CheckReportTypeBean
import com.galvilor.guomindoctor.bean.DoctorAllBean
import com.galvilor.guomindoctor.bean.DoctorBean
import com.galvilor.guomindoctor.modulars.follow.FollowPresent
import com.galvilor.guomindoctor.widget.ScreenPopupWindows.ScreenType

/**
 * There is no primary constructor, so each secondary constructor runs super() and then the
 * property initializers below before its own body; typeList, hideFilter and the option lists
 * therefore already exist when getTypes and initView run.
 */
class TopScreenBoxView : ConstraintLayout {
    /**
     * Created on the first showDoctorPopuwindow call and reused afterwards, so its selection
     * listener is attached only once.
     */
    var doctorPopup: DoctorSelectPopupWindows? = null
    /**
     * Empty until CalendarTipsView reports a range or the screen popup is confirmed; both times
     * are then pushed back into the time view and into the screen popup on its next opening.
     */
    var mStartTime = ""
    var mEndTime = ""
    /**
     * Filled only by getTypes in the two attribute-reading constructors. Its order follows the
     * order of the checks in getTypes, not the bit values, and it is handed to ScreenPopupWindows
     * when that popup is first built.
     */
    var typeList = ArrayList<ScreenType>()
    /**
     * Flipped by a tap on txt_screen_patient or overwritten by the screen popup's confirm; the
     * host reads it after the refresh callback runs.
     */
    var mGroupByPatient = false
    var mMyPatient = false
    /**
     * Holds the id of the chosen reportList entry, so 0 means the id-0 entry, which the label
     * logic treats as no filter.
     */
    var mRepoetType = 0
    /**
     * Holds the id of the chosen handleList entry, one of 0, 1 or 2.
     */
    var handleId: Int = 0
    var screenPopup: ScreenPopupWindows? = null
    /**
     * The single refresh callback, run after every filter change; it stays null until
     * setRefreshListener is called, and the ?.run() calls then do nothing.
     */
    var runnable: Runnable? = null

    val reportTypeList = ArrayList<CheckReportTypeBean>()
    var reportPopup: DoctorSelectPopupWindows? = null
    /**
     * Must stay declared above the option lists, because their initializers read it while building
     * the checked flags.
     */
    var projectId = 0
    var projectPopup: DoctorSelectPopupWindows? = null
    var questionId = 0
    /**
     * Id of the chosen doctor; 0 is treated as no doctor selected and restores the default label
     * and grey style.
     */
    var doctorID: Int = 0
    var questionPopup: DoctorSelectPopupWindows? = null
    var handlePopup: DoctorSelectPopupWindows? = null
    /**
     * Stays null until initDoctorListData succeeds with a list; the doctor label and the filter
     * button check for null to decide whether to fetch first.
     */
    var doctorList: ArrayList<DoctorBean>? = null

    private var hideFilter = false// 隐藏筛选按钮

    /**
     * Options for the handling-status filter with ids 0 to 2. The initializer compares each id
     * with projectId, which is still 0 at that moment, so only the id-0 entry starts checked. The
     * same instance is given to the handle popup and the screen popup, so its isChecked flags are
     * shared state between them.
     */
    private val handleList = ArrayList<DoctorBean>().apply {
        this.add(DoctorBean().apply {
            userName = "全部状态"
            id = 0
            isChecked = projectId == id
        })
        this.add(DoctorBean().apply {
            userName = "待反馈"
            id = 1
            isChecked = projectId == id
        })
        this.add(DoctorBean().apply {
            userName = "已处理"
            id = 2
            isChecked = projectId == id
        })
    }
    /**
     * Project options with ids 0 to 4; projectId is 0 while this runs, so the id-0 entry starts
     * checked. The instance is shared with the project popup and the screen popup.
     */
    var projectList = ArrayList<DoctorBean>().apply {
        this.add(DoctorBean().apply {
            userName = "全部项目"
            id = 0
            isChecked = projectId == id
        })
        this.add(DoctorBean().apply {
            userName = "舌象"
            id = 1
            isChecked = projectId == id
        })
        this.add(DoctorBean().apply {
            userName = "脉象"
            id = 2
            isChecked = projectId == id
        })
        this.add(DoctorBean().apply {
            userName = "血压"
            id = 3
            isChecked = projectId == id
        })
        this.add(DoctorBean().apply {
            userName = "血糖"
            id = 4
            isChecked = projectId == id
        })
    }

    /**
     * Report-type options with ids 0 to 4; mRepoetType is 0 during initialization, so only the
     * id-0 entry starts checked. Shared with the report popup and the screen popup.
     */
    val reportList = ArrayList<DoctorBean>().apply {
        this.add(DoctorBean().apply {
            userName = "全部"
            id = 0
            isChecked = mRepoetType == id
        })
        this.add(DoctorBean().apply {
            userName = "门诊检查报告"
            id = 1
            isChecked = mRepoetType == id
        })
        this.add(DoctorBean().apply {
            userName = "门诊检验报告"
            id = 2
            isChecked = mRepoetType == id
        })
        this.add(DoctorBean().apply {
            userName = "住院检查报告"
            id = 3
            isChecked = mRepoetType == id
        })
        this.add(DoctorBean().apply {
            userName = "住院检验报告"
            id = 4
            isChecked = mRepoetType == id
        })
    }
    /**
     * Questionnaire options with ids 0 to 3, where questionId is 0 during initialization so only
     * the id-0 entry starts checked; shared with the question popup and the screen popup.
     */
    val questionList = ArrayList<DoctorBean>().apply {
        this.add(DoctorBean().apply {
            userName = "全部问卷"
            id = 0
            isChecked = questionId == id
        })
        this.add(DoctorBean().apply {
            userName = "随访问卷"
            id = 1
            isChecked = questionId == id
        })
        this.add(DoctorBean().apply {
            userName = "营养问卷"
            id = 2
            isChecked = questionId == id
        })
        this.add(DoctorBean().apply {
            userName = "体质问卷"
            id = 3
            isChecked = questionId == id
        })
    }

    /**
     * The code-only constructor reads no attributes, so typeList stays empty and hideFilter stays
     * false; initView then reveals no control beyond what the layout already shows.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TopScreenBoxView, 0, 0)
        // When the types_top attribute is absent, 3 is used as the bit mask, so the default set of
        // filters is whichever ScreenType values have num bits inside 3.
        getTypes(a.getInt(R.styleable.TopScreenBoxView_types_top, 3))
        hideFilter = a.getBoolean(R.styleable.TopScreenBoxView_hide_filter, false)
        // The TypedArray is recycled after both reads and before initView, which does not need it.
        a.recycle()
        initView()
    }

    /**
     * Same as the two-argument constructor, but lets a default style attribute supply types_top
     * and hide_filter.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TopScreenBoxView, defStyleAttr, 0)
        getTypes(a.getInt(R.styleable.TopScreenBoxView_types_top, 3))
        hideFilter = a.getBoolean(R.styleable.TopScreenBoxView_hide_filter, false)
        a.recycle()
        initView()
    }

    /**
     * Like the one-argument constructor, this path skips getTypes and the hide_filter attribute,
     * so typeList stays empty.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * A type is added when every bit of its num is set in typesInt, tested in a fixed order. Each
     * constructor calls it at most once, so no type can be added twice.
     */
    private fun getTypes(typesInt: Int) {
        if ((typesInt and ScreenType.TIME.num) == ScreenType.TIME.num) {
            typeList.add(ScreenType.TIME)
        }
        if ((typesInt and ScreenType.DOCTOR_MEMBER.num) == ScreenType.DOCTOR_MEMBER.num) {
            typeList.add(ScreenType.DOCTOR_MEMBER)
        }
        if ((typesInt and ScreenType.HANDLE.num) == ScreenType.HANDLE.num) {
            typeList.add(ScreenType.HANDLE)
        }
        if ((typesInt and ScreenType.PATIENT.num) == ScreenType.PATIENT.num) {
            typeList.add(ScreenType.PATIENT)
        }
        if ((typesInt and ScreenType.REPORT_TYPE.num) == ScreenType.REPORT_TYPE.num) {
            typeList.add(ScreenType.REPORT_TYPE)
        }
        if ((typesInt and ScreenType.PROJECT.num) == ScreenType.PROJECT.num) {
            typeList.add(ScreenType.PROJECT)
        }
        if ((typesInt and ScreenType.QUESTION.num) == ScreenType.QUESTION.num) {
            typeList.add(ScreenType.QUESTION)
        }
        if ((typesInt and ScreenType.MY_PATIENT.num) == ScreenType.MY_PATIENT.num) {
            typeList.add(ScreenType.MY_PATIENT)
        }
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, and typeList must
     * already be filled, since this pass only reveals controls and never hides one the layout
     * shows.
     */
    fun initView() {
        // Passing this as the root attaches the inflated children directly to this
        // ConstraintLayout, so the later findViewById calls search them.
        LayoutInflater.from(context).inflate(R.layout.top_screen_box_layout, this)
        for (type in typeList) {
            when (type) {
                ScreenType.TIME -> {
                    findViewById<CalendarTipsView>(R.id.layout_time).visibility = View.VISIBLE
                }
                ScreenType.DOCTOR_MEMBER -> {
                    findViewById<TextView>(R.id.txt_screen_doctor).visibility = View.VISIBLE
                }
                ScreenType.REPORT_TYPE -> {
                    findViewById<TextView>(R.id.txt_report_type).visibility = View.VISIBLE
                }
                ScreenType.PROJECT -> {
                    findViewById<TextView>(R.id.txt_project).visibility = View.VISIBLE
                }
                ScreenType.QUESTION -> {
                    findViewById<TextView>(R.id.txt_question).visibility = View.VISIBLE
                }
                ScreenType.PATIENT -> {
                    findViewById<TextView>(R.id.txt_screen_patient).visibility = View.VISIBLE
                }
                ScreenType.HANDLE -> {
                    findViewById<TextView>(R.id.txt_handle).visibility = View.VISIBLE
                }
                ScreenType.MY_PATIENT -> {
                    findViewById<TextView>(R.id.txt_my_patient).visibility = View.VISIBLE
                }
            }
        }
        // Listeners are attached to every control, including ones left hidden, so they stay wired
        // even if a control is made visible later.
        initListener()
    }

    private fun initListener() {
        // A new range from the calendar is stored and reported at once; this path does not touch
        // the screen popup, which receives the stored times on its next opening.
        findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
            override fun onTimechange(startTime: String, endTime: String) {
                mStartTime = startTime
                mEndTime = endTime
                runnable?.run()
            }
        })

        // 医生列表未加载时先加载再弹出
        findViewById<TextView>(R.id.txt_screen_doctor).setOnClickListener(object : OnClickListener {
            // When the list is missing, the popup is shown only from the load callback, so nothing
            // appears if the request fails.
            override fun onClick(view: View?) {
                if (doctorList == null) {
                    initDoctorListData(Runnable { showDoctorPopuwindow() })
                } else {
                    showDoctorPopuwindow()
                }
            }

        })

        // With hideFilter set, the combined filter button is removed from layout and gets no click
        // listener.
        if (hideFilter) {
            findViewById<TextView>(R.id.view_select).visibility = GONE
        } else {
            // The combined popup needs the doctor list, so the same load-then-show pattern as the
            // doctor label is used here.
            findViewById<TextView>(R.id.view_select).setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    if (doctorList == null) {
                        initDoctorListData(Runnable { showScreenPopuwindow() })
                    } else {
                        showScreenPopuwindow()
                    }
                }

            })
        }

        findViewById<TextView>(R.id.txt_report_type).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // Report options are a fixed local list, so no loading step is needed before
                // showing.
                showReportPopuwindow()
            }

        })

        findViewById<TextView>(R.id.txt_screen_patient).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // Each tap flips the flag; grey text with isSelected false marks off, green text
                // with isSelected true marks on, matching the styling used for the other filters.
                if (mGroupByPatient) {
                    findViewById<TextView>(R.id.txt_screen_patient).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                    findViewById<TextView>(R.id.txt_screen_patient).isSelected = false
                    mGroupByPatient = false
                } else {
                    findViewById<TextView>(R.id.txt_screen_patient).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                    findViewById<TextView>(R.id.txt_screen_patient).isSelected = true
                    mGroupByPatient = true
                }
                // The refresh runs on both directions of the toggle, so turning it off also
                // reloads.
                runnable?.run()
            }

        })

        findViewById<TextView>(R.id.txt_project).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                showProjectPopupWindow()
            }

        })

        findViewById<TextView>(R.id.txt_question).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                showQuestionPopupWindow()
            }

        })

        findViewById<TextView>(R.id.txt_handle).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                showHandlePopupWindow()
            }

        })

        findViewById<TextView>(R.id.txt_my_patient).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // Same toggle pattern as the patient grouping button, applied to mMyPatient and
                // txt_my_patient.
                if (mMyPatient) {
                    findViewById<TextView>(R.id.txt_my_patient).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                    findViewById<TextView>(R.id.txt_my_patient).isSelected = false
                    mMyPatient = false
                } else {
                    findViewById<TextView>(R.id.txt_my_patient).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                    findViewById<TextView>(R.id.txt_my_patient).isSelected = true
                    mMyPatient = true
                }
                runnable?.run()
            }

        })
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun setRefreshListener(runnable: Runnable) {
        this.runnable = runnable
    }


    // 加载列表数据  后调用回调方法
    internal fun initDoctorListData(onLoaded: Runnable) {
        // Request parameters for the doctor query; pageNo 1 with pageSize Integer.MAX_VALUE asks
        // for every doctor in a single page.
        val modelMap: HashMap<String, Any> = HashMap()
        modelMap["pageNo"] = 1
        modelMap["pageSize"] = Integer.MAX_VALUE
        // The department id from the current user info is sent as text under this key; with no
        // user info, Kotlin string concatenation yields the text null.
        modelMap["specialistEmployeeId"] = ("" + UserManagerTool.getUserInfo()?.departmentId).toString()
        FollowPresent().queryDoctorList(modelMap, object : BaseObserver<DoctorAllBean>(null, true) {
            // onLoaded is not run here, so no popup appears and doctorList keeps its old value; if
            // that is null, the next tap fetches again.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onSuccess(data: DoctorAllBean?) {
                if (data != null) {
                    val list: ArrayList<DoctorBean>? = data.list
                    if (list != null) {
                        // Moves the logged-in employee's own entry to the front. For example [A,
                        // B, C] with B as the current employee becomes [B, A, C], and after the
                        // insert below [all, B, A, C].
                        for (doctorBean in list) {
                            if (doctorBean.employeeId == UserManagerTool.getEmployeeId()) {
                                // The loop breaks right after changing the list, so iteration does
                                // not go on over the modified list.
                                list.remove(doctorBean)
                                list.add(0, doctorBean)
                                break
                            }
                        }
                        // The synthetic entry keeps DoctorBean's default id; the selection
                        // handlers treat id 0 as the reset choice and show the default label.
                        val allDoctors = DoctorBean()
                        allDoctors.userName = "全部医生"
                        list.add(0, allDoctors)
                    }
                }
                // Assigned even when data or its list is null, in which case doctorList stays null
                // and the next tap triggers another fetch.
                doctorList = data?.list
                // Runs after every successful response, so the waiting popup opens even with an
                // empty or null list.
                onLoaded.run()
            }
        })
    }

    /**
     * Builds the doctor popup once, then before every show resets each doctor's isChecked to match
     * doctorID, so it reflects choices made through the screen popup as well.
     */
    internal fun showDoctorPopuwindow() {
        if (doctorPopup == null) {
            doctorPopup = DoctorSelectPopupWindows(context, findViewById<HorizontalScrollView>(R.id.scroll_view),
                object : DoctorSelectPopupWindows.OnSelectListener {
                    override fun OnSelect(doctorBeanList: ArrayList<DoctorBean>) {
                        // An empty result is ignored, leaving doctorID and the label unchanged;
                        // otherwise only the first entry counts because the popup is
                        // single-choice.
                        if (doctorBeanList.size > 0) {
                            val doctorBean = doctorBeanList[0]
                            // Choosing the id-0 entry restores the default text, grey colour and
                            // plain arrow; any other id shows the doctor's name in green with the
                            // green arrow.
                            if (doctorBean.id == 0) {
                                findViewById<TextView>(R.id.txt_screen_doctor).setText(R.string.select_doctor)
                                findViewById<TextView>(R.id.txt_screen_doctor).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                findViewById<TextView>(R.id.txt_screen_doctor).isSelected = false
                                findViewById<TextView>(R.id.txt_screen_doctor).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                            } else {
                                findViewById<TextView>(R.id.txt_screen_doctor).text = doctorBean.userName
                                findViewById<TextView>(R.id.txt_screen_doctor).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                findViewById<TextView>(R.id.txt_screen_doctor).isSelected = true
                                findViewById<TextView>(R.id.txt_screen_doctor).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                            }
                            doctorID = doctorBean.id
                            runnable?.run()
                        }
                    }
                })
        }
        // Set on every show rather than only at creation, so single-choice mode holds on each
        // opening.
        doctorPopup?.selectOne = true
        doctorList?.let {
            for (member in it) {
                // Only the member whose id equals doctorID stays checked; with doctorID 0 the id-0
                // entry is the one checked.
                member.isChecked = member.id == doctorID
            }
        }
        // doctorList may still be null here if the fetch returned no list; the popup receives it
        // as is.
        doctorPopup?.setData(doctorList)
        doctorPopup?.show()
    }

    /**
     * Report-type popup built once and reused; unlike the doctor popup, it does not resync
     * isChecked before showing and relies on the flags already held by reportList.
     */
    private fun showReportPopuwindow() {
        if (reportPopup == null) {
            reportPopup = DoctorSelectPopupWindows(context, findViewById<HorizontalScrollView>(R.id.scroll_view),
                object : DoctorSelectPopupWindows.OnSelectListener {
                    override fun OnSelect(doctorBeanList: ArrayList<DoctorBean>) {
                        if (doctorBeanList.size > 0) {
                            val doctorBean = doctorBeanList[0]
                            // The label always shows the chosen entry's name, including the id-0
                            // entry; only colour, selection state and arrow depend on the id.
                            findViewById<TextView>(R.id.txt_report_type).text = doctorBean.userName
                            if (doctorBean.id == 0) {
                                findViewById<TextView>(R.id.txt_report_type).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                findViewById<TextView>(R.id.txt_report_type).isSelected = false
                                findViewById<TextView>(R.id.txt_report_type).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                            } else {
                                findViewById<TextView>(R.id.txt_report_type).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                findViewById<TextView>(R.id.txt_report_type).isSelected = true
                                findViewById<TextView>(R.id.txt_report_type).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                            }
                            mRepoetType = doctorBean.id
                            runnable?.run()
                        }
                    }
                })

            // The title text of the popup content is set once, right after creation, since later
            // openings reuse the same popup.
            reportPopup?.run {
                getContentView()?.findViewById<TextView>(R.id.txt_choice_name)?.let {
                    it.setText("报告类型")
                }
            }
        }
        reportPopup?.selectOne = true
        reportPopup?.setData(reportList)
        reportPopup?.show()
    }

    /**
     * Project filter popup; same create-once, single-choice and label pattern as the report popup,
     * writing projectId from the chosen entry.
     */
    private fun showProjectPopupWindow() {
        if (projectPopup == null) {
            projectPopup = DoctorSelectPopupWindows(context, findViewById<HorizontalScrollView>(R.id.scroll_view),
                object : DoctorSelectPopupWindows.OnSelectListener {
                    override fun OnSelect(doctorBeanList: ArrayList<DoctorBean>) {
                        if (doctorBeanList.size > 0) {
                            val doctorBean = doctorBeanList[0]
                            findViewById<TextView>(R.id.txt_project).text = doctorBean.userName
                            if (doctorBean.id == 0) {
                                findViewById<TextView>(R.id.txt_project).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                findViewById<TextView>(R.id.txt_project).isSelected = false
                                findViewById<TextView>(R.id.txt_project).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                            } else {
                                findViewById<TextView>(R.id.txt_project).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                findViewById<TextView>(R.id.txt_project).isSelected = true
                                findViewById<TextView>(R.id.txt_project).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                            }
                            projectId = doctorBean.id
                            runnable?.run()
                        }
                    }
                })

            projectPopup?.run {
                getContentView()?.findViewById<TextView>(R.id.txt_choice_name)?.let {
                    it.setText("项目类型")
                }
            }
        }
        projectPopup?.selectOne = true
        projectPopup?.setData(projectList)
        projectPopup?.show()
    }

    /**
     * Questionnaire filter popup; same create-once pattern, writing questionId and styling
     * txt_question.
     */
    private fun showQuestionPopupWindow() {
        if (questionPopup == null) {
            questionPopup = DoctorSelectPopupWindows(context, findViewById<HorizontalScrollView>(R.id.scroll_view),
                object : DoctorSelectPopupWindows.OnSelectListener {
                    override fun OnSelect(doctorBeanList: ArrayList<DoctorBean>) {
                        if (doctorBeanList.size > 0) {
                            val doctorBean = doctorBeanList[0]
                            findViewById<TextView>(R.id.txt_question).text = doctorBean.userName
                            if (doctorBean.id == 0) {
                                findViewById<TextView>(R.id.txt_question).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                findViewById<TextView>(R.id.txt_question).isSelected = false
                                findViewById<TextView>(R.id.txt_question).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                            } else {
                                findViewById<TextView>(R.id.txt_question).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                findViewById<TextView>(R.id.txt_question).isSelected = true
                                findViewById<TextView>(R.id.txt_question).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                            }
                            questionId = doctorBean.id
                            runnable?.run()
                        }
                    }
                })
            questionPopup?.run {
                getContentView()?.findViewById<TextView>(R.id.txt_choice_name)?.let {
                    it.setText("全部类型")
                }
            }
        }
        questionPopup?.selectOne = true
        questionPopup?.setData(questionList)
        questionPopup?.show()
    }

    /**
     * Handling-status popup; same create-once pattern, writing handleId and styling txt_handle.
     */
    private fun showHandlePopupWindow() {
        if (handlePopup == null) {
            handlePopup = DoctorSelectPopupWindows(context, findViewById<HorizontalScrollView>(R.id.scroll_view),
                object : DoctorSelectPopupWindows.OnSelectListener {
                    override fun OnSelect(doctorBeanList: ArrayList<DoctorBean>) {
                        if (doctorBeanList.size > 0) {
                            val doctorBean = doctorBeanList[0]
                            findViewById<TextView>(R.id.txt_handle).text = doctorBean.userName
                            if (doctorBean.id == 0) {
                                findViewById<TextView>(R.id.txt_handle).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                findViewById<TextView>(R.id.txt_handle).isSelected = false
                                findViewById<TextView>(R.id.txt_handle).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                            } else {
                                findViewById<TextView>(R.id.txt_handle).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                findViewById<TextView>(R.id.txt_handle).isSelected = true
                                findViewById<TextView>(R.id.txt_handle).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                            }
                            handleId = doctorBean.id
                            runnable?.run()
                        }
                    }
                })

            handlePopup?.run {
                getContentView()?.findViewById<TextView>(R.id.txt_choice_name)?.let {
                    it.setText("处理状态")
                }
            }
        }
        handlePopup?.selectOne = true
        handlePopup?.setData(handleList)
        handlePopup?.show()
    }

    /**
     * Builds the combined popup once from typeList, then before every show pushes all current
     * filter values and the shared option lists into it.
     */
    internal fun showScreenPopuwindow() {
        if (screenPopup == null) {
            screenPopup = ScreenPopupWindows(context, typeList)
            screenPopup?.setOnButtomClickListener(object : ScreenPopupWindows.OnButtomClickListener {
                // Reset is left empty, so tapping it applies nothing in this view.
                override fun ClickResetListener() {

                }

                // On confirm, all fields and labels are rewritten from the popup's result, then
                // the refresh runs once for the whole batch.
                override fun ClickSureListener(doctorList: ArrayList<DoctorBean>?, startTime: String, endTime: String, selectPatient: Boolean, isMyPatient: Boolean, repoetType: Int) {
                    screenPopup?.dismiss()
                    // doctorID starts at 0 and takes the id of a checked member; if several are
                    // checked the last one wins, and if none is checked it stays 0.
                    doctorID = 0
                    doctorList?.let {
                        for (member in it) {
                            if (member.isChecked) {
                                doctorID = member.id
                                if (doctorID == 0) {
                                    findViewById<TextView>(R.id.txt_screen_doctor).setText(R.string.select_doctor)
                                    findViewById<TextView>(R.id.txt_screen_doctor).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                    findViewById<TextView>(R.id.txt_screen_doctor).isSelected = false
                                    findViewById<TextView>(R.id.txt_screen_doctor).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                                } else {
                                    findViewById<TextView>(R.id.txt_screen_doctor).text = member.userName
                                    findViewById<TextView>(R.id.txt_screen_doctor).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                    findViewById<TextView>(R.id.txt_screen_doctor).isSelected = true
                                    findViewById<TextView>(R.id.txt_screen_doctor).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                                }
                            }
                        }
                    }
                    // Times and both toggles are copied straight from the callback arguments, and
                    // the calendar and toggle buttons are restyled to match.
                    mStartTime = startTime
                    mEndTime = endTime
                    mGroupByPatient = selectPatient
                    mMyPatient = isMyPatient
                    mRepoetType = repoetType
                    findViewById<CalendarTipsView>(R.id.layout_time).setTime(mStartTime, mEndTime)
                    if (!mGroupByPatient) {
                        findViewById<TextView>(R.id.txt_screen_patient).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                        findViewById<TextView>(R.id.txt_screen_patient).isSelected = false
                    } else {
                        findViewById<TextView>(R.id.txt_screen_patient).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                        findViewById<TextView>(R.id.txt_screen_patient).isSelected = true
                    }
                    if (!mMyPatient) {
                        findViewById<TextView>(R.id.txt_my_patient).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                        findViewById<TextView>(R.id.txt_my_patient).isSelected = false
                    } else {
                        findViewById<TextView>(R.id.txt_my_patient).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                        findViewById<TextView>(R.id.txt_my_patient).isSelected = true
                    }

                    // This runs after mRepoetType was set from repoetType, so a checked reportList
                    // entry overrides the argument. For example, argument 2 with the id-3 entry
                    // checked ends as 3.
                    reportList?.let {
                        for (member in it) {
                            if (member.isChecked) {
                                mRepoetType = member.id
                                findViewById<TextView>(R.id.txt_report_type).text = member.userName
                                if (mRepoetType == 0) {
                                    findViewById<TextView>(R.id.txt_report_type).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                    findViewById<TextView>(R.id.txt_report_type).isSelected = false
                                    findViewById<TextView>(R.id.txt_report_type).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                                } else {
                                    findViewById<TextView>(R.id.txt_report_type).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                    findViewById<TextView>(R.id.txt_report_type).isSelected = true
                                    findViewById<TextView>(R.id.txt_report_type).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                                }
                            }
                        }
                    }

                    // projectId, questionId and handleId come only from the isChecked flags of the
                    // shared lists, which are the same instances given to the popup below.
                    projectList?.let {
                        for (member in it) {
                            if (member.isChecked) {
                                projectId = member.id
                                findViewById<TextView>(R.id.txt_project).text = member.userName
                                if (projectId == 0) {
                                    findViewById<TextView>(R.id.txt_project).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                    findViewById<TextView>(R.id.txt_project).isSelected = false
                                    findViewById<TextView>(R.id.txt_project).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                                } else {
                                    findViewById<TextView>(R.id.txt_project).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                    findViewById<TextView>(R.id.txt_project).isSelected = true
                                    findViewById<TextView>(R.id.txt_project).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                                }
                            }
                        }
                    }

                    questionList?.let {
                        for (member in it) {
                            if (member.isChecked) {
                                questionId = member.id
                                findViewById<TextView>(R.id.txt_question).text = member.userName
                                if (questionId == 0) {
                                    findViewById<TextView>(R.id.txt_question).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                    findViewById<TextView>(R.id.txt_question).isSelected = false
                                    findViewById<TextView>(R.id.txt_question).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                                } else {
                                    findViewById<TextView>(R.id.txt_question).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                    findViewById<TextView>(R.id.txt_question).isSelected = true
                                    findViewById<TextView>(R.id.txt_question).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                                }
                            }
                        }
                    }

                    // Same read-back for the handling status: the checked entry's id becomes
                    // handleId and its name becomes the label.
                    handleList?.let {
                        for (member in it) {
                            if (member.isChecked) {
                                handleId = member.id
                                findViewById<TextView>(R.id.txt_handle).text = member.userName
                                if (handleId == 0) {
                                    findViewById<TextView>(R.id.txt_handle).setTextColor(context.resources.getColor(R.color.txt_color_666666))
                                    findViewById<TextView>(R.id.txt_handle).isSelected = false
                                    findViewById<TextView>(R.id.txt_handle).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
                                } else {
                                    findViewById<TextView>(R.id.txt_handle).setTextColor(context.resources.getColor(R.color.txt_color_009360))
                                    findViewById<TextView>(R.id.txt_handle).isSelected = true
                                    findViewById<TextView>(R.id.txt_handle).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_green, 0)
                                }
                            }
                        }
                    }
                    // A single refresh after all fields and labels are written, so the host sees
                    // the whole confirmed set at once.
                    runnable?.run()
                }
            })
        }
        // Synced before setDoctorList so the popup opens with only the current doctor checked.
        doctorList?.let {
            for (member in it) {
                member.isChecked = member.id == doctorID
            }
        }
        // All values are pushed on every opening, not just at creation, so the popup always starts
        // from the bar's current state.
        screenPopup?.setDoctorList(doctorList)
        screenPopup?.setStartTime(mStartTime)
        screenPopup?.setEndTime(mEndTime)
        screenPopup?.setSelectPatient(mGroupByPatient)
        screenPopup?.setMyPatient(mMyPatient)
        screenPopup?.setRepoetType(mRepoetType)
        screenPopup?.setReportList(reportList)
        screenPopup?.setProjectList(projectList)
        screenPopup?.setQuestionList(questionList)
        screenPopup?.setHandleList(handleList)
        screenPopup?.show()
    }
}
