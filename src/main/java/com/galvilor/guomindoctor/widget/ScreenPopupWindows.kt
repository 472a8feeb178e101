/*
 * Shows a full-screen filter panel that slides up from the bottom and builds its sections from the
 * ordered types list. The constructor inflates the panel and adds one section per type. Each
 * show() and each reset then runs initListener, which rebinds every section to the current field
 * values and reinstalls the click handlers. Taps change the private filter fields (time range,
 * patient toggles, chosen ids) and the checked flags of the option beans. Nothing is reported
 * until the confirm button forwards part of that state to the listener, so option lists and the
 * listener must be set before show().
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.DoctorBean
import com.galvilor.guomindoctor.modulars.follow.CalendarPopupWindow
import com.galvilor.guomindoctor.modulars.follow.CalendarWithStartButtonView

/**
 * 筛选
 */
class ScreenPopupWindows(private val context: Context,val types: ArrayList<ScreenType>) : PopupWindow() {

    /**
     * Option lists for the list-style sections. Each stays null until its setter runs, and the
     * matching init method passes that value to its recycler view as is. Reset treats the bean
     * whose id is 0 as the default choice in every list.
     */
    private var reportList:ArrayList<DoctorBean>?=null
    private var doctorList:ArrayList<DoctorBean>?=null
    private var projectList:ArrayList<DoctorBean>?=null
    private var questionList:ArrayList<DoctorBean>?=null
    private var handleList:ArrayList<DoctorBean>?=null

    /**
     * Section views, set by addItemView only for types present in the list. They stay null
     * otherwise, so every lookup on them is null-safe and silently does nothing for absent
     * sections.
     */
    var viewTime:View?=null  //时间
    var viewDoctorType:View?=null  //人员选择
    var viewPatient:View?=null  //显示选中患者
    var viewReportType:View?=null  //报告类型
    var projectType:View?=null  //项目
    var questionType:View?=null  //问卷
    var handleType:View?=null  //处理类型


    /**
     * Empty strings mean no range is chosen; initTimeView then shows the placeholder text and the
     * unselected color.
     */
    private var startTime="" //开始时间
    private var endTime="" //结束时间
    private var selectPatient=false //只看已选患者
    private var isMyPatient=false //只看我的患者

    /**
     * Chosen ids for the single-choice sections; 0 is the value reset writes back. Only repoetType
     * is passed to the confirm callback.
     */
    private var repoetType =0 //报告类型
    private var projectId =0 //项目Id
    private var questionId =0 //问卷Id
    private var handleId =0//处理Id
    private var myPatientId =0 //我的患者Id


    /**
     * Created lazily on the first tap of the time section and reused after that.
     */
    var calendarPopupWindow: CalendarPopupWindow?=null  //日历
    private  var sureListener: OnButtomClickListener? = null


    /**
     * Runs after the property initializers above, so the lists are still null here. Sections are
     * built without data, and data is bound later by initListener.
     */
    init {
        initView()
    }
    //报告
    fun getReportList(): ArrayList<DoctorBean>? {
        return reportList
    }

    fun setReportList(reportList: ArrayList<DoctorBean>?) {
        this.reportList = reportList
    }
    //医生成员
    fun getDoctorList(): ArrayList<DoctorBean>?{
        return doctorList
    }

    fun setDoctorList(doctorList: ArrayList<DoctorBean>?) {
        this.doctorList = doctorList
    }
    //项目
    fun getProjectList(): ArrayList<DoctorBean>?{
        return projectList
    }

    fun setProjectList(projectList: ArrayList<DoctorBean>?) {
        this.projectList = projectList
    }
    //问卷
    fun getQuestionList(): ArrayList<DoctorBean>?{
        return questionList
    }

    fun setQuestionList(questionList: ArrayList<DoctorBean>?) {
        this.questionList = questionList
    }
    //处理状态
    fun getHandleList(): ArrayList<DoctorBean>?{
        return handleList
    }

