package com.common.base;

/**
 * The observer that BaseActivity.addSubscribe takes; it unwraps the envelope as BaseObserver does.
 */
public abstract class BaseObserver2<T> extends BaseObserver<T> {
    public BaseObserver2(IView view, boolean showLoading) {
        super(view, showLoading);
    }
}
