/*
 * A LinearLayout that collapses to a target child's top plus topOffset and expands to its full
 * measured height, animating between the two. initData stores the target, offset, state and
 * callback, then posts a layout. toggle flips the state and runs a 200 ms animator. Its frames
 * feed setAnimPercent, which requests layouts, and onMeasure turns each one into an interpolated
 * height.
 */
package com.galvilor.guomindoctor.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout

class PutAwayLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Each animation frame is passed to setAnimPercent through an update listener.
     */
    private val animator = ObjectAnimator.ofFloat(this, "animPercent", 0f, 1f).apply { addUpdateListener { setAnimPercent(it.animatedValue as Float) } };//属性动画
    private var animPercent = 1f;
    private var isOpen = false;
    private var currPer = 1f
    private var topOffset = 0//总高度的偏移量
    private var targetResId = -1;
    private fun setAnimPercent(value: Float) {
        animPercent = value
        // A layout is requested only when the percent moved more than 0.04 since the previous
        // frame or reached an end. For example, a step from 0.50 to 0.53 is skipped, while 1
        // always lays out.
        if (Math.abs(currPer - animPercent) > 0.04 || animPercent == 1f || animPercent == 0f)
            requestLayout()
        currPer = animPercent
    }

    var callBack: ((Boolean) -> Unit)? = null
    fun initData(
        resId: Int = -1,
        topOffset: Int = 0,
        isOpen: Boolean = false,
        callBack: ((Boolean) -> Unit)? = null
    ) {
        this.isOpen = isOpen
        this.targetResId = resId
        this.topOffset = topOffset
        this.callBack = callBack
        //去绘制一遍 不然初始化
        post(Runnable {
            requestLayout()

        })

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val findViewById = findViewById<View>(targetResId)
        val maxHeight = (findViewById?.top ?: 0) + topOffset;
        // When the collapsed height would exceed the full height there is nothing to fold, so the
        // callback gets true and the natural size is kept.
        if (maxHeight > measuredHeight) {//在控件的下方
            callBack?.invoke(true)
            return
        }
        callBack?.invoke(false)

        if (isOpen) {
            Log.e("maxHeight", "measuredHeight=" + measuredHeight)
            if (measuredHeight > 0) {//第一次绘制没有高度
                if (animator.isRunning)
                    // Opening grows from maxHeight toward the full height. With maxHeight 200,
                    // full height 600 and percent 0.5, the result is 400. Once the animation ends,
                    // the full measured height stands.
                    setMeasuredDimension(measuredWidth, maxHeight + ((measuredHeight - maxHeight) * animPercent).toInt())

            }

        } else {
            if (measuredHeight > 0 && animator.isRunning) {
                // Closing shrinks by the same amount: 600 - 400 * 0.5 gives 400.
                setMeasuredDimension(measuredWidth, measuredHeight - ((measuredHeight - (maxHeight)) * animPercent).toInt())
            } else {
                setMeasuredDimension(measuredWidth, maxHeight)
            }
            Log.e("maxHeight", "measuredHeight===" + measuredHeight)
        }
    }


    /**
     * 切换状态
     */
    fun toggle(): Boolean {
        isOpen = !isOpen
        startAnim()
        return isOpen
    }

    /**
     * 开始动画
     */
    private fun startAnim() {
        animator.duration = 200
        animator.start()
    }
}
