/*
 * Binds a follow-up questionnaire to a RecyclerView, one row per question, showing its title,
 * optional subtitle and images, and the recorded answer in a form chosen by questionType. setData
 * flattens the input into questionItemlist: it drops hidden questions, expands type 9 groups into
 * a header row followed by their visible members, and sets the isFirstInGroup flags that
 * onBindViewHolder reads for spacing. setData does not notify the adapter, so the caller has to
 * refresh it afterwards. Each bind resets the recycled holder's views, then passes the answer to a
 * show* helper that either prints text or fills the nested answer list through
 * SuiFangQuestionImgAdapter. Sub-questions of checked options go into a second nested list through
 * SuiFangChildAdapter.
 */
package com.galvilor.guomindoctor.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.util.DensityUtils
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.GaugeBean
import com.galvilor.guomindoctor.modulars.follow.bean.FollowQuestion
import com.galvilor.guomindoctor.widget.ClickShowImageView

open class SuiFangQuestionAdapter : RecyclerView.Adapter<SuiFangQuestionAdapter.QuestionHolder>() {

    /**
     * Flattened rows built by setData; getItemCount and onBindViewHolder index into it directly.
     */
    var questionItemlist: MutableList<FollowQuestion>? = mutableListOf()

    /**
     * Read on every bind. Changing it through setTxtBold affects only rows bound after the change.
     */
    var bold: Boolean = false;



