package com.telrono.overseas.advlib.__remote__.utils.network;

/**
 * Listener of an API request. onPreRequest returning true means the request was answered
 * without the network; onResult gets state 1 with a body, or state 0 with an error text or null.
 */
public interface ListenerDownloadTask {
    boolean onPreRequest(CallbackRequest request);

    void onResult(CallbackRequest request, int state, String body);
}
