package com.galvilor.guomindoctor.mvp.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvilor.guomindoctor.utils.DisplayUtil

/**
 * 12dp above the first row and below every row, so rows stand 12dp apart.
 */
class ListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DisplayUtil.dip2px(parent.context, 12f)
        }
        outRect.bottom = DisplayUtil.dip2px(parent.context, 12f)
    }
}
