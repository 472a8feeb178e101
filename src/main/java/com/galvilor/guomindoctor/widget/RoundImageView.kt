/*
 * An ImageView that clips its drawing to a rounded rectangle with an 8 dp radius on every corner.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galvilor.guomindoctor.utils.DisplayUtil

open class RoundImageView : AppCompatImageView {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    private val path= Path()
    private var radius=DisplayUtil.dip2px(context,8f).toFloat()

    private var floatArray=floatArrayOf(radius,radius,radius,radius,radius,radius,radius,radius)
    private var rectF:RectF?= RectF()

    override fun onDraw(canvas: Canvas?) {
        rectF?.left=0f
        rectF?.top=0f
        rectF?.right=measuredWidth.toFloat()
        rectF?.bottom=measuredHeight.toFloat()
        // The path is rebuilt on each draw from the measured size. Clipping comes before
        // super.onDraw, so the image is cut to the rounded shape. The eight array values are the x
        // and y radii of the four corners.
        path.reset()
        path.addRoundRect(rectF,floatArray,Path.Direction.CW)
        canvas?.clipPath(path)
        super.onDraw(canvas)

    }
}
