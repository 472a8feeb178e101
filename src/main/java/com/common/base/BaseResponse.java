/*
 * Plain holder that Gson fills from each answer. The three constants are the envelope codes
 * BaseObserver switches on. data stays null when the answer carries none.
 */
package com.common.base;

/**
 * Envelope of every server answer: {"code": 200, "message": "…", "data": …}.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;
    public static final int LOGIN_EXPIRED = 401;
    public static final int NO_INVENTORY = 4001;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
