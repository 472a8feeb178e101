/*
 * Subscriber for requests that return the server envelope. When showLoading is set and a view is
 * given, onStart shows the view's loading dialog, and onNext, onError and onComplete each hide it
 * again. Each request therefore opens and closes its own dialog. Codes the switch does not handle
 * are passed to onError directly, so failures from the network and from the server end in the same
 * toast.
 */
package com.common.base;

import com.common.http.ApiException;
import com.common.util.MyLogger;
import com.common.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Unwraps a {@link BaseResponse}: code 200 hands its data to onSuccess; 401 (login expired) toasts
 * the message and logs out through the application; 4001 (insufficient stock) goes to the
 * DataChangeLis, else to the view's showNoInvi; any other code reaches onError as an ApiException.
 */
public abstract class BaseObserver<T> extends DisposableObserver<BaseResponse<T>> {
    private final IView iView;
    private final boolean showLoading;
    private final DataChangeLis dataChangeLis;

    /**
     * No view and no loading dialog. Answers are still unwrapped and errors are still toasted.
     */
    public BaseObserver() {
        this(null, false, null);
    }

    /**
     * Shows the view's loading dialog for this request.
     */
    public BaseObserver(IView view) {
        this(view, true, null);
    }

    public BaseObserver(IView view, boolean showLoading) {
        this(view, showLoading, null);
    }

    public BaseObserver(IView view, boolean showLoading, DataChangeLis dataChangeLis) {
        this.iView = view;
        this.showLoading = showLoading;
        this.dataChangeLis = dataChangeLis;
    }

    protected abstract void onSuccess(T data);

    @Override
    protected void onStart() {
        if (showLoading && iView != null) {
            iView.showLoading();
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // Loading ends before the dispatch, so the dialog is already gone when onSuccess runs.
        endLoading();
        switch (response.getCode()) {
            case BaseResponse.SUCCESS:
                onSuccess(response.getData());
                break;
            case BaseResponse.LOGIN_EXPIRED:
                ToastUtil.toast(response.getMessage());
                ((BaseApplication) BaseApplication.getApplication()).logOut();
                break;
            case BaseResponse.NO_INVENTORY:
                if (dataChangeLis != null) {
                    dataChangeLis.onInvi(response.getMessage());
                } else if (iView != null) {
                    iView.showNoInvi(response.getMessage());
                }
                break;
            // Example: code 500 with message "x" becomes ApiException(500, "x"), which onError
            // logs and toasts as "x".
            default:
                onError(new ApiException(response.getCode(), response.getMessage()));
        }
    }

    @Override
    public void onError(Throwable e) {
        endLoading();
        MyLogger.e("request failed: " + e);
        // Only an ApiException shows the server's text. Any other failure, such as a timeout or a
        // parse error, shows the generic network message.
        ToastUtil.toast(e instanceof ApiException ? e.getMessage() : "网络异常，请稍后重试");
    }

    @Override
    public void onComplete() {
        endLoading();
    }

    private void endLoading() {
        if (showLoading && iView != null) {
            iView.hideLoading();
        }
    }

    /**
     * Lets a caller take over the insufficient-stock answer in place of the view.
     */
    public interface DataChangeLis {
        void onInvi(String msg);
    }
}
