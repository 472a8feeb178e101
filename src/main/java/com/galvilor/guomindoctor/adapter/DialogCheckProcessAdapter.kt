/*
 * Binds DialogCheckProcessAdapterBean entries to buttons labelled with productName. A checked bean
 * gets a green background and white text; any other bean gets a grey border and dark text. The
 * adapter never changes isChecked itself. A click only passes the row position to the registered
 * DialogRecItemClickListener, which must update the beans and call setData to restyle the buttons.
 */
package com.galvilor.guomindoctor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.DialogCheckProcessAdapterBean

class DialogCheckProcessAdapter(mContext: Context, dataList: ArrayList<DialogCheckProcessAdapterBean>?) :
    RecyclerView.Adapter<DialogCheckProcessAdapter.MyHolder>() {
    private var context = mContext
    private var list = dataList
    /**
     * Holds the position of the most recently bound checked row. It is only written when a checked
     * row is bound, so it keeps its old value if no checked row gets bound.
     */
    var preCheck = 0
    private var itemClickListener: DialogRecItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_process_list, parent, false)
        return MyHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    fun setData(dataList: ArrayList<DialogCheckProcessAdapterBean>?) {
        // Replaces the whole list and redraws every row. The list must be non-null here and in
        // getItemCount, since both use !!.
        list = dataList!!
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bnCheck?.text = list!![position].productName.toString()
        if (list!![position].isChecked) {
            holder.bnCheck?.setBackgroundResource(R.drawable.bg_4_2aa871)
            holder.bnCheck?.setTextColor(Color.parseColor("#FFFFFF"))
                preCheck = position
        } else {
            holder.bnCheck?.setBackgroundResource(R.drawable.bg_4_s_999999)
            holder.bnCheck?.setTextColor(Color.parseColor("#333333"))
        }

        holder.bnCheck?.setOnClickListener {
            itemClickListener?.bnClickListener(position)
        }
    }

    fun setOnDialogItemClickListener(itemClickListener: DialogRecItemClickListener) {
        this.itemClickListener = itemClickListener
    }

   interface DialogRecItemClickListener {
        fun bnClickListener(position: Int)
    }

    class MyHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var bnCheck: Button = itemView!!.findViewById(R.id.buttonCheck)
    }
}
