/*
 * Base for the app's screens. onCreate sets the layout, binds the views and registers for EventBus
 * string events, then calls initView and initData in that order; onDestroy undoes each of these
 * steps. Every request started through addSubscribe goes into one CompositeDisposable, and
 * onDestroy clears it, so answers stop arriving once the screen is gone. One loading dialog is
 * kept in a field, so showLoading and hideLoading pair up across requests.
 */
package com.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.util.ToastUtil;
import com.common.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements IView {
    /**
     * Set to this activity in onCreate; it is null before that.
     */
    public Activity mContext;
    private LoadingDialog loadingDialog;
    /**
     * Holds each subscription made through addSubscribe. clear cancels them but leaves the
     * container usable.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutResId());
        // Binding comes after setContentView because the bound views exist only once the layout is
        // inflated. It comes before initView, which uses those views.
        ButterKnife.bind(this);
        // Registration needs the @Subscribe method below. onDestroy unregisters, so the bus does
        // not keep a finished activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    public Context getContext() {
        return this;
    }

    /**
     * Receives the plain String events posted on the EventBus ("logSucceed", "logOutSucceed", …).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    /**
     * Subscribes on an io thread and delivers on the main thread. The types are left open: the
     * observer reads the answer's data as its own type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addSubscribe(Observable<?> observable, BaseObserver2<?> observer) {
        mDisposables.add((DisposableObserver) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith((DisposableObserver) observer));
    }

    @Override
    public void showLoading() {
        // A second call while a dialog is up does nothing. No dialog is opened once the activity
        // is finishing.
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = new LoadingDialog(this, "加载中...");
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
    protected void onDestroy() {
        // The dialog is closed first, so it is not left on a destroyed window.
        hideLoading();
        mDisposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