    fun setHandleList(handleList: ArrayList<DoctorBean>?) {
        this.handleList = handleList
    }




    fun getStartTime(): String {
        return startTime
    }

    fun setStartTime(startTime: String) {
        this.startTime = startTime
    }

    fun getEndTime(): String {
        return endTime
    }

    fun setEndTime(endTime: String) {
        this.endTime = endTime
    }

    fun getSelectPatient(): Boolean {
        return selectPatient
    }

    fun setSelectPatient(selectPatient: Boolean) {
        this.selectPatient = selectPatient
    }

    fun isMyPatient(): Boolean {
        return isMyPatient
    }

    fun setMyPatient(myPatient: Boolean) {
        isMyPatient = myPatient
    }

    fun getRepoetType(): Int {
        return repoetType
    }

    fun setRepoetType(repoetType: Int) {
        this.repoetType = repoetType
    }

    fun getProjectId(): Int {
        return projectId
    }

    fun setProjectId(projectId: Int) {
        this.projectId = projectId
    }

    fun getQuestionId(): Int {
        return questionId
    }

    fun setQuestionId(questionId: Int) {
        this.questionId = questionId
    }

    fun getHandleId(): Int {
        return handleId
    }

    fun setHandleId(handleId: Int) {
        this.handleId = handleId
    }

    fun getMyPatientId(): Int {
        return myPatientId
    }

    fun setMyPatientId(myPatientId: Int) {
        this.myPatientId = myPatientId
    }

    /**
     * Shares its field with setOnButtomClickListener; whichever is called last is the listener
     * used by confirm and reset.
     */
    fun getSureListener(): OnButtomClickListener? {
        return sureListener
    }

    fun setSureListener(sureListener: OnButtomClickListener?) {
        this.sureListener = sureListener
    }

    interface OnButtomClickListener {
        /**
         * Receives the doctor list with its checked flags, the raw start and end strings, both
         * patient toggles and the report id. Project, question, handle and my-patient ids are only
         * reachable through their getters.
         */
        open fun ClickSureListener(doctorList:ArrayList<DoctorBean>?,startTime: String,endTime:String,selectPatient: Boolean ,myPatient: Boolean ,repoetType:Int)
        /**
         * Called after reset has cleared the fields and rebound the views.
         */
        open fun ClickResetListener()
    }
    private fun initView() {
        var v = View.inflate(context, R.layout.popupwindows_screen, null)
        // Turning clipping off lets the popup window extend beyond the screen edges.
        isClippingEnabled = false
        // A non-null background is what lets PopupWindow handle outside touches, together with
        // isOutsideTouchable below.
        setBackgroundDrawable(BitmapDrawable())
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        isOutsideTouchable = true
        contentView=v
        // A click on the root view that no child consumes dismisses the popup.
        v.setOnClickListener {
            dismiss()
        }

        val contentLayout= contentView.findViewById<LinearLayout>(R.id.layout_content)

        // Sections are added once, in the order of types, and are never rebuilt, so changing types
        // after construction does not change the layout.
        addItemView(contentLayout)




        //重置
        contentView.findViewById<TextView>(R.id.txt_screen_reset).setOnClickListener {
            // In each option list only the bean with id 0 stays checked; a list without such a
            // bean ends with nothing checked. The ids are set to 0 to match those choices.
            doctorList?.forEach {
                it.isChecked=it.id==0
            }
            startTime=""
            endTime=""
            selectPatient=false
            isMyPatient=false
            repoetType =0
            reportList?.forEach {
                it.isChecked=it.id==0
            }
            projectId =0
            questionId =0
            handleId =0
            myPatientId =0
            projectList?.forEach {
                it.isChecked=it.id==0
            }
            questionList?.forEach {
                it.isChecked=it.id==0
            }
            handleList?.forEach {
                it.isChecked=it.id==0
            }

            // Rebinding is needed because the fields changed behind the views. Without it the time
            // labels, toggle colors and recycler checks would keep showing the old state.
            initListener()
            sureListener?.ClickResetListener()


        }
        //确定
        contentView.findViewById<TextView>(R.id.txt_screen_sure).setOnClickListener {
            // Does nothing without a listener, and confirm never dismisses the popup itself.
            if (sureListener!=null)
                sureListener!!.ClickSureListener(doctorList,startTime,endTime,selectPatient,isMyPatient,repoetType)



        }
    }

