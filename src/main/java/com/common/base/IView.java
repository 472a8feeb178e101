package com.common.base;

public interface IView {
    void showLoading();

    void hideLoading();

    /**
     * The server answered that the stock is insufficient (code 4001).
     */
    void showNoInvi(String msg);
}
