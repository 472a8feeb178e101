package com.common.base;

import com.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<V extends IView> implements IPresenter<V> {
    private V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    /**
     * Drops the view and cancels the requests still running, so no answer reaches a closed screen.
     */
    @Override
    public void detachView() {
        mView = null;
        mDisposables.clear();
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    protected <S> S create(Class<S> service) {
        return RetrofitClient.getInstance().getRetrofit().create(service);
    }

    /**
     * Subscribes on an io thread and delivers on the main thread. The types are left open: the
     * observer reads the answer's data as its own type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addSubscribe(Observable<?> observable, BaseObserver<?> observer) {
        mDisposables.add((DisposableObserver) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith((DisposableObserver) observer));
    }
}
