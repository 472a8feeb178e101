/*
 * Renders one follow-up report as a card: a questionnaire header, then either a fixed list of
 * template answers or a question list that opens and collapses, then tongue and vein sections that
 * hide when they have no data. The constructors inflate the layout and cache the views, and
 * setData is the single entry point that passes the report to the question, tongue and vein
 * setters. setData stores the question list, the feedback object and the snapshot id in fields,
 * and the expand/collapse click listener reads them later. sortData builds the short preview that
 * the collapsed state shows.
 */
package com.galvilor.guomindoctor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.base.BaseObserver
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.SuiFangAnswerAdapter
import com.galvilor.guomindoctor.adapter.SuiFangQuestionAdapter2
import com.galvilor.guomindoctor.bean.FollowReportVO
import com.galvilor.guomindoctor.bean.PhrTongueVO
import com.galvilor.guomindoctor.bean.PhrVeinVO
import com.galvilor.guomindoctor.bean.QuestionnaireFeedbackVO
import com.galvilor.guomindoctor.modulars.follow.bean.FollowInfoBeanNew
import com.galvilor.guomindoctor.modulars.follow.bean.FollowQuestion
import com.galvilor.guomindoctor.modulars.follow.info.FollowInfoBean
import com.galvilor.guomindoctor.modulars.follow.info.FollowInfoPresenter
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgAndWatermarkActivity

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds view references that initView looks up once, plus the questionnaire state that setData
 * leaves behind for the click listener in initListener.
 */
class SuiFangItemView : FrameLayout {

    /**
     * The full question list, stored by setQuestionData only when it is non-empty; expanding shows
     * it whole, and collapsing rebuilds the preview from it through sortData.
     */
    var questionList: MutableList<FollowQuestion>? = null

    /**
     * Passed to the question adapter only when the full list is shown; the preview passes null
     * instead.
     */
    var questionnaireFeedbackVO: QuestionnaireFeedbackVO? = null

    /**
     * Sent to insertRead on every expand; it may become null if the report carries none.
     */
    var userQuestionnaireSnapshotId: Int? = 0

    var state: Int = 0
    /**
     * Filled by initView from the inflated layout; findViewById returns null for an id the layout
     * lacks, hence the nullable types.
     */
    var questionTitleTxt: TextView? = null
    var questionTimeTxt: TextView? = null
    var questionRecyclerView: RecyclerView? = null
    var questionGroup: Group? = null
    var moreQuestion: View? = null
    var moreQuestionTxt: TextView? = null


