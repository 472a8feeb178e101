/*
 * Renders a read-only list of follow-up questions with their recorded answers, one row per
 * FollowQuestion in childList. onBindViewHolder resets the row's image and answer views and works
 * out isSpecial from whether a subtitle or subtitle image is shown. It then picks a branch by
 * questionType and, for types 1 and 2, by the first option's optionType. Each branch that renders
 * an answer ends in showTxtLayout or one of the image-list helpers, and those helpers fall back to
 * showTxtLayout when their list is empty. When isSpecial is false, showTxtLayout appends the
 * answer to the title text in green; otherwise the answer goes into the separate childTxt line.
 */
package com.galvilor.guomindoctor.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.GaugeBean
import com.galvilor.guomindoctor.modulars.follow.bean.FollowOptions
import com.galvilor.guomindoctor.modulars.follow.bean.FollowQuestion
import com.galvilor.guomindoctor.widget.ClickShowImageView

class SuiFangChildAdapter(val childList: List<FollowQuestion>) :
    RecyclerView.Adapter<SuiFangChildAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_layout_suifang_child_question,
                parent, false)
        )
    }


    override fun getItemCount() = childList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // This flag is set only when a subtitle or subtitle image is shown; the title picture
        // leaves it unchanged. showTxtLayout uses it to choose between appending the answer to the
        // title line and using childTxt.
        var isSpecial = false
        val question = childList[position]
        // The title is rewritten on every bind, which drops any green span left on a recycled row.
        // It must be set before any show* call, because showTxtLayout measures this text to find
        // where the answer span starts.
        holder.txtTitle?.text =
            if (TextUtils.isEmpty(question?.questionTitle)) "" else "${question?.questionTitle}："
        holder.txtTitle?.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(question?.subTitle)) {
            holder.txtSubTitle?.text = question?.subTitle
            holder.txtSubTitle?.visibility = View.VISIBLE
            isSpecial = true
        } else {
            holder.txtSubTitle?.visibility = View.GONE
        }

        // Only the first entry of the comma-separated list is shown, so "a.jpg,b.jpg" displays
        // a.jpg. split always yields at least one element, so get(0) does not throw on a non-null
        // string.
        val subImg = question?.subImg?.split(",")?.get(0)
        if (!TextUtils.isEmpty(subImg)) {
            holder.imgTitle?.setImgUrlFitCenter("$subImg")
            holder.imgTitle?.visibility = View.VISIBLE
            isSpecial = true
        } else {
            holder.imgTitle?.visibility = View.GONE
        }

        val titlePic = question?.titlePicList?.split(",")?.get(0)
        if (!TextUtils.isEmpty(titlePic)) {
            holder.imgTitlePic?.setImgUrlFitCenter(titlePic!!)
            holder.imgTitlePic?.visibility = View.VISIBLE
        } else {
            holder.imgTitlePic?.visibility = View.GONE
        }

        // Both answer views start hidden so a recycled row does not keep the previous question's
        // answer; each branch re-shows only the view it uses.
        holder.childTxt?.visibility = View.GONE
        holder.answerRecyclerView?.visibility = View.GONE

        // With no options list, the row shows the "未作答" placeholder through an empty answer.
        if (question?.options == null) {
            showTxtLayout(holder, "", isSpecial)
            return
        }

        val options = question?.options
        // This when has no else branch. A questionType outside 1–7, or type 1 or 2 whose first
        // option has an optionType other than 1 or 2, binds no answer and leaves both answer views
        // hidden.
        when {
            ((question?.questionType == 1) || (question?.questionType == 2)) && ((options?.getOrNull(0)?.optionType == 1)) -> {
                var str = ""
                options?.forEach {
                    if (it.isChecked) {
                        // The "、" separator is added only once str is non-empty. For example,
                        // checked "Fever" with no checkedValue and checked "Other" with preDesc
                        // "(", checkedValue "cough" and postDesc ")" produce "Fever、Other(cough)".
                        str = if (TextUtils.isEmpty(str)) "" else "${str}、"
                        val keyWord1 = it.preDesc ?: ""
                        val keyWord2 = it.postDesc ?: ""

                        var childOption =
                            if (TextUtils.isEmpty(it.checkedValue)) ""
                            else keyWord1 + it.checkedValue + keyWord2

                        val option = "${it.optionName}${childOption}"
                        str = "$str${if (TextUtils.isEmpty(option)) "" else option}"
                    }
                }
                showTxtLayout(holder, str, isSpecial)
            }

            ((question?.questionType == 1) || (question?.questionType == 2)) && ((options?.getOrNull(0)?.optionType == 2)) -> {
                // Both lists grow only for checked options, so index i of saveList holds the
                // decorated value of the option named at index i of list. That value is an empty
                // string when the option has no checkedValue.
                val list = mutableListOf<String>()
                val saveList = mutableListOf<String>()
                options?.forEach {
                    if (it.isChecked) {
                        list += "${it.optionName}"

                        val keyWord1 = it.preDesc ?: ""
                        val keyWord2 = it.postDesc ?: ""
                        val keyWord3 =
                            if (TextUtils.isEmpty(it.checkedValue)) ""
                            else keyWord1 + it.checkedValue + keyWord2

                        saveList += keyWord3
                    }
                }
                showRectangleImgLayout(holder, list, saveList, isSpecial,
                    "${question?.questionTitle}")
            }

            (question?.questionType == 3) || (question?.questionType == 4) || (question?.questionType == 5) -> {
                // For fill-in types, each optionName is a template in which "#_#" is replaced by
                // preDesc + checkedValue + postDesc, and optionType 14 contributes a line break.
                // For example, "Slept #_# hours" with checkedValue "7" and no descs becomes "Slept
                // 7 hours".
                var str = ""
                // Despite its name, this flag becomes true once any option has a non-empty
                // checkedValue. If no option has one, the assembled text is replaced by "未作答" even
                // when the option names hold text.
                var isEmpty = false
                options?.forEach {
                    if (it.optionType == 14) {
                        str += "\n"
                    } else {
                        val keyWord1 = it.preDesc ?: ""
                        val keyWord2 = it.postDesc ?: ""
                        val childOption =
                            if (TextUtils.isEmpty(it.checkedValue)) ""
                            else keyWord1 + it.checkedValue + keyWord2
                        val option = it.optionName?.replace("#_#", "$childOption")
                        str = "$str${if (TextUtils.isEmpty(option)) "" else option}"
                        if (!TextUtils.isEmpty(it.checkedValue)) {
                            isEmpty = true
                        }
                    }
                }
                str = if (!isEmpty) "未作答" else str
                showTxtLayout(holder, str, isSpecial)
            }

            (question?.questionType == 6) -> {
                // Only the first option's checkedValue is read. It is treated as a comma-separated
                // list of image URLs for the square grid.
                if (!TextUtils.isEmpty(options?.getOrNull(0)?.checkedValue)) {
                    options?.let {
                        val imgLists = it[0].checkedValue?.split(",")?.toMutableList()
                        showSquareImgLayout(holder, imgLists, isSpecial,
                            "${question.questionTitle}")
                    }
                } else {
                    showTxtLayout(holder, "", isSpecial)
                }
            }

            (question?.questionType == 7) -> {
                // The checked option's optionScore is shown as the answer. If no option is
                // checked, the empty-answer placeholder is used instead.
                var isEmpty = false
                options?.forEach {
                    if (it.isChecked) {
                        showTxtLayout(holder,
                            if (TextUtils.isEmpty(it.optionScore)) "" else it.optionScore,
                            isSpecial)
                        isEmpty = true
                    }
                }

                if (!isEmpty) showTxtLayout(holder, "", isSpecial)
            }
        }
    }


    /**
     *  量表题展示
     */
    private fun showGaugeLayout(holder: MyHolder, title: String, list: MutableList<GaugeBean>?) {
        // A null or empty gauge list falls back to the plain placeholder with isSpecial forced to
        // false, so the placeholder is appended to the title line.
        if (list == null || list.size == 0) {
            showTxtLayout(holder, "", false)
            return
        }

        holder.answerRecyclerView?.visibility = View.VISIBLE
        holder.childTxt?.text = "$title:"

        holder.answerRecyclerView?.layoutManager = LinearLayoutManager(holder.itemView.context)
        holder.answerRecyclerView?.adapter = SuiFangGaugeAdapter(list)
    }

    /**
     *  长方形展示
     */
    private fun showRectangleImgLayout(
        holder: MyHolder,
        mutableListOf: MutableList<String>?,
        scoreList: MutableList<String>?,
        isSpecial: Boolean,
        title: String
    ) {
        // A null or empty list falls back to the text placeholder. Otherwise, the option names and
        // their values go to SuiFangQuestionImgAdapter as rectangle rows in a vertical list.
        if (mutableListOf == null || mutableListOf.size == 0) {
            showTxtLayout(holder, "", isSpecial)
            return
        }
        holder.answerRecyclerView?.visibility = View.VISIBLE
        holder.answerRecyclerView?.layoutManager = LinearLayoutManager(holder.itemView.context)
        holder.answerRecyclerView?.adapter =
            SuiFangQuestionImgAdapter(SuiFangQuestionImgAdapter.ImgType.RECTANGLE_IMG,
                mutableListOf,
                scoreList, title)
    }

    /** 正方形表示  */
    private fun showSquareImgLayout(
        holder: MyHolder, mutableListOf: MutableList<String>?,
        isSpecial: Boolean,
        title: String
    ) {
        if (mutableListOf == null || mutableListOf.size == 0) {
            showTxtLayout(holder, "", isSpecial)
            return
        }
        holder.answerRecyclerView?.visibility = View.VISIBLE
        // Images are laid out five per row.
        holder.answerRecyclerView?.layoutManager = GridLayoutManager(holder.itemView.context, 5)
        holder.answerRecyclerView?.adapter =
            SuiFangQuestionImgAdapter(SuiFangQuestionImgAdapter.ImgType.SQUARE_IMG_SMALL,
                mutableListOf, title)
    }


    /**
     * 文本展示
     */
    private fun showTxtLayout(holder: MyHolder, question: String?, isSpecial: Boolean) {
        // When isSpecial is false, the title is rebuilt as title plus answer, and only the answer
        // part is coloured green. For example, title "Sleep：" (6 chars) with answer "Good" gets a
        // span from 6 to 10. An empty answer becomes "未作答".
        holder.answerRecyclerView?.visibility = View.GONE
        if (!isSpecial) {
            holder.childTxt?.visibility = View.GONE
            // This reads the title already set for this bind, so the span start lands right after
            // the title's colon.
            var str = "${holder.txtTitle?.text}"
            val sp =
                SpannableStringBuilder("${str}${if (TextUtils.isEmpty(question)) "未作答" else question}")
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#ff2aa871")),
                str.length,
                "${str}${if (TextUtils.isEmpty(question)) "未作答" else question}".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.txtTitle?.text = sp
            return
        }
        holder.childTxt?.visibility = View.VISIBLE
        holder.childTxt?.text = if (TextUtils.isEmpty(question)) "未作答" else question
    }

    /**
     * Every view reference is nullable, so a layout lacking one of these ids leaves it null, and
     * each use is null-safe.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView? = itemView.findViewById(R.id.problem_txt)
        var childTxt: TextView? = itemView.findViewById(R.id.child_txt)
        var answerRecyclerView: RecyclerView? = itemView.findViewById(R.id.item_recycler)

        //问题副标题
        var txtSubTitle: TextView? = itemView.findViewById(R.id.subtitle_txt)

        //副标题图片
        var imgTitle: ClickShowImageView? = itemView.findViewById(R.id.title_img)

        //子题目图片
        var imgTitlePic: ClickShowImageView? = itemView.findViewById(R.id.img_title_pic)
    }
}
