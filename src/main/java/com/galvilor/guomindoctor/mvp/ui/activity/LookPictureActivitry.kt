/*
 * Shows the image URLs passed in the intent as swipeable pages, starting at a given index, with a
 * "current/total" counter, and lets the user save the page on screen. initView builds one
 * ImageView per URL, gives them to a GuideAdapter on the ViewPager, and keeps currentPosition in
 * step through the page listener. The download button uses currentPosition to pick a URL, loads it
 * as a Bitmap through GlideUtil, then requestPermissions asks for storage access before
 * BitmapUtils saves it. Callers must supply a "position" Int extra and a "url" ArrayList<String>
 * extra.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.common.base.BaseActivity
import com.common.listener.Bitmaplistener
import com.common.util.BitmapUtils
import com.common.util.GlideUtil
import com.common.util.ToastUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.GuideAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LookPictureActivitry : BaseActivity() {
    /**
     * Index of the visible page: it starts from the "position" extra, changes on page selection,
     * and the download button reads it.
     */
    var currentPosition = 0
    /**
     * Holds one view per urlList entry in the same order, so page n shows urlList[n].
     */
    private var ivList = ArrayList<ImageView>()
    var urlList = ArrayList<String>()
    /**
     * Both permissions are requested together before any save.
     */
    private val PERMISSIONS_STORAGE = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun initView() {
        currentPosition = intent.getIntExtra("position", 0)
        // The cast throws if the "url" extra is missing or is not an ArrayList, so callers must
        // always provide it.
        urlList = intent.getSerializableExtra("url") as ArrayList<String>
        for (i in urlList) {
            ivList.add(createImageView(i))
        }
        // The counter is 1-based, so position 0 with 5 URLs shows "1/5".
        findViewById<TextView>(R.id.tv_num).setText((currentPosition + 1).toString() + "/" + urlList.size)
        val guideAdapter = GuideAdapter(ivList)
        findViewById<ViewPager>(R.id.vp_image).setAdapter(guideAdapter)
        // This call must come after setAdapter, or the pager has no pages to jump to.
        findViewById<ViewPager>(R.id.vp_image).setCurrentItem(currentPosition)
        findViewById<ViewPager>(R.id.vp_image)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Updating this here makes the download button save the visible image, not the
                    // one first opened.
                    currentPosition = position
                    findViewById<TextView>(R.id.tv_num).setText((currentPosition + 1).toString() + "/" + urlList.size)

                }

            })
        findViewById<ImageView>(R.id.iv_download).setOnClickListener {
            // The URL is read when the button is clicked, and the bitmap arrives later through the
            // listener.
            GlideUtil.asBitmap(
                mContext,
                urlList.get(currentPosition),
                object : Bitmaplistener {
                    override fun getBitmap(resource: Bitmap?) {
                        requestPermissions(resource)
                    }
                })

        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * 存储权限申请
     */
    fun requestPermissions(data: Bitmap?) {
        // If the loader returns no bitmap, the method stops here without asking for permission or
        // showing a message.
        if (data==null){
            return
        }
        var rxPermissions = RxPermissions(this)
        rxPermissions.request(*PERMISSIONS_STORAGE)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {

                }

                // RxPermissions emits one combined value for a multi-permission request, which is
                // true only if every permission was granted.
                override fun onNext(t: Boolean) {
                    if (t) {
                        BitmapUtils.saveBitmapfile(data, mContext)
                    } else {
                        ToastUtil.toast("没有存储权限")
                    }


                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }

    private fun createImageView(imagesId: String): ImageView {
        // The root of view_image must be an ImageView, or this cast throws.
        val guideView = View.inflate(mContext, R.layout.view_image, null) as ImageView
        GlideUtil.load(mContext, imagesId, guideView)
        return guideView
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_look_picture
    }
}
