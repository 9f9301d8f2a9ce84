package com.telrono.overseas.advlib.__remote__.utils.network;

import java.net.HttpURLConnection;

/**
 * An API request that got no usable answer: an unexpected status code or a failure on the way.
 * The connection is the one that answered; the message already carries its status code.
 */
public class NetAPIException extends Exception {

    public NetAPIException(String message) {
        super(message);
    }

    public NetAPIException(String message, HttpURLConnection connection) {
        super(message);
    }
}
