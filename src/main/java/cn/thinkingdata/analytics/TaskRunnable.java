package cn.thinkingdata.analytics;

import animation.SlideInListener;

import event.WatchEvent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import actionbar.ActionBarHost;
import binding.FiamView;
import bindingwrappers.DismissableFiamView;
import callbacks.DismissListener;
import cleanup.ReferenceProcessor;
import codec.CodecWrapper;
import codec.EncoderHandle;
import app.dispatch2.DispatchRunnable;
import display.FiamActiveHolder;
import display.FiamDragListener;
import display.FiamLayoutConfig;
import display.FiamLogger;
import display.FiamTouchListener;
import drag.DragHelper;
import executors.ThreadPools;
import inappmessaging.FiamController;
import inappmessaging.FiamDisplayTask;
import initcheck.CompletionRunnable;
import loader.LoaderListener;
import menu.MenuBuilder;
import reference.TrackedRef;
import refresh.ViewRefresher;
import room.InvalidationTracker;
import room.ObserverEntry;
import room.TrackerDatabase;
import session.TrackingSession;
import session.TrackingState;
import sqlite.DatabaseWrapper;
import time.CalibratedTime;

import cn.thinkingdata.analytics.encrypt.TDSecreteKey;
import cn.thinkingdata.analytics.tasks.TwistMarkerHolder;
import cn.thinkingdata.analytics.utils.TimeCalibrator;
import cn.thinkingdata.analytics.utils.TimeSource;
import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import cn.thinkingdata.core.utils.TDLog;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.common.util.concurrent.T_2;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.AdSdkManager;
import com.telrono.overseas.advlib.__remote__.core.RenderRetryTask;
import com.telrono.overseas.advlib.__remote__.core.ShowBindViewTask;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RiskCheck;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload.PreloadManager;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.LandPageController;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdBrowserView;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadReporter;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadStatusUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;
import com.telrono.overseas.advlib.__remote__.ui.aggregate.viewpager.BannerViewPager;
import com.telrono.overseas.advlib.__remote__.ui.banner.RefreshBannerLayout;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.PlayingStateListener;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.ViewHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewIdGenerator;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewStyleUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.xcrash.CrashHandler;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.ui.elements.EndViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistLayout;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistSensorFusion;
import com.telrono.overseas.advlib.__remote__.ui.front._imp_adbrowser;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.InitWatchdog;
import com.telrono.overseas.advlib.__remote__.utils.SdkInitWatchdog;
import com.telrono.overseas.advlib.__remote__.utils.TwistCountManager;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinBannerView;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdSlotConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.PriceScaler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.StateView;

