/*
 * Base RecyclerView holder for one follow-up questionnaire item: binding fills a numbered title
 * (position 0 with title "Pain" reads "1、Pain"), an optional subtitle and the first image. It then
 * calls the subclass's setAnswer, and finally lists the sub-questions of every checked option in a
 * nested RecyclerView. The four view fields are never assigned in this class, so a subclass must
 * set them before binding. Any field left null is skipped by the ?. calls.
 */
package com.galvilor.guomindoctor.modulars.follow.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvilor.guomindoctor.adapter.SuiFangChildAdapter
import com.galvilor.guomindoctor.modulars.follow.bean.FollowQuestion
import com.galvilor.guomindoctor.widget.ClickShowImageView

/**
 * @description 问卷调查必须的base
 */
abstract class FollowBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var txtTitle: TextView? = null
    var txtSubTitle: TextView? = null
    var imgTitle: ClickShowImageView? = null
    var childRecyclerView: RecyclerView? = null

    /**
     * 设置viewholder通用的View和方法
     */
    protected fun bindViewHolder(position: Int, question: FollowQuestion) {
        //设置标题
        setTitle(position, question)
        //设置答案
        setAnswer()
        //设置问题
        setChild(question)
    }

    /**
     * 设置Title
     */
    private fun setTitle(position: Int, question: FollowQuestion?) {
        //问题标题
        txtTitle?.text = "${position + 1}、${question?.questionTitle}"

        //问题副标题
        if (!TextUtils.isEmpty(question?.subTitle)) {
            txtSubTitle?.text = question?.subTitle
            txtSubTitle?.visibility = View.VISIBLE
        } else {
            // Hiding is needed because holders are recycled: without it, a blank or null subtitle
            // would leave the previous item's subtitle on screen.
            txtSubTitle?.visibility = View.GONE
        }

        //问题图片
        if (!TextUtils.isEmpty(question?.subImg)) {
            // Only the first comma-separated entry is shown, so "a.jpg,b.jpg" loads a.jpg with
            // fit-center scaling.
            val strList = question?.subImg?.split(",")
            if (strList != null && strList.size > 0) {
                imgTitle?.setImgUrlFitCenter(strList[0])
            }
            imgTitle?.visibility = View.VISIBLE
        } else {
            imgTitle?.visibility = View.GONE
        }
    }

    /**
     * 设置答案 由子类实现
     */
    abstract fun setAnswer()

    /**
     * 设置子问题
     */
    private fun setChild(question: FollowQuestion?) {
        val optionList = question?.options
        if (optionList != null) {
            //拿到选中项
            val childList = mutableListOf<FollowQuestion>()
            // Sub-questions are gathered in option order, then in each option's own order.
            // Unchecked options and options whose subQuestions is null add nothing.
            optionList.forEach {
                if (it.isChecked) {
                    val list = it.subQuestions
                    list?.forEach { subIt ->
                        childList.add(subIt)
                    }
                }
            }
            //显示子问题布局
            showChildLayout(childList)
        } else {
            // A null options list hides the child list here. An empty one reaches showChildLayout
            // and is hidden there.
            childRecyclerView?.visibility = View.GONE
        }
    }

    /**
     * 显示Child card视图
     */
    private fun showChildLayout(childList: MutableList<FollowQuestion>) {
        if (childList.size > 0) {
            childRecyclerView?.visibility = View.VISIBLE
            childRecyclerView?.apply {
                // A new LinearLayoutManager and child adapter are created on every bind.
                layoutManager = LinearLayoutManager(itemView.context)
                adapter = SuiFangChildAdapter(childList)
            }
        } else {
            childRecyclerView?.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
