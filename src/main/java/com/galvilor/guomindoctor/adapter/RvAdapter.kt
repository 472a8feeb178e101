/*
 * Lists medicines with name, specification and sales inventory, and reports taps on a row's
 * linea_rv_bn view to a listener set through setOnclickitems.
 */
package com.galvilor.guomindoctor.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.RvAdapterBean

//自定义接口回调
class RvAdapter(layoutResId: Int, data: ArrayList<RvAdapterBean>?) :
    BaseQuickAdapter<RvAdapterBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: RvAdapterBean?) {
        helper?.setText(R.id.tv_item_rv_medicname, item?.medicName)
        helper?.setText(R.id.tv_item_guige, item?.medicStandard)
        helper?.setText(R.id.tv_item_inventory, item?.medicSalesInventoryNum)

        // A new listener is attached on each bind. It reads layoutPosition only when tapped, so
        // the position reported is the row's current one.
        helper?.setOnClickListener(
            R.id.linea_rv_bn,
            object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (onclickLis != null) {
                        onclickLis?.onRvItemClickLis(helper.layoutPosition)
                    }
                }
            }
        )

    }

    /**
     * Stays null until setOnclickitems is called; taps before that are ignored.
     */
    private var onclickLis: RvItemOnclickLis? = null


    fun setOnclickitems(rvoncli: RvItemOnclickLis) {
        this.onclickLis = rvoncli
    }

    /**
     * Implemented by the hosting screen to receive the position of a tapped row.
     */
    interface RvItemOnclickLis {
        //好像构造函数没有定义,所以使用的时候需要用的时候谁谁千万不要忘记赋值
        fun onRvItemClickLis(position: Int)
    }
}
