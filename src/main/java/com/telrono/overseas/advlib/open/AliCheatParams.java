package com.telrono.overseas.advlib.open;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The packed form the log hosts' /tenew and /besnew paths take: the report query, Base64-encoded
 * into one URL-safe parameter (dsd).
 */
public final class AliCheatParams {

    private AliCheatParams() {
    }

    public static boolean isSupportBase64() {
        return true;
    }

    /**
     * The text's UTF-8 bytes in the URL-safe Base64 alphabet; wrap breaks the output into lines.
     */
    public static String encodeByBase64(String text, boolean wrap) {
        int flags = Base64.URL_SAFE | (wrap ? 0 : Base64.NO_WRAP);
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }
}