    /**
     * Inflates with attachToRoot false so contentLayout's layout params apply, then adds the view
     * explicitly. Report, project, question and handle reuse the doctor member layout and only
     * retitle its header, so each looks up recycler_doctor within its own section view. MY_PATIENT
     * gets no section here because its toggle lives in the patient layout. If a type appears
     * twice, the field points at the last inflated view and the earlier one stays in the panel
     * unbound.
     */
    private fun addItemView(contentLayout: ViewGroup) {

        for(type in types){
            when(type){
                ScreenType.TIME->{
                    viewTime= LayoutInflater.from(context).inflate(R.layout.popupwindows_screen_time,contentLayout,false)
                    contentLayout.addView(viewTime)
                }
                ScreenType.DOCTOR_MEMBER->{
                    viewDoctorType= LayoutInflater.from(context).inflate(R.layout.popupwindows_screen_doctor_member,contentLayout,false)
                    contentLayout.addView(viewDoctorType)
                }
                ScreenType.PATIENT->{
                    viewPatient= LayoutInflater.from(context).inflate(R.layout.popupwindows_screen_patient,contentLayout,false)
                    contentLayout.addView(viewPatient)
                }
                ScreenType.REPORT_TYPE->{
                    viewReportType= LayoutInflater.from(context).inflate(R.layout.popupwindows_screen_doctor_member,contentLayout,false)
                    viewReportType?.findViewById<TextView>(R.id.txt_doctor_member)?.setText("报告类型")
                    contentLayout.addView(viewReportType)
                }
                ScreenType.PROJECT->{
                    projectType= LayoutInflater.from(context).inflate(R.layout.popupwindows_screen_doctor_member,contentLayout,false)
                    projectType?.findViewById<TextView>(R.id.txt_doctor_member)?.setText("项目")
                    contentLayout.addView(projectType)
                }
                ScreenType.QUESTION->{
                    questionType= LayoutInflater.from(context).inflate(R.layout.popupwindows_screen_doctor_member,contentLayout,false)
                    questionType?.findViewById<TextView>(R.id.txt_doctor_member)?.setText("问卷")
                    contentLayout.addView(questionType)
                }
                ScreenType.HANDLE->{
                    handleType= LayoutInflater.from(context).inflate(R.layout.popupwindows_screen_doctor_member,contentLayout,false)
                    handleType?.findViewById<TextView>(R.id.txt_doctor_member)?.setText("处理状态")
                    contentLayout.addView(handleType)
                }
                else->{}
            }
        }


    }

    /**
     * Flips selectPatient on each tap and repaints from the new value. The initial paint restores
     * the state after a reset or a reopen.
     */
    private fun initPatientView() {
        val txtScreenPatient=viewPatient?.findViewById<TextView>(R.id.txt_screen_patient)
        setSelectColor(txtScreenPatient,selectPatient)
        txtScreenPatient?.setOnClickListener {
            selectPatient=!selectPatient
            setSelectColor(txtScreenPatient,selectPatient)
        }
    }

    /**
     * Looks inside viewPatient, so this toggle only works when PATIENT is also in types. With
     * MY_PATIENT alone the view is null and nothing is bound.
     */
    private fun initMyPatientType() {
        val txtScreenMyPatient=viewPatient?.findViewById<TextView>(R.id.txt_screen_my_patient)
        setSelectColor(txtScreenMyPatient,isMyPatient)
        txtScreenMyPatient?.setOnClickListener {
            isMyPatient=!isMyPatient
            setSelectColor(txtScreenMyPatient,isMyPatient)
        }
    }

