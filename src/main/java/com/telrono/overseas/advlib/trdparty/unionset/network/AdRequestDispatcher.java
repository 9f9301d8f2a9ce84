/*
 * Validates an ad request, reports it and gives it a private extras Bundle. If the bidding config
 * is not loaded yet, it parks the request in a PendingConfigAdRequest with a 5000 ms timeout.
 * Otherwise it dispatches at once. Dispatch picks an observer type from the slot's config and
 * sends a message carrying the observer and the begin time to a lazily started handler thread,
 * directly or through a delayed task. The layer helpers start one tier of AbstractAdRequests
 * against that observer. Each tier's timeout is capped by the time left overall, and the tier
 * hands off to the next through a Runnable. Outcomes leave through reportNoMoreAds or
 * notifyAdLoaded.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.appevents.k_2;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.MultiAdObject;
import com.telrono.overseas.advlib.__remote__.core.coreutils.ExtraParamUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.CacheProxyManager;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.VideoUrlChecker;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadHandler;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixAdCache;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.core.AdExtra;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.__remote__.core.proto.request.Request;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.AdxRequest;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.AdxRequestBuilder;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.exception.AdRequestException;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ThreadPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdRequestDispatcher {
    /**
     * The thread is started only inside getDispatchHandler's locked block, so it is started at
     * most once, and its looper backs dispatchHandler.
     */
    public static final HandlerThread HANDLER_THREAD = new HandlerThread(AppContextUtils.buildSdkTag("unionset"));
    /**
     * Volatile so the unlocked first check in getDispatchHandler sees a fully built handler once
     * another thread has published it.
     */
    public static volatile DownloadHandler dispatchHandler;

    /**
     * The param must be non-null and carry a non-empty slot ID; otherwise AdRequestException is
     * thrown before any report is sent or key generated.
     */
    public static void requestAd(AdRequestParam requestParam) {
        if (requestParam != null) {
            if (TextUtils.isEmpty(requestParam.getAdslotID())) {
                throw new AdRequestException("you should set adslotID at first!");
            }
        } else {
            throw new AdRequestException("AdRequestParam must not be null !");
        }
        // A new key is made per call; it tags the report below and is handed on to the pending or
        // dispatched request.
        String requestKey = AdxRequestBuilder.generateSearchId();
        HashMap<String, String> m = new HashMap<>();
        m.put("op1", "ad_req");
        m.put("opt_slotid", requestParam.getAdslotID());
        AdReporter.reportMap(requestKey, m);
//        内部copy下extra参数。
        if (requestParam.getExtraBundle() != null) {
            // putAll makes a shallow copy, so later changes to the caller's Bundle do not reach
            // this request, but object values inside it are still shared. A null extras is
            // replaced by an empty Bundle, so later reads get a Bundle.
            Bundle saveExtra = new Bundle();
            saveExtra.putAll(requestParam.getExtraBundle());
            requestParam.setExtraBundle(saveExtra);
        } else {
            requestParam.setExtraBundle(new Bundle());
        }

        // Taken before any wait for config, so time spent waiting is included in the beginTime
        // carried forward to dispatchRequest.
        long beginTime = System.currentTimeMillis();
        final BiddingConfigManager biddingConfigManager = BiddingConfigManager.getInstance();
        // The request is deferred only when there is no config object and the manager is not
        // marked ready; if either holds, it is dispatched immediately below.
        if (biddingConfigManager.getBiddingConfig() == null && !biddingConfigManager.isConfigReady()) {
            if (AdxLogger.isLoggable()) {
                AdxLogger.debug("MultiNetUtils", "竞价配置未加载完成，走预请求逻辑");
            }

            // A thread with a Looper gets a Handler on that same looper; a thread without one,
            // such as a plain worker, gets the shared background handler instead.
            Looper threadLooper = Looper.myLooper();
            Handler handler = null;
            if (threadLooper != null) {
                handler = new Handler(threadLooper);
            } else {
                handler = ThreadHelper.getBackgroundHandler();
            }
            PendingConfigAdRequest configAdRequest = new PendingConfigAdRequest(biddingConfigManager, handler,
                    requestParam, requestKey, beginTime);
            // With a null configLoader no listener or timeout is registered, and the method still
            // returns without calling dispatchRequest.
            if (configAdRequest.configLoader != null) {
                configAdRequest.configLoader.addListener(configAdRequest);
                Handler configTimeoutHandler = configAdRequest.timeoutHandler;
                // The same object serves as listener and as timeout Runnable. The delayed post is
                // skipped if invoked is already set once the listener has been added.
                if (!configAdRequest.invoked.get() && configTimeoutHandler != null) {
                    long timeout = 5000L;
                    configTimeoutHandler.postDelayed(configAdRequest, timeout);
                }
            }
            return;
        }

        dispatchRequest(requestParam, requestKey, beginTime);
    }

    /**
     * Builds one platform request per DSP item from config. Example: a request timeout of 3000 ms
     * and an item timeout of 1200 ms give 1200. An item timeout of 0 keeps 3000. A null item list
     * or any other exception is caught, logged and reported, and the requests built so far are
     * returned.
     */
    public static ArrayList buildAdRequests(AdObserverMan observer, BiddingRequestParams requestParams) {
        ArrayList<AbstractAdRequest> ads = new ArrayList<>();
        List<SlotIDItemConfigEntity> dspItems = BiddingConfigManager.getInstance().getDspItems(requestParams.adSlotId, requestParams.cacheKey);
        String cacheKey = requestParams.cacheKey;
        try {
            Set<String> usedSet = null;
            boolean enableSpeed = BiddingConfigManager.getInstance().isDspEnabled(requestParams.adSlotId, "10001");
            boolean enableCache = BiddingConfigManager.getInstance().isCacheEnabled(requestParams.adSlotId);
            // The set of slot ids the observer already holds is gathered only in speed or cache
            // mode; otherwise no item is skipped.
            if (enableSpeed || enableCache) {
                usedSet = observer.collectSlotIds();
            }

            for (SlotIDItemConfigEntity ids : dspItems) {
                long timeout = requestParams.timeout;
                if (ids.getTimeout() > 0) {
                    timeout = Math.min(ids.getTimeout(), requestParams.timeout);
                }

                if (usedSet != null && usedSet.contains(ids.getSlotid())) {
                    AdxLogger.debug("MultiNetUtils", "缓存中已存在该Dsp id的广告，不创建新的请求了: dsp slotid=" + ids.getSlotid());
                    continue;
                }

                // The platform request is fetched by cacheKey, then given this item's config and
                // priority. A null result drops the item silently.
                AbstractAdRequest adRequest = AdPlatformManager.getInstance().fetchPlatformAd(cacheKey, observer, timeout);
                if (adRequest != null) {
                    adRequest.setSlotItemConfig(ids);
                    adRequest.setResponseNum2(ids.getPriority());
                    adRequest.setSlotConfig(requestParams.slotConfig);
                    ads.add(adRequest);
                }
            }
        } catch (Throwable e) {
            String msg = "构造请求异常adSrc:";
            AdxLogger.error("MultiNetUtils", msg + cacheKey);
            BugReporter.reportNsdkError(AdRequestDispatcher.class, "exp_MultiNetUtils_getAdRequests", String.valueOf(e.getMessage()), e);
        }
        return ads;
    }

    /**
     * 【通用层】执行某一分层的核心逻辑
     */
    public static void runLayer(int layerIndex, ArrayList<AbstractAdRequest> requests, long layerTimeout, long beginTime, long totalTimeout, AdObserverMan observer, String cacheKey, Runnable nextLayerCallback) {
        // Example: total 5000 ms with 3200 ms elapsed leaves 1800. A layer timeout of 2000 is then
        // scheduled as min(2000, 1800) = 1800.
        long remainingTime = totalTimeout - (System.currentTimeMillis() - beginTime);

        if (remainingTime <= 0) {
            AdxLogger.warn("MultiNetUtils", cacheKey + ": total timeout reached before layer " + layerIndex);
            nextLayerCallback.run(); // 超时直接进入下一层（或失败分支）
            return;
        }

        // A layer runs if it has live requests or, for a CacheAuctionObserverMan only, a non-empty
        // set of cached slot ids.
        boolean hasLiveAds = !requests.isEmpty();
        boolean hasCache = false;
        if (observer instanceof CacheAuctionObserverMan) {
            Set<String> cacheSlotIds = observer.collectSlotIds();
            hasCache = cacheSlotIds != null && !cacheSlotIds.isEmpty();
        }

        // 如果没有线请求，且也没有缓存可处理，直接跳过此层进入下一层
        if (!hasLiveAds && !hasCache) {
            AdxLogger.debug("MultiNetUtils", cacheKey + ": skip layer " + layerIndex + " (no requests & no cache)");
            nextLayerCallback.run();
            return;
        }

        AdxLogger.debug("MultiNetUtils", cacheKey + ": Start P" + layerIndex + " Layer. Requests: " + requests.size() + ", hasCache: " + hasCache);

        // 准备状态
        observer.resetForNextPhase(hasLiveAds ? requests.size() : 0);
        // Order matters: the expected response count is reset (0 when cache-only), cached ads are
        // replayed, the LayerCallback is attached and the timeout is armed before any request
        // starts.
        observer.setPhaseIndex(layerIndex);

        // 回放缓存
        if (hasCache && observer instanceof CacheAuctionObserverMan) {
            ((CacheAuctionObserverMan) observer).replayCachedAds();
        }

        // 挂载回调
        observer.addCallback(new LayerCallback(cacheKey, layerIndex, observer, beginTime, nextLayerCallback));

        // 设置该分层的超时
        observer.scheduleTimeout(Math.min(layerTimeout, remainingTime));

        // 执行请求（executeRequests内部已处理shuffle）
        if (hasLiveAds) {
            // executeRequests removes entries as it starts them, so the caller's list is left with
            // one element.
            executeRequests(requests);
        } else {
            // 无线请求但有缓存：需手动触发回调
            observer.fireCallbacks();
        }
    }

    /**
     * speed_layer 版本
     */
    public static void runSpeedLayer(int layerIndex, ArrayList<AbstractAdRequest> requests,
                                      long layerTimeout, long beginTime, long totalTimeout,
                                      AdObserverMan observer, String cacheKey, Runnable nextLayerCallback, boolean speedEnabled) {
        // With speed on, layer 2 returns without running nextLayerCallback, so the chain of layers
        // ends here.
        if (layerIndex == 2 && speedEnabled) {
            AdxLogger.warn("MultiNetUtils", "[Speed] " + cacheKey + " , 有P1缓存 : P" + layerIndex + "不需要请求");
            return;
        }

        long remainingTime = totalTimeout - (System.currentTimeMillis() - beginTime);

        if (remainingTime <= 0) {
            AdxLogger.warn("MultiNetUtils", "[Speed] " + cacheKey + ": total timeout before P" + layerIndex);
            nextLayerCallback.run();
            return;
        }

        // Unlike runLayer there is no cache check here; an empty list always skips to the next
        // layer.
        if (requests.isEmpty()) {
            AdxLogger.debug("MultiNetUtils", "[Speed] " + cacheKey + ": skip P" + layerIndex + " (no requests)");
            nextLayerCallback.run();
            return;
        }

        AdxLogger.debug("MultiNetUtils", "[Speed] " + cacheKey + ": Start P" + layerIndex + " Layer. Requests: " + requests.size());

        // 准备状态
        observer.resetForNextPhase(requests.size());
        // Steps follow runLayer's order, except the callback goes in through replaceCallback with
        // a SpeedStepCallback rather than being added.
        observer.setPhaseIndex(layerIndex);

        // 替换为 SpeedStepCallback
        observer.replaceCallback(null, new SpeedStepCallback(speedEnabled, cacheKey, layerIndex, observer, beginTime, nextLayerCallback));

        // 设置该层超时
        observer.scheduleTimeout(Math.min(layerTimeout, remainingTime));

        // 执行请求（executeRequests内部已处理shuffle）
        executeRequests(requests);
    }

    /**
     * The observer type is chosen by precedence: SpeedAuctionObserverMan if DSP "10001" is enabled
     * for the slot, else CacheAuctionObserverMan if cache is enabled, else the base AdObserverMan.
     */
    public static void dispatchRequest(AdRequestParam adRequestParamParams, String requestKey, long beginTime) {
        int delay = BiddingConfigManager.getInstance().getDelayedTimeMillis(adRequestParamParams.getAdslotID());
        Handler dispatchHandler = getDispatchHandler();
        if (dispatchHandler != null) {
            AdObserverMan observer;
            if (BiddingConfigManager.getInstance().isDspEnabled(adRequestParamParams.getAdslotID(), "10001")) {
                observer = new SpeedAuctionObserverMan(adRequestParamParams, requestKey);
            } else if (BiddingConfigManager.getInstance().isCacheEnabled(adRequestParamParams.getAdslotID())) {
                observer = new CacheAuctionObserverMan(adRequestParamParams, requestKey);
            } else {
                observer = new AdObserverMan(adRequestParamParams, requestKey);
            }
            observer.addCallback(new k_2(observer, 2));

            // ========== 请求权限配置 ==========
            PermissionsConfigFetcher.fetchPermissions(observer);

            // The message carries what = 1, the observer as obj, and beginTime in its data Bundle
            // under "beginTime".
            Message message = new Message();
            message.what = 1;
            message.obj = observer;
            Bundle bundle = new Bundle();
            bundle.putLong("beginTime", beginTime);
            message.setData(bundle);

            // A positive per-slot delay sends the message through DelayedMessageTask on the thread
            // pool; zero or negative delays send it straight away.
            if (delay > 0) {
                final Handler handlerFinal = dispatchHandler;
                final Message messageFinal = message;
                AdxLogger.debug("MultiNetUtils", "加入请求队列 slotid:" + adRequestParamParams.getAdslotID());
                ThreadPools.execute(new DelayedMessageTask(delay, handlerFinal, messageFinal));
            } else {
                // 直接请求
                dispatchHandler.sendMessage(message);
            }
        } else {
            AdxLogger.error("MultiNetUtils", "Handler没有初始化！");
        }
    }

    /**
     * Double-checked lazy init. HandlerThread.getLooper blocks until the started thread has
     * prepared its looper, so the handler is never built on a null looper.
     */
    public static Handler getDispatchHandler() {
        if (dispatchHandler == null) {
            synchronized (AdRequestDispatcher.class) {
                if (dispatchHandler == null) {
                    HANDLER_THREAD.start();
                    dispatchHandler = new DownloadHandler(HANDLER_THREAD.getLooper(), 1);
                }
            }
        }
        return dispatchHandler;
    }

    /**
     * Starts every request once in random order. Example: with 3 left and Math.random() = 0.57,
     * the index is 57 % 3 = 0. When one entry remains, it is loaded without being removed.
     */
    public static void executeRequests(List<AbstractAdRequest> requests) {
        for (int i = 0, total = requests.size(); i < total; i++) {
            if (requests.size() > 0) {
                if (requests.size() == 1) {
                    requests.get(0).loadAd();
                } else {
                    int index = (int) (Math.random() * 100) % requests.size();
                    requests.remove(index).loadAd();
                }
            }
        }
    }

    /**
     * The JSON is built from cloneBean() of the shared Request rather than from the shared object
     * itself.
     */
    public static String buildAdxRequestJson(AdRequestParam adRequestParamParams) {
        Request adxRequest = AdxRequest.getSharedRequest();
        return AdxRequestBuilder.buildRequestJson(adRequestParamParams, adxRequest.cloneBean());
    }

    /**
     * 判断带入的请求的对象，是否是非ADX竞价的其他请求
     */
    public static boolean isNonAdxRequest(AdObserverMan observer) {
        // True only when the extras hold non_adx_adapter_request set to true; a null param or null
        // extras gives false.
        return observer.getRequestParam() != null && observer.getRequestParam().getExtraBundle() != null
                && observer.getRequestParam().getExtraBundle().getBoolean("non_adx_adapter_request", false);
    }

    /**
     * 通知没有广告
     */
    public static void reportNoMoreAds(AdObserverMan observer, long beginTime) {
        // 如果没有错误码，给外层返回错误码；如果有错误码，则给具体的dsp码
        String errCode = "1000001: No more ADs from pool";
        // The default message is used only when the observer has no request key; otherwise the key
        // itself is reported as the error code.
        if (!TextUtils.isEmpty(observer.getRequestKey())) {
            errCode = observer.getRequestKey();
        }

        AdRequestParam requestParam = observer.getRequestParam();

        // 聚合三方返回错误的数据
        DspReporter.reportErrorResponse(requestParam.getAdslotID(), errCode, observer.getSlotId());

        // 无广告通知adapter
        AdLoadFailureTask failureTask = new AdLoadFailureTask(requestParam, observer, errCode, beginTime);
        // The failure task is posted to the main thread, so adapter callbacks never run on the
        // dispatch thread.
        ThreadHelper.getMainHandler().post(failureTask);
    }


    /**
     * Only the first AdRequestState is used. Any exception, including one from an empty list, is
     * only logged, and the success task is still built, with multiAdObject possibly null.
     */
    public static void notifyAdLoaded(AdRequestParam requestParam, List<AdRequestState> orderTaskList, long beginTime, Map<String, AdExtra> dspExtra) {
        // 回传adsobject适量参数,预加载视频，缓存结构化数据
        AdRequestState orderTask = null;
        MultiAdObject multiAdObject = null;
        try {
            orderTask = orderTaskList.get(0);
            multiAdObject = new MultiAdObject(orderTask, requestParam, dspExtra);
            SyvelixAdCache.getInstance().cacheAd(multiAdObject, requestParam);
            // A native material whose URL passes VideoUrlChecker is preloaded; any other AdsObject
            // payload makes the cache proxy release instead.
            if (orderTask.getPayload() instanceof AdsObject) {
                AdsObject adsObject = (AdsObject) orderTask.getPayload();
                if (adsObject != null && adsObject.getNativeMaterial() != null
                        && VideoUrlChecker.isVideoUrl(adsObject.getNativeMaterial().url)) {
                    CacheProxyManager.getInstance().preload(adsObject.getNativeMaterial().url);
                } else {
                    CacheProxyManager.getInstance().release();
                }
            }
        } catch (Throwable e) {
            AdxLogger.debug("adx", "callbackSuccess: " + e.getMessage());
        }
        AdLoadCallbackTask successTask = new AdLoadCallbackTask(multiAdObject, requestParam, beginTime);

        // For a js_page request or when feature "317357" is on, success runs synchronously on the
        // calling thread; otherwise it is posted to the front of the main queue.
        String req_type = (String) ExtraParamUtils.getExtra(requestParam, "req_type", "");
        if (req_type.equals("js_page") || ExtraParamUtils.isFeatureEnabled(requestParam, "317357")) {
            successTask.run();
        } else {
            ThreadHelper.getMainHandler().postAtFrontOfQueue(successTask);
        }
    }

    /**
     * Single-method hook that receives one AdRequestState.
     */
    public interface Callback {
        void callback(AdRequestState task);
    }

}
