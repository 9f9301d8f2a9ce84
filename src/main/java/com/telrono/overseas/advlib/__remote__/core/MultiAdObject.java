/*
 * Wraps one ad result (an AdRequestState) and the platform convertor matched to it, and runs the
 * show and bind paths. Most show paths follow one sequence: prepare, checkShowLimit, then
 * tryShowWithRefresh when in bidding mode (adFormat 1), then a present method that posts a task to
 * the main thread. In bidding mode a refresh may swap adInfo, adConvertor and bundleList for a
 * fresher cached result. The old trio is kept in fallbackSnapshot so fallbackToStaleAd can restore
 * it, and a not-yet-preloaded new ad is retried through scheduleDelayed. The destroyed flag and
 * delayedTask are shared with those background and main-thread tasks, and destroy cancels any
 * pending retry.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.AdStyleHelper;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.reflect.Reflector;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AdExtra;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdCacheManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdLimitManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdSpeedManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.CachePoolManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import errors.ErrorText;
import format.MessageFormatter;
import retry.RetryCallback;
import text.StringConcat;

public class MultiAdObject extends AbstractMultiAd {

    public ViewGroup adContainer;
    private final static String TAG = "MultiAdObject";
    public AdRequestState adInfo;
    public BaseAdConvertor adConvertor;
    public ADBanner adBanner;
    public String showScene;
    /**
     * Raw list of the convertor's bundles; convert2ICliBundle takes its first element as the
     * client bundle.
     */
    public List bundleList;
    public final AdRequestParam requestParam;

    /**
     * Previous adInfo, convertor, bundles and cached time, set only while tryShowWithRefresh has
     * swapped in a fresh ad. It is cleared once the fresh ad is ready, when restored, or on
     * destroy.
     */
    public FallbackSnapshot fallbackSnapshot;
    /**
     * Passed to findMatchingAd both here and when tryShowWithRefresh matches a refreshed ad; it is
     * null for the bid-only constructor.
     */
    public final Map adapterMap;

    /**
     * With a null bean no convertor is matched, so every show method later returns early without a
     * callback. Otherwise it binds style data, sets the first bundle as client bundle with
     * reward_des added, calls showAd, stamps mCachedTime with elapsedRealtime and then calls
     * onDestroy on the convertor. tryShowWithRefresh repeats this exact sequence for a swapped-in
     * ad, so the two must change together.
     */
    public MultiAdObject(AdRequestState bean, AdRequestParam requestParam, Map<String, AdExtra> adLoader) {
        super();
        this.requestParam = requestParam;
        adInfo = bean;
        this.adapterMap = adLoader;
        adConvertor = (bean == null) ? null : AdPlatformManager.getInstance().findMatchingAd(adInfo, requestParam, adapterMap);
        if (adConvertor != null) {
            AdStyleHelper.bindAdData(adInfo, adConvertor.getAdData(), requestParam);
            bundleList = adConvertor.getBundles();
            // Must follow the bundleList assignment, because convert2ICliBundle reads bundleList.
            adConvertor.setCliBundle(convert2ICliBundle());
            if (adConvertor.getCliBundle() != null) {
                addExtParams(adConvertor.getCliBundle());
            }
            adConvertor.showAd();
            mCachedTime = SystemClock.elapsedRealtime();
            AdxLogger.info(TAG, adConvertor.describe() + " reportBiddingResult");
            adConvertor.onDestroy();
        }
    }

    /**
     * The ad object of a bid that is not delivered, e.g. for an auction's win and loss notices:
     * its convertor only; nothing is bound, shown or reported.
     */
    public MultiAdObject(AdRequestState bean, AdRequestParam requestParam) {
        this.requestParam = requestParam;
        this.adInfo = bean;
        this.adapterMap = null;
        this.adConvertor = AdPlatformManager.getInstance().findMatchingAd(bean, requestParam, null);
    }

    /**
     * Each overload that takes a scene stores it and delegates; the stored scene is applied as the
     * convertor's placement id only when it is not blank.
     */
    @Override
    public void showInteractionAd(Activity activity, String showScene, AdRequestParam.ADInteractionListener listener) {
        this.showScene = showScene;
        showInteractionAd(activity, listener);
    }

    @Override
    public void showSplashView(ViewGroup container, String showScene, IMultiAdObject.SplashEventListener splashEventListener) {
        this.showScene = showScene;
        showSplashView(container, splashEventListener);
    }

    @Override
    public void showRewardVideo(Activity activity, String showScene, AdRequestParam.ADRewardVideoListener listener) {
        this.showScene = showScene;
        showRewardVideo(activity, listener);
    }

    @Override
    public void bindEvent(ViewGroup container, String showScene, final List<View> views, IMultiAdObject.ADEventListener adEventListener) {
        this.showScene = showScene;
        bindEvent(container, views, adEventListener);
    }

    @Override
    public void bindEvent(ViewGroup container, String showScene, QMNativeAdViewBinder binder, List<View> clkViews, List<View> exposureViews, IMultiAdObject.ADEventListener adEventListener) {
        this.showScene = showScene;
        bindEvent(container, binder, clkViews, exposureViews, adEventListener);
    }

    @Override
    public void bindView(ViewGroup container, String showScene, IMultiAdObject.ADEventListener adEventListener) {
        this.showScene = showScene;
        bindView(container, adEventListener);
    }

    @Override
    public void onShowBanner(ViewGroup container, String showScene, AdRequestParam.ADBannerListener bannerListener) {
        this.showScene = showScene;
        onShowBanner(container, bannerListener);
    }

    /**
     * Returns silently, with no callback, when clickableViews is empty, container is null or there
     * is no convertor. Unlike the binder overload it has no bidding consume step before posting
     * the bind task.
     */
    @Override
    public void bindEvent(ViewGroup container, List<View> clickableViews, IMultiAdObject.ADEventListener listener) {
       prepare();
        AdxLogger.debug(TAG, this.getClass().getName() + "bindEvent-nobinder", new Object[0]);
        if (CollectionUtils.isEmpty(clickableViews) || container == null || adConvertor == null) {
            return;
        }
        AdxLogger.debug(TAG, this.getClass().getName() + "bindEvent-nobinder1", new Object[0]);
        if (ValueChecks.isNotBlankString(showScene)) {
            this.adConvertor.setPlacementId(showScene);
        }
        if(checkShowLimit(listener)){
            return;
        }
        ThreadHelper.runOnMainThread(new NativeListBindTask(this, container, clickableViews, listener));
    }

    /**
     * Does no frequency check and no bidding refresh; the posted BannerRenderTask is what
     * ShowBindViewTask later hands to showBindView.
     */
    @Override
    public void bindView(final ViewGroup container, final IMultiAdObject.ADEventListener listener) {
        prepare();
        ThreadHelper.runOnMainThread(new BannerRenderTask(this, container, listener));
    }

    /**
     * A render task that arrives after destroy does nothing here. Otherwise the ad is shown with
     * the stored adStateListener, and reportBiddingWin then pauses the convertor in bidding mode.
     */
    public static void showBindView(MultiAdObject adObject, ViewGroup container, IMultiAdObject.ADEventListener listener) {
        if(adObject.destroyed || adObject.adConvertor ==null){
            return;
        }
        AdxLogger.info(TAG,adObject.adConvertor.describe()+" show bindView interaction");
        adObject.adConvertor.showAd(container.getContext(),listener, adObject.adStateListener);
        adObject.reportBiddingWin();
    }

    /**
     * When tryShowWithRefresh returns true the show is settled: failure reported, object
     * destroyed, or a retry scheduled with presentTask. When it returns false the banner is
     * presented at once.
     */
    @Override
    public void onShowBanner(ViewGroup container, AdRequestParam.ADBannerListener bannerListener) {
        prepare();
        if (adConvertor == null) {
            return;
        }
        if(checkShowLimit(bannerListener)){
            return;
        }
        Runnable presentTask = new BannerLoadTask(this, container, bannerListener);
        Object callback = bannerListener;

        if (tryShowWithRefresh("banner", presentTask, callback))
            return;
        presentBanner(container, bannerListener);
    }

    /**
     * Returns true when the show is blocked. An empty slot id, including when requestParam is
     * null, skips the check. On a block, adInfo goes back to AdCacheManager in bidding mode or to
     * CachePoolManager otherwise, and a cache error is only logged. The callback then gets code
     * 1000003.
     */
    public final boolean checkShowLimit(Object callback) {
        String adslotId = requestParam != null ? requestParam.getAdslotID() : "";
        if (TextUtils.isEmpty(adslotId)) {
            return false;
        }
        boolean forbidden = !AdLimitManager.getInstance().checkShowFrequency(adInfo.getAdTitle(), adslotId);
        if (forbidden) {
            AdxLogger.debug(TAG, StringConcat.concat("频控展示限制命中，回收广告资源: ", adslotId)
                    , new Object[0]);
            // hand the unused ad back so it can be shown later
            try {
                if (isBiddingMode()) {
                    AdCacheManager.getInstance().addAd(adslotId, adInfo);
                } else {
                    CachePoolManager.getInstance().addToCache(adslotId, adInfo);
                }
            } catch (Throwable e) {
                AdxLogger.error(TAG, ErrorText.withThrowable(e, new StringBuilder("回收广告到缓存失败: ")));
            }
            notifyShowFailed(callback, "1000003: Ad Show Limit");
        }
        return forbidden;
    }

    /**
     * Gives no callback when destroyed or without a convertor; otherwise it applies the scene and
     * posts BannerShowTask to the main thread.
     */
    public final void presentBanner(ViewGroup container, AdRequestParam.ADBannerListener bannerListener) {
        if(destroyed || adConvertor ==null){
            return;
        }
        if(ValueChecks.isNotBlankString(showScene)){
            adConvertor.setPlacementId(showScene);
        }
        ThreadHelper.runOnMainThread(new BannerShowTask(this, container, bannerListener));
    }

    @Override
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        prepare();
        if (adConvertor == null) {
            return;
        }
        if(checkShowLimit(listener)){
            return;
        }
        // Given to tryShowWithRefresh, which hands it to scheduleDelayed when the refreshed ad is
        // not yet preloaded.
        Runnable checkTask = new RewardVideoShowTask(this, activity, listener);
        Object callback = listener;

        if (tryShowWithRefresh("reward video", checkTask, callback))
            return;
        presentRewardVideo(activity, listener);
    }

    public final void presentRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        if(destroyed || adConvertor ==null){
            return;
        }
        if(ValueChecks.isNotBlankString(showScene)){
            adConvertor.setPlacementId(showScene);
        }
        ThreadHelper.runOnMainThread(new RewardVideoPlayTask(this, activity, listener));
    }

    @Override
    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        prepare();
        if (adConvertor == null) {
            return;
        }
        if(checkShowLimit(listener)){
            return;
        }
        // Same order as the banner path: limit check, refresh attempt, then a direct present only
        // if the refresh returned false.
        Runnable presentTask = new AdShowTask(this, activity, listener);
        Object callback = listener;

        if (tryShowWithRefresh("interaction ad", presentTask, callback))
            return;
        presentInteraction(activity, listener);
    }

    public final void presentInteraction(Activity activity, AdRequestParam.ADInteractionListener listener) {
        if(destroyed || adConvertor ==null){
            return;
        }
        if(ValueChecks.isNotBlankString(showScene)){
            adConvertor.setPlacementId(showScene);
        }
        ThreadHelper.runOnMainThread(new InteractionShowTask(this, activity, listener));
    }

    /**
     * True only when a slot id is present and checkExternalFrequency rejects this ad title with
     * the slot's cloud config. getExtraInfo still reports it under the key isAdDisallowShow.
     */
    @Deprecated
    public boolean isAdDisallowShow() {
        if (null != requestParam && !TextUtils.isEmpty(requestParam.getAdslotID())) {
            SlotIDConfigEntity slotCloudCtlValue = BiddingConfigManager.getSlotConfig(requestParam.getAdslotID());
            String showFrequencyModuleTag = adInfo.getAdTitle();
            if (!AdLimitManager.getInstance().checkExternalFrequency(showFrequencyModuleTag, requestParam.getAdslotID(), slotCloudCtlValue)) {
                AdxLogger.error(TAG, "频控校验 = DisallowShow = 广告展示处于冷却期");
                return true;
            }
        }
        AdxLogger.debug(TAG, "频控校验 = allowShow  = 广告允许展示", new Object[0]);
        return false;
    }

    public AdRequestState getResultBean() {
        return adInfo;
    }

    @Override
    public BaseAdConvertor getAdConvertor() {
        return adConvertor;
    }

    /**
     * Sets destroyed first, so the present methods, showBindView and scheduleDelayed stop.
     * getAndSet(null) takes the pending retry exactly once, so it is removed from the background
     * handler only once even if scheduleDelayed races with it. The speed manager entry is recycled
     * by request id while the convertor, which supplies that id, is still set. All errors are
     * swallowed.
     */
    @Override
    public void destroy() {
        try {
            destroyed = true;
            Runnable task = delayedTask.getAndSet(null);
            if (task != null) {
                ThreadHelper.getBackgroundHandler().removeCallbacks(task);
            }
            if (requestParam != null) {
                AdSpeedManager.getInstance().recycle(getRequestId());
            }
            UnionAd unionAd = adConvertor;
            if (unionAd != null) {
                unionAd.recycle();
            }
            if (adContainer != null) {
                adContainer = null;
            }
            fallbackSnapshot = null;
        } catch (Throwable e) {}
    }

    @Override
    public String getRequestId() {
        // An empty string when no convertor is matched; consumeRq and recycle are keyed by this
        // value.
        return adConvertor != null ? adConvertor.getSearchId() : "";
    }

    @Override
    public AdRequestState getAdInfo() {
        return adInfo;
    }

    /**
     * Starts from the convertor's extras, or a new map when those are null, and adds the
     * isAdDisallowShow flag. Returns null when there is no convertor.
     */
    @Override
    public Map<String, Object> getExtraInfo() {
        if (adConvertor != null) {
            Map<String, Object> additionalInfo = adConvertor.getExtras();
            if(null == additionalInfo) {
                additionalInfo = new HashMap<>();
            }
            additionalInfo.put("isAdDisallowShow", isAdDisallowShow());
            return additionalInfo;
        }
        return null;
    }

    @Override
    public AdData getAdModelWrapper() {
        return adConvertor != null ? adConvertor.getAdData() : null;
    }

    public ADBanner getAdBanner() {
        return adBanner;
    }

    @Override
    public View getMediaiView(Context context, ViewGroup viewGroup) {
        UnionAd uad = adConvertor;
        if (uad != null) {
            View view = uad.createAdView(context, viewGroup);
            return view;
        }
        return null;
    }

    public IMultiAdObject.ADStateListener getAdStateListener() {
        return adStateListener;
    }

    /**
     * Kept here so tryShowWithRefresh can attach it to a swapped-in convertor; showBindView also
     * passes it to showAd.
     */
    public IMultiAdObject.ADStateListener adStateListener;

    @Override
    public void setADStateListener(IMultiAdObject.ADStateListener adStateListener) {
        if (adConvertor != null) {
            this.adConvertor.setADStateListener(adStateListener);
        }
        this.adStateListener = adStateListener;
    }

    public IMultiAdObject.RevenueListener revenueListener;

    @Override
    public void setRevenueListener(IMultiAdObject.RevenueListener revenueListener) {
        this.revenueListener = revenueListener;
        if (null != adConvertor) {
            this.adConvertor.setRevenueListener(revenueListener);
        }
    }

    public IMultiAdObject.MediaStateListener mediaStateListener;

    /**
     * A null listener clears only the stored field and leaves the convertor's listener in place.
     * setADStateListener, by contrast, passes whatever it is given straight through.
     */
    @Override
    public void setOnMediaStateListener(IMultiAdObject.MediaStateListener listener) {
        try {
            if (listener == null) {
                this.mediaStateListener = null;
                return;
            }

            this.mediaStateListener = listener;

            if (null != adConvertor) {
                this.adConvertor.setMediaStateListener(mediaStateListener);
            }
        } catch (Throwable e) {}
    }

    /**
     * Holds the latest scheduled retry task, or null; destroy and scheduleDelayed both claim it
     * atomically.
     */
    public final AtomicReference<Runnable> delayedTask = new AtomicReference<>();
    /**
     * Volatile because it is written by destroy and read by tasks on the main and background
     * threads.
     */
    public volatile boolean destroyed;

    /**
     * Reward listeners get onVideoError through reflection with an empty Bundle, so msg is not
     * passed on. Event and splash listeners get onAdFailed(msg), and other callback types get no
     * call. The convertor then records the failure, e.g. "1000003: Ad Show Limit", whatever the
     * callback type.
     */
    public final void notifyShowFailed(Object callback, String msg) {
        if (callback instanceof AdRequestParam.ADRewardVideoListener) {
            try {
                Reflector.on(callback).call("onVideoError", new Object[]{new Bundle()});
            } catch (Exception e) {
                AdxLogger.error(TAG, ErrorText.withException(e, new StringBuilder("Callback checkAllowShow failed: ")));
            }
        } else if (callback instanceof IMultiAdObject.ADEventListener) {
            ((IMultiAdObject.ADEventListener) callback).onAdFailed(msg);
        } else if (callback instanceof IMultiAdObject.SplashEventListener) {
            ((IMultiAdObject.SplashEventListener) callback).onAdFailed(msg);
        }
        if (adConvertor != null) {
            adConvertor.reportDisplayFailure(msg);
        }
    }

    /**
     * If posting the splash task throws, the stack trace is printed and onAdSkip is called, so the
     * caller still gets an outcome.
     */
    public final void presentSplash(ViewGroup adContainer, IMultiAdObject.SplashEventListener mAdEventListener) {
        if (destroyed || adConvertor == null) {
            return;
        }
        if (ValueChecks.isNotBlankString(showScene)) {
            adConvertor.setPlacementId(showScene);
        }
        AdxLogger.info(TAG, adConvertor.describe()+" showSplashAd");
        try {
            ThreadHelper.runOnMainThread(new SplashDisplayTask(this, adContainer, mAdEventListener));
        } catch (Throwable e) {
            e.printStackTrace();
            if (mAdEventListener != null) {
                mAdEventListener.onAdSkip();
            }
        }
    }

    @Override
    public void showSplashView(ViewGroup adContainer, IMultiAdObject.SplashEventListener mAdEventListener) {
        prepare();
        if (this.adConvertor == null) {
            return;
        }
        if (checkShowLimit(mAdEventListener)) {
            return;
        }
        Runnable checkTask = new SplashShowTask(this, adContainer, mAdEventListener);
        Object callback = mAdEventListener;

        if (tryShowWithRefresh("splash ad", checkTask, callback))
            return;
        presentSplash(adContainer, mAdEventListener);
    }

    /**
     * In bidding mode the request id must be consumed from AdSpeedManager first, or the listener
     * gets code 1000004. On success this adInfo is removed from the AdCacheManager entry for the
     * slot. Unlike the show paths, it does no refresh to a fresher cached ad.
     */
    @Override
    public void bindEvent(final ViewGroup container, final QMNativeAdViewBinder binder, final List<View> clickableViews, final List<View> creativeViews, IMultiAdObject.ADEventListener listener){
       prepare();
        AdxLogger.debug(TAG, this.getClass().getName() + "bindEvent-binder", new Object[0]);
        if (CollectionUtils.isEmpty(clickableViews) || container == null || adConvertor == null) {
            return;
        }
        AdxLogger.debug(TAG, this.getClass().getName() + "bindEvent-binder1", new Object[0]);
        if (ValueChecks.isNotBlankString(showScene)) {
            this.adConvertor.setPlacementId(showScene);
        }
        if(checkShowLimit(listener)){
            return;
        }
        if (isBiddingMode()){
            AdSpeedManager adSpeedManager = AdSpeedManager.getInstance();
            String searchId = getRequestId();
            if (!adSpeedManager.consumeRq(searchId)) {
                AdxLogger.error(TAG, "不满足展示条件: Ad Show Error, Not meeting show conditions");
                notifyShowFailed(listener, "1000004: Ad Show Error, Not meeting show conditions");
                return;
            }
            if (requestParam != null && adInfo != null) {
                AdCacheManager.getInstance().removeCachedAd(requestParam.getAdslotID(), adInfo);
            }
        }
        ThreadHelper.runOnMainThread(new NativeViewBindTask(this, container, binder, clickableViews, creativeViews, listener));
    }

    @Override
    public String getCallToAction() {
        if (getAdModelWrapper() != null) {
            return getAdModelWrapper().getCallToAction();
        }
        return super.getCallToAction();
    }

    @Override
    public String getAdSrc() {
        if (adConvertor != null) {
            return adConvertor.getAdSource();
        }
        return super.getAdSrc();
    }

    /**
     * Copies reward_des from the request's extra bundle into cliBundle.tbundle when non-empty;
     * requestParam must be non-null here.
     */
    public void addExtParams(final ICliBundle cliBundle) {
        final BaseBundle localBundle = requestParam.getExtraBundle();
        if (localBundle != null) {
            String rewardDes = localBundle.getString("reward_des");
            if (!TextUtils.isEmpty(rewardDes)) {
                cliBundle.tbundle.putString("reward_des", rewardDes);
            }
        }
    }

    /**
     * Null when bundleList is null or empty; otherwise its first element cast to ICliBundle.
     */
    @Override
    public ICliBundle convert2ICliBundle() {
        ICliBundle cliBundle = null;
        if (bundleList != null && bundleList.size() > 0) {
            cliBundle = (ICliBundle) bundleList.get(0);
        }
        return cliBundle;
    }

    /**
     * With a convertor, readiness is its preload flag; without one it defers to the superclass.
     */
    @Override
    public boolean isReady() {
        if(this.adConvertor == null){
            return super.isReady();
        }else{
            return this.adConvertor.isPreloadEnabled();
        }
    }

    /**
     * Bidding mode means adFormat equals 1; a null adInfo counts as not bidding.
     */
    public final boolean isBiddingMode() {
        return adInfo != null && adInfo.getAdFormat() == 1;
    }

    /**
     * Restores the snapshot only if its convertor is non-null and still preloaded; otherwise it
     * drops the snapshot and returns false. A restore removes the restored adInfo from the slot's
     * AdCacheManager entry, and the tag only feeds the log line.
     */
    public final boolean fallbackToStaleAd(String tag) {
        FallbackSnapshot bk = fallbackSnapshot;
        if (bk == null) {
            return false;
        }
        AdRequestState freshInfo = (AdRequestState) bk.adInfo;
        BaseAdConvertor freshConv = (BaseAdConvertor) bk.adConvertor;
        if (freshConv == null || !freshConv.isPreloadEnabled()) {
            fallbackSnapshot = null;
            return false;
        }
        adInfo = freshInfo;
        adConvertor = freshConv;
        bundleList = (List) bk.bundleList;
        mCachedTime = bk.cachedTime;
        if (requestParam != null) {
            AdCacheManager.getInstance().removeCachedAd(requestParam.getAdslotID(), adInfo);
        }
        fallbackSnapshot = null;
        AdxLogger.info(TAG, MessageFormatter.format("速度模式: ", tag," 新广告超时未ready, 降级展示旧广告"));
        return true;
    }

    /**
     * In bidding mode it pauses the convertor; otherwise it does nothing.
     */
    public final void reportBiddingWin() {
        if (isBiddingMode() && adConvertor != null) {
            adConvertor.pause();
        }
    }

    /**
     * Returns true when the caller must stop, and false when it should present the current ad now;
     * outside bidding mode it always returns false. state is -1 when consumeRq fails and -2 when a
     * refreshed convertor is null with no fallback. It is 0 when nothing was swapped or the old ad
     * was restored, and 1 when a fresh ad was swapped in. Example: the cache yields a different
     * adInfo whose convertor is not preloaded, so state is 1, a retry is scheduled with count 0,
     * and true is returned.
     */
    public final boolean tryShowWithRefresh(String context, Runnable check, Object callback) {
        if (!isBiddingMode()) return false;
        fallbackSnapshot = null;
        AdRequestParam param = requestParam;
        // Despite its name this holds the request's ad slot id; it is the first argument to the
        // cache lookup.
        String searchId = param.getAdslotID();
        AdSpeedManager spm = AdSpeedManager.getInstance();
        int state = 0;
        if (!spm.consumeRq(getRequestId())) {
            AdxLogger.error(TAG, "不满足展示条件: Ad Show Error, Not meeting show conditions");
            notifyShowFailed(callback, "1000004: Ad Show Error, Not meeting show conditions");
            state = -1;
        } else {
            BaseAdConvertor oldConv = adConvertor;
            // The current pair is snapshotted only when its convertor is preloaded, so a fallback
            // can only restore an ad that is ready to show.
            FallbackSnapshot bk = (oldConv != null && oldConv.isPreloadEnabled())
                    ? new FallbackSnapshot(adInfo, adConvertor, bundleList, mCachedTime) : null;
            AdCacheManager cacheMgr = AdCacheManager.getInstance();
            AdRequestState freshInfo = cacheMgr.getAd(searchId, getRequestId(), true);
            // No cached result, or the very same object, means the first result is already the
            // best one and nothing is swapped.
            boolean bq = (freshInfo == null || freshInfo == adInfo);
            if (!bq) {
                fallbackSnapshot = bk;
                adInfo = freshInfo;
                adConvertor = AdPlatformManager.getInstance()
                        .findMatchingAd(adInfo, param, adapterMap);
                if (adConvertor != null) {
                    if (ValueChecks.isNotBlankString(showScene)) {
                        adConvertor.setPlacementId(showScene);
                    }
                    // The listeners were set on the old convertor, so each stored one is
                    // reattached to the new convertor.
                    if (revenueListener != null) {
                        adConvertor.setRevenueListener(revenueListener);
                    }
                    if (adStateListener != null) {
                        adConvertor.setADStateListener(adStateListener);
                    }
                    if (mediaStateListener != null) {
                        adConvertor.setMediaStateListener(mediaStateListener);
                    }
                    AdStyleHelper.bindAdData(adInfo, adConvertor.getAdData(), param);
                    bundleList = adConvertor.getBundles();
                    adConvertor.setCliBundle(convert2ICliBundle());
                    if (adConvertor.getCliBundle() != null) {
                        addExtParams(adConvertor.getCliBundle());
                    }
                    adConvertor.showAd();
                    mCachedTime = SystemClock.elapsedRealtime();
                    AdxLogger.info(TAG, adConvertor.describe() + " reportBiddingResult");
                    adConvertor.onDestroy();
                }
                AdxLogger.info(TAG, "刷新数据");
                if (adConvertor != null) {
                    state = 1;
                } else {
                    AdxLogger.error(TAG, "速度模式: 刷新广告后 adConvertor 为空, 尝试降级展示旧广告");
                    // A successful restore leaves state 0, so the method returns false and the old
                    // ad is presented at once.
                    if (fallbackToStaleAd("show fallback ad")) {
                        state = 0;
                    } else {
                        notifyShowFailed(callback, "1000004: Ad Show Error, AdConvertor is null");
                        state = -2;
                    }
                }
            } else {
                AdxLogger.info(TAG, "不用刷新数据, 首次返回的就是价最高的");
            }
        }
        boolean shouldAbort = (state == -1 || state == -2);
        if (shouldAbort) {
            AdxLogger.error(TAG, "adInfoEntity is -1 | -2");
            return true;
        }
        // Destroyed during the refresh: nothing is shown and no callback is made.
        if (destroyed) {
            return true;
        }
        if (state == 1 && adConvertor != null) {
            // A fresh ad that is already preloaded needs no snapshot, and the caller presents it
            // directly.
            if (adConvertor.isPreloadEnabled()) {
                fallbackSnapshot = null;
                return false;
            }
            scheduleDelayed(check, new RetryCallback(this, context, callback, check), 0);
            return true;
        }
        return false;
    }

    /**
     * Posts a RenderRetryTask to the background handler after 200 ms and records it in
     * delayedTask. destroyed is rechecked after each step because destroy may run in between. If
     * it did, the compare-and-set loop clears delayedTask only while it still holds this task, and
     * removeCallbacks cancels the post. Together with destroy's getAndSet, this means whichever
     * side sees the task removes it.
     */
    public final void scheduleDelayed(Runnable check, RetryCallback cb, int retryCount) {
        if (destroyed) {
            return;
        }
        RenderRetryTask task = new RenderRetryTask(this, check, retryCount, cb);
        if(destroyed){
            return;
        }
        this.delayedTask.set(task);
        if (destroyed) {
            do {
                if(this.delayedTask.compareAndSet(task, null)){
                    break;
                }
            }while (this.delayedTask.get() == task);
            return;
        }
        ThreadHelper.getBackgroundHandler().postDelayed(task, 200);
        if (this.destroyed) {
            do {
                if(this.delayedTask.compareAndSet(task, null)){
                    break;
                }
            }while (this.delayedTask.get() == task);
            ThreadHelper.getBackgroundHandler().removeCallbacks(task);
        }
    }
}
