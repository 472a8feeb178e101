/*
 * Base for pager fragments. A presenter is created and attached each time the view is made and
 * detached when the view goes. Two flags, viewCreated and loaded, gate the lazy load. Both are
 * reset in onDestroyView, so a view that is built again loads its data again.
 */
package com.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.common.util.ToastUtil;
import com.common.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initView and initData run once the view exists; loadData runs once, the first time the fragment
 * is visible with its view; onVisible runs on every visible transition that finds the view, and on a
 * first show just before initView (a fragment that loads in initData is not loaded twice).
 */
public abstract class BaseLazyFragment<P extends IPresenter<?>> extends Fragment implements IView {
    public Context mContext;
    public P mPresenter;
    /**
     * True from the end of onViewCreated until onDestroyView. setUserVisibleHint acts only then,
     * because a hint can arrive before the view exists.
     */
    private boolean viewCreated;
    /**
     * Keeps loadData to one run per view.
     */
    private boolean loaded;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutResId();

    protected abstract P createPresenter();

    protected abstract void initData();

    protected abstract void loadData();

    protected void initView(View rootView) {
    }

    protected void onVisible() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            ((IPresenter) mPresenter).attachView(this);
        }
        // The check avoids a second registration, which EventBus rejects, when the view is built
        // again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        boolean visible = getUserVisibleHint();
        if (visible) {
            onVisible();
        }
        initView(view);
        initData();
        // Set after initView and initData. From here on, setUserVisibleHint itself triggers
        // onVisible and lazyLoad.
        viewCreated = true;
        // Example: the page a pager shows first is visible when its view is made, so it loads
        // here. A page built off-screen waits for setUserVisibleHint(true).
        if (visible) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            onVisible();
            lazyLoad();
        }
    }

    /**
     * Runs loadData at most once until loaded is reset. Later visible transitions reach only
     * onVisible.
     */
    private void lazyLoad() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new LoadingDialog(getActivity(), "加载中...");
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void showNoInvi(String msg) {
        ToastUtil.toast(msg);
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // Both flags are cleared, so the next onViewCreated starts like a first show.
        viewCreated = false;
        loaded = false;
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
