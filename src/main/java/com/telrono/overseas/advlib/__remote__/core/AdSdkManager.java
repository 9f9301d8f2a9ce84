/*
 * Sets up the SDK on each call to init and keeps the static address that requests use. init stores
 * the context and config, registers the network receiver, and sets up device info, the app
 * context, the image loader and activity tracking. It then picks the address through updateApiUrl
 * and restarts the components through ComponentManager in release, init, start order. The address
 * fields are static, so each call to updateApiUrl changes the value every instance sees. A
 * Throwable in any step is reported instead of thrown: it skips the steps after it, and the caller
 * carries on.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.thinkingdata.analytics.D_2;

import com.google.common.util.concurrent.T_2;
import com.telrono.overseas.advlib.__remote__.core.component.ComponentManager;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.request.Media;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderImpl;
import com.telrono.overseas.advlib.__remote__.framework.receiver.NetworkChangeReceiver;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;

import java.util.List;

import codec.ResponseDecoder;

/**
 * SDK 初始化入口，并维护当前使用的接口地址。
 */
public class AdSdkManager {

    public static final int RETRY_LIMIT = 4;
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    /**
     * The scheme is fixed once, when the class loads: plain http when AdRequestStats.DEBUG_ENABLED
     * is true and https otherwise. The v5 and v6 constants below follow the same rule.
     */
    public static final String API_URL_V4 = (AdRequestStats.DEBUG_ENABLED
            ? HTTP_PREFIX
            : HTTPS_PREFIX) + "api.endpoint.example/v4/json";
    public static final String API_URL_V5 = (AdRequestStats.DEBUG_ENABLED
            ? HTTP_PREFIX
            : HTTPS_PREFIX) + "api.endpoint.example/v5/json";
    
    public static final String API_URL_V6 = (AdRequestStats.DEBUG_ENABLED
            ? HTTP_PREFIX
            : HTTPS_PREFIX) + "api.endpoint.example/v6/json";
    
    public Context context;
    /**
     * Starts at the v4 address and changes only through updateApiUrl. Because it is static, every
     * instance shares it.
     */
    public static String apiUrl = API_URL_V4;
    public QMConfig config;
    /**
     * Holds the last result of ResponseDecoder.isV5() as recorded by updateApiUrl.
     */
    public static boolean isV5Enabled = false;

    public static String pendingUrl = null;

    /**
     * isV5 false gives v4. isV5 true gives v6 when ICliFactory.is_urlV6Supported is set and v5
     * otherwise. For example, isV5 true with the flag false leaves apiUrl at API_URL_V5.
     */
    public static void updateApiUrl() {
        boolean isV5 = ResponseDecoder.isV5();
        isV5Enabled = isV5;
        AdxLogger.info("AdxNode", "isV5:" + isV5Enabled);

        if (!isV5Enabled) {
            apiUrl = AdSdkManager.API_URL_V4;
            return;
        }
        // 支持 v6 时使用 v6，否则使用 v5
        if (ICliFactory.is_urlV6Supported) {
            apiUrl = API_URL_V6;
        } else {
            apiUrl = API_URL_V5;
        }
    }

    public static void checkPackages(Context context, List<PackageInfo> packages) {
    }

    public void init(Context context, QMConfig config) {
        this.context = context;
        this.config = config;
        // The created object is not kept here.
        new Media.App(context);

        try {
            NetworkChangeReceiver.register();

            DeviceInfoUtils.initDeviceInfo(this.context);

            AppContextUtils.setAppContext(context.getApplicationContext());

            ImageLoaderApi.setLoader(ImageLoaderImpl.getInstance());
            ActivityTracker.getInstance().init(this.context);
            ICliFactory.isMainProcess = AppContextUtils.isMainProcess(context);

            // 竞价配置初始化
            try {
                // A failure here goes to a background task instead of ending init, so address
                // selection and component startup still run.
                BiddingConfigStore.getInstance().initPrefs();
            } catch (Throwable th) {
                ThreadHelper.getBackgroundHandler().post(new T_2(2));
            }

            // 根据版本选择接口地址
            try {
                AdSdkManager.updateApiUrl();
            } catch (Exception e) {
                // This uses its own report tag, separate from the outer init tag. apiUrl is
                // assigned last in updateApiUrl, so after a throw it keeps its previous value and
                // init continues.
                BugReporter.reportObjectError(this, "exp_ICliFactory_terminate", String.valueOf(e.getMessage()), e);
            }

            // Release runs before init and start, so a repeated init call starts from a released
            // set of components. All three calls get the same config.
            ComponentManager.getInstance().releaseAll(this.config);
            ComponentManager.getInstance().initAll(this.config);
            ComponentManager.getInstance().startAll(this.config);

            TaskExecutor.getInstance().execute(new D_2(this, 5));
        } catch (Throwable e) {
            // Catches Throwable, so errors go to BugReporter and init does not rethrow them to its
            // caller.
            BugReporter.reportObjectError(this, "exp_AdSdkManager_init", String.valueOf(e.getMessage()), e);
        }
    }

    public static void onNotify(int notificationId, Bundle extras) {

    }


}
