package com.common.http;

/**
 * A server answer whose envelope code is neither success nor one that BaseObserver handles itself.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
