/*
 * Binds each doctor to a list row whose background, delete icon and checkbox all follow the
 * doctor's checked flag. It also registers the name checkbox and delete icon as child-click
 * targets, so a separately attached child-click listener handles their taps. The row is rebuilt
 * from the bean on every bind.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.DoctorBean

class DoctorAdapter(
    private val activity: FamousConsulationRecordActivity,
    @LayoutRes layoutResId: Int, data: MutableList<DoctorBean>?
) : BaseQuickAdapter<DoctorBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DoctorBean?) {
        val itemLayout = helper.getView<ConstraintLayout>(R.id.cl_item_doctor)
        val cbName = helper.getView<CheckBox>(R.id.cb_doctor_name)
        val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
        // A null item is drawn as unchecked, so its delete icon stays hidden and its name text is
        // null.
        if (item != null && item.isChecked) {
            itemLayout.setBackgroundResource(R.drawable.bg_green_select_time_bc)
            ivDelete.visibility = View.VISIBLE
            cbName.isChecked = true
        } else {
            itemLayout.setBackgroundResource(R.drawable.bg_18_f1f1f1)
            ivDelete.visibility = View.GONE
            cbName.isChecked = false
        }
        cbName.text = item?.userName
        // Without these registrations, the adapter's child-click listener never fires for these
        // two views.
        helper.addOnClickListener(R.id.cb_doctor_name)
        helper.addOnClickListener(R.id.iv_delete)
    }
}
