/*
 * Shows rounded thumbnails, each with an optional caption, in one of three preset sizes, and opens
 * a full-screen image viewer when one is tapped. The ImgType preset decides both the view type and
 * the dp sizes each holder applies when it is created. urls sets the item count and the images,
 * strs supplies captions by the same position, and title is passed on to the viewer.
 */
package com.galvilor.guomindoctor.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.UploadBean
import com.galvilor.guomindoctor.mvp.ui.activity.ImagePlayActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ImagePlayAndWatermarkActivity
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity
import com.galvilor.guomindoctor.widget.NoDoubleClickListener

import java.io.Serializable

/**
 * urls and strs are read at the same position, so a caption belongs to the image with the same
 * index; strs may be null, and then every caption is hidden.
 */
class SuiFangQuestionImgAdapter(var type: ImgType, var urls: List<String>?, var strs: List<String>?, title: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The click handler reads title when the image is tapped, not when the row is bound, so a
     * later change still reaches the viewer.
     */
    var title: String? = title

    /**
     * Constructor for images without captions: strs stays null.
     */
    constructor(type: ImgType, urls: List<String>?, title: String?) : this(type, urls, null, title)

    /**
     * Swaps the image list and size preset; holders already created keep the sizes applied in
     * their init block.
     */
    fun setData(type: ImgType, urls: List<String>) {
        this.urls = urls
        this.type = type
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return urls?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same view type, taken from the current preset's index.
        return type.index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_suifang_question_img, parent, false)
        return SquareImgHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SquareImgHolder)?.let { imgHolder ->
            GlideUtil.loadRound(imgHolder.itemView.context, urls?.get(position), imgHolder.imgView, 4)
            // Hidden when there is no caption list or the caption at this position is null or
            // empty.
            if (TextUtils.isEmpty(strs?.get(position))){
                imgHolder.textView?.visibility = View.GONE
            }else{
                imgHolder.textView?.visibility = View.VISIBLE
                imgHolder.textView?.text = strs?.get(position)
            }
            imgHolder.itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    val photosList = ArrayList<UploadBean>()
                    photosList.clear()
                    // The viewer receives the whole list, not just the tapped image, so it can
                    // page through all of them starting at currentPos.
                    urls!!.forEach { photosList.add(UploadBean(it)) }
                    // Rows shown inside PatientDetails2Activity open the watermark viewer; every
                    // other host opens the plain viewer.
                    val intent = Intent(
                            imgHolder.itemView.context,
                            if (imgHolder.itemView.context is PatientDetails2Activity) ImagePlayAndWatermarkActivity::class.java else ImagePlayActivity::class.java
                    )
                    intent.putExtra("select_datas", photosList as Serializable)
                    // layoutPosition is read at tap time, so it gives the row's current position
                    // rather than the one it was bound at.
                    intent.putExtra("currentPos", holder.layoutPosition)
                    intent.putExtra("title", "" + title)
                    imgHolder.itemView.context.startActivity(intent)
                }
            })
        }

    }

    inner class SquareImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgView: ImageView? = itemView.findViewById(R.id.view_img)
        var textView: TextView? = itemView.findViewById(R.id.view_txt)

        init {
            val paramsParent  = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Example: SQUARE_IMG gives 12dp end and bottom margins, so neighbouring thumbnails
            // sit 12dp apart; RECTANGLE_IMG has no end margin.
            paramsParent.setMargins(0, 0, DensityUtils.dp2px(type.marginEnd),  DensityUtils.dp2px(type.marginBotton))
            // Image size comes from the preset in dp, e.g. 62x62 for SQUARE_IMG or 313x44 for
            // RECTANGLE_IMG, converted to pixels.
            val params = ConstraintLayout.LayoutParams(DensityUtils.dp2px(type.width),  DensityUtils.dp2px(type.height))
            itemView.layoutParams = paramsParent
            imgView?.layoutParams = params

        }
    }

    /**
     * Each preset bundles a view-type index with the image width and height and the end and bottom
     * margins, the last four in dp.
     */
    enum class ImgType(val index: Int, val width: Float, val height: Float, val marginEnd: Float, val marginBotton: Float) {
        SQUARE_IMG(0x01, 62f, 62f, 12f, 12f),
        RECTANGLE_IMG(0x02, 313f, 44f, 0f, 12f),
        SQUARE_IMG_SMALL(0x03, 44f, 44f, 8f, 8f);
    }
}
