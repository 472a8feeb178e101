/*
 * Binds one editable diagnosis row per bean: a name field and a type field, each with an n/20
 * counter, plus a delete button, with visibility and enabled state taken from the bean. Edits and
 * delete taps are not written into the bean. They go to the AddDelClickListener together with the
 * holder's current layout position, so the host must set that listener to keep its list data in
 * step. Each field's TextWatcher is kept in the view's tag, so the next bind of a recycled view
 * can detach it before attaching a new one.
 */
package com.galvilor.guomindoctor.adapter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.AddLocalTcimDiaBean

class AddTcimEdiListAdapter(layoutResId: Int, data: ArrayList<AddLocalTcimDiaBean>?) :
    BaseQuickAdapter<AddLocalTcimDiaBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Stays null until setOnAddtcimItemClickListener is called; every callback site checks for
     * null, so events before that are dropped.
     */
    private var onAddTcimClickListenera: AddDelClickListener? = null
    private lateinit var mContext: Context
    override fun convert(helper: BaseViewHolder?, data: AddLocalTcimDiaBean?) {
        helper?.setText(R.id.tv_showtext,data?.tvCasenameLength)
        // An empty name only clears the field, and its counter is left to the watcher, which sets
        // it when the text changes. These setText calls run before the old watchers are removed
        // below, so they can reach the listener with the bound text.
        if (data?.ediCasename == ""){
            helper?.setText(R.id.edi_case_name,"")
        }else{
            helper?.setText(R.id.edi_case_name,data?.ediCasename)
            helper?.setText(R.id.tv_name_lengh_show,"${data?.ediCasename?.length}/20")
        }
        if (data?.ediCaseType == ""){
            helper?.setText(R.id.edi_case_type,"")
        }else{
            helper?.setText(R.id.edi_case_type,data?.ediCaseType)
            helper?.setText(R.id.tv_show_case_lenth,"${data?.ediCaseType?.length}/20")
        }

        val impgvDelItem: ImageView? = helper?.getView(R.id.imgv_del_item_bn)
        // The first row never shows a delete button, so that row cannot be removed through it.
        if (helper?.layoutPosition == 0){
            MyLogger.ePlus("---->第一个删除按钮隐藏掉")
            helper?.setVisible(R.id.imgv_del_item_bn,false)
        }else{
            helper?.setVisible(R.id.imgv_del_item_bn,true)
        }
        val ediCaseTypeEdit: EditText? = helper?.getView(R.id.edi_case_type)
        // Reads layoutPosition at tap time rather than at bind time, so the reported index follows
        // rows that have moved.
        helper?.setOnClickListener(R.id.imgv_del_item_bn, View.OnClickListener {
            if (onAddTcimClickListenera != null) {
                onAddTcimClickListenera!!.onDelBnClickListener(helper.layoutPosition)
            }
        })
        val ediCaseNameEdit: EditText? = helper?.getView(R.id.edi_case_name)
        (ediCaseNameEdit?.tag as? TextWatcher)?.let { ediCaseNameEdit?.removeTextChangedListener(it) }
        // Without removing the tagged watcher first, a recycled view would collect one more
        // watcher per bind, each calling the listener again on every keystroke.
        ediCaseNameEdit?.addTextChangedListener((object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }
            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // 更新字数并保存输入内容
                MyLogger.ePlus("---->监听输入文字")
                // The counter shows the current length; for example, typing five characters shows
                // 5/20. The 20 is only displayed here, not enforced.
                helper?.setText(R.id.tv_name_lengh_show,"${ediCaseNameEdit!!.text.length}/20")
                if (helper!=null)  {
                    val pos = helper.layoutPosition
                    onAddTcimClickListenera?.addOntextChangeSave(pos, charSequence.toString())
                }

            }
            override fun afterTextChanged(editable: Editable) {

            }
        }).also { ediCaseNameEdit.tag = it })
        (ediCaseTypeEdit?.tag as? TextWatcher)?.let { ediCaseTypeEdit?.removeTextChangedListener(it) }
        ediCaseTypeEdit?.addTextChangedListener((object :
                TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                MyLogger.ePlus("---->监听输入文字")
                helper?.setText(R.id.tv_show_case_lenth,"${ediCaseTypeEdit.text?.length}/20")
                if (helper!=null)  {
                    val pos = helper.layoutPosition
                    onAddTcimClickListenera?.addOntypeChangeSave(pos, p0.toString())
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }).also { ediCaseTypeEdit.tag = it })

        // setGone's flag means visible: flag 1 (Chinese diagnosis) shows the syndrome field and its
        // counter, and flag 0 (western) hides them. Any other value
        // leaves the visibility the recycled view already had.
        if (data?.tcimWesFlag == 1){
            helper?.setGone(R.id.view_edi_case_type,true)
            helper?.setGone(R.id.edi_case_type,true)
            helper?.setGone(R.id.tv_show_case_lenth,true)
        }else if(data?.tcimWesFlag == 0){
            helper?.setGone(R.id.view_edi_case_type,false)
            helper?.setGone(R.id.edi_case_type,false)
            helper?.setGone(R.id.tv_show_case_lenth,false)
        }

        MyLogger.ePlus("---->诊断相关是都是启动状态data?.isAllEnable!!:${data?.isAllEnable!!} ")
        // data and isAllEnable must be non-null, or the !! throws. One flag enables or disables
        // both fields and the delete button together.
        ediCaseTypeEdit?.isEnabled = data?.isAllEnable!!
        ediCaseNameEdit?.isEnabled = data?.isAllEnable!!
        impgvDelItem?.isEnabled =data?.isAllEnable!!

        // Text colour is reset to black on every bind, whatever the enabled state.
        ediCaseTypeEdit?.setTextColor(Color.parseColor("#000000"))
        ediCaseNameEdit?.setTextColor(Color.parseColor("#000000"))
    }

    interface AddDelClickListener {
        /**
         * 删除按钮
         *
         */
        fun onDelBnClickListener(position: Int)

        /**
         * 诊断名字的输入框
         */
        fun addOntextChangeSave(position: Int,textCha:String)

        /**
         * 分类
         */
        fun addOntypeChangeSave(position: Int,typeCha:String)
   }
    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setOnAddtcimItemClickListener(itemClickListener: AddDelClickListener) {
        this.onAddTcimClickListenera = itemClickListener
    }
}
