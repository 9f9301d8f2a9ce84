package com.telrono.overseas.advlib.core;

public class AdExtraKeys {

    /**
     * 无限制，可投任意客户的任意广告
     */
    public static final int DT_ALL_ALLOWED = 1;

    /**
     * Map key under which DefaultAdPermissions looks up the AdExtra it checks.
     */
    public static final String DT_KEY = "dt";
}
