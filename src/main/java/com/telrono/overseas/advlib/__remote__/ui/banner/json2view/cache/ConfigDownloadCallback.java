/*
 * Handles the outcome of one style-config download started by JsonStyleCache.requestConfig. On
 * failure it may report, and it sends the request again while the shared retry counter allows. On
 * a non-empty response it parses the text under the cache lock, installs it as the live config,
 * blanks both fallback config strings and sets the ready flag. It then hands a gzipped,
 * Base64-encoded copy and its version to a background task.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache;

import timing.ElapsedEvent;

import android.text.TextUtils;
import android.util.Base64;

import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.BannerStyleConfig;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.CachedStyleConfig;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.GzipHelper;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;

import org.json.JSONObject;

import java.util.HashMap;

class ConfigDownloadCallback extends HttpLite.HttpCallback<String> {

    public final long startTime;
    /**
     * This is the random 0–999 value from requestConfig. Only the value 1 triggers reports, so the
     * START, FAIL and FINISH events of one request are sampled together.
     */
    public final int requestId;

    public ConfigDownloadCallback(int module, long start_ms) {
        this.startTime = start_ms;
        this.requestId = module;
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        if (requestId==1){
            HashMap<String, String> extraMsg = new HashMap<>(1);
            extraMsg.put("opt_error_msg", e.getMessage());
            ReportHelper.reportDownload(null, "FAIL",
                    "jsonconfig", JsonStyleCache.configUrl, System.currentTimeMillis() - startTime, extraMsg);
        }

        // 出现异常 重试，最多 MAX_RETRY_COUNT 次
        if (JsonStyleCache.retryCount++<JsonStyleCache.MAX_RETRY_COUNT){
            // retryCount is static and shared by every request. The post-increment compares the
            // old value, so 0, 1 and 2 pass, and at most three retries follow before later
            // failures stop here.
            JsonStyleCache.requestConfig();
        }
    }

    @Override
    public void onSuccess(String response) {
        String result = (String) response;
        // An empty or null body is ignored outright: it sends no report, starts no retry and
        // leaves the cached config unchanged.
        if (!TextUtils.isEmpty(result)) {
            if (requestId==1){
                HashMap<String, String> extraMsg = new HashMap<>(1);
                extraMsg.put("opt_download_size", result.length()+"");
                ReportHelper.reportDownload(null, "FINISH",
                        "jsonconfig", JsonStyleCache.configUrl, System.currentTimeMillis() - startTime, extraMsg);
            }

            synchronized (JsonStyleCache.lock) {
                try {
                    JsonStyleCache.configJson = new JSONObject(result);
                    // optBoolean yields false when the key is missing, so a config without
                    // isRecode turns recoding off for every bean built afterwards.
                    JsonStyleCache.isRecode = JsonStyleCache.configJson.optBoolean("isRecode");

                    // Blanking the cached text makes the non-empty check in parseConfig fail, so
                    // the next lookup keeps this downloaded config and does not parse the older
                    // cached copy over it.
                    CachedStyleConfig.json = "";
                    BannerStyleConfig.styleListJson = "";
                    // configReady is volatile and written after configJson, so a thread that reads
                    // it as true also sees the new configJson, and findStyleFromRaw then uses this
                    // config instead of the blanked raw list.
                    JsonStyleCache.configReady = true;

                    final long spVersion = JsonStyleCache.configJson.optLong("version");

                    final byte[] bytes = Base64.encode(GzipHelper.gzipCompress(result.getBytes()), Base64.NO_PADDING | Base64.NO_WRAP);

                    // 压缩后的配置与版本交给后台任务处理
                    TaskExecutor.getInstance().execute(new ElapsedEvent(bytes, spVersion, 2));
                } catch (Throwable e) {
                    // A malformed body throws before configJson is assigned, which leaves the
                    // previous config and the ready flag untouched.
                    e.printStackTrace();
                }
            }
        }
    }
}
