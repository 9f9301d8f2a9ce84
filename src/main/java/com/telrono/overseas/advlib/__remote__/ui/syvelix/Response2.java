/*
 * Result of a request: a status code, untyped data, and an optional exception. isSuccess needs
 * both code 200 and no exception. getData casts the stored Object to T without a check, so a wrong
 * type fails only where the caller uses it.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

/**
 * 请求结果
 *
 */
public class Response2<T> {
    public int code;
    public Object data;
    public Exception exception;

    public int getCode() {
        return code;
    }

    /**
     * Never returns null: with no exception set, a new Exception("defaultException") is created on
     * each call.
     */
    public Exception getException() {
        if (exception != null) {
            return exception;
        }
        return new Exception("defaultException");
    }

    public T getData() {
        @SuppressWarnings("unchecked")
        T tmpData = (T) data;
        return tmpData;
    }

    public boolean isSuccess() {
        return code == 200 && exception == null;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setException(Exception e) {
        this.exception = e;
    }
}
