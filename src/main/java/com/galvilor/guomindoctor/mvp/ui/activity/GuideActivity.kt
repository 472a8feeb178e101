/*
 * Shows a swipeable onboarding sequence built from the drawable ids in imageId, with a row of
 * indicator dots below it. dealWithTheView builds one ImageView per id and gives the last one a
 * click handler. That handler opens CodeLoginActivity or MainActivity depending on login state,
 * then finishes. It then installs the GuideAdapter, the dots and the page listener. On each page
 * change the listener enables only the matching dot and shows goHome on the last page.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.common.base.BaseActivity
import com.common.util.DensityUtils
import com.common.util.UserManagerTool
import com.galvilor.guomindoctor.MainActivity
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.GuideAdapter
import kotlinx.android.synthetic.main.activity_guide.*

/**
 *
 *  功能描述:新用户引导页
 */
class GuideActivity : BaseActivity() {
    private var ivList = ArrayList<ImageView>()
    // Empty by default; initView builds the pages from whatever ids are here when it runs, so they
    // must be assigned before then.
    var imageId = arrayOf<Int>()
    // Holds the one-based number of the selected page; it is compared with ivList.size to detect
    // the last page.
    private var index = 1
    override fun initView() {
        dealWithTheView(imageId.size)
    }

    private fun dealWithTheView(size: Int) {
        // 创建ImageView，并添加到集合中
        for (i in 0 until size) {
            ivList.add(createImageView(imageId[i]))
        }
        // Only the final image is clickable; tapping it finishes this activity whichever screen it
        // opens, so the guide is not left on the back stack.
        ivList.get(size - 1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!UserManagerTool.isLogin()) {
                    startActivity(Intent(mContext, CodeLoginActivity::class.java))
                } else {
                    startActivity(Intent(mContext, MainActivity::class.java))
                }
                finish()
            }
        })
        // ViewPager的适配器
        val pagerAdapter = GuideAdapter(ivList)
        vpad.setAdapter(pagerAdapter)
        addIndicatorImageViews(size)
        setViewPagerChangeListener(size)
    }

    /**
     * 创建引导图片
     *
     * @param imagesId
     */
    private fun createImageView(imagesId: Int): ImageView {
        val imageView = ImageView(this)
        // Width is the full screen width and height is half of it, e.g. 1080 px wide gives
        // 1080x540, filled by CENTER_CROP.
        val layoutParams = AbsListView.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth() / 2)
        imageView.setLayoutParams(layoutParams)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(imagesId)
        return imageView
    }

    /**
     * @param size
     * 功能描述:添加下面的小圆点引导图标
     */
    private fun addIndicatorImageViews(size: Int) {
        // Clearing first keeps the number of dots equal to size if this runs again.
        ll_index_container.removeAllViews()
        for (i in 0 until size) {
            val imageView = ImageView(this)
            // Sizes and margin are raw pixels, not dp: 20x20 with a 10 px gap before every dot
            // after the first.
            val layoutParams = LinearLayout.LayoutParams(20, 20)
            if (i != 0) {
                layoutParams.leftMargin = 10
            }
            imageView.layoutParams = layoutParams
            imageView.setBackgroundResource(R.drawable.xml_round_orange_grey_sel)
            // The enabled flag is the only per-dot state the listener changes; only dot 0 starts
            // enabled, to match the first page shown.
            imageView.setEnabled(false)
            /**
             * 注意: 初始化时,默认进来时 "滑动到0" 这个位置
             * 接下来记得将setEnabled(true)
             */
            if (i == 0) {
                imageView.setEnabled(true)
            }
            ll_index_container.addView(imageView)
        }
    }

    /**
     * @param size
     * 功能描述:ViewPager的页数的监听
     */
    private fun setViewPagerChangeListener(size: Int) {
        vpad.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageSelected(position: Int) {
                index = position + 1
                if (ivList.size > 0) {
                    val totalSize = size
                    // The adapter pages are not repeated, so the modulo leaves position unchanged,
                    // e.g. position 2 of 3 stays 2.
                    val realPosition = position % totalSize
                    /**
                     * 注意避免 "空指针"异常: 这里,一定要找到正确的控件操作
                     */
                    for (i in 0 until totalSize) {
                        // Every dot is disabled and then only the one at realPosition is
                        // re-enabled, so exactly one dot is lit.
                        ll_index_container.getChildAt(i).isEnabled = false
                        /**
                         * 只点亮当前页对应的小圆点
                         */
                        if (i == realPosition) {
                            ll_index_container.getChildAt(i).isEnabled = true
                        }
                    }
                    /**
                     * 最后一页显示进入按钮
                     */
                    if (index == ivList.size) {
                        // With 3 images, position 2 gives index 3, which equals ivList.size and
                        // shows goHome.
                        goHome.visibility = View.VISIBLE
                    } else {
                        goHome.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_guide
    }


}
