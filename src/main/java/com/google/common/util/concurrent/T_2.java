package com.google.common.util.concurrent;

import android.text.TextUtils;
import android.util.Base64;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ReportUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.CachedStyleConfig;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.GzipHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.bugman.ErrorMessage;
import com.telrono.overseas.advlib.__remote__.utils.network.CallbackRequest;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;

import java.util.Map;

/**
 * The SDK's background jobs, chosen by id:
 * 1 opens the key-value store ahead of its first use;
 * 2 retries BiddingConfigStore.initPrefs after it failed during init;
 * 3 loads the style config stored by an earlier download (newer than the bundled one);
 * 6 sends the queued BugReporter error reports, one at a time, for the life of the process;
 * 7 sends the queued NetworkReporter report URLs, one at a time, for the life of the process.
 */
public final class T_2 implements Runnable {
    /**
     * Key of the stored style config: gzipped JSON in Base64 without padding or line breaks.
     * Its version is stored under "sp_style_" + JsonStyleCache.VERSION_SP_KEY.
     */
    public static final String STYLE_CONFIG_KEY = "sp_style_" + JsonStyleCache.VERSION_SP_KEY + "_content";

    public final int id;

    public T_2(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 1:
                KeyValueStore.prefs();
                break;
            case 2:
                try {
                    BiddingConfigStore.getInstance().initPrefs();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;
            case 3:
                try {
                    String stored = KeyValueStore.getString(STYLE_CONFIG_KEY);
                    if (!TextUtils.isEmpty(stored)) {
                        byte[] json = GzipHelper.gzipDecompress(Base64.decode(stored, Base64.NO_PADDING | Base64.NO_WRAP));
                        CachedStyleConfig.json = new String(json);
                        JsonStyleCache.parseConfig();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;
            case 6:
                while (true) {
                    try {
                        Map<String, String> postData = ((ErrorMessage) BugReporter.queue.take()).getPostData();
                        if (postData != null) {
                            ReportUtils.sendReport(postData);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Throwable th) {
                        AdxLogger.info("Bugman", "report failed: " + th);
                    }
                }
            case 7:
                while (true) {
                    try {
                        CallbackRequest request = NetworkReporter.reportQueue.take();
                        NetworkReporter.trackClick(request);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Throwable th) {
                        AdxLogger.info("NetUtils", "report failed: " + th);
                    }
                }
            default:
                break;
        }
    }
}
