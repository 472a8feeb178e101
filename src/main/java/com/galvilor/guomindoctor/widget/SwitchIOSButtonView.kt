/*
 * Draws itself each time from isChecked alone: a rounded track the full size of the view, with the
 * knob at its left or right end. The setter ignores unchanged values; otherwise it redraws and
 * then calls the listener. A click just inverts the property.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.galvilor.guomindoctor.utils.DisplayUtil

/**
 * An iOS-style on/off switch: green track when on, grey when off, white knob. A tap flips it;
 * every change of isChecked, by tap or by code, is reported to the listener.
 */
class SwitchIOSButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var listener: OnCheckedChangeListener? = null

    var isChecked: Boolean = false
        set(value) {
            // Setting the same value again neither redraws nor calls the listener, so repeated
            // sets from code fire no extra callbacks.
            if (field == value) return
            field = value
            invalidate()
            listener?.OnCheckedChanged(value)
        }

    init {
        isClickable = true
        setOnClickListener { isChecked = !isChecked }
    }

    fun setmOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 51 by 31 dp. resolveSize lets an exact size from the parent, or a smaller
        // at-most size, take precedence.
        setMeasuredDimension(
            resolveSize(DisplayUtil.dip2px(context, 51f), widthMeasureSpec),
            resolveSize(DisplayUtil.dip2px(context, 31f), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val radius = h / 2
        paint.color = if (isChecked) Color.parseColor("#2AA871") else Color.parseColor("#E5E5E5")
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.WHITE
        // The knob's radius is 2dp less than half the track's height, and its center sits one
        // track radius in from either end. On a 31dp-high view the knob radius is about 13.5dp.
        val knob = radius - DisplayUtil.dip2px(context, 2f)
        canvas.drawCircle(if (isChecked) w - radius else radius, radius, knob, paint)
    }

    interface OnCheckedChangeListener {
        fun OnCheckedChanged(isChecked: Boolean)
    }
}
