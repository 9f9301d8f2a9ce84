package cn.thinkingdata.analytics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.dispatch2.DispatchRunnable;
import executors.ThreadPools;
import initcheck.CompletionRunnable;

import cn.thinkingdata.analytics.tasks.TwistMarkerHolder;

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
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.LandingWebView;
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
import com.telrono.overseas.advlib.trdparty.unionset.network.MediationConfigManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one of several jobs chosen by taskId. The target is cast to the type that job expects, so a
 * mismatched target throws ClassCastException.
 */
public final class D_2 implements Runnable {

    public final int taskId;
    public Object target;

    @Override
    public final void run() {
        switch(taskId) {
            case 3:
                ThreadHelper.runOnMainThread(new ShowBindViewTask(this));
                break;
            case 4:
                if (!((RenderRetryTask)target).adObject.destroyed) {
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
                MediationConfigManager.getInstance().fetchConfig();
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
            case 16:
                autoScrollBanner();
                break;
            case 18:
                clearCrashHandler();
                break;
            case 20:
                handlePackageAdded();
                break;
            case 22:
                pollSdkInitStatus();
                break;
            default:
                // Any id outside 0 to 28 lands here and treats the target as a banner view.
                ApplovinBannerView bannerView = (ApplovinBannerView)target;
                int refreshState = ApplovinBannerView.refreshState;
                bannerView.updateRefreshState();
        }
    }

    public D_2(Object parameter, int id) {
        this.taskId = id;
        this.target = parameter;
    }

    private final void stopBannerView() {
        AdxLogger.info("Ch4omeLiteLite", "Stop performs anything and await further operation");
        LandingWebView pageController = (LandingWebView)this.target;
        LandPageController landingPageController = pageController.controller;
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
        IView iView = viewHelper.v;
        if (iView.getAdsObject() != null && iView.getAdsObject().getAdslotId().equals("YOUR_AD_SLOT_ID")) {
            if ("rootview".equals(iView.getId()) && "#000000".equals(iView.getBackground())) {
                View findChildByType = PositionMapUtils.findChildByType(viewHelper.target, EndViewBuilder.styleType, 0);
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
                        View view2 = viewHelper.target;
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
        AdRequestDispatcher.requestAd(bannerLayout.adRequestParam);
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
                ((ActivityTracker)this.target).helper.onForeground(tracked.get(0));
            }
            StringBuilder sb = new StringBuilder();
            sb.append("supplyActivities ");
            sb.append(((ActivityTracker)this.target).startedCount.get());
            AdxLogger.logAll(sb.toString());
        } catch (Throwable ignored) {
        }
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

    private final void clearCrashHandler() {
        CrashHandler handler = (CrashHandler)this.target;
        CrashHandler instance = CrashHandler.instance;
        handler.clearState();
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

    private final void pollSdkInitStatus() {
        InitWatchdog watchdog = (InitWatchdog)this.target;
        D_2 currentLoop = watchdog.watchdog;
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
                        initialized = checker.isInitSuccess();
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
                    D_2 loop = watchdog.watchdog;
                    if (loop != null) {
                        ThreadHelper.getBackgroundHandler().removeCallbacks(loop);
                        watchdog.watchdog = null;
                        AdxLogger.info("SdkInitWatchdog", "[SDK\u521d\u59cb\u5316\u8f6e\u8be2] \u6240\u6709\u4efb\u52a1\u5df2\u7ed3\u675f\uff0c\u5168\u5c40\u8f6e\u8be2\u8c03\u5ea6\u5668\u505c\u6b62");
                    }
                } else {
                    D_2 loop = watchdog.watchdog;
                    if (loop != null && !watchdog.tasks.isEmpty()) {
                        // While tasks remain, the same runnable is reposted every 1000 ms on the
                        // background handler.
                        ThreadHelper.getBackgroundHandler().postDelayed(loop, 1000L);
                    }
                }
            }
        }
    }

}
