/*
 * A RecyclerView decoration that changes no offsets except on one row.
 */
package com.galvilor.guomindoctor.modulars.follow

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvilor.guomindoctor.utils.DisplayUtil

/**
 * Keeps the last follow-up card clear of the list's bottom edge.
 */
class FollowItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only position itemCount - 1 gets a bottom offset: with 5 items, position 4 gets 12dp in
        // pixels.
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom = DisplayUtil.dip2px(parent.context, 12f)
        }
    }
}
