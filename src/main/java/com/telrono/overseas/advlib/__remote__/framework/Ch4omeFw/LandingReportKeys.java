/*
 * Event keys used for landing page reports, plus fixed URLs and a sentinel id.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

public class LandingReportKeys {
    public static final String TRACEJS_PREPARE = "REPORT_TRACEJS_PREPARE";
    public static final String TRACEJS_WILL_LOAD = "REPORT_TRACEJS_WILL_LOAD";
    public static final String LANDPAGE_INIT_WEBVIEW = "REPORT_LANDPAGE_INIT_WEBVIEW";
    public static final String LANDPAGE_BEFORE_USING_WEBVIEW = "REPORT_LANDPAGE_BEFORE_USING_WEBVIEW";
    public static final String LANDPAGE_INVALID_URL = "REPORT_LANDPAGE_INVALID_URL";
    public static final String LANDPAGE_DPLINK = "REPORT_LANDPAGE_DPLINK";
    public static final String LANDPAGE_BEGIN = "REPORT_LANDPAGE_BEGIN";
    public static final String LANDPAGE_OK = "REPORT_LANDPAGE_OK";

    /**
     * Leading parts shared by the keys above: every LANDPAGE key begins with LANDPAGE_PREFIX, and
     * LANDPAGE_ERR_PREFIX extends it with ERR_.
     */
    public static final String LANDPAGE_PREFIX = "REPORT_LANDPAGE_" ;
    public static final String LANDPAGE_ERR_PREFIX = "REPORT_LANDPAGE_ERR_";

    public static final String LANDPAGE_BADURL = "REPORT_LANDPAGE_BADURL";
    public static final String LANDPAGE_REDIRECT = "REPORT_LANDPAGE_REDIRECT";
    public static final String LANDPAGE_EXIT = "REPORT_LANDPAGE_EXIT";

    public static final String ERROR_PAGE_URL = "file:///android_asset/www/error.html";

    public static final String TRACE_SCRIPT_URL = "https://cdn.tracing.example/trace/trace.js?auto=1";

    public static final String EXTERNAL_API_URL = "https://site-api.adplatform.example/external";

    /**
     * Sentinel value -1 for an id that is not valid.
     */
    public static final int INVALID_ID = -1;
}
