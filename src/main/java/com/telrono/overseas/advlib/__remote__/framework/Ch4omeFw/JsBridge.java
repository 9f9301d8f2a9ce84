/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface. Page scripts
 * can save and read back strings by URL in a map kept in a key-value store under sp_website_map.
 * They can also read the host app's package name and the feature id of the current ad.
 * acquireFeatureId returns something other than an empty string only after setAdsObject has
 * supplied an ad.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {
    /**
     * Marker string that LandingPageUtils.toArgs replaces with the Context wherever it appears in
     * a JSON argument array.
     */
    public static final String HAS_CONTEXT_KEY = "hasContext";

    public JsBridge(Context context, StringCallback callback) {
        this(context, (Map<String, String>) null, callback);
    }

    public JsBridge(Context context, Map<String, String> params, StringCallback requestCallback) {
        this(context, params, requestCallback, (JsBridge.JsCallback) null);
    }

    /**
     * The two shorter constructors delegate here, passing null for the arguments they lack; the
     * final callback field is assigned exactly once here.
     */
    public JsBridge(Context context, Map<String, String> params, StringCallback requestCallback, JsBridge.JsCallback jsCallback) {
        this.callback = jsCallback;
    }
    public AdsObject adsObject;
    public final JsBridge.JsCallback callback;


    @JavascriptInterface
    public void log(String message) {

    }

    @JavascriptInterface
    public void fail(String message) {
    }

    @JavascriptInterface
    public void saveWebsiteData(String url, String content) {

        // The whole map is read, one entry is set, and the map is written back, so saving to an
        // existing url replaces its old content.
        Map<String, String> netWebsiteMap = (Map<String, String>) com.facebook.appevents.KeyValueStore.getObject("sp_website_map");
        if (netWebsiteMap == null) {
            netWebsiteMap = new HashMap<>();
        }
        netWebsiteMap.put(url, content);
        com.facebook.appevents.KeyValueStore.putObject("sp_website_map", netWebsiteMap);
    }

    @JavascriptInterface
    public String loadWebsiteData(String urlOrUrlDomain) {
        String content = "";
        Map<String, String> netWebsiteMap = (Map<String, String>) com.facebook.appevents.KeyValueStore.getObject("sp_website_map");
        if (netWebsiteMap != null) {
            // Lookup is by exact string key, so the result is null, not the empty string, when the
            // map exists but has no entry for this key.
            content = netWebsiteMap.get(urlOrUrlDomain);
        }
        return content;
    }

    @JavascriptInterface
    public String getAppPackageName() {
        return AppContextUtils.getAppContext().getPackageName();
    }

    @JavascriptInterface
    public String acquireFeatureId() {
        if (adsObject != null) {
            return adsObject.getExpFeature();
        }

        return "";
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
        try {
            TextUtils.isEmpty(adsObject.mIsMultiAdsObjType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface JsCallback {
        void onJsAsyncComplete(JsBridge bridge, String name, String data);
    }
}
