package com.common.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.xing.commonbase.R;

/**
 * The list footer of RefreshRecyclerView while it loads the next page, fails, or has no more.
 */
public class MyLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.common_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.common_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.common_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.common_load_more_end;
    }
}
