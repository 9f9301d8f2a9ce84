package com.telrono.overseas.advlib.trdparty.unionset.adapter.exception;

/**
 * An HTTP answer other than 200: the status code and its message.
 */
public class ApiRequestException extends Exception {
    public final int code;

    public ApiRequestException(int code, String message) {
        super(code + ": " + message);
        this.code = code;
    }
}
