/*
 * Holds the process-wide style configuration and finds the style template for an ad. init chooses
 * a local version, asks the server for the remote version and creates the cache of parsed styles.
 * When the remote version is newer or unreadable, requestConfig downloads the full config, and its
 * callback swaps configJson in under the lock. Lookups call parseConfig, which falls back to
 * cached config text, then scan the config's list with StyleMatcher and wrap the first match in a
 * JsonStyleBean. getStyleObject parses that bean's style JSON and memoizes it.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.facebook.appevents.KeyValueStore;
import com.google.common.util.concurrent.T_2;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.AttrNames;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.BannerStyleConfig;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.CachedStyleConfig;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStyleCache {
    /**
     * The cache counts entries, not bytes: LruCache sizes each entry as 1 by default, so at most
     * 12 parsed styles are kept and the least recently used one is evicted.
     */
    public static final int CACHE_SIZE = 12;
    public static JSONObject configJson = null;
    /**
     * A zero-length array used only as a monitor shared with ConfigDownloadCallback, so parsing
     * cached text and installing a downloaded config never interleave.
     */
    public static final char[] lock = new char[0];
    public static boolean isRecode = true;
    public static LruCache<Integer, JSONObject> jsonCache = null;

    public static String configUrl = "https://cdn.sdk.example/nsdk/res/media/overseas_json.json";
    public static final String VERSION_SP_KEY = "overseas_json_version_gzip";

    // 防止异常需要记录重试次数
    public static int retryCount = 0;
    public static final int MAX_RETRY_COUNT = 3;

    // 远程配置已加载标记
    public static volatile boolean configReady = false;
    
    // 本地版本
    public static long localVersion = 0;

    public static void requestConfig() {
        // nextInt(1000) returns 0 to 999, so the START report is sent only for the value 1,
        // roughly one call in a thousand, and the same value is passed to the callback.
        int module = new Random().nextInt(1000);
        long start_ms = System.currentTimeMillis();
        // 采样上报
        if (module==1) {
            ReportHelper.reportDownload(null, "START",
                    "jsonconfig", configUrl, 0L);
        }

        HttpLite.getInstance().getWithId(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(configUrl), null, new ConfigDownloadCallback(module, start_ms));
    }

    public static void parseConfig() {
        // Parses again only when no config is loaded yet or cached text is still waiting. The
        // check outside the lock skips locking on the common path, and the check inside repeats it
        // because another thread may have finished in the meantime.
        if(configJson == null || !TextUtils.isEmpty(CachedStyleConfig.json)) {
            synchronized (lock) {
                if (configJson == null || !TextUtils.isEmpty(CachedStyleConfig.json)) {
                    try {
                        configJson = new JSONObject(CachedStyleConfig.json);
                        // Nulling the text makes later calls skip the parse, and clearing
                        // configReady sends findStyleFromRaw to the raw list rather than to this
                        // cached config.
                        CachedStyleConfig.json = null;
                        configReady = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static JsonStyleBean findStyle(String style_id, int adType, String interaction_type) {
        try {
            parseConfig();
            // The first matching entry wins, so list order decides priority when several entries
            // fit; no match or a JSONException yields null.
            JSONArray list = configJson.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject styleObj = list.getJSONObject(i);
                if (StyleMatcher.matchStyle(styleObj, style_id, adType, interaction_type)) {
                    return new JsonStyleBean(style_id, (String) styleObj.get("styleJson"), adType, interaction_type, isRecode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JsonStyleBean findStyleById(String style_id) {
        // With adType 0 and a null interaction type, an entry matches only if its type is absent,
        // empty or "0" and its interaction_type is absent or empty, because a null argument never
        // equals a non-empty string.
        return JsonStyleCache.findStyle(style_id, 0, null);
    }

    public static JsonStyleBean findStyleForAd(AdsObject adObj) {
        // String.format with %s turns each value into its text form, and a null into "null", so
        // StyleMatcher always receives strings.
        return JsonStyleCache.findStyle(String.format("%s", adObj.style_id), adObj.native_material.type, String.format("%s", adObj.native_material.interaction_type));
    }

    public static JsonStyleBean findStyleFromRaw(AdsObject adObj) {
        if(configReady){
            return findStyleForAd(adObj);
        }
        try {
            // Until a download is installed, the raw list is parsed again on every call; any
            // failure, including a missing list or unparseable text, returns null.
            JSONObject configJsonObject = new JSONObject(BannerStyleConfig.styleListJson);
            JSONArray list = configJsonObject.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject styleObj = list.getJSONObject(i);
                if (StyleMatcher.matchStyle(styleObj, String.format("%s", adObj.style_id), adObj.native_material.type, String.format("%s", adObj.native_material.interaction_type))) {
                    return new JsonStyleBean(String.format("%s", adObj.style_id), (String) styleObj.get("styleJson"), adObj.native_material.type, String.format("%s", adObj.native_material.interaction_type), isRecode);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static JSONObject getStyleObject(JsonStyleBean jsonStyleBean) throws JSONException {
        if (jsonCache != null) {
            // The cache key is derived from the bean's fields, so two beans with equal fields
            // share one parsed object; a JSONException from parsing propagates and nothing is
            // stored.
            JSONObject styleObject = jsonCache.get(jsonStyleBean.getKey());
            if (styleObject == null) {
                styleObject = new JSONObject(jsonStyleBean.getStyleJson());
                jsonCache.put(jsonStyleBean.getKey(), styleObject);
            }
            return styleObject;
        } else {
            synchronized (JsonStyleCache.class) {
                // The cache is created here on first use if init has not run yet, and this first
                // parse is stored in it.
                jsonCache = new LruCache<>(CACHE_SIZE);
                JSONObject styleObject = new JSONObject(jsonStyleBean.getStyleJson());
                jsonCache.put(jsonStyleBean.getKey(), styleObject);
                return styleObject;
            }
        }
    }

    /**
     * 初始化
     */
    public static void init() {
        // 获取信息
        long spVersion = KeyValueStore.getLong("sp_style_" + VERSION_SP_KEY);
        long buildVersion = AttrNames.buildTime;

        if (spVersion != 0 && buildVersion<spVersion){
            // A stored version is adopted only when it is non-zero and strictly greater than
            // AttrNames.buildTime; a stored 0, or any value up to the build time, leaves
            // localVersion at the build time.
            TaskExecutor.getInstance().execute(new T_2(3));
            localVersion  = spVersion;

        } else {
            localVersion = buildVersion;
        }

        // localVersion is already set at this point, so VersionCheckCallback compares the remote
        // version against its final value.
        HttpLite.getInstance().getWithId(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at("https://cdn.sdk.example/nsdk/res/media/overseas_json_version_gzip"), null, new VersionCheckCallback());
        // Replaces any cache that getStyleObject created earlier, which drops its entries.
        jsonCache = new LruCache<>(CACHE_SIZE);
    }
}
