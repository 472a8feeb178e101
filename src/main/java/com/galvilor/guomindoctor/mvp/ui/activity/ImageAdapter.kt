/*
 * Binds the image grid. An entry with an empty upload URL is drawn as the add button, which opens
 * the image picker. Any other entry shows its picture through Glide, opens a full-screen viewer on
 * tap, and gets a remove icon while the activity is in edit mode. Removal edits the activity's URL
 * list directly and then resets the adapter's data from that list.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.UploadBean
import java.io.Serializable

class ImageAdapter(
    private val activity: FamousConsulationRecordActivity,
    @LayoutRes layoutResId: Int, data: MutableList<UploadBean>?
) : BaseQuickAdapter<UploadBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UploadBean?) {
        // setGone shows the view when its flag is true and hides it otherwise.
        if (TextUtils.isEmpty(item?.uploadUrl)) {
            helper.setGone(R.id.iv_img_cancel, false)
            helper.setGone(R.id.iv_select_img, false)
            helper.setGone(R.id.iv_img_add, true)
            helper.getView<ImageView>(R.id.iv_img_add).setOnClickListener {
                activity.showImageSelectDialog()
            }
        } else {
            helper.setGone(R.id.iv_img_cancel, activity.isEdit)
            helper.setGone(R.id.iv_select_img, true)
            helper.setGone(R.id.iv_img_add, false)
            GlideUtil.load(mContext, item?.uploadUrl, helper.getView<ImageView>(R.id.iv_select_img))
            helper.getView<ImageView>(R.id.iv_select_img).setOnClickListener {
                val intent = Intent(mContext, ImagePlayActivity::class.java)
                // Hands the viewer a copy of the whole list plus the tapped row's position, so it
                // opens on the image that was tapped.
                intent.putExtra("select_datas", ArrayList(activity.mUrlList))
                intent.putExtra("currentPos", helper.layoutPosition)
                activity.startActivity(intent)
            }
        }
        helper.getView<ImageView>(R.id.iv_img_cancel).setOnClickListener {
            activity.mUrlList.removeAt(helper.layoutPosition)
            activity.mAdapter?.setNewData(activity.mUrlList)
        }
    }
}