    /**
     * Single choice: a tap checks only the tapped position, unchecks every other item, then
     * redraws all rows. No id is stored; the checked flags alone mark the choice.
     */
    private fun initDoctorView() {
        val doctorRecyclerView=viewDoctorType?.findViewById<DoctorMemberRecyclerView>(R.id.recycler_doctor)
        doctorRecyclerView?.setData(doctorList)
        doctorRecyclerView?.mAdapter?.setOnItemClickListener { adapter, view, position ->
            adapter?.data?.forEachIndexed { index, any ->
                (any as DoctorBean).isChecked=(index==position)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Same single choice as the doctor section, and the tapped bean's id becomes repoetType.
     * Example: tapping position 2 in a list with ids 0, 5, 7 leaves only the third item checked
     * and sets repoetType to 7.
     */
    private fun initReportType() {
        val reportRecyclerView=viewReportType?.findViewById<DoctorMemberRecyclerView>(R.id.recycler_doctor)
        reportRecyclerView?.setData(reportList)
        reportRecyclerView?.mAdapter?.setOnItemClickListener { adapter, view, position ->
            adapter?.data?.forEachIndexed { index, any ->
                val bean=any as DoctorBean
                bean.isChecked=(index==position)

                if (index==position)
                    repoetType =bean.id
            }
            adapter?.notifyDataSetChanged()
        }
    }
    /**
     * Same pattern, storing the tapped bean's id in projectId.
     */
    private fun initProjectType() {
        val recyclerView=projectType?.findViewById<DoctorMemberRecyclerView>(R.id.recycler_doctor)
        recyclerView?.setData(projectList)
        recyclerView?.mAdapter?.setOnItemClickListener { adapter, view, position ->
            adapter?.data?.forEachIndexed { index, any ->
                val bean=any as DoctorBean
                bean.isChecked=(index==position)

                if (index==position)
                    projectId =bean.id
            }
            adapter?.notifyDataSetChanged()
        }
    }
    /**
     * Same pattern, storing the tapped bean's id in questionId.
     */
    private fun initQuestionType() {
        val recyclerView=questionType?.findViewById<DoctorMemberRecyclerView>(R.id.recycler_doctor)
        recyclerView?.setData(questionList)
        recyclerView?.mAdapter?.setOnItemClickListener { adapter, view, position ->
            adapter?.data?.forEachIndexed { index, any ->
                val bean=any as DoctorBean
                bean.isChecked=(index==position)

                if (index==position)
                    questionId =bean.id
            }
            adapter?.notifyDataSetChanged()
        }
    }
    /**
     * Same pattern, storing the tapped bean's id in handleId.
     */
    private fun initHandleType() {
        val recyclerView=handleType?.findViewById<DoctorMemberRecyclerView>(R.id.recycler_doctor)
        recyclerView?.setData(handleList)
        recyclerView?.mAdapter?.setOnItemClickListener { adapter, view, position ->
            adapter?.data?.forEachIndexed { index, any ->
                val bean=any as DoctorBean
                bean.isChecked=(index==position)

                if (index==position)
                    handleId =bean.id
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * substring(5) drops the first five characters, so a ten-character value shows its last five.
     * A value shorter than five, including the empty default, throws, and then both labels fall
     * back to the placeholder even if only one value was short.
     */
    private fun initTimeView() {
        var txtStartTime=viewTime?.findViewById<TextView>(R.id.txt_start_time)
        var txtEndTime=viewTime?.findViewById<TextView>(R.id.txt_end_time)

        try {
            txtStartTime?.setText(startTime.substring(5))
            txtEndTime?.setText(endTime!!.substring(5))
        }catch (e:Exception){
            txtStartTime?.setText("选择时间")
            txtEndTime?.setText("选择时间")
        }


        // Color follows only whether each value is non-empty, apart from whether the label shows
        // text or the placeholder.
        setSelectColor(txtStartTime,!TextUtils.isEmpty(startTime))
        setSelectColor(txtEndTime,!TextUtils.isEmpty(endTime))
        // Each tap registers the calendar callback again, replacing the one from an earlier tap.
        // The callback writes to the labels captured in this binding.
        viewTime?.setOnClickListener {
            //日历
            if (calendarPopupWindow==null)
                calendarPopupWindow= CalendarPopupWindow(context)
            calendarPopupWindow?.show(startTime,endTime)
            calendarPopupWindow?.setInterface(object :CalendarWithStartButtonView.CalendarInterface{
                override fun close() {
                    calendarPopupWindow?.dismiss()
                }

                // Stores the range as given, with no check on order or emptiness, and marks both
                // labels selected even if a value is empty.
                override fun sure(start: String, end: String) {
                    //保存选中数据
                    calendarPopupWindow?.dismiss()
                    startTime=start
                    endTime=end
                    try {
                        txtStartTime?.setText(startTime.substring(5))
                        txtEndTime?.setText(endTime!!.substring(5))
                    }catch (e:Exception){
                        txtStartTime?.setText("选择时间")
                        txtEndTime?.setText("选择时间")
                    }


                    setSelectColor(txtStartTime,true)
                    setSelectColor(txtEndTime,true)
                }
            })
        }
    }

    /**
     * Sets both the text color and isSelected, so selector-based drawables in the layouts follow
     * the same flag.
     */
    fun setSelectColor(textView: TextView?,select:Boolean){
        if (select)
            textView?.setTextColor(context.resources.getColor(R.color.txt_color_009360))
        else
            textView?.setTextColor(context.resources.getColor(R.color.txt_color_666666))
        textView?.isSelected=select
    }

    /**
     * initListener runs first so the views show the current fields before the animations start.
     * Width is set here while height was set in initView; both match the parent.
     */
    fun show() {
        initListener()
        contentView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fade_in_slow))
        contentView.findViewById<ConstraintLayout>(R.id.view_bg).startAnimation(AnimationUtils.loadAnimation(context,R.anim.popu_bottom_to_top_in))
        width=ViewGroup.LayoutParams.MATCH_PARENT
        showAtLocation(contentView, Gravity.BOTTOM,0,0)
    }

    /**
     * Binds in types order. TIME through HANDLE bind their own sections, and MY_PATIENT binds into
     * the patient section. Calling this again replaces every click listener and passes the lists
     * to setData again, which is how reset and reopen refresh the panel.
     */
    private fun initListener() {

        for(type in types){
            when(type){
                ScreenType.TIME->{
                    initTimeView()
                }
                ScreenType.DOCTOR_MEMBER->{
                    initDoctorView()
                }
                ScreenType.PATIENT->{
                    initPatientView()
                }
                ScreenType.REPORT_TYPE->{
                    initReportType()
                }
                ScreenType.PROJECT->{
                    initProjectType()
                }
                ScreenType.QUESTION->{
                    initQuestionType()
                }
                ScreenType.HANDLE->{
                    initHandleType()
                }
                ScreenType.MY_PATIENT->{
                    initMyPatientType()
                }
                else->{}
            }
        }


    }

    /**
     * 添加按钮监听
     * @param listener
     */
    fun setOnButtomClickListener(listener: OnButtomClickListener) {
        this.sureListener = listener
    }
    /**
     * Section kinds, each with a distinct power of two as num. The order of the types list, not
     * num, decides the section order.
     */
    enum class ScreenType(val num:Int){
        TIME(1),  //时间刷选
        DOCTOR_MEMBER(2), //人员筛选
        PATIENT(4), //患者筛选
        REPORT_TYPE(8), //报告类型
        PROJECT(16), //项目
        QUESTION(32), //问卷
        HANDLE(64), //处理状态
        MY_PATIENT(128); //我的患者
    }
}
