/*
 * A ViewPager whose swipe paging stays off until setScroll(true) is called, since isScroll starts
 * false.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

    private var isScroll: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With paging off, returning false leaves touches to the child views. onTouchEvent then
     * returns true, which consumes leftover events so ViewPager never turns them into page drags.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (isScroll){
            return super.onInterceptTouchEvent(ev)
        }else{
            return false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (isScroll){
            return super.onTouchEvent(ev)
        }else{
            return true
        }
    }

    fun setScroll(isScroll:Boolean){
        this.isScroll=isScroll
    }

}
