package com.telrono.overseas.advlib.trdparty.unionset.apply.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * Hands a click url straight to the system: "intent:" urls as the intent they describe, any
 * other url as a view of it.
 */
public final class LinkLauncher {
    private LinkLauncher() {
    }

    /**
     * True when an activity was started for the url.
     */
    public static boolean tryLaunch(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent;
        if (url.startsWith("intent:")) {
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                return false;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return ActUtils.startActivityWithFallback(context, intent, false);
    }
}
