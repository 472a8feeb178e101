/*
 * Draws a dashed horizontal line along the top edge of the view. Dashes that start before the
 * progress fraction of the width use the gray paint, and those at or after it use the white paint.
 * setProgress stores the fraction and invalidates the view, so onDraw repaints.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.galvilor.guomindoctor.utils.DisplayUtil

/**
 * 虚线视图
 */
class DashView : View {


    /**
     * Holds the length of one dash and of one gap, both 4dp in pixels.
     */
    private var dp2: Int = 0
    private val paint = Paint()
    private val activePaint = Paint()
    /**
     * At 1f, i/measuredWidth never reaches 1 because i stays below width minus one dash. So every
     * dash is gray until setProgress is called.
     */
    private var progress = 1f


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    private fun initView(){
        dp2 = DisplayUtil.dip2px(context,4f)
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.color = Color.parseColor("#999999")
        paint.strokeWidth = DisplayUtil.dip2px(context,4f).toFloat()

        activePaint.flags = Paint.ANTI_ALIAS_FLAG
        activePaint.color = Color.parseColor("#ffffff")
        activePaint.strokeWidth = DisplayUtil.dip2px(context,4f).toFloat()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        var i = 0f
        // Dashes start every two dash lengths, and the last one must start before width minus one
        // dash. Example: width 100px with 8px dashes gives starts at 0, 16, 32, 48, 64 and 80.
        // With progress 0.5, the dashes at 64 and 80 are white and the rest are gray.
        while(i < measuredWidth - dp2){
            if (canvas != null) {
                canvas.drawLine(i,0f,i +dp2,0f,
                    if(i/measuredWidth >= progress) activePaint else paint)
                i += dp2 * 2
            }
        }

    }
}