    /**
     * Every constructor calls initView, so the layout is inflated and the views cached however the
     * view is created.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // FrameLayout's only child.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_layout_suifang, this, false)
        addView(view)

        // These lookups search the subtree added just above, so they must come after addView.
        questionTitleTxt = findViewById(R.id.question_title)
        questionTimeTxt = findViewById(R.id.question_time)
        questionRecyclerView = findViewById(R.id.question_recycler_view)
        questionGroup = findViewById(R.id.question_group)
        moreQuestion = findViewById(R.id.more_question_lauout)
        moreQuestionTxt = findViewById(R.id.more_question_txt)

        questionRecyclerView?.layoutManager = LinearLayoutManager(context)
    }


    /**
     * Can be called again on the same view, because each call resets the padding, installs a new
     * adapter and sets every section's visibility.
     */
    @SuppressLint("SetTextI18n")
    fun setData(
        followReportVO: FollowReportVO
    ) {
        val questionnaireVO = followReportVO.questionnaireVO
        userQuestionnaireSnapshotId = followReportVO.userQuestionnaireSnapshotId
        questionnaireFeedbackVO = followReportVO.questionnaireFeedbackVO

        // The trailing feedback icon appears only when feedback exists with a non-empty doctor
        // name; otherwise only the leading icon is set.
        if (questionnaireFeedbackVO != null && !TextUtils.isEmpty(questionnaireFeedbackVO?.feedbackDoctorName)) {
            questionTitleTxt?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_patient_note,
                0,
                R.drawable.icon_user_feedback,
                0
            )
        } else {
            questionTitleTxt?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_patient_note,
                0,
                0,
                0
            )
        }

        //问卷填写完成时间
        try {
            // Keeps the first 16 characters, the "yyyy-MM-dd HH:mm" part. A shorter string is
            // shown whole.
            questionTimeTxt?.text = questionnaireVO?.questionnaireSubmitTime?.take(16)
            // Hidden when the text is empty, which also covers a null submit time.
            questionTimeTxt?.visibility =
                if (TextUtils.isEmpty(questionTimeTxt?.text)) GONE else VISIBLE
        } catch (e: Exception) {
        }


        questionTitleTxt?.text = questionnaireVO?.questionnaireName
        questionTitleTxt?.visibility = VISIBLE
        // Padding is reset to zero here; the question paths then add bottom space of 40 or 43 dp
        // when the "more" row is shown.
        questionRecyclerView?.setPadding(0, 0, 0, 0)

        val answerData = followReportVO.answerTemplateItemList

        //显示问卷内容相关
        if (answerData == null || answerData.isEmpty()) {
            MyLogger.e("SuiFangItemView setData 没有模板数据 ")
            val myAdapter = SuiFangQuestionAdapter2()
            myAdapter.setTxtBold(true)
            questionRecyclerView?.adapter = myAdapter
            // The listener is attached before setQuestionData runs, and setQuestionData fills the
            // questionList that the listener reads on click.
            initListener(myAdapter)
            setQuestionData(myAdapter, followReportVO.questionnaireVO)
        } else {
            MyLogger.e("SuiFangItemView setData 显示模板数据 ")
            val adapter = SuiFangAnswerAdapter()
            questionRecyclerView?.adapter = adapter
            adapter.setData(followReportVO.answerTemplateItemList)
            moreQuestion?.visibility = GONE
        }



        // The tongue and vein sections are set whichever question branch was taken.
        setTongueData(followReportVO.tongueResult)
        setMaiData(followReportVO.veinResult)
    }

    /**
     * The label text itself serves as the open/closed state: the collapsed label means the next
     * click expands, and any other text means it collapses.
     */
    private fun initListener(myAdapter: SuiFangQuestionAdapter2?) {
        moreQuestion?.setOnClickListener {
            if (moreQuestionTxt?.text == "查看更多问卷内容") {
                moreQuestionTxt?.text = "收起问卷内容"
                questionRecyclerView?.setPadding(0, 0, 0, DensityUtils.dp2px(40f))
                moreQuestionTxt?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_green_close,
                    0
                )
                // The expanded view shows the whole list with feedback and records a read for the
                // snapshot.
                myAdapter?.setData(questionList, questionnaireFeedbackVO)
                myAdapter?.notifyDataSetChanged()
                // Each expand sends a fresh read record, so opening the list repeatedly sends one
                // record per opening.
                userQuestionnaireSnapshotId?.let {
                    insertRead(it.toInt())
                }
            } else {
                moreQuestionTxt?.text = "查看更多问卷内容"
                moreQuestionTxt?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_green_open,
                    0
                )
                val data = sortData(questionList!!)
                // sortData returns null when the list never reaches three display units; the
                // adapter then keeps whatever it already shows.
                if (data != null) {
                    myAdapter?.setData(data, null)
                    myAdapter?.notifyDataSetChanged()
                    questionRecyclerView?.setPadding(0, 0, 0, DensityUtils.dp2px(43f))
                }
            }

            // Posted on the main looper 500 ms after the toggle; subscribers receive it as a plain
            // String event.
            Handler(Looper.getMainLooper()).postDelayed({
                EventBus.getDefault().post("FollowAdapderChanged")
            }, 500)
        }
    }

    /**
     * Sends the doctor id, converted to Int, and the snapshot id through FollowInfoPresenter; the
     * result is only logged on success, and errors are passed to the base observer and printed.
     */
    private fun insertRead(questionID: Int) {
        val map = HashMap<String, Any>()
        map["doctorId"] = UserManagerTool.getDoctorId().toInt()
        map["userQuestionnaireSnapshotId"] = questionID

        val followInfoPresenter = FollowInfoPresenter()
        followInfoPresenter.questionnaireReadStatus(map, object : BaseObserver<Int>(null, false) {
            override fun onSuccess(data: Int?) {
                MyLogger.i("插入阅读记录，data = $data")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
            }
        })
    }

    /**
     * With no questions the group and the "more" row are hidden. Otherwise the list is stored and
     * a preview is tried; a preview shows the collapsed label and 43 dp of padding, and a null
     * preview shows the full list with feedback and no "more" row.
     */
    private fun setQuestionData(myAdapter: SuiFangQuestionAdapter2?, followInfo: FollowInfoBeanNew?) {
        val questionList = followInfo?.questions
        if (questionList == null || questionList.isEmpty()) {
            questionGroup?.visibility = GONE
            moreQuestion?.visibility = GONE
        } else {
            questionGroup?.visibility = VISIBLE
            this.questionList = questionList

            val data = sortData(questionList)
            //问卷内容超过三条，隐藏一部分
            if (data != null) {
                moreQuestion?.visibility = VISIBLE
                moreQuestionTxt?.text = "查看更多问卷内容"
                moreQuestionTxt?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_green_open,
                    0
                )
                myAdapter?.setData(data, null)
                myAdapter?.notifyDataSetChanged()
                questionRecyclerView?.setPadding(0, 0, 0, DensityUtils.dp2px(43f))
            } else {
                moreQuestion?.visibility = GONE
                myAdapter?.setData(this.questionList, questionnaireFeedbackVO)
                myAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Works in two passes. The first flattens the list into the visible questions, placing each
     * type-9 question's visible group members right after it, and writes isFirstInGroup on the
     * caller's objects. The second walks the flattened list, counting display units and adding
     * copies, and returns as soon as the count reaches 3. Example: three unanswered questions
     * count 1, 2 and 3, so three copies are returned; two such questions never reach 3, so the
     * result is null.
     */
    fun sortData(list: MutableList<FollowQuestion>): MutableList<FollowQuestion>? {
        val mList = mutableListOf<FollowQuestion>()
        mList.clear()
        var isData = true
        for (index in list.indices) {
            val question = list[index]
            //去除隐藏的数据
            if (!question.isHidden) {
                // isData starts true and becomes true again after each type-9 question, so the
                // first visible question, and the first one after a type-9 question, are flagged.
                question.isFirstInGroup = isData //当前数据是不是题目，前一个是不是B题
                mList.add(question)
                isData = false
            }

            //如果当前的是B题目，那么显示B题目下的数据
            if (question.questionType == 9) {
                // A type-9 question is always flagged, even when hidden, and its visible group
                // members are added even if it is hidden itself.
                question.isFirstInGroup = true
                question.questionGroupList?.forEach {
                    if (!it.isHidden) {
                        mList.add(it)
                    }
                }

                //前一个是B题目，后一个题目是内容
                isData = true
            }
        }

        //判断有几个填写了内容
        var completeCount = 0
        val showList = mutableListOf<FollowQuestion>()
        //问卷内容是否超过三条
        mList.forEach {
            // A question without options counts as one unit. For type 9 the copy's group list is
            // cleared, since its visible members already appear as separate entries in mList.
            if (it.options == null) {
                completeCount++
                val copyQuestion = it.copy()
                if (it.questionType == 9) {
                    copyQuestion.questionGroupList?.clear()
                }
                showList.add(copyQuestion)
                if (completeCount >= 3) {
                    return showList
                }
                return@forEach
            }

            //是否填写了内容
            var isQuestionYes = false
            // Only the first checked option is handled; return@forEach then moves on to the next
            // question.
            val optionsSize = it.options?.size ?: 0
            for (optionSize in 0 until optionsSize) {
                val option = it.options!![optionSize]
                if (option.isChecked) {
                    isQuestionYes = true
                    //点击了子问题，那就是被展开了
                    val findQuestionList = option.subQuestions
                    // A checked option with sub-questions counts one for the question and one for
                    // each sub-question, and only the sub-questions reached while the count is at
                    // most 3 go into the copy's option.
                    if (findQuestionList != null && findQuestionList.size > 0) {
                        completeCount++
                        val copyQuestion = it.copy()
                        copyQuestion.options?.get(optionSize)?.subQuestions = ArrayList<FollowQuestion>()
                        option.subQuestions?.forEach { subQuestion ->
                            completeCount++
                            if (completeCount <= 3) {
                                copyQuestion.options?.get(optionSize)?.subQuestions?.add(subQuestion)
                            }
                        }
                        showList.add(copyQuestion)
                        if (completeCount >= 3) {
                            return showList
                        }
                    } else {
                        // A checked option without sub-questions counts as one unit, like an
                        // unanswered question.
                        showList.add(it.copy())
                        completeCount++
                        if (completeCount >= 3) {
                            return showList
                        }
                    }
                    return@forEach
                }
            }

            //该问题没有填写
            if (!isQuestionYes) {
                // Reached when no option is checked, and also when the options list is empty.
                showList.add(it.copy())
                completeCount++
                if (completeCount >= 3) {
                    return showList
                }
            }
        }

        // The flattened list ended before three units, so the caller shows the full list and no
        // "more" row.
        return null
    }

    @SuppressLint("SetTextI18n")
    private fun setMaiData(veinResult: List<PhrVeinVO>?) {
        //如果没有脉象信息数据 隐藏相关布局
        if (veinResult.isNullOrEmpty()) {
            // A null or empty list hides both the section and its divider.
            findViewById<ConstraintLayout>(R.id.layout_mai)?.visibility = GONE
            findViewById<View>(R.id.line_mai)?.visibility = GONE
            return
        }
        //否则显示
        findViewById<ConstraintLayout>(R.id.layout_mai)?.visibility = VISIBLE
        findViewById<View>(R.id.line_mai)?.visibility = VISIBLE
        findViewById<TextView>(R.id.tv_mai_show_text)?.visibility = GONE
        // If several entries share a hand position, the last one wins; positions other than 1 and
        // 2 are ignored. The time shown below comes from veinResult[0], whichever hand that entry
        // is for.
        var leftMai: PhrVeinVO? = null
        var rightMai: PhrVeinVO? = null
        veinResult.forEach {
            when (it.handPosition) {
                1 -> leftMai = it
                2 -> rightMai = it
            }
        }
        // Each grid child is cast to TextView. Children 0–4 show the left-hand fields and 5–9 the
        // right-hand ones, a missing or empty field shows "-", and any child past index 9 shows
        // "-".
        val itemLayout: GridLayout = findViewById(R.id.mai_item_layout)
        itemLayout.run {
            for (index in 0 until childCount) {
                (getChildAt(index) as TextView).let { itemView ->
                    itemView.text = when (index) {
                        //左手
                        0 -> "左手：${if (TextUtils.isEmpty(leftMai?.veinName)) "-" else leftMai?.veinName}"
                        1 -> "脉位：${if (TextUtils.isEmpty(leftMai?.veinPosition)) "-" else leftMai?.veinPosition}"
                        2 -> "脉力：${if (TextUtils.isEmpty(leftMai?.veinPower)) "-" else leftMai?.veinPower}"
                        3 -> "脉律：${if (TextUtils.isEmpty(leftMai?.veinRhythm)) "-" else leftMai?.veinRhythm}"
                        4 -> "脉率：${if (TextUtils.isEmpty(leftMai?.veinRate)) "-" else leftMai?.veinRate}"
                        //右手
                        5 -> "右手：${if (TextUtils.isEmpty(rightMai?.veinName)) "-" else rightMai?.veinName}"
                        6 -> "脉位：${if (TextUtils.isEmpty(rightMai?.veinPosition)) "-" else rightMai?.veinPosition}"
                        7 -> "脉力：${if (TextUtils.isEmpty(rightMai?.veinPower)) "-" else rightMai?.veinPower}"
                        8 -> "脉律：${if (TextUtils.isEmpty(rightMai?.veinRhythm)) "-" else rightMai?.veinRhythm}"
                        9 -> "脉率：${if (TextUtils.isEmpty(rightMai?.veinRate)) "-" else rightMai?.veinRate}"
                        else -> "-"
                    }

                }
            }
        }
        //设置时间
        findViewById<TextView>(R.id.tv_mai_show_time).text = veinResult[0].veinDate
        //测量时间
        findViewById<TextView>(R.id.txt_tag_mai).visibility = VISIBLE
        // The measurement tag is shown and the pulse group is hidden each time data is present.
        findViewById<Group>(R.id.group_pulse).visibility = GONE
    }

    /**
     * A null result hides the section and its divider. Otherwise it loads the image and sets the
     * text from healthAssessment, then may replace that text from the tongue_parse_res array in
     * the lifeNewAdvice JSON.
     */
    @SuppressLint("SetTextI18n")
    private fun setTongueData(tongueResult: PhrTongueVO?) {
        //没有舌象数据 隐藏（设置）相关布局
        if (tongueResult == null) {
            findViewById<ConstraintLayout>(R.id.layout_tongue)?.visibility = GONE
            findViewById<View>(R.id.line_tongue)?.visibility = GONE
            return
        }
        findViewById<ConstraintLayout>(R.id.layout_tongue)?.visibility = VISIBLE
        findViewById<View>(R.id.line_tongue)?.visibility = VISIBLE
        val imageStr = tongueResult.tongueView
        // Loads the image with GlideUtil.loadRound, passing 4 as its last argument.
        GlideUtil.loadRound(
            context,
            imageStr,
            findViewById<ImageView>(R.id.iv_tongue_img),
            4
        )
        findViewById<TextView>(R.id.tv_tongue_result).text = tongueResult.healthAssessment
        //转json
        val jsonObject = JSONObject(tongueResult.lifeNewAdvice)
        //获取tongue_parse_res 转成数组
        val tongueParseRes = jsonObject.optJSONArray("tongue_parse_res")
        // If the array is absent, the healthAssessment text stays. An empty array clears the text.
        // If the first element equals the fixed marker string, a fixed sentence is shown;
        // otherwise every element is joined into the template sentence.
        if (tongueParseRes != null) {
            var text = ""
            if (tongueParseRes.length() > 0) {
                if (tongueParseRes.get(0).toString() == "正常") {
                    text = "分析您的舌象特征，常见于身体处于正常的人群"
                } else {
                    for (i in 0 until tongueParseRes.length()) {
                        text += (tongueParseRes.get(i).toString() + "、")
                    }
                    // Drops the final character, the separator appended after the last element:
                    // items A and B build "A、B、", which becomes "A、B".
                    val str = text.substring(0, text.length - 1)
                    text = String.format("分析您的舌象特征，常见于身体处于%s失衡的人群", str)
                }
            }
            findViewById<TextView>(R.id.tv_tongue_result).text = text
        }

        // Opens the image viewer with the URL in the "imgUrl" extra; the watermark viewer is used
        // only when this view's context is PatientDetails2Activity.
        findViewById<ImageView>(R.id.iv_tongue_img).setOnClickListener {
            val context = it.context
            val intent = Intent(
                it.context,
                if (getContext() is PatientDetails2Activity)
                    ShowImgAndWatermarkActivity::class.java
                else
                    ShowImgActivity::class.java
            )
            intent.putExtra("imgUrl", imageStr)
            context.startActivity(intent)
        }


        //舌象测量时间
        try {
            // Keeps the first 16 characters and turns "/" into "-". A shorter string makes
            // substring throw, and the catch then shows the whole date with the same replacement.
            findViewById<TextView>(R.id.tv_tongue_show_time).text = tongueResult.tongueDate
                ?.substring(0, 16)?.replace("/", "-")
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tv_tongue_show_time).text =
                tongueResult.tongueDate?.replace("/", "-")
        }


        // The time tag is shown and the "more" text is hidden each time a result is present.
        findViewById<TextView>(R.id.txt_tag_tongue).visibility = VISIBLE
        findViewById<AppCompatTextView>(R.id.tv_tongue_more).visibility = GONE
    }
}
