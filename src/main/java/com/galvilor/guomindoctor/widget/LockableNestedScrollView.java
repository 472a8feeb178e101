package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class LockableNestedScrollView extends NestedScrollView {

  // true if we can scroll (not locked)
  // false if we cannot scroll (locked)
   private boolean scrollable = true;

   public LockableNestedScrollView(Context context) {
       super(context);
   }

  public LockableNestedScrollView(Context context, AttributeSet attrs) {
       super(context, attrs);
   }

   public LockableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
       // The scroll view still handles the event, but it is reported as consumed only when unlocked.
       boolean handled = super.onTouchEvent(ev);
       return this.scrollable && handled;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // super is called even when locked so the drag tracking stays current. Only the intercept
      // result is suppressed, which leaves touches with the children.
      boolean isIntercepted = super.onInterceptTouchEvent(ev);

       return this.scrollable && isIntercepted;
  }

  /**
   * false locks scrolling, true unlocks it.
   */
  public void setScrollLockEnabled(boolean enabled) {
       this.scrollable = enabled;
  }
}