/**
 * Runs one of several jobs chosen by taskId. The target is cast to the type that job expects, so a
 * mismatched target throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {

    public final int taskId;
    public Object target;

    @Override
    public final void run() {
        switch(taskId) {
            case 0:
                TDConfig tdConfig = (TDConfig)target;
                long requestTime = System.currentTimeMillis();
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    connection = (HttpURLConnection) new URL(tdConfig.mConfigUrl).openConnection();
                    SSLSocketFactory sslSocketFactory = tdConfig.getSSLSocketFactory();
                    if (null != sslSocketFactory && connection instanceof HttpsURLConnection) {
                      ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                    }
                    // Waits are capped at 15 s to connect and 20 s per read, so a stalled server
                    // ends in an IOException caught below.
                    int API_CONNECT_TIMEOUT = 15 * 1000;
                    connection.setConnectTimeout(API_CONNECT_TIMEOUT);
                    int API_READ_TIMEOUT = 20 * 1000;
                    connection.setReadTimeout(API_READ_TIMEOUT);
                    connection.setRequestMethod("GET");
                    // A non-200 status returns early. The finally block still runs and
                    // disconnects.
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        inputStream = connection.getInputStream();
                    } else {
                        TDLog.d("ThinkingAnalytics.TDConfig", "Getting remote config failed, responseCode is " + connection.getResponseCode());
                        return;
                    }

                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                    }
                    final String configStr = buffer.toString();
                    JSONObject object = new JSONObject(configStr);
                    String code = object.getString("code");
                    Integer mSyncInterval = 15000;
                    Integer mSyncBatchSize = 20;

                    // Any code other than "0" skips parsing and leaves the stored interval and
                    // batch size untouched.
                    if (code.equals("0")) {
                        // The stored values are loaded first as fallbacks. If reading "data" or
                        // sync_interval throws, the stored values are written back unchanged. If
                        // only sync_batch_size throws, the new interval is still kept.
                        mSyncInterval = tdConfig.mConfigStoragePlugin.get(2, mSyncInterval).intValue();
                        mSyncBatchSize = tdConfig.mConfigStoragePlugin.get(1, mSyncBatchSize).intValue();
                        try {
                            JSONObject dictConfig = object.getJSONObject("data");

                            // The server sends the interval in seconds and storage keeps
                            // milliseconds, so 15 becomes 15000.
                            mSyncInterval = dictConfig.getInt("sync_interval") * 1000;
                            mSyncBatchSize = dictConfig.getInt("sync_batch_size");
                            // 是否加密
                            if (dictConfig.has("secret_key")) {
                                JSONObject secretKey = dictConfig.getJSONObject("secret_key");
                                if (secretKey.has("key") && secretKey.has("version") && secretKey.has("symmetric") && secretKey.has("asymmetric")) {
                                    String key, symmetric, asymmetric;
                                    int version;

                                    key = secretKey.getString("key");
                                    version = secretKey.getInt("version");
                                    symmetric = secretKey.getString("symmetric");
                                    asymmetric = secretKey.getString("asymmetric");

                                    // A new key is installed only when key, symmetric and
                                    // asymmetric are all non-empty. Otherwise any earlier
                                    // secreteKey stays in effect.
                                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(symmetric) && !TextUtils.isEmpty(asymmetric)) {
                                        tdConfig.secreteKey = new TDSecreteKey(key, version, symmetric, asymmetric);
                                    }
                                }
                            }

                            // 校准时间
                            if (tdConfig.enableAutoCalibrated) {
                                long time = dictConfig.optLong("server_timestamp");
                                // optLong returns 0 when server_timestamp is absent, so a reply
                                // without it leaves the current time source in place.
                                if (time != 0) {
                                    long currentTime = System.currentTimeMillis();
                                    long duration = currentTime - requestTime;
                                    // Half of the measured round trip is added to the server
                                    // timestamp to estimate its current value. For example, a
                                    // request sent at 1000 with the reply at 1600 gives a duration
                                    // of 600 and a half of 300, so a server_timestamp of T becomes
                                    // T + 300.
                                    long realDuration = duration / 2;
                                    final long correctTime = time + realDuration;
                                    TimeSource previousTime = TimeCalibrator.timeSource;
                                    CalibratedTime calibratedTime = new CalibratedTime(correctTime);
                                    ReentrantReadWriteLock timeLock = TimeCalibrator.timeLock;
                                    // The time source is swapped under the write lock so readers
                                    // holding the read lock never see it mid-change. Observers are
                                    // told only after the lock is released.
                                    timeLock.writeLock().lock();
                                    TimeCalibrator.timeSource = calibratedTime;
                                    timeLock.writeLock().unlock();
                                    TDAnalyticsObservable.getInstance().onTimeCalibrated();
                                }
                            }

                            String mToken = tdConfig.mToken;
                            // Only the last four characters of the token are logged, so "abcdef12"
                            // appears as "ef12". A token of four characters or fewer is logged
                            // whole.
                            if (!TextUtils.isEmpty(mToken) && mToken.length() > 4) {
                                mToken = mToken.substring(mToken.length() - 4);
                            }
                            TDLog.i("ThinkingAnalytics.TDConfig", "[ThinkingData] Info: Get remote config success ("
                                    + mToken + "):\n" + dictConfig.toString(4));

                            if (dictConfig.has("disable_event_list")) {
                                try {
                                    // Entries are only added here while the write lock is held, so
                                    // earlier disabled events stay in the set. The lock is
                                    // released in finally even if an entry fails to parse.
                                    tdConfig.mDisabledEventsLock.writeLock().lock();
                                    JSONArray newDisabledEvents = dictConfig.getJSONArray("disable_event_list");
                                    int length = newDisabledEvents.length();
                                    for (int i = 0; i< length; i++) {
                                        tdConfig.mDisabledEvents.add(newDisabledEvents.getString(i));
                                    }
                                } catch (Throwable e) {
                                    throw e;
                                }finally {
                                    tdConfig.mDisabledEventsLock.writeLock().unlock();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Values are saved only when they differ from what is stored. Keys 1 and 2
                        // default to 20 and 15000, the same defaults used above.
                        if (tdConfig.mConfigStoragePlugin.get(1, 20).intValue() != mSyncBatchSize) {
                            tdConfig.mConfigStoragePlugin.save(1, mSyncBatchSize);
                        }

                        if (tdConfig.mConfigStoragePlugin.get(2, 15000).intValue() != mSyncInterval) {
                            tdConfig.mConfigStoragePlugin.save(2, mSyncInterval);
                        }
                    }
                    inputStream.close();
                    in.close();
                } catch (IOException e) {
                    TDLog.d("ThinkingAnalytics.TDConfig", "Getting remote config failed due to: " + e.getMessage());
                } catch (JSONException e) {
                    TDLog.d("ThinkingAnalytics.TDConfig", "Getting remote config failed due to: " + e.getMessage());
                } catch (Exception e) {
                    TDLog.d("ThinkingAnalytics.TDConfig", "Getting remote config failed due to: " + e.getMessage());
                } finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != connection) {
                        connection.disconnect();
                    }
                }
                break;
            case 1:
                com.bumptech.glide.m_2 requestManager = (com.bumptech.glide.m_2)target;
                requestManager.Z.c(requestManager);
                break;
            case 2:
                MediaView mediaView = (MediaView)target;
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext())
                        .createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                break;
            case 3:
                ThreadHelper.runOnMainThread(new ShowBindViewTask(this));
                break;
            case 4:
                if (!((RenderRetryTask)target).adObject.rendered) {
                    ((RenderRetryTask)target).callback.run();
                }
                break;
            case 5:
                AdSdkManager me = (AdSdkManager)target;
                DeviceInfoUtils.fetchAdvertisingId(me.context, me.config);
                // maxClickCount is 1 while a VPN is connected and 0 otherwise.
                AdRequestStats.maxClickCount = RiskCheck.isVpnConnected() ? 1 : 0;
                ThreadPools.getExecutor("initSp").execute(new T_2(1));
                // Failures while reading the API URL or ruid are swallowed so the remaining init
                // steps still run.
                try {
                    AdSdkManager.updateApiUrl();
                    SharedPreferences sp = me.context.getSharedPreferences("telrono_loadremote_config", 0);
                    String ruid = sp.getString("ruid", "");
                    if (!TextUtils.isEmpty(ruid)) {
                        AdxLogger.info("aisdk_init", "++++++random_id = " + ruid);
                    }
                } catch (Throwable ignored) {
                }
                AdRequestStats.restoreRequestCounters();
                JsonStyleCache.init();
                BiddingConfigManager.getInstance().requestConfigAsync();
                MtlConfigManager.getInstance().refresh(me.context);
                AdSlotConfigManager.getInstance().loadConfig();
                PriceScaler.getInstance().init();
                DownloadMan2.getStoragePath(me.context);
                ViewStyleUtils.init(MtlConfigManager.getInstance().getSwitchCrashDefaultMonitor());
                AdxLogger.error(me.getClass().getSimpleName(), "initInThread()");
                PreloadManager.getInstance();
                AdReporter.reportConfig(me.config);
                TwistCountManager.getInstance().initData();
                break;
            case 6:
                stopBannerView();
                break;
            case 7:
                handleVideoPlaying();
                break;
            case 8:
                scheduleBannerRefresh();
                break;
            case 9:
                updateTwistAngle();
                break;
            case 10:
                refreshActivities();
                break;
            case 11:
                ((AdObserverMan)target).fireCallbacks();
                break;
            case 12:
                ((DragHelper)target).setState(0);
                break;
            case 13:
                runInvalidationCheck();
                break;
            case 14:
                processReferenceQueue();
                break;
            case 15:
                notifyLoaderReleased();
                break;
            case 16:
                autoScrollBanner();
                break;
            case 17:
                setInitialState();
                break;
            case 18:
                clearCrashHandler();
                break;
            case 19:
                invalidateOptionsMenu();
                break;
            case 20:
                handlePackageAdded();
                break;
            case 21:
                showInAppMessage();
                break;
            case 22:
                pollSdkInitStatus();
                break;
            case 23:
                resetDrawableState();
                break;
            case 24:
                showSoftKeyboard();
                break;
            case 25:
                collapseToolbar();
                break;
            case 26:
                signalEndOfInput();
                break;
            case 27:
                flushPendingRequests();
                break;
            case 28:
                startPendingTask();
                break;
            default:
                // Any id outside 0 to 28 lands here and treats the target as a banner view.
                ApplovinBannerView bannerView = (ApplovinBannerView)target;
                int refreshState = ApplovinBannerView.refreshState;
                bannerView.updateRefreshState();
        }
    }

    /**
     * With no arguments the id defaults to 28 and the target stays null.
     */
    public TaskRunnable() {
        this.taskId = 28;
    }

    public TaskRunnable(Object parameter, int id) {
        this.taskId = id;
        this.target = parameter;
    }

    private final void stopBannerView() {
        AdxLogger.info("Ch4omeLiteLite", "Stop performs anything and await further operation");
        AdBrowserView pageController = (AdBrowserView)this.target;
        LandPageController landingPageController = pageController.landPageController;
        if (landingPageController != null) {
            landingPageController.onDestroy();
        }
        // The download listener is detached before loading stops and the child views are removed.
        pageController.setDownloadListener(null);
        pageController.stopLoading();
        pageController.removeAllViews();
    }

    private final void handleVideoPlaying() {
        ViewHelper viewHelper = (ViewHelper) target;
        IView iView = viewHelper.iView;
        if (iView.getAdsObject() != null && iView.getAdsObject().getAdslotId().equals("YOUR_AD_SLOT_ID")) {
            if ("rootview".equals(iView.getId()) && "#000000".equals(iView.getBackground())) {
                View findChildByType = PositionMapUtils.findChildByType(viewHelper.hostView, EndViewBuilder.styleType, 0);
                if (findChildByType != null) {
                    ((ViewGroup) findChildByType.getParent()).removeView(findChildByType);
                }
            }
        }

        String listenVideoPlaying = iView.getListenVideoPlaying();
        // The value is in seconds. Text that is not a number is reported and ends this method, and
        // 0 or negative values do nothing.
        if (!TextUtils.isEmpty(listenVideoPlaying)) {
            int time;
            try {
                time = Integer.parseInt(listenVideoPlaying);
            } catch (NumberFormatException e) {
                BugReporter.reportClassError(viewHelper.getClass(), "NumberFormatException_ViewHelper_setOnVideoPlayingListener", e);
                e.printStackTrace();
                return;
            }
            if (time > 0) {
                IView iView2 = ViewIdGenerator.findView(iView);
                if (iView2 != null) {
                    View view = ViewIdGenerator.findView("newPlayerDeck", iView2);
                    if (view instanceof NewPlayerDeck) {
                        NewPlayerDeck deck = (NewPlayerDeck) view;
                        deck.addOnPlayingStateChangeListener(new PlayingStateListener(viewHelper, time, deck));
                    } else {
                        // 若找不到PlayerDeck，则直接执行动画
                        View view2 = viewHelper.hostView;
                        String animation = iView.getViewAnimation();
                        DispatchRunnable runnable = new DispatchRunnable();
                        // The view is held weakly so the delayed post does not keep it reachable.
                        runnable.payload = new WeakReference<>(view2);
                        runnable.target = animation;
                        // Seconds are converted to milliseconds, so 3 becomes 3000.
                        view2.postDelayed(runnable, time * 1000);
                    }
                }
            }
        }
    }

    private final void scheduleBannerRefresh() {
        RefreshBannerLayout bannerLayout = (RefreshBannerLayout) target;
        AdRequestDispatcher.dispatch(bannerLayout.adRequestParam);
        // Reposts itself every refreshIntervalSec seconds, so 30 gives 30000 ms. A value of 0 or
        // below dispatches once and ends the chain.
        if (bannerLayout.refreshIntervalSec > 0) {
            ThreadHelper.getBackgroundHandler().postDelayed(this, bannerLayout.refreshIntervalSec * 1000L);
        }
    }

    private final void updateTwistAngle() {
        TwistSensorFusion sensor = (TwistSensorFusion) this.target;
        float[] angleArray = sensor.unusedVector;
        if (!sensor.stopped) {
            // Roll is turned into absolute degrees rounded half-up to two places, so 0.5 rad
            // becomes 28.65.
            double angle = BigDecimal.valueOf(
                    Math.abs(Math.toDegrees(angleArray[2]))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The pending value is updated only while pitch lies between -75 and 0 degrees.
            // Outside that range the last accepted angle keeps being shown.
            if (Math.toDegrees(angleArray[1]) >= -75.0D && Math.toDegrees(angleArray[1]) <= 0.0D) {
                sensor.pendingValue = angle;
            }
            ((TwistLayout) ((TwistMarkerHolder)sensor.listener).target).twistIndicator.setProgress((float)sensor.pendingValue);
            // Reposts itself every 15 ms until the sensor is stopped.
            ThreadHelper.postDelayed2(this, 15L);
        } else {
            AdxLogger.info("TwistLayout2", "\u505c\u6b62\u89d2\u5ea6\u8ba1\u7b97");
        }
    }

    private final void refreshActivities() {
        try {
            List<Activity> tracked = ActivityTracker.listActivities();
            Iterator<?> iterator = tracked.iterator();
            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next();
                // Class names are added only if they are not already present, so repeated runs do
                // not grow the list.
                if (!((ActivityTracker)this.target).pendingActivities.contains(activity.getLocalClassName())) {
                    ((ActivityTracker)this.target).pendingActivities.add(activity.getLocalClassName());
                }
            }
            ((ActivityTracker)this.target).startedCount.set(tracked.size());
            // removeAll followed by addAll moves the tracked activities to the end of the stack in
            // their listed order without duplicating them.
            if (!tracked.isEmpty()) {
                ((ActivityTracker)this.target).activityStack.removeAll(tracked);
                ((ActivityTracker)this.target).activityStack.addAll(tracked);
                ((ActivityTracker)this.target).helper.notifyActivity(tracked.get(0));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("supplyActivities ");
            sb.append(((ActivityTracker)this.target).startedCount.get());
            AdxLogger.logAll(sb.toString());
        } catch (Throwable ignored) {
        }
    }

    private final void runInvalidationCheck() {
        Set<Integer> tableIds = null;
        // The close lock's read side is held across the check so the database cannot be closed
        // while the log is being read.
        Lock readLock = ((InvalidationTracker)this.target).database.closeLock.readLock();
        try {
            try {
                readLock.lock();
                if (!((InvalidationTracker)this.target).isOpen()) {
                    return;
                }

                // compareAndSet consumes the pending flag, so when several runs race only one of
                // them reads the log.
                if (!((InvalidationTracker)this.target).pendingRefresh.compareAndSet(true, false)) {
                    return;
                }

                // Nothing is read while a transaction is open on the writable database.
                if (((SQLiteDatabase) ((InvalidationTracker)this.target).database.openHelper.getWritableDatabase().database).inTransaction()) {
                    return;
                }
                TrackerDatabase database = ((InvalidationTracker)this.target).database;
                // In multi-instance mode the log is read inside its own transaction.
                // endTransaction runs in finally even when the read throws.
                if (database.multiInstance) {
                    DatabaseWrapper db = database.openHelper.getWritableDatabase();
                    db.beginTransaction();
                    try {
                        tableIds = readInvalidatedTableIds();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    tableIds = readInvalidatedTableIds();
                }
            } catch (IllegalStateException | SQLiteException throwable) {
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", throwable);
            }
        } finally {
            readLock.unlock();
        }
        // Observers are visited only after the close lock is released, and only when at least one
        // table id came back.
        if (tableIds != null && !tableIds.isEmpty()) {
            synchronized (((InvalidationTracker)this.target).observers) {
                Iterator<?> iterator = ((InvalidationTracker)this.target).observers.iterator();
                while (iterator.hasNext()) {
                    Map.Entry subscriber = (Map.Entry) iterator.next();
                    ((ObserverEntry)subscriber.getValue()).getClass();
                    throw null;
                }
            }
        }
    }

    private final void processReferenceQueue() {
        ReferenceProcessor processor = (ReferenceProcessor)this.target;
        // The outer loop resumes after an interrupt, so this method never returns on its own. It
        // blocks on the queue between references.
        while (true) {
            try {
                while (true) {
                    TrackedRef<?> ref = (TrackedRef) ((ReferenceQueue) processor.queue).remove();
                    processor.processReference(ref);
                }
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private final void notifyLoaderReleased() {
        ((LoaderListener)this.target).onLoaderReleased();
    }

    private final void autoScrollBanner() {
        int now = (int)System.currentTimeMillis();
        BannerViewPager pager = (BannerViewPager)this.target;
        int interval = pager.intervalMs;
        int lastSwitch = pager.lastSwitchTime;
        // A lastSwitchTime of 0 counts as a full interval elapsed, so the first tick advances.
        int elapsed = (lastSwitch != 0) ? now - lastSwitch : interval;
        // Mode 1 only reposts the task. Modes other than 0 and 1 do not repost, which ends
        // auto-scrolling.
        switch (pager.scrollMode) {
            case 1:
                pager.postDelayed(pager.autoScrollTask, interval);
                break;

            case 0:

                // The banner advances only if at least 80% of the interval has passed, for example
                // 4000 ms of a 5000 ms interval. Otherwise it waits a full interval and checks
                // again.
                if (elapsed >= interval * 0.8) {
                    // From the last page the pager wraps to page 0.
                    if (pager.currentIndex == pager.adapter.getCount() - 1) {
                        pager.viewPager.setCurrentItem(0, true);
                    } else {
                        pager.viewPager.setCurrentItem(pager.currentIndex + 1, true);
                    }
                    pager.postDelayed(pager.autoScrollTask, pager.intervalMs);
                } else {
                    pager.postDelayed(pager.autoScrollTask, interval);
                }
                break;
        }

    }

    private final void setInitialState() {
        TrackingSession session = (TrackingSession)this.target;
        // The session moves to Initial only while it is enabled.
        if (session.isEnabled()) {
            session.transition(TrackingState.Initial, WatchEvent.DEFAULT);
        }
    }

    private final void clearCrashHandler() {
        CrashHandler handler = (CrashHandler)this.target;
        CrashHandler instance = CrashHandler.instance;
        handler.clearState();
    }

    private final void invalidateOptionsMenu() {
        ActionBarHost actionBarHost = (ActionBarHost) this.target;
        Window.Callback callback = actionBarHost.callback;
        Menu menu = actionBarHost.getMenu();
        MenuBuilder menuBuilder = (menu instanceof MenuBuilder) ? (MenuBuilder)menu : null;
        // Updates are batched only for a MenuBuilder. endUpdate runs in finally even if a callback
        // throws.
        if (menuBuilder != null) {
            menuBuilder.beginUpdate();
        }

        try {
            menu.clear();
            // Because of short-circuiting, onPreparePanel runs only if creation succeeded. If
            // either step declines, the menu is emptied so no stale items remain.
            if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                menu.clear();
            }

        } finally {
            if (menuBuilder != null) {
                menuBuilder.endUpdate();
            }
        }
    }

    private final void handlePackageAdded() {
        _imp_adbrowser browser = (_imp_adbrowser) target;
        try {
            // The finished flag makes the package-added report happen at most once per browser
            // instance.
            if (!browser.finished) {
                browser.finished = true;
                DownloadReporter.reportDownloadEvent(browser.adsObject, "REPORT_DOWNLOAD_PKGADDED");
                DownloadStatusUtils.onPackageAdded(browser.adsObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(browser, "exp_imp_adbrowser_ACTION_PACKAGE_ADDED", String.valueOf(e.getMessage()), e);
        }
    }

    private final void showInAppMessage() {
        FiamDisplayTask displayTask = (FiamDisplayTask)this.target;
        FiamController controller = displayTask.controller;
        FiamActiveHolder activeHolder = controller.activeHolder;
        FiamView fiamView = displayTask.fiamView;
        Activity activity = displayTask.activity;
        FiamView view = activeHolder.view;
        // Only one message is shown at a time, and a visible one blocks any new one.
        boolean isShowing = view != null && view.getView().isShown();
        if (isShowing) {
            FiamLogger.logMessage("Fiam already active. Cannot show new Fiam.");
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            FiamLayoutConfig layoutConfig = fiamView.getConfig();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(layoutConfig.width,
                    layoutConfig.height, 1003, layoutConfig.type, -3);
            Rect windowInsets = FiamActiveHolder.getInsets(activity);
            // When the gravity has the 48 bits set, the window is moved down by the top inset.
            if ((layoutConfig.gravity & 48) == 48) {
                params.y = windowInsets.top;
            }

            params.dimAmount = 0.3F;
            params.gravity = layoutConfig.gravity;
            params.windowAnimations = 0;
            WindowManager wm = (WindowManager) activity.getSystemService("window");
            wm.addView(fiamView.getView(), params);
            windowInsets = FiamActiveHolder.getInsets(activity);
            FiamLogger.logInsets("Inset (top, bottom)", windowInsets.top, windowInsets.bottom);
            FiamLogger.logInsets("Inset (left, right)", windowInsets.left, windowInsets.right);
            if (fiamView instanceof DismissableFiamView) {
                DismissListener dismissListener = new DismissListener(fiamView, 13);
                FiamTouchListener touchListener;
                // Width -1 gets a plain touch listener. Any other width gets a drag listener,
                // which also needs the params and window manager to move the window.
                if (layoutConfig.width == -1) {
                    touchListener = new FiamTouchListener(fiamView.getRootView(), dismissListener);
                } else {
                    touchListener = new FiamDragListener(fiamView.getRootView(), dismissListener, params,
                            wm, fiamView);
                }
                fiamView.getRootView().setOnTouchListener(touchListener);
            }
            // The view is recorded as active only after it has been added to the window manager.
            activeHolder.view = fiamView;
        } else {
            FiamLogger.logMessage("Activity is finishing or does not have valid window token. Cannot show FIAM.");
        }

        if (fiamView.getConfig().animate) {
            Application application = controller.application;
            View messageView = fiamView.getView();
            // Start hidden and above the screen before sliding in.
            messageView.setAlpha(0.0F);
            // The view is measured before layout so its height is known. It then jumps in 1 ms to
            // one height above its position before the listener slides it in.
            messageView.measure(-2, -2);
            Point startPoint = new Point(0, messageView.getMeasuredHeight() * -1);
            messageView.animate().translationX(startPoint.x).translationY(startPoint.y).setDuration(1L)
                    .setListener(new SlideInListener(4, messageView, application));
        }
    }

    private final void pollSdkInitStatus() {
        InitWatchdog watchdog = (InitWatchdog)this.target;
        TaskRunnable currentLoop = watchdog.watchdog;
        // With no tasks left the watchdog stops and nothing is rescheduled.
        if (watchdog.tasks.isEmpty()) {
            watchdog.stopWatchdog();
            return;
        }

        if (AdxLogger.isLoggable()) {
            AdxLogger.debug("SdkInitWatchdog",
                    "[SDK\u521d\u59cb\u5316\u8f6e\u8be2] \u6267\u884c\u4e00\u6b21\u5168\u5c40\u4e32\u884c\u68c0\u6d4b\uff0c\u5f85\u68c0\u6d4bSDK\u6570\u91cf="
                            + watchdog.tasks.size(), new Object[0]);
        }
        Iterator taskIterator = watchdog.tasks.values().iterator();
        while (taskIterator.hasNext()) {
            SdkInitWatchdog task = (SdkInitWatchdog)taskIterator.next();
            // Completed tasks are skipped and left for their owner to remove.
            if (task.completed.get()) {
                continue;
            }
            long currentTime = SystemClock.elapsedRealtime();
            boolean reachDeadline = currentTime >= task.deadline;
            // Tasks that have listener2 are not polled. Each pass only counts the attempt and
            // fires onTimeout once the deadline is reached.
            if (task.listener2 != null) {
                int callbackCount = task.queryCount.incrementAndGet();
                if (AdxLogger.isLoggable() && callbackCount <= 20) {
                    AdxLogger.debug("SdkInitWatchdog", InitWatchdog.formatMessage(task.tag,
                            "\u7b2c" + callbackCount + "/20\u6b21\u7b49\u5f85\uff1a\u5c1a\u672a\u6536\u5230SDK\u539f\u751f\u521d\u59cb\u5316\u56de\u8c03"),
                            new Object[0]);
                }
                if (reachDeadline) {
                    task.onTimeout(SystemClock.elapsedRealtime());
                }
                continue;
            }

            boolean initialized = false;
            if (!task.completed.get()) {
                String tag = task.tag;
                AtomicInteger queryCount = task.queryCount;
                int checkRound = queryCount.get() + 1;
                try {
                    InitWatchdog.InitChecker checker = task.callback;
                    if (checker != null) {
                        initialized = checker.isInitialized();
                    }
                } catch (Throwable e) {
                    AdxLogger.error("SdkInitWatchdog",
                            InitWatchdog.formatMessage(tag, "\u7b2c" + checkRound + "/20\u6b21\u67e5\u8be2\u521d\u59cb\u5316\u72b6\u6001\u5f02\u5e38"),
                            new Object[]{e});
                }

                // Completion is checked again after the query because the task may have finished
                // while isInitialized was running. In that case the query result is ignored.
                if (task.completed.get()) {
                    AdxLogger.info("SdkInitWatchdog",
                            InitWatchdog.formatMessage(tag, "\u72b6\u6001\u67e5\u8be2\u8fd4\u56de\u65f6\u4efb\u52a1\u5df2\u7ecf\u7ed3\u675f\uff0c\u672c\u6b21\u7ed3\u679c\u5ffd\u7565"));
                } else if (initialized) {
                    // tryComplete returns true for just one completer. remove(tag, task) drops the
                    // entry only if that tag still maps to this task, so a newer task registered
                    // under the same tag survives.
                    boolean completedNow = task.tryComplete(new CompletionRunnable(task, 1));
                    if (completedNow) {
                        InitWatchdog owner = task.owner;
                        owner.tasks.remove(task.tag, task);
                        owner.stopWatchdog();
                        AdxLogger.info("SdkInitWatchdog",
                                InitWatchdog.formatMessage(tag, "\u7b2c"
                                        + checkRound + "/20\u6b21\u68c0\u6d4b\u5230SDK\u5df2\u521d\u59cb\u5316\uff0c\u8f6e\u8be2\u6210\u529f\u7ed3\u675f"));
                    }
                } else {
                    checkRound = queryCount.incrementAndGet();
                    if (!task.completed.get()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("\u7b2c");
                        sb.append(checkRound);
                        sb.append("/20\u6b21\u68c0\u6d4b\uff1aSDK\u5c1a\u672a\u521d\u59cb\u5316\uff0c");
                        sb.append(reachDeadline ? "\u8fbe\u5230\u622a\u6b62\u65f6\u95f4\uff0c\u51c6\u5907\u6267\u884c\u8d85\u65f6\u5904\u7406" : "\u7b49\u5f85\u4e0b\u4e00\u6b21\u68c0\u6d4b");
                        String msg = InitWatchdog.formatMessage(tag, sb.toString());
                        AdxLogger.debug("SdkInitWatchdog", msg, new Object[0]);
                    }
                }
            }

            if (reachDeadline) {
                task.onTimeout(SystemClock.elapsedRealtime());
            }
        }
        Object lock = watchdog.lock;
        synchronized (lock) {
            // The loop reschedules or clears itself only if it is still the watchdog's current
            // loop, so a replaced loop cannot revive itself.
            if (watchdog.watchdog == currentLoop) {
                if (watchdog.tasks.isEmpty()) {
                    TaskRunnable loop = watchdog.watchdog;
                    if (loop != null) {
                        ThreadHelper.getBackgroundHandler().removeCallbacks(loop);
                        watchdog.watchdog = null;
                        AdxLogger.info("SdkInitWatchdog", "[SDK\u521d\u59cb\u5316\u8f6e\u8be2] \u6240\u6709\u4efb\u52a1\u5df2\u7ed3\u675f\uff0c\u5168\u5c40\u8f6e\u8be2\u8c03\u5ea6\u5668\u505c\u6b62");
                    }
                } else {
                    TaskRunnable loop = watchdog.watchdog;
                    if (loop != null && !watchdog.tasks.isEmpty()) {
                        // While tasks remain, the same runnable is reposted every 1000 ms on the
                        // background handler.
                        ThreadHelper.getBackgroundHandler().postDelayed(loop, 1000L);
                    }
                }
            }
        }
    }

    private final void resetDrawableState() {
        StateView stateView = (StateView) target;
        stateView.cachedState = null;
        stateView.drawableStateChanged();
    }

    private final void showSoftKeyboard() {
        SearchView.SearchAutoComplete view = (SearchView.SearchAutoComplete) target;
        // The pending flag is cleared after showing the keyboard, so the request is carried out
        // once.
        if (view.mHasPendingShowSoftInputRequest) {
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput((View)view, 0);
            view.mHasPendingShowSoftInputRequest = false;
        }
    }

    private final void collapseToolbar() {
        Toolbar toolbar = (Toolbar) target;
        toolbar.u();
    }

    private final void signalEndOfInput() {
        CodecWrapper wrapper = (CodecWrapper) target;
        MediaCodec codec = wrapper.encoder.codec;
        // With no codec present there is nothing to signal, so the call is skipped.
        if (codec != null) {
            codec.signalEndOfInputStream();
        }
    }

    private final void flushPendingRequests() {
        try {
            ((EncoderHandle)target).release();
        } catch (Exception ignored) { }
    }

    private final void startPendingTask() {
        ViewRefresher refresher = (ViewRefresher)target;
        refresher.refresh();
    }

    public HashSet<Integer> readInvalidatedTableIds() {
        HashSet<Integer> changedTableIds = new HashSet<>();
        // Column 0 of each invalidated row is taken as the table id.
        Cursor cursor = ((InvalidationTracker)this.target).database.query(new M7.b_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", false));
        try {
            while(cursor.moveToNext()) {
                changedTableIds.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        // The sync helper is notified only when at least one table was invalidated.
        if (!changedTableIds.isEmpty()) {
            ((InvalidationTracker)this.target).syncHelper.onInvalidated();
        }
        return changedTableIds;
    }
}
