package com.telrono.overseas.advlib.__remote__.core.proto.response;

import java.io.Serializable;

/**
 * The error body of an ad request: the server's JSON for a failed request, or one made on the
 * client (e.g. 200002 "No more ADs from pool") and passed to onLoadError as JSON.
 */
public class ErrResponse implements Serializable {
    public int err_code;
    public String err_msg = "";
    public int resp_code;

    public ErrResponse() {
    }

    public ErrResponse(int code, String msg) {
        this.err_code = code;
        this.err_msg = msg;
    }
}