    /**
     * flag is true until a visible question is added, so only the first visible row gets
     * isFirstInGroup. For input [A, G(type 9, members m1, m2), B], A is marked first, G is added
     * as not first and then forced to first, m1 and m2 follow with their own flags untouched, and
     * B is not first. When a type 9 question has no member list, flag is reset to true, so the
     * next visible question is marked first.
     */
    open fun setData(list: List<FollowQuestion>?) {
        questionItemlist?.clear();
        list?.let {
            var flag = true;
            for (i in list.indices) {
                val question = it[i]
                // Hidden questions are left out of the rows but are still checked for type 9
                // below, so a hidden group header still contributes its visible members.
                if(!question.isHidden) {
                    question.isFirstInGroup = flag;
                    questionItemlist?.add(question)
                    flag = false;
                }
                // This runs after the add above, so a visible group header is already in the list
                // and has just been marked first.
                if(question.questionType == 9){
                    question.isFirstInGroup = true;
                    val groupList = it[i].questionGroupList
                    if(groupList != null){
                        // Members are appended right after their header, so the group reads as one
                        // run of rows.
                        groupList.forEach(
                            action = { q ->
                                if(!q.isHidden){
                                    questionItemlist?.add(q)
                                }
                            })
                        flag = false;
                    }else{
                        flag = true;
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return questionItemlist?.size ?: 0;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
        return QuestionHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_layout_suifang_question,
                parent,
                false
            )
        )
    }

    /**
     * Holders are recycled, so every view whose visibility or text depends on the item is set
     * again on each bind. Otherwise state from a previously bound question would leak into this
     * row.
     */
    override fun onBindViewHolder(holder: QuestionHolder, @SuppressLint("RecyclerView") position: Int) {
        val item = questionItemlist?.get(position);
        val mainLayoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only group starts after the first row get a 12dp gap. Row 0 always gets 0, so the list
        // never starts with a blank band.
        if(position == 0){
            mainLayoutParams.topMargin = DensityUtils.dp2px(0f);
        }else if((item?.isFirstInGroup == true)){
            mainLayoutParams.topMargin = DensityUtils.dp2px(12f);
        }else{
            mainLayoutParams.topMargin = DensityUtils.dp2px(0f);
        }
        holder.itemView.layoutParams = mainLayoutParams
        // Resets everything a type 9 header or a show* helper may have hidden. The branches below
        // then hide only what they do not use.
        holder.answerRecyclerView?.visibility = View.VISIBLE
        holder.txtAnswer?.visibility = View.VISIBLE
        holder.txtTitle?.visibility = View.VISIBLE
        holder.txtSubTitle?.visibility = View.VISIBLE
        holder.childRecyclerView?.visibility = View.VISIBLE
        holder.txtAnswerTitle?.visibility = View.VISIBLE
        holder.txtGroupTitle?.visibility = View.VISIBLE
        holder.txtTitle?.text = "${item?.orderNum}、${item?.questionTitle}";
        if(!TextUtils.isEmpty(item?.subTitle)){
            holder.txtSubTitle?.text = item?.subTitle;
            holder.txtSubTitle?.visibility = View.VISIBLE;
        }else{
            holder.txtSubTitle?.visibility = View.GONE;
        }
        // Only the first comma-separated entry is shown. An empty subImg splits into one empty
        // string and hides the image.
        val imgUrl = item?.subImg?.split(",")?.get(0)

        if(!TextUtils.isEmpty(imgUrl)){
            holder.imgTitle?.setImgUrlFitCenter(""+imgUrl)
            holder.imgTitle?.visibility = View.VISIBLE
        }else{
            holder.imgTitle?.visibility = View.GONE
        }
        val imgUrlPic = item?.titlePicList?.split(",")?.get(0)
        if(!TextUtils.isEmpty(imgUrlPic)){
            holder.imgTitlePic?.setImgUrlFitCenter(imgUrlPic!!)
            holder.imgTitlePic?.visibility = View.VISIBLE
        }else{
            holder.imgTitlePic?.visibility = View.GONE
        }
        //是否加粗加粗
        if(bold){
            holder.txtTitle?.typeface = Typeface.DEFAULT_BOLD;
        }

        // Types 1 and 2 are choice questions. The first option's optionType decides between a text
        // answer (1) and a rectangle image list (2).
        if(item != null && (item.questionType == 1 || item.questionType == 2)){
            if(item.options?.firstOrNull()?.optionType == 1){//如果是文字
                // Joins the checked options with 、. Each option's name gets a suffix of preDesc +
                // checkedValue + postDesc when checkedValue is present. For example, a checked
                // "Fever" with checkedValue "38" and postDesc "℃" becomes "Fever38℃", and two
                // plain checked options "A" and "B" give "A、B". With nothing checked the builder
                // stays empty, and showTxtLayout prints the unanswered text.
                val stringBuilder = StringBuilder()
                item.options.forEach {
                    if(it.isChecked){
                        if(!TextUtils.isEmpty(stringBuilder)){
                            stringBuilder.append("、")
                        }
                        var preDesc=""
                        var postDesc=""
                        var optionPic = ""
                        if(!TextUtils.isEmpty(it.checkedValue)){
                            val checkedValue = it.checkedValue
                            if(!TextUtils.isEmpty(it.preDesc)){
                                preDesc = it.preDesc
                            }
                            if(!TextUtils.isEmpty(it.postDesc)){
                                postDesc = it.postDesc
                            }

                            optionPic = "$preDesc$checkedValue$postDesc";
                        }
                        //选项名称+小尾巴
                        val optionName = it.optionName + optionPic

                        stringBuilder.append(if(TextUtils.isEmpty(optionName)) "" else optionName)
                    }
                }
                showTxtLayout(holder,stringBuilder.toString())
            }else{
                // list and strsList are filled in step, so index i of each describes the same
                // checked option. The option names in list are handed on as the image urls.
                if(item?.options != null && item?.options!!.size > 0 && item.options?.get(0)?.optionType == 2){
                    val list = mutableListOf<String>()
                    val strsList = mutableListOf<String>()
                    item.options.forEach {
                        if(it.isChecked){
                            list.add(""+it.optionName)
                            var preDesc=""
                            var postDesc=""
                            if(!TextUtils.isEmpty(it.preDesc)){
                                preDesc = it.preDesc
                            }
                            if(!TextUtils.isEmpty(it.postDesc)){
                                postDesc = it.postDesc;
                            }
                            strsList.add(if(TextUtils.isEmpty(it.checkedValue)) "" else "$preDesc${it.checkedValue}$postDesc")
                        }
                    }
                    showRectangleImgLayout(holder,list,strsList,""+item.questionTitle);
                }
            }
        }else if((item != null && item.questionType == 3 ) || (item != null && item.questionType == 4) || (item != null && item.questionType == 5)){
            var checkedStr = false;
            var stringBuilder = StringBuilder()
            item.options?.forEach {
                if(it.optionType == 14){
                    stringBuilder.append("\n")
                }else{
                    var preDesc=""
                    var postDesc=""
                    var other = ""
                    if(!TextUtils.isEmpty(it.checkedValue)){
                        val checkedValue = it.checkedValue
                        if(!TextUtils.isEmpty(it.preDesc)){
                            preDesc = it.preDesc
                        }
                        if(!TextUtils.isEmpty(it.postDesc)){
                            postDesc = it.postDesc
                        }
                        other = "$preDesc$checkedValue$postDesc";
                    }
                    val optionText = it.optionName?.replace("#_#",""+other)
                    stringBuilder.append(if(TextUtils.isEmpty(optionText)) "" else optionText)
                    if(!TextUtils.isEmpty(it.checkedValue)){
                        checkedStr = true;
                    }
                }
            }
            // If no option had a checkedValue, the whole built text is replaced by the unanswered
            // label, even if it already holds option names or line breaks.
            if(!checkedStr){
                stringBuilder = StringBuilder("未作答")
            }

            showTxtLayout(holder,stringBuilder.toString())
        }else if(item != null && item.questionType == 6){
            // Only the first option is read. Its checkedValue is a comma-separated list of image
            // links shown in the four-column grid.
            if(item?.options != null && item.options.isNotEmpty()){
                val option = item.options[0];
                if(!TextUtils.isEmpty(option.checkedValue)){
                    val checkedValue = option.checkedValue
                    //只取图片链接信息
                    val split = checkedValue.split(",")
                    showSquareImgLayout(holder,split.toMutableList(),""+item.questionTitle);
                }else{
                    showTxtLayout(holder,"")
                }
            }else{
                showTxtLayout(holder,"")
            }

        }else if(item != null && item.questionType == 7){
            // Shows the score of a checked option. If several are checked, each calls
            // showTxtLayout, so the last one in the list is what remains on screen.
            var ifChecked = false;
            if(item?.options != null){
                for (i in item.options){
                    if(i.isChecked){
                        ifChecked = true;
                        showTxtLayout(holder,if(TextUtils.isEmpty(i.optionScore))  "" else "${i.optionScore}")
                    }
                }
            }
            if(!ifChecked){
                showTxtLayout(holder,"")
            }
        }else if( item != null && item.questionType == 9){
                holder.answerRecyclerView?.visibility = View.GONE
                holder.txtAnswer?.visibility = View.GONE
                holder.txtTitle?.visibility = View.GONE
                holder.txtSubTitle?.visibility = View.GONE
                holder.imgTitle?.visibility = View.GONE
                holder.childRecyclerView?.visibility = View.GONE
                holder.txtAnswerTitle?.visibility = View.GONE
                holder.txtGroupTitle?.visibility = View.VISIBLE
               holder.txtGroupTitle?.text = item.questionTitle
        }
        // Collects the sub-questions of every checked option in option order and shows them in the
        // child list. Without options, the child list is hidden, so a recycled holder does not
        // keep an old child list.
        if(item != null && item.options != null){
            val childs = mutableListOf<FollowQuestion>();
            item.options.forEach() {
                if(it.isChecked){//查找有子问题
                    if(it?.subQuestions != null){
                        it.subQuestions.forEach {
                            childs.add(it);
                        }
                    }
                }
            }
            showChildLayout(holder,childs);
        }else{
            holder.childRecyclerView?.visibility = View.GONE
        }
    }

    //展示子问题列表
    private fun showChildLayout(holder: QuestionHolder,childList: MutableList<FollowQuestion>) {
        // A new LinearLayoutManager and SuiFangChildAdapter are created on every bind that has
        // children.
        if(childList.size > 0){
            holder.childRecyclerView?.visibility = View.VISIBLE
            holder.childRecyclerView?.layoutManager =
                LinearLayoutManager(holder.itemView.context);

            holder.childRecyclerView?.adapter =  SuiFangChildAdapter(childList)
        }else{
            holder.childRecyclerView?.visibility = View.GONE
        }
    }

    private fun showGaugeLayout(
        holder: QuestionHolder,
        title: String?,
        children: List<GaugeBean>?
    ) {
        if(children == null || children?.size == 0){
            showTxtLayout(holder,"")
            return;
        }
        holder.txtAnswer?.visibility = View.VISIBLE
        holder.answerRecyclerView?.visibility = View.VISIBLE
        holder.txtTitle?.text = title
        holder.txtAnswer?.text =""
        val layoutManager =
            LinearLayoutManager(holder.itemView.context);

        holder.answerRecyclerView?.layoutManager  = layoutManager
        holder.answerRecyclerView?.adapter = SuiFangGaugeAdapter(children)
    }
    //展示横图列表
    private fun showRectangleImgLayout(
        holder: QuestionHolder,
        urls: MutableList<String>?,
        strs: MutableList<String>?,
        title: String?
    ) {
        // With no urls, this falls back to the text form, which shows the unanswered label.
        if(urls == null || urls?.size == 0){
            showTxtLayout(holder,"")
            return;
        }
        // strs is passed alongside urls, so both lists are expected to have the same order and
        // length, as built in onBindViewHolder.
        holder.txtGroupTitle?.visibility = View.GONE
        holder.txtAnswer?.visibility = View.VISIBLE
        holder.answerRecyclerView?.visibility = View.VISIBLE
        holder.txtAnswer?.text = if(urls.size <= 0) "未作答" else ""
        val layoutManager =
            LinearLayoutManager(holder.itemView.context);

        holder.answerRecyclerView?.layoutManager  = layoutManager
        holder.answerRecyclerView?.adapter = SuiFangQuestionImgAdapter(
            SuiFangQuestionImgAdapter.ImgType.RECTANGLE_IMG,
            urls,strs,title);
    }
    //展示宫格图列表
    private fun showSquareImgLayout(holder: QuestionHolder, urls: MutableList<String>?,title:String?) {
        // Same fallback as the rectangle form: no links means the unanswered text.
        if(urls == null || urls?.size == 0){
            showTxtLayout(holder,"")
            return;
        }
        holder.txtGroupTitle?.visibility = View.GONE
        holder.txtAnswer?.visibility = View.VISIBLE
        holder.answerRecyclerView?.visibility = View.VISIBLE
        holder.txtAnswer?.text = ""
        // A four-column grid; the rectangle form uses a single column instead.
        val layoutManager =
            GridLayoutManager(holder.itemView.context,4);

        holder.answerRecyclerView?.layoutManager  = layoutManager
        holder.answerRecyclerView?.adapter = SuiFangQuestionImgAdapter(
            SuiFangQuestionImgAdapter.ImgType.SQUARE_IMG,
            urls,title);
    }

    /**
     * Used both for real text answers and as the fallback of the image helpers. A null or empty
     * answer shows the unanswered label, and the nested answer list and group title are hidden.
     */
    private fun showTxtLayout(holder: QuestionHolder,answer:String?) {
        holder.txtAnswer?.visibility = View.VISIBLE;
        holder.answerRecyclerView?.visibility = View.GONE;
        holder.txtGroupTitle?.visibility = View.GONE;
        holder.txtAnswer?.text = "" + if (TextUtils.isEmpty(answer)) "未作答" else answer
    }

    /**
     * Lookups are nullable, and every use in the adapter goes through ?., so a layout without one
     * of these ids simply skips that view.
     */
    open inner class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView? = itemView.findViewById(R.id.problem_txt)
        var txtSubTitle: TextView? = itemView.findViewById(R.id.subtitle_txt)
        var imgTitle: ClickShowImageView? = itemView.findViewById(R.id.title_img)
        var txtAnswer: TextView? = itemView.findViewById(R.id.answer_txt)
        var answerRecyclerView: RecyclerView? = itemView.findViewById(R.id.item_recycler)
        var childRecyclerView: RecyclerView? = itemView.findViewById(R.id.item_recycler_child)
        var txtGroupTitle: TextView? = itemView.findViewById(R.id.group_title_txt)
        var txtAnswerTitle: TextView? = itemView.findViewById(R.id.answer_tip)
        var imgTitlePic: ClickShowImageView? = itemView.findViewById(R.id.img_title_pic)
    }

    /**
     * Only stores the flag and does not rebind, so rows already on screen keep their current
     * typeface until they are bound again.
     */
    fun setTxtBold(bold: Boolean) {
        this.bold = bold
    }
}
