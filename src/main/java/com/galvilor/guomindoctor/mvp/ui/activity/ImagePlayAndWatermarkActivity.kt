/*
 * Image viewer that also lays a text watermark over the whole screen. It runs the parent's setup
 * first, then adds a WatermarkView subclass to the activity's content container and raises it
 * above the viewer. Its text views are tinted semi-transparent gray. The overlay's size is set to
 * fill the container in a posted block, after the current layout pass.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galvilor.guomindoctor.widget.watermark.WatermarkView

/**
 * 图片轮播,添加水印
 */
class ImagePlayAndWatermarkActivity : ImagePlayActivity() {
    override fun initView() {
        // The parent builds the layout first, so the content container exists before the watermark
        // is added to it.
        super.initView()
        //添加水印
        setWatermark()
    }

    /**
     * 添加水印
     */
    fun setWatermark(){
        // 创建一个继承自 WatermarkView 的自定义水印 View
       var customView = object :WatermarkView(this@ImagePlayAndWatermarkActivity){
           // The ARGB value #50666666 gives gray text at alpha 0x50 of 0xFF, roughly 31% opacity.
           override fun getTextView(value: String?): TextView {
               val textView= super.getTextView(value)
               // 设置文本颜色为灰色
               textView.setTextColor(Color.parseColor("#50666666"))
               return textView
            }
        }

        // 添加水印 View 到 Activity 的根 View 中
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // addView applies the container's default layout params here; the posted block below
        // replaces them.
        contentView.addView(customView)
        // 将新添加的水印 View 置于最顶层
        customView.bringToFront()

        // Runs after the content view's pending layout, then stretches the overlay to MATCH_PARENT
        // on both axes.
        contentView.post {
            // 设置水印 View 的布局大小
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, // 宽度填满父布局
                FrameLayout.LayoutParams.MATCH_PARENT // 高度填满父布局
            )

            // 将布局参数应用到水印 View 中
            customView.layoutParams = layoutParams
        }
    }
}
