package com.chad.library.adapter.base.loadmore;

import com.chad.library.R;

/** Replacement of BRVAH 2.x SimpleLoadMoreView: the footer a BaseQuickAdapter uses unless given another. */
public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
