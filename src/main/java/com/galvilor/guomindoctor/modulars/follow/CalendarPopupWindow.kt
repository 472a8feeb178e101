/*
 * Wraps a CalendarWithStartButtonView in a full-screen, focusable popup over a translucent
 * backdrop, and taps on the backdrop dismiss it. The calendar view is looked up once during
 * construction, and setInterface and show reach it only through that field, so if the layout lacks
 * calendar_button_view both calls do nothing. Callers attach a CalendarInterface, then call show
 * with the start and end strings. The calendar is refreshed with those strings before the window
 * appears at the bottom of the screen.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

import com.galvilor.guomindoctor.R

class CalendarPopupWindow(val context: Context) : PopupWindow() {
    var calendarButtonView: CalendarWithStartButtonView? = null
        get() = field

    init {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setFocusable(true)
        // Disabling clipping lets the window extend beyond the screen bounds, so the dimmed
        // backdrop can cover the whole display.
        setClippingEnabled(false)
        setBackgroundDrawable(context.resources.getDrawable(R.color.text_color_80000000))
        val view = View.inflate(context, R.layout.popupwindows_calendar, null)
        contentView = view
        calendarButtonView = contentView.findViewById(R.id.calendar_button_view)

        // Clicks that reach the root content view close the popup.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clicked: View?) {
                dismiss()
            }

        })
    }

    fun show(startTime: String?, endTime: String?, showAnimation: Boolean = true) {
        // With animation, the backdrop fades in and the calendar panel slides up from the bottom.
        // With showAnimation false, the popup simply appears.
        if (showAnimation) {
            contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow))
            calendarButtonView?.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.popu_bottom_to_top_in
                )
            )
        }
        // The range is refreshed before showAtLocation, so the first visible frame already shows
        // the given start and end.
        calendarButtonView?.refreshCalendar(startTime, endTime)
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        // The caller's listener is wrapped in a lambda, so a null argument still installs a
        // dismiss callback that does nothing.
        super.setOnDismissListener { onDismissListener?.onDismiss() }
    }

    fun setInterface(calendarInterface: CalendarWithStartButtonView.CalendarInterface) {
        calendarButtonView?.setcalendarListener(calendarInterface)
    }
}
