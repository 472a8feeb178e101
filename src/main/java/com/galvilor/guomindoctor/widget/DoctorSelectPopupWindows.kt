/*
 * Shows a full-height popup from the bottom that lists doctors, lets the user check them, and
 * passes the checked ones to the listener when the confirm text is tapped. Callers construct it,
 * call setData with the list and then call show. setData installs the item and confirm handlers
 * and sets the confirm text's selected state from the isChecked flags. The DoctorBean objects
 * passed in are changed in place, so the caller's list keeps the toggles even if the popup is
 * dismissed without confirming.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.DoctorBean
import java.util.ArrayList

class DoctorSelectPopupWindows(private val context: Context, private val parent: View,private val selectListener:OnSelectListener ) : PopupWindow() {

    var recyclerView: DoctorMemberRecyclerView? = null
    var txtSure:TextView?=null
    /**
     * When true, a tap checks only the tapped doctor and unchecks every other one. When false, a
     * tap toggles just the tapped doctor.
     */
    var selectOne=false
    init {

        initView()
    }

    private fun initView() {
        val view = View.inflate(context, R.layout.popupwindows_doctor_select, null)
        this.isClippingEnabled = false
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        contentView = view
        recyclerView = view.findViewById(R.id.recy_member)
        txtSure=contentView.findViewById(R.id.txt_sure)

        // A tap on the root view itself dismisses without calling the listener; clicks that child
        // views consume do not reach this handler.
        view.setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.img_cancel).setOnClickListener {
            dismiss()
        }

    }

    fun show() {

        contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow))
        (contentView.findViewById(R.id.view_bg) as ConstraintLayout).startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.popu_bottom_to_top_in
            )
        )
        // Width is set just before showing. With Gravity.BOTTOM and zero offsets, the popup spans
        // the window and sits on its bottom edge.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }


    fun  setData( doctorList:ArrayList<DoctorBean>?) {

        initRecyclerView(doctorList)



    }



    private fun initRecyclerView(doctorList:ArrayList<DoctorBean>?) {
        if(doctorList!=null){
            // The confirm text starts selected only if any doctor arrives already checked.
            txtSure?.isSelected=false
            for (item in doctorList!!){
                if(item.isChecked){
                    txtSure?.isSelected=true
                }
            }
        }

        recyclerView?.setData(doctorList)
        recyclerView?.getMAdapter()?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                if (selectOne){
                    // The adapter's items are cast to DoctorBean here and in the toggle branch
                    // below.
                    adapter?.data?.forEachIndexed { index, any ->
                        if (position==index){
                            (any as DoctorBean).isChecked=true
                        }else{
                            (any as DoctorBean).isChecked=false

                        }
                    }
                }else{
                    val checked=(adapter?.data?.get(position) as DoctorBean).isChecked
                    (adapter?.data?.get(position) as DoctorBean).isChecked=!checked
                }
                adapter?.notifyDataSetChanged()
                // This rescans after every tap, so the confirm text stays selected while at least
                // one doctor is checked. Unchecking the last checked doctor turns it off.
                if(doctorList!=null){
                    txtSure?.isSelected=false
                    for (item in doctorList!!){
                        if(item.isChecked){
                            txtSure?.isSelected=true
                        }
                    }
                }

            }

        })
        // Confirm collects the checked doctors into a new list in list order. With three doctors
        // where the first and third are checked, the listener gets those two. While the text is
        // unselected, a tap does nothing.
        txtSure?.setOnClickListener {
            if(txtSure?.isSelected != false){
                val selectDoctorList=ArrayList<DoctorBean>()
                doctorList?.forEach {
                    if(it.isChecked){
                        selectDoctorList.add(it)
                    }
                }
                selectListener.OnSelect(selectDoctorList)
                dismiss()
            }


        }
        // update() applies the popup's current settings again if it is already showing.
        update()



    }

    interface OnSelectListener{
        fun OnSelect(doctorBean: ArrayList<DoctorBean>)
    }


}
