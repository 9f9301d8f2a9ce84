/*
 * Base for one ad network integration. init stamps the start time, reports START, and calls the
 * subclass's initSdk, which ends through InitCallback; createAdRequest and createConvertor log the
 * call and return the subclass's request and converter objects. Helpers read string config values,
 * check init parameters, and test whether a class can be loaded, which lets a subclass tell
 * whether its SDK is present.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import java.util.Map;

public abstract class AdPlatform implements ContextInitializer {

    /**
     * State values passed to notifyState, which forwards them to onStateChanged; the base handler
     * does nothing with them.
     */
    public static final int STATE_NONE = -1;

    public static final int STATE_READY = 0;

    public static final int STATE_LOADED = 1;

    /**
     * Elapsed realtime when init began; it stays 0 until init runs.
     */
    public long initTime = 0;

    public void onStateChanged(int state) {

    }

    /**
     * The logged cost covers only the initSdk call itself; work that completes after initSdk
     * returns is not counted.
     */
    public final void init(QMConfig qmConfig, final InitCallback callback) {
        initTime = SystemClock.elapsedRealtime();
        AdReporter.reportPlatformState(this, "START");
        initSdk(qmConfig, callback);
        AdxLogger.debug("AdPlatformManager", "init ---->>> "  +getPlatformName() + " ; cost time = " + (SystemClock.elapsedRealtime() - initTime));
    }

    public String getSdkVersion() {
        return "unknown"; // 默认返回未知版本
    }

    public interface InitCallback {
        void onSdkInitCompleted();

        void onSdkInitFailed();
    }

    public abstract String getPlatformName();

    public abstract boolean isAvailable();

    public abstract void initSdk(QMConfig qmConfig, InitCallback callback);

    /*
    初始化开始时间，毫秒
     */
    public long getInitTime() {
        return initTime;
    }

    public final AbstractAdRequest createAdRequest(AdObserverMan adRequest, long waitTime) {
        AdxLogger.debug("AdPlatformManager", "createAdRequest ---->>> " + getPlatformName());
        return newAdRequest(adRequest, waitTime);
    }

    public final BaseAdConvertor createConvertor(AdRequestState bidsEntity, final AdRequestParam requestParam) {
        BaseAdConvertor convertor = newConvertor(bidsEntity, requestParam);
        if (convertor != null) {
            AdxLogger.debug("AdPlatformManager", "createConvertor ---->>> " + getPlatformName());
        }
        return convertor;
    }

    public abstract AbstractAdRequest newAdRequest(AdObserverMan adRequest, long waitTime);

    public abstract BaseAdConvertor newConvertor(AdRequestState bidsEntity, final AdRequestParam requestParam);

    public boolean supportsBidding() {
        return false;
    }

    public boolean supportsPreload() {
        return false;
    }

    public final void notifyState(int state) {
        onStateChanged(state);
    }

    public static int checkClassExists(String className) {
        // Returns 0 when the class loads and 1 when it does not, so 0 means the class is present.
        return (loadClassSafely(className) == null) ? 1 : 0; // 0 for YES 1 for NO
    }

    public String getExtraInfo() {
        return "";
    }

    @Override
    public void init(Context paramContext) {
        System.err.println(getPlatformName() + " openDebugger not support");
    }

    /**
     * Returns null, not defaultValue, when qmConfig is null; a missing key, an empty string, or
     * the text null in any letter case yields defaultValue. Example: a stored Boolean.TRUE gives
     * "true".
     */
    public String getConfigValue(QMConfig qmConfig, String key, String defaultValue) {
        Object obj;
        if (qmConfig == null) {
            return null;
        }
        Map<String, Object> map = qmConfig.getMap();

        if (map != null && (obj = map.get(key)) != null) {

            String value = String.valueOf(obj);

            if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * Returns true on failure, after calling onSdkInitFailed, so callers stop when it returns
     * true.
     */
    public boolean checkInitParams(QMConfig qmConfig, InitCallback callback) {
        if (qmConfig == null || qmConfig.getContext() == null) {
            if (callback != null) {
                callback.onSdkInitFailed();
            }
            System.err.println(getPlatformName() + " init failed, qmConfig or context is null");
            return true;
        }
        return false;
    }

    /**
     * Empty names return null without a lookup; any Throwable from Class.forName, linkage errors
     * included, yields null, and a class that loads also runs its static initializer.
     */
    public static Class<?> loadClassSafely(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            return Class.forName(className);
        } catch (Throwable ignore) {

        }
        return null;
    }
}
