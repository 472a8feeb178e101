/*
 * Callbacks a RefreshRecyclerView uses to request page data and forward item and child-view
 * clicks.
 */
package com.common.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

interface RefreshListener {

    fun requestData()

    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
