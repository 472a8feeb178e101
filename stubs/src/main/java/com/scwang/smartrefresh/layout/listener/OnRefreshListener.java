package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Replacement of SmartRefreshLayout 1.x OnRefreshListener: called when the user pulls the content down. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
