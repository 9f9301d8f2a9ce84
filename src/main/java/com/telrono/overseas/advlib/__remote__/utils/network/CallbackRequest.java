package com.telrono.overseas.advlib.__remote__.utils.network;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for NetworkReporter: the API request (POST with a body), a report URL from the
 * report queue (GET), or a tracked click. Extra values such as "CLICK_DSP_FLAG", "iclicashsid" and
 * "idea_id" travel with it through put/get.
 */
public class CallbackRequest {
    public String url;
    public Map<String, String> headers = new HashMap<>();
    public String method = "GET";
    public String body;
    /**
     * The response body is decoded with ResponseDecoder before it is returned (v5 and v6 API).
     */
    public boolean decodeResponse;
    public ListenerDownloadTask listener;
    public final Map<String, Object> extras = new HashMap<>();

    public Object get(String key) {
        return extras.get(key);
    }

    public void put(String key, Object value) {
        extras.put(key, value);
    }
}
