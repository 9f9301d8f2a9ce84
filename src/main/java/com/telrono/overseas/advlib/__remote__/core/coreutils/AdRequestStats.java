/*
 * Holds process-wide ad SDK state in static fields: message and type constants, show and click
 * counters, current ad identifiers, tag maps and per-slot request counts. Class initialization
 * restores from KeyValueStore the saved click records, dropping any that are 12 or more hours old,
 * together with the per-day request counters. recordRequest is the synchronized entry point that
 * reports the counts before each request and then increments them, resetting both on a new day.
 * The nested DeviceIdentity supplies a per-process session id, a device id persisted under
 * "aisdkId" and app store version lookups chosen by ROM.
 */
package com.telrono.overseas.advlib.__remote__.core.coreutils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.proto.response.ClickAdInfo;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ParseUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RomUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.AdReportInfo;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdRequestStats {

    /**
     * Values accepted by setAdState; anything else collapses to AD_STATE_NONE.
     */
    public static final int AD_STATE_NONE = 0;
    public static final int AD_STATE_FIRST = 1;
    public static final int AD_STATE_SECOND = 2;
    public static final int AD_STATE_THIRD = 3;

    public static final String MSG_NO_MORE_ADS = "No more ADs from pool";
    public static final String MSG_NO_AD_CONFIG = "No AD Config";
    public static final String MSG_AD_SHOW_LIMIT = "Ad Show Limit";
    public static final String MSG_SHOW_CONDITION_FAILED = "Ad Show Error, Not meeting show conditions";
    public static final String MSG_CONVERTER_NULL = "Ad Show Error, AdConvertor is null";
    public static final String MSG_RENDER_ERROR = "Ad render view error";
    public static final String MSG_NO_THREAD_POOL = "No more thread pool";
    public static final String MSG_ILLEGAL_PATH = "Illegal path";

    public static final String IMEI_KEY = "imei";
    public static final String MEID_KEY = "meid";

    public static final int SHOW_TYPE_NONE = 0;
    public static final int SHOW_TYPE_ONE = 1;
    public static final int SHOW_TYPE_TWO = 2;
    public static final int SHOW_TYPE_THREE = 3;
    public static final int SHOW_TYPE_FOUR = 4;
    public static final int SHOW_TYPE_FIVE = 5;

    /**
     * Copied once when this class initializes; later changes to the logger flag are not seen here.
     */
    public static final boolean DEBUG_ENABLED = AdxLogger.cpcSdkLogEnabled;

    /**
     * Identity values: sessionId is fixed per class load, while cachedDeviceId is filled lazily by
     * getDevId under deviceIdLock.
     */
    public static class DeviceIdentity {
        public static final String sessionId;
        //设备udid
        public static volatile String cachedDeviceId = "";
        //设备锁
        public final static Object deviceIdLock = new Object();

        static {
            long timeStamp = System.currentTimeMillis();
            // Concatenates encodeTime of the load time with makeSuffix(24) and lowercases the
            // result, so every read in this process sees the same value.
            sessionId = String.valueOf(FileUtils2.encodeTime(timeStamp) + FileUtils2.makeSuffix(24)).toLowerCase();
        }

        /**
         * Returns an empty string instead of null when the lookup yields null or throws.
         */
        public static String directGetHmsVersionCode(Context context) {
            try {
                String version = DeviceIdentity.getVersionCode(context, "com.huawei.hwid");
                return version == null ? "" : version;
            } catch (Throwable t) {
                return "";
            }
        }

        /**
         * Chooses the store package from the RomUtils checks in order, so the first matching
         * vendor wins; on an unmatched ROM the result stays empty.
         */
        public static String directGetAgVersionCode(Context context) {
            String version = "";
            try {
                if (RomUtils.isHuaweiOrHonor()) {
                    version = DeviceIdentity.getVersionCode(context, "com.huawei.appmarket");
                } else if (RomUtils.isOppo()) {
                    version = DeviceIdentity.getVersionCode(context, "com.heytap.market");
                    // Oppo devices try the heytap market first and fall back to the older package
                    // only when that lookup returns null.
                    if (version == null) {
                        version = DeviceIdentity.getVersionCode(context, "com.oppo.market");
                    }
                } else if (RomUtils.isVivo()) {
                    version = DeviceIdentity.getVersionCode(context, "com.bbk.appstore");
                } else if (RomUtils.isXiaomi()) {
                    version = DeviceIdentity.getVersionCode(context, "com.xiaomi.market");
                } else if (RomUtils.isSamsung()) {
                    version = DeviceIdentity.getVersionCode(context, "com.sec.android.app.samsungapps");
                } else if (RomUtils.isMeizu()) {
                    version = DeviceIdentity.getVersionCode(context, "com.meizu.mstore");
                }
            } catch (Throwable t) {
                // Returns whatever version held when the throw happened.
                return version;
            }
            return version == null ? "" : version;
        }

        public static String getDevId(Context context) {
            // Fast path without locking; cachedDeviceId is volatile, so a value set by another
            // thread is visible here.
            if (!TextUtils.isEmpty(cachedDeviceId))
                return cachedDeviceId;
            // A null context yields an empty id only while nothing is cached; once an id is
            // cached, it is returned regardless of context.
            if (context == null)
                return "";
            if (!TextUtils.isEmpty(cachedDeviceId))
                return cachedDeviceId;
            synchronized (deviceIdLock) {
                // Rechecked under the lock so that a thread which waited does not overwrite an id
                // another thread has just set.
                if (TextUtils.isEmpty(cachedDeviceId)) {
                    try {
                        String wrUdid = KeyValueStore.getString("aisdkId");
                        // When the lookup for "aisdkId" is empty, a random UUID is generated and
                        // passed to KeyValueStore.putString under the same key.
                        if (TextUtils.isEmpty(wrUdid)) {
                            wrUdid = UUID.randomUUID().toString();
                            KeyValueStore.putString("aisdkId", wrUdid);
                        }
                        cachedDeviceId = wrUdid;
                    } catch (Exception e) {
                        // On failure cachedDeviceId keeps its empty value, so an empty string is
                        // returned and the next call tries again.
                        AdxLogger.error("DevIdGenerator", "生成ID异常", e);
                    }
                    return cachedDeviceId == null ? "" : cachedDeviceId;
                } else {
                    return cachedDeviceId;
                }
            }
        }

        public static String getVersionCode(Context context, String packageName) {
            return null;
        }
    }

    public static Boolean adAllowed = Boolean.TRUE;
    public static boolean loaded = false;

    /**
     * Set while consent is denied: device identifiers are then neither collected nor sent.
     */
    public static volatile boolean skipDeviceIds = false;
    public static boolean limitAdTracking = false;
    public static boolean adTrackingOptOut = false;
    public static String imei2 = "";
    public static String meid = "";
    public static String lifetimeId = "";
    /**
     * The host app's package name.
     */
    public static String lastPlanId = "";
    /**
     * The real screen height, measured once; 0 until then.
     */
    public static int impressionCount = 0;
    public static int serverHeight = 0;
    public static int serverWidth = 0;
    public static float serverDensity = 0;

    /**
     * Acts only when DateUtils.isNewDay("oqm") is false: it adds the saved total to
     * requestTotalCount, so the in-memory count is added to rather than replaced, and it swaps in
     * the saved per-slot map if the stored object is a Map. Any throw is ignored.
     */
    public static void restoreRequestCounters() {
        try {
            if (!DateUtils.isNewDay("oqm")) {
                requestTotalCount += KeyValueStore.getInt("sp_req_total_count");
                Object obj = KeyValueStore.getObject("sp_req_adslot_count");
                if (obj instanceof Map) {
                    requestCountBySlot = (Map) obj;
                }
            }
        } catch (Throwable t) {
        }
    }

    public static volatile int adState = AD_STATE_NONE;
    public static volatile boolean sdkReady = false;

    /**
     * Synchronized on the class; any value other than 1, 2 or 3 is stored as AD_STATE_NONE, so
     * setAdState(7) leaves adState at 0. The parameter shadows the field, hence the qualified
     * assignment.
     */
    public static synchronized void setAdState(int adState) {
        if (adState != AD_STATE_FIRST && adState != AD_STATE_SECOND && adState != AD_STATE_THIRD) {
            adState = AD_STATE_NONE;
        }
        AdRequestStats.adState = adState;
    }

    public static boolean isAdStateSecond() {
        return adState == AD_STATE_SECOND;
    }

    public static boolean isAdStateThird() {
        return adState == AD_STATE_THIRD;
    }

    /**
     * True for the first and second states only; the third does not count as active.
     */
    public static boolean isAdStateActive() {
        return adState == AD_STATE_FIRST || adState == AD_STATE_SECOND;
    }

    public static boolean isAdStateFirst() {
        return adState == AD_STATE_FIRST;
    }

    public static String sdkTag = "";
    public static String sdkName = "";
    public static String appName;
    public static String appVersion;
    public static Boolean debugMode = null;

    public static int showCount = 0;
    public static int clickCount = 0;

    public static int maxShowCount = 0;
    public static int maxClickCount = 0;
    public static float adScore = 0.0F;
    public static int adIndex = 0;
    public static boolean adEnabled = false;
    public static boolean adShowing = false;
    public static String lastError = "";

    public static String adTag = "";
    public static String adPlanId = "";
    public static String adSlotId = "";
    public static String adPackage = "";
    public static String adCreative = "";

    public static String pendingAdTag = "";
    public static String pendingAdPlanId = "";
    public static String pendingAdId = "";
    public static String pendingAdSlot = "";

    public static volatile String currentAdSource = null;
    public static Map<String, AdReportInfo> imageLoaderMap = new ConcurrentHashMap<>();

    public static volatile String userAgent = "";
    /**
     * Reading this triggers DeviceIdentity's initialization, so both fields hold the same session
     * id.
     */
    public static final String SESSION_ID = DeviceIdentity.sessionId;

    /**
     * ConcurrentHashMap rejects null keys and values, so callers must not store null tags.
     */
    public static final Map<String, String> requestTags =
            new ConcurrentHashMap<String, String>();
    public static final Map<String, String> showTags = new ConcurrentHashMap<String, String>();
    public static final Map<String, String> clickTags = new ConcurrentHashMap<String, String>();
    public static final Map<String, String> loadTags = new ConcurrentHashMap<String, String>();

    public static boolean paused = false;
    public static int adCounter = 0;
    public static String SLOT_TYPE_BANNER = "1";
    public static String SLOT_TYPE_INTERSTITIAL = "2";
    public static String SLOT_TYPE_REWARD = "3";

    public static int requestTotalCount = 0;
    /**
     * Replaced wholesale by restoreRequestCounters when a saved map exists.
     */
    public static Map<String, Integer> requestCountBySlot = new ConcurrentHashMap<>();

    /**
     * Resolved once, at class initialization.
     */
    public static final File externalStorageDir = Environment.getExternalStorageDirectory();

    /**
     * Must be initialized before the static block below, which runs in textual order and fills it.
     */
    public static Map<String, ClickAdInfo> clickAdInfoMap = new ConcurrentHashMap<String, ClickAdInfo>();

    static {
        // Restores saved click records; the object stored under this key is used only if it is a
        // Map.
        Object obj = KeyValueStore.getObject("sp_click_ad_info");
        if (obj instanceof Map) {
            Map<String, ClickAdInfo> newClickAdInfoMap = (Map<String, ClickAdInfo>) obj;
            if (!newClickAdInfoMap.isEmpty()) {
                // 遍历集合并移除超过12小时的元素
                for (Iterator<Map.Entry<String, ClickAdInfo>> iterator = newClickAdInfoMap
                        .entrySet().iterator(); iterator.hasNext(); ) {
                    ClickAdInfo info = iterator.next().getValue();
                    // 43200000 ms is 12 hours, so a record presented 13 hours ago is removed and
                    // one from 11 hours ago is kept. Entries are removed from the loaded map
                    // itself through its iterator.
                    if (System.currentTimeMillis() - info.getPresentTimer() >= 43200000L) {
                        AdxLogger.info("ClickAdInfo", "上报：超过12小时 删除 planid=：" + info.getPlanId());
                        iterator.remove();
                    }
                }

                if (!newClickAdInfoMap.isEmpty()) {
                    // Only surviving records are merged, so a map in which every record has
                    // expired leaves clickAdInfoMap empty.
                    clickAdInfoMap.putAll(newClickAdInfoMap);
                    AdxLogger.info("ClickAdInfo", "上报：初始化 值=" + clickAdInfoMap.toString());
                }
            }
        }
    }

    /**
     * Declared before the next static block so it exists when that block sets it.
     */
    public static AtomicInteger requestCountByDay = new AtomicInteger(0);
    public static Map<String, Integer> requestCountBySlotByDay = new ConcurrentHashMap<>();

    static {

        // Loads the saved per-day total and slot counts without checking the date; recordRequest
        // resets them when the day changes.
        int totalCount = KeyValueStore.getInt("sp_req_total_count_by_day");
        requestCountByDay.set(totalCount);

        Object obj = KeyValueStore.getObject("sp_req_adslot_count_by_day");
        if (obj instanceof Map) {
            Map<String, Integer> newReqAdslotMap = (Map) obj;
            if (!newReqAdslotMap.isEmpty()) {
                requestCountBySlotByDay.putAll(newReqAdslotMap);
                AdxLogger.info("ClickAdInfo", "请求：初始化获取值：reqTotalCounterByDay = %s  reqAdslotCounterByDay =%s",
                        requestCountByDay.get(), requestCountBySlotByDay.toString());
            }
        }

    }

    /**
     * Returns the day total and the count for adslotId as they stood before this request, then
     * increments both in memory. Example on the same day, with a total of 5 and a slot count of 2:
     * it returns (5, 2) and leaves 6 and 3. On a new day it returns (0, 0) and leaves a total of 1
     * and a slot count of 1. Synchronized so the reads and increments of concurrent callers do not
     * interleave.
     */
    public static synchronized Pair<Integer, Integer> recordRequest(String adslotId) {
        Pair<Integer, Integer> pair;
        if (DateUtils.isNewDay("reqCounterByDay")) {
            requestCountByDay.set(0); // 是个新日期，所有统计值清0
            requestCountBySlotByDay.clear();
            // Writes 1 rather than 0 because this call's request is counted below; the cleared
            // slot map is saved as well.
            KeyValueStore.putInt("sp_req_total_count_by_day", 1);
            if (null != requestCountBySlotByDay) {
                KeyValueStore.putObject("sp_req_adslot_count_by_day", requestCountBySlotByDay);
            }
            pair = new Pair<>(0, 0);
        } else {
            int reqAdslotId = ParseUtils.unboxInt(requestCountBySlotByDay.get(adslotId));// 获取
            pair = new Pair<>(requestCountByDay.get(), reqAdslotId);
            AdxLogger.info("ClickAdInfo", " 请求：reqTotalCounterByDay=%s,%s次数=%s", requestCountByDay.get(), adslotId, reqAdslotId);
        }
        // Read again after the branch so that the new-day path, which cleared the map, starts the
        // slot at 1.
        int reqAdslotId = ParseUtils.unboxInt(requestCountBySlotByDay.get(adslotId));// 获取
        requestCountBySlotByDay.put(adslotId, reqAdslotId + 1);
        // Outside the new-day branch nothing is written to KeyValueStore here; only the in-memory
        // counters change.
        requestCountByDay.incrementAndGet();
        return pair;
    }

}
