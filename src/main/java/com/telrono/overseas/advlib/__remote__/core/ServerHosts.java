package com.telrono.overseas.advlib.__remote__.core;

/**
 * Points the hosts the SDK names (ad API, log, config and image hosts) at one base URL, such as a
 * stand-in of the ad service on this machine: the system property advlib.server (e.g.
 * http://127.0.0.1:8080) takes the place of a URL's scheme and host. Unset, every URL stays as it
 * is. Read on each call, so the setting may change between requests.
 */
public final class ServerHosts {
    public static final String PROPERTY = "advlib.server";

    /**
     * "https://logs.example/trace?a=1" with the setting http://127.0.0.1:8080 gives
     * "http://127.0.0.1:8080/trace?a=1"; a null url or one without a scheme is returned as it is.
     */
    public static String at(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int host = url.indexOf("://");
        if (host < 0) {
            return url;
        }
        int rest = host + 3;
        while (rest < url.length() && "/?#".indexOf(url.charAt(rest)) < 0) {
            rest++;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(rest);
    }
}
