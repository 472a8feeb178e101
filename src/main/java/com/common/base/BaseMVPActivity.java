package com.common.base;

import android.os.Bundle;

public abstract class BaseMVPActivity<P extends IPresenter<?>> extends BaseActivity {
    public P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter exists and is attached before initView and initData run.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            ((IPresenter) mPresenter).attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the base handling of an insufficient-stock answer.
     */
    protected void onInsufficientStock() {
    }

    @Override
    public void showNoInvi(String msg) {
        super.showNoInvi(msg);
        onInsufficientStock();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
