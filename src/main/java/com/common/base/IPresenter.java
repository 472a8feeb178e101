/*
 * Lets a screen attach itself to its presenter and detach when it goes away.
 */
package com.common.base;

public interface IPresenter<V extends IView> {
    void attachView(V view);

    void detachView();
}
