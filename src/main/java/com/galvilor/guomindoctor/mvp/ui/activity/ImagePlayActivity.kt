/*
 * Full-screen image viewer that pages through a list of UploadBean images in an XBanner, with
 * pinch-zoomable PhotoView pages loaded by Glide. initView sizes the status-bar spacer, reads the
 * list from the "select_datas" extra and drops entries without an upload URL. initData binds
 * whatever mDatas holds at that point, jumps to the "currentPos" page and sets an optional title.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.TextUtils
import android.view.View
import com.common.base.BaseActivity
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.github.chrisbanes.photoview.PhotoView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.UploadBean
import com.stx.xhb.androidx.XBanner
import kotlinx.android.synthetic.main.activity_img_play.*

open class ImagePlayActivity : BaseActivity() {
    private var mDatas = ArrayList<UploadBean>()
    override fun initView() {
        val view_statusLp = view_status.layoutParams
        if (null != view_statusLp) {
            // Makes the spacer view exactly as tall as the system status bar.
            view_statusLp.height = DensityUtils.getStatusBarHeight()
        }
        // The extra must be an ArrayList of UploadBean; a missing extra makes this non-null cast
        // throw.
        mDatas = intent.getSerializableExtra("select_datas") as ArrayList<UploadBean>
        // Filtering happens before binding, so "currentPos" indexes the filtered list: if item 0
        // had an empty URL and the caller passed 2, the original item 3 is shown.
        mDatas.removeAll { bean -> TextUtils.isEmpty(bean.uploadUrl) }
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        banner.setBannerData(R.layout.banner_data_photoview, mDatas)
        //设置XBanner的数据
        banner.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                val bean: UploadBean = model as UploadBean
                if (!TextUtils.isEmpty(bean.uploadUrl)) {
                    val imageView: PhotoView = view as PhotoView
                    imageView.isZoomEnabled
                    GlideUtil.load(mContext, bean.uploadUrl, imageView)
                }
            }
        })
        // Defaults to the first page when no position is given.
        banner.setBannerCurrentItem(intent.getIntExtra("currentPos", 0))
        val title = intent.getStringExtra("title")
        if (null != title) {
            txt_title.text = title
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_img_play
    }
}
