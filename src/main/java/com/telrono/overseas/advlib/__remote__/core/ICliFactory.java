/*
 * Serves as the library's entry-point factory. Each constructor keeps the application context,
 * runs LibInit when an app ID is given, applies a config object, probes decoder support and then
 * publishes itself as the shared static instance. Values from a QMConfig are copied into static
 * AdRequestStats fields, and GdprConsent is updated before any SDK setup. Setup runs in
 * initialize, at most once per object, and hands the context and the static config to a new
 * AdSdkManager. The remaining interface methods forward to other singletons for screen-state
 * unregistering, the platform debugger, notifications, multi-ad requests and scene tracing.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.__bootstrap__.LibInit;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.core.scene.SceneTracker;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ScreenStateManager;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.GdprConsent;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.core.IURLAdapter;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.core._factory;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import codec.ResponseDecoder;
import strings.Checks;
import text.ErrorText;

public class ICliFactory extends Thread implements _factory {

    public static final int CONTENT_UNKNOWN = 0;
    public static final int CONTENT_IMAGE_AND_TEXT = 1;
    public static final int CONTENT_PURE_IMAGE = 2;
    public static final int CONTENT_IMAGE_GROUP = 3;
    public static final int CONTENT_VIDEO = 4;

    public static final int MATERIAL_DYNAMIC = 0;
    public static final int MATERIAL_NATIVE = 1;
    public static final int MATERIAL_BOTTOMING = 2;
    public static final String client_version = "1.6.0";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String urlReceiveHost = "receiver.example";

    /**
     * The scheme depends on AdRequestStats.DEBUG_ENABLED: plain HTTP when it is true, HTTPS
     * otherwise. The report URLs below are built from this base.
     */
    public static final String urlLogRcvHttps = (AdRequestStats.DEBUG_ENABLED ? HTTP : HTTPS)+"logs.example";
    public static final String urlReport = Checks.concat(urlLogRcvHttps,"/trace");
    public static final String urlReportBidsdk = Checks.concat(urlLogRcvHttps,"/bidsdk");
    public static final String urlEncryptReport = Checks.concat(urlLogRcvHttps,"/tenew");
    public static final String urlEncryptBidsdk = Checks.concat(urlLogRcvHttps,"/besnew");

    /**
     * Backup host, with the same four paths as the primary group above.
     */
    public static final String urlLogRcvHttpsNew = (AdRequestStats.DEBUG_ENABLED ? HTTP : HTTPS )+"logs-backup.example";
    public static final String urlReportNew = Checks.concat(urlLogRcvHttpsNew,"/trace");
    public static final String urlReportBidsdkNew = Checks.concat(urlLogRcvHttpsNew,"/bidsdk");
    public static final String urlEncryptReportNew = Checks.concat(urlLogRcvHttpsNew,"/tenew");
    public static final String urlEncryptBidsdkNew = Checks.concat(urlLogRcvHttpsNew,"/besnew");

    /**
     * Bug reports reuse the primary log host rather than a separate one.
     */
    public static final String urlBugManReport = urlLogRcvHttps;
    public static final String urlBugManReportHttps = Checks.concat(urlBugManReport,"/trace");
    public static String model = null;
    public static boolean isMainProcess = true;
    /**
     * Stays false unless the constructor's decoder probe succeeds and ResponseDecoder.current is
     * non-null.
     */
    public static boolean is_urlV6Supported;
    /**
     * The flag belongs to each object, so a second factory object would run initialize's setup
     * again.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Every constructor call replaces this, so it refers to the most recently built factory.
     */
    public static ICliFactory instance = null;
    /**
     * The field is static, so the latest QMConfig applied by any factory is shared by all of them.
     */
    public static QMConfig mQmConfig;
    public final Context appContext;

    @Override
    public void run() {
        AdxLogger.info("ICliFactory", "Factory ended");
    }

    public ICliFactory(Activity self) {
        // The cast picks the (Activity, String) overload, which reaches the four-argument
        // constructor with a null config.
        this(self, (String) null);
    }

    public ICliFactory(Activity self, String appId) {
        this(self, null, appId);
    }

    public ICliFactory(Activity self, String appId, IURLAdapter urlAdapter) {
        // Passes the adapter into the config slot, where applyConfig acts on it only if it is also
        // a QMConfig.
        this(self, urlAdapter, appId);
    }

    public ICliFactory(Context context, String appId) {
        // The cast selects the (Context, Object, String) overload rather than the IURLAdapter one.
        this(context, (Object) null, appId);
    }

    @Deprecated
    public ICliFactory(Context context) {
        this(context, (String) null);
    }

    @Deprecated
    public static ICliFactory obtainInstance(@NonNull Context context) {
        return obtainInstance(context, null);
    }

    public static ICliFactory obtainInstance(@NonNull Context context, String qmConfig) {
        // The string is passed on as the app ID, and only when no instance exists yet. Later
        // calls, or an instance already set by a constructor, make it ignored.
        if (instance == null) {
            instance = new ICliFactory(context.getApplicationContext(), qmConfig);
        }
        return instance;
    }

    public ICliFactory(Context context, String appId, IURLAdapter urlAdapter) {
        this(context, urlAdapter, appId);
    }

    public ICliFactory(Context context, @Nullable Object qmConfigO, String appId) {
        this(context, qmConfigO, appId, true);
    }

    public ICliFactory(Context context, @Nullable Object qmConfigO, String appId, boolean init) {
        // Keeps the application context rather than the caller's Activity.
        appContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(appId)) {
            LibInit.Init(appId);
        }
        try {
            applyConfig(qmConfigO);
            // The probe and a non-null ResponseDecoder.current are both required. Any throw here
            // is printed and leaves is_urlV6Supported unchanged.
            boolean isNetSupported = ResponseDecoder.isSupported(context, context.getPackageName());
            boolean c = ResponseDecoder.current != null;
            is_urlV6Supported = isNetSupported && c;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        instance = this;
        // Passing false lets a caller defer setup and call initialize later.
        if (init) {
            initialize();
        }
    }

    /**
     * 初始化必要服务（只执行一次）
     */
    public void initialize() {
        // compareAndSet flips the flag atomically, so concurrent callers on the same object cannot
        // both create an AdSdkManager.
        if (initialized.compareAndSet(false, true)) {
            AdSdkManager manager = new AdSdkManager();
            // mQmConfig is static and still null if no QMConfig has been applied.
            manager.init(appContext, mQmConfig);
        }
    }

    /**
     * 终止必要的操作
     */
    @Override
    public void terminate() {
        ScreenStateManager.unregister();
    }

    /**
     * 应用配置信息；出错且没有 Android ID 时重新读取
     */
    public final void applyConfig(Object config) {
        try {
            // Any other type, including null, leaves all static state untouched.
            if (config instanceof QMConfig) {
                mQmConfig = (QMConfig) config;
                GdprConsent.updateConsent(mQmConfig);
                // adCreative is set before the map is parsed, so a later failure in this block
                // does not trigger the Android ID reload below.
                AdRequestStats.adCreative=mQmConfig.getAndroidId();
                Map mapT = mQmConfig.getMap();
                if (mapT != null) {
                    // Missing keys fall back to defaults: false for is_control, and "0" for isPad
                    // and isFoldScreen. As a result, loaded and paused become true only for the
                    // exact string "1".
                    AdRequestStats.adEnabled = EmptyUtils.getMapValue(mapT, "is_control", Boolean.FALSE).booleanValue();
                    AdRequestStats.loaded = "1".equals(EmptyUtils.getMapValue(mapT, "isPad", "0"));
                    AdRequestStats.paused = "1".equals(EmptyUtils.getMapValue(mapT, "isFoldScreen", "0"));
                    // Device identifiers are copied only when skipDeviceIds is false, and missing
                    // keys give empty strings.
                    if (!AdRequestStats.skipDeviceIds) {
                        AdRequestStats.adTag = EmptyUtils.getMapValue(mapT, "imei", "");
                        AdRequestStats.appVersion = EmptyUtils.getMapValue(mapT, "mac_address", "");
                        AdRequestStats.adPackage = EmptyUtils.getMapValue(mapT, "imsi", "");
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            // Reloads only when no Android ID was stored before the failure, for example when
            // getAndroidId or an earlier step threw.
            if (TextUtils.isEmpty(AdRequestStats.adCreative)){
                DeviceInfoUtils.loadAndroidId(appContext);
            }
        }
    }

    @Override
    public void openDebugger(Context context, String appId) {
        try {
            // Failures are logged with the throwable's text and not rethrown, so the caller never
            // sees them.
            AdPlatformManager.getInstance().runPlatform(context,appId);
        } catch (Throwable throwable) {
            AdxLogger.error("ICliFactory", ErrorText.build(throwable, new StringBuilder("openDebugger error: ")));
        }
    }

    @Override
    public void notifyMsg(int msgType, Bundle msg) {
        AdSdkManager.onNotify(msgType, msg);
    }

    @Override
    public IMultiAdRequest createNativeMultiAdRequest() {
        // Each call returns a new request object.
        return new MultiAdRequest();
    }

    @Override
    public void mediaTrace(String traceID, String level, String message, Map<String, String> data) {
        // A null trace ID is dropped without any logging.
        if (traceID != null) {
            SceneTracker.getInstance().mediaTrace(traceID, level, message, data);
        }
    }
}
