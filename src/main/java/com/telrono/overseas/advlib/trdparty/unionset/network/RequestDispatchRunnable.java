/*
 * Runs one ad-slot request as a Runnable and picks one of three dispatch strategies: speed mode
 * when the request's phase level is 1, a layered mode when the slot has DSP "12952" enabled, and
 * otherwise a flat mode that sends priority-0 DSPs first. Each strategy reads the slot's DSP
 * switch list from BiddingConfigManager and builds per-platform AbstractAdRequest objects through
 * AdRequestDispatcher.buildAdRequests. It then sorts them by the priority and timeout in each
 * item's slot config, and either dispatches them with executeRequests under a scheduled timeout or
 * chains later layers as tasks. Every strategy passes through AdLimitManager's frequency check
 * first. When no DSP request remains, a strategy falls back to an ADX-only request or, outside
 * speed mode, to cached ads. Failures and throws are reported through reportNoMoreAds, except
 * where speed mode has already delivered a cached ad; a non-zero mode skips all of this and
 * reports a thread-pool error.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.HandlerThread;
import android.util.Log;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.ErrResponse;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.NetworkTypeUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RiskCheck;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdCacheManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdLimitManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdSpeedManager;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import util.Checks;

/**
 * Holds one request with its start time and mode; all three fields are final, so the task's inputs
 * are fixed once constructed and run() only reads them.
 */
public final class RequestDispatchRunnable implements Runnable {
    /**
     * 0 发起广告请求, 其他值表示线程池已满
     */
    public final int mode;
    
   
    /**
     * Passed unchanged to notifyAdLoaded, reportNoMoreAds and the result callbacks, and via
     * requestStartTime to the layer tasks and runSpeedLayer, so every path works from the same
     * origin.
     */
    public final long startTime;

    /**
     * Stores the arguments without checks; run() dereferences request in every branch, so it must
     * be non-null.
     */
    public RequestDispatchRunnable(AdObserverMan request, long startTime,int mode) {
        this.mode=mode;
        this.request = request;
        this.startTime = startTime;
    }

    /**
     * The shared request state: run() sets its ready flag, request count, phase index, callbacks
     * and timeout on it, and it is also the argument to every builder and report call.
     */
    public final AdObserverMan request;


    @Override
    public final void run() {
        // Local copy of startTime handed to the layer tasks, the P0 callbacks and runSpeedLayer;
        // the success and failure reports use startTime directly, and the two values are the same.
        long requestStartTime = startTime;
        HandlerThread requestThread = AdRequestDispatcher.HANDLER_THREAD;
        // Only mode 0 dispatches ads; any other value, negative included, falls to the default
        // branch and becomes a thread-pool error report.
        switch (mode){
            case 0: {
                // The slot id keys every config, cache, cooldown and limit lookup below; this line
                // sits before any try block, so an exception here is not caught by the failure
                // reporting further down.
                String slotId =request.getRequestParam().getAdslotID();

                int phaseLevel = request.getPhaseLevel();
                // Phase level 1 selects speed mode; any other level goes to the layered or flat
                // strategy depending on the slot's DSP switch.
                if (phaseLevel == 1){
                    // 速度模式
                    AdxLogger.debug("MultiNetUtils", Checks.concat(" 使用速度模式 -> 广告id : ", slotId));
                    // The cache is loaded, cleanup runs for this slot and setRq is called with
                    // false before getAd is consulted, so the lookup happens only after these
                    // three steps.
                    AdCacheManager.getInstance().loadCacheMin();
                    AdCacheManager.getInstance().cleanup(slotId);
                    AdSpeedManager.getInstance().setRq(request.getSlotId(), false);
                    AdRequestState cachedAd = AdCacheManager.getInstance().getAd(slotId,request.getSlotId(), false);
                    boolean fromCache=false;
                    // Both the state and its payload must be non-null; the cached ad is then
                    // delivered at once as a one-element list, while fresh DSP requests still go
                    // out below.
                    if (null!=cachedAd && null!=cachedAd.getPayload()){
                        // 上一次请求的缓存广告仍有效, 先回调成功
                        AdRequestDispatcher.notifyAdLoaded(request.getRequestParam(), Collections.singletonList(cachedAd), startTime, request.getAdExtras());
                        fromCache = true;
                        AdxLogger.info("MultiNetUtils", "开始请求广告, [P1] 上一次请求还有剩余数据未失效, 先触发callbackSuccess回调, 本轮请求继续.");
                    }
                    // 已回调过缓存广告时, 本轮请求不再回调失败
                    boolean cachedDelivered = request.getPhaseLevel() == 1 && fromCache;
                    // Inside this branch phaseLevel is already 1, so cachedDelivered equals
                    // fromCache; when true, every failure path below returns silently instead of
                    // calling reportNoMoreAds, so no failure follows a success already delivered.
                    try {

                        ArrayList<AbstractAdRequest> p0List = new ArrayList<>();
                        ArrayList<AbstractAdRequest> p1List = new ArrayList<>();
                        ArrayList<AbstractAdRequest> p2List = new ArrayList<>();

                        long dspTimeout = BiddingConfigManager.getInstance().getDspTimeout(slotId);

                        // These static fields receive the current network type and a 1/0 VPN flag
                        // on every run, before any DSP request is built.
                        AdRequestStats.maxShowCount = NetworkTypeUtils.getNetworkType();
                        AdRequestStats.maxClickCount = RiskCheck.isVpnConnected() ? 1 : 0;

                        // Cache-auction requests load their cached ads before the frequency check
                        // and before any DSP request is built.
                        if (request instanceof CacheAuctionObserverMan) {
                            ((CacheAuctionObserverMan) request).loadCachedAds();
                        }
                        request.setReady(false);

                        SlotIDConfigEntity slotIDConfig = BiddingConfigManager.getSlotConfig(slotId);

                        // A false result ends the run here; in speed mode the failure is reported
                        // only when no cached ad went out earlier.
                        boolean startFetch = AdLimitManager.getInstance().handleFrequencyLimit(slotId, slotIDConfig, request, startTime);
                        if (!startFetch) {
                            if (!cachedDelivered) {
                                AdRequestDispatcher.reportNoMoreAds(request, startTime);
                            }
                            AdxLogger.debug("MultiNetUtils", "命中请求频控并处理拦截逻辑");
                            return;
                        }

                        // Decides whether the empty-list fallback below may send a single ADX
                        // request instead of failing.
                        boolean isMaxRequest = AdRequestDispatcher.isNonAdxRequest(request);

                        // 精简dsplist
                        AbstractCollection<String> sortedDspList = new LinkedHashSet<>();
                        // 更新dspList
                        if (null != slotIDConfig) {
                            // The LinkedHashSet keeps the switch list's order but drops repeats,
                            // so a DSP named twice is built once; with no slot config the set
                            // stays empty and the run reaches the empty-list handling.
                            sortedDspList.addAll(slotIDConfig.getDspSwitch());
                        }

                        // One params object serves all platforms; only its cacheKey changes on
                        // each loop pass.
                        BiddingRequestParams biddingRequestParams = new BiddingRequestParams.Builder(request).adslotid(slotId).timeout(dspTimeout).slotIDConfigEntity(slotIDConfig).build();

                        long maxSortTime0 = 0;
                        long maxSortTime1 = 0;
                        long maxSortTime2 = 0;
                        // cacheKey is set to the current platform name before buildAdRequests, so
                        // each build call sees its own platform.
                        for (String string : sortedDspList) {
                            String platFormName = string;
                            biddingRequestParams.cacheKey = platFormName;
                            ArrayList<AbstractAdRequest> requests = AdRequestDispatcher.buildAdRequests(request, biddingRequestParams);
                            if (!requests.isEmpty()) {
                                for (AbstractAdRequest abstractAdRequest : requests) {
                                    // Requests without an item config, or whose item slot is in
                                    // DSP cooldown, are dropped; the rest go to P0 for priority 0,
                                    // P1 for priority 1, and P2 for any other value, so priority 3
                                    // or -1 lands in P2.
                                    if (abstractAdRequest.getSlotItemConfig() != null && !BiddingConfigManager.getInstance().isInDspRequestCooldown(abstractAdRequest.getSlotItemConfig().slotid)) {
                                        int priority = abstractAdRequest.getSlotItemConfig().getPriority();
                                        long priorityDsptime = abstractAdRequest.getSlotItemConfig().timeout;
                                        // Each layer keeps the largest item timeout it has seen;
                                        // P0 items with timeouts 800 and 1500 give a P0 wait of
                                        // 1500.
                                        if (priority == 0) {
                                            p0List.add(abstractAdRequest);
                                            // 更新超时时间
                                            maxSortTime0 = Math.max(maxSortTime0, priorityDsptime);
                                        } else if (priority == 1) {
                                            p1List.add(abstractAdRequest);
                                            // 更新超时时间
                                            maxSortTime1 = Math.max(maxSortTime1, priorityDsptime);
                                        } else {
                                            p2List.add(abstractAdRequest);
                                            maxSortTime2 = Math.max(maxSortTime2, priorityDsptime);
                                        }
                                    }
                                }
                            }
                        }

                        // 三层请求均为空: max 请求只走 adx, 否则失败
                        if (p0List.isEmpty() && p1List.isEmpty() && p2List.isEmpty()) {
                            // With no request in any layer, a request for which isNonAdxRequest
                            // holds still goes out as one ADX request using the slot's default
                            // item config and the slot-wide dspTimeout.
                            if (isMaxRequest) {
                                AbstractAdRequest abstractAdRequest = AdPlatformManager.getInstance().fetchPlatformAd("adx", request, dspTimeout);
                                abstractAdRequest.setSlotItemConfig(SlotIDItemConfigEntity.generateDefaultEntity(slotId));
                                AdxLogger.debug("MultiNetUtils", "[Speed] MAX request fast-path -> only ADX. adSlotID: " + slotId);
                                // Count, phase, callback and timeout are set before
                                // executeRequests, so they are in place by the time the single
                                // request is dispatched; the count of 1 matches the one-element
                                // list.
                                request.setRequestCount(1);
                                request.setPhaseIndex(1);
                                // replaceCallback installs a ResultDispatchCallback that carries
                                // cachedDelivered, unlike the layered path, which adds a
                                // FirstLayerResultCallback.
                                request.replaceCallback(null, new ResultDispatchCallback(cachedDelivered, request, startTime));
                                // 设置超时时间
                                request.scheduleTimeout(dspTimeout);
                                AdRequestDispatcher.executeRequests(Collections.singletonList(abstractAdRequest));
                                return;
                            }
                            // After a cached ad has gone out, an empty DSP list ends silently;
                            // otherwise the request key is set to the config-empty message before
                            // the failure report.
                            if (cachedDelivered) {
                                return;
                            }
                            request.setRequestKey("1000002 : dsp config empty (speed mode), request failed");
                            AdRequestDispatcher.reportNoMoreAds(request, startTime);
                            return;
                        }

                        // A layer whose max timeout stays 0, because it has no items or all its
                        // timeouts are 0, waits 2000; for example, P2 items at 0 and 0 give
                        // p1ResponseTimeOut 2000.
                        if (maxSortTime0 == 0) maxSortTime0 = 2000;
                        if (maxSortTime1 == 0) maxSortTime1 = 2000;
                        long p1ResponseTimeOut = maxSortTime2 == 0 ? 2000 : maxSortTime2;
                        // The chain is built back to front: the P2 list goes into the stage-one
                        // flag task, which is then passed to the stage-two flag task holding the
                        // P1 list; both get cachedDelivered and 0 as their last argument.
                        MultiNetStageOneFlagTask stageOneFlagTask = new MultiNetStageOneFlagTask(p2List, p1ResponseTimeOut, requestStartTime, dspTimeout, request, slotId, cachedDelivered, 0);
                        MultiNetStageTwoFlagTask stageTwoFlagTask = new MultiNetStageTwoFlagTask(p1List, maxSortTime1, requestStartTime, dspTimeout, request, slotId, stageOneFlagTask, cachedDelivered, 0);

                        // A non-empty P0 layer goes through runSpeedLayer with the stage-two task
                        // as its next step; an empty one runs the stage-two task at once, on this
                        // thread.
                        if (!p0List.isEmpty()) {
                            AdxLogger.debug("MultiNetUtils", "[Speed] " + slotId + ": Start P0 Layer. Requests: " + p0List.size());
                            AdRequestDispatcher.runSpeedLayer(0, p0List, maxSortTime0, requestStartTime, dspTimeout, request, slotId, stageTwoFlagTask, cachedDelivered);
                        } else {
                            AdxLogger.debug("MultiNetUtils", "[Speed] " + slotId + ": No P0 requests, moving to P1.");
                            stageTwoFlagTask.run();
                        }
                    } catch (Throwable e) {
                        // Any Throwable in speed mode, errors included, is logged and sent to
                        // BugReporter; the failure is reported only when no cached ad went out.
                        AdxLogger.error("MultiNetUtils", "executeRequestSpeed error: " + e.toString());
                        BugReporter.reportNsdkError(AdRequestDispatcher.class,"exp_MultiNetUtils_executeRequestSpeed", String.valueOf(e.getMessage()), e);
                        if (!cachedDelivered) {
                            AdRequestDispatcher.reportNoMoreAds(request, startTime);
                        }
                    }

                }else{
                    // The layered strategy is chosen when the slot has DSP "12952" enabled;
                    // otherwise the flat strategy below runs.
                    if (BiddingConfigManager.getInstance().isDspEnabled(slotId, "12952")) {
                        // 分层请求
                        AdxLogger.debug("MultiNetUtils", Checks.concat(" 使用分层请求信逻辑 -> 广告id : ", slotId));
                        try {
                            long maxSortTime0 = 0;
                            long maxSortTime1 = 0;
                            long maxSortTime2 = 0;

                            long dspTimeout = BiddingConfigManager.getInstance().getDspTimeout(slotId);

                            AdRequestStats.maxShowCount = NetworkTypeUtils.getNetworkType();
                            AdRequestStats.maxClickCount = RiskCheck.isVpnConnected() ? 1 : 0;

                            if (request instanceof CacheAuctionObserverMan) {
                                ((CacheAuctionObserverMan) request).loadCachedAds();
                            }
                            request.setReady(false);
                            ArrayList<AbstractAdRequest> p0List = new ArrayList<>();
                            ArrayList<AbstractAdRequest> p1List = new ArrayList<>();
                            ArrayList<AbstractAdRequest> p2List = new ArrayList<>();

                            SlotIDConfigEntity slotIDConfig = BiddingConfigManager.getSlotConfig(slotId);

                            // A frequency-limited request returns here without calling
                            // reportNoMoreAds, unlike speed mode.
                            boolean startFetch = AdLimitManager.getInstance().handleFrequencyLimit(slotId, slotIDConfig, request, startTime);
                            if (!startFetch) {
                                return;
                            }

                            boolean isMaxRequest = AdRequestDispatcher.isNonAdxRequest(request);

                            // 精简dsplist
                            AbstractCollection<String> sortedDspList = new LinkedHashSet<>();
                            // 更新dspList
                            if (null != slotIDConfig) {
                                sortedDspList.addAll(slotIDConfig.getDspSwitch());
                            }

                            BiddingRequestParams biddingRequestParams = new BiddingRequestParams.Builder(request).adslotid(slotId).timeout(dspTimeout).slotIDConfigEntity(slotIDConfig).build();

                            String platFormName = "";
                            for (String string : sortedDspList) {
                                platFormName = string;
                                biddingRequestParams.cacheKey = platFormName;
                                ArrayList<AbstractAdRequest> requests = AdRequestDispatcher.buildAdRequests(request, biddingRequestParams);
                                if (requests.isEmpty()) {
                                    continue;
                                }
                                for (AbstractAdRequest abstractAdRequest : requests) {
                                    if (abstractAdRequest.getSlotItemConfig() == null) {
                                        continue;
                                    }
                                    if (BiddingConfigManager.getInstance().isInDspRequestCooldown(abstractAdRequest.getSlotItemConfig().slotid)) {
                                        continue;
                                    }
                                    int priority = abstractAdRequest.getSlotItemConfig().getPriority();
                                    long priorityDsptime = abstractAdRequest.getSlotItemConfig().timeout;
                                    // Layering differs from speed mode: priority 0 goes to P0,
                                    // exactly 2 goes to P2, and every other value goes to P1, so
                                    // priority 3 lands in P1 here but in P2 in speed mode.
                                    if (priority == 0) {
                                        p0List.add(abstractAdRequest);
                                        // 更新超时时间
                                        maxSortTime0 = Math.max(maxSortTime0, priorityDsptime);
                                    } else if (priority != 2) {
                                        p1List.add(abstractAdRequest);
                                        // 更新超时时间
                                        maxSortTime1 = Math.max(maxSortTime1, priorityDsptime);
                                    } else {
                                        p2List.add(abstractAdRequest);
                                        maxSortTime2 = Math.max(maxSortTime2, priorityDsptime);
                                    }
                                }
                            }
                            // Defaults are applied before the empty check: a layer with no items
                            // or only zero timeouts gets 2000, so an empty P0 still yields
                            // maxSortTime0 of 2000.
                            if (maxSortTime0 == 0) maxSortTime0 = 2000;
                            if (maxSortTime1 == 0) maxSortTime1 = 2000;
                            if (maxSortTime2 == 0) maxSortTime2 = 2000;

                            // 三层请求均为空: max 请求只走 adx, 有缓存则直接返回缓存, 否则失败
                            if (p2List.isEmpty() && p1List.isEmpty() && p0List.isEmpty()) {
                                // Same ADX-only fallback as speed mode, but it uses addCallback
                                // with a FirstLayerResultCallback and has no cachedDelivered flag.
                                if (isMaxRequest) {
                                    AbstractAdRequest abstractAdRequest = AdPlatformManager.getInstance().fetchPlatformAd("adx", request, dspTimeout);
                                    abstractAdRequest.setSlotItemConfig(SlotIDItemConfigEntity.generateDefaultEntity(slotId));
                                    AdxLogger.debug("MultiNetUtils", "MAX request fast-path -> only ADX. adSlotID: " + slotId);
                                    request.setRequestCount(1);
                                    request.setPhaseIndex(1);
                                    request.addCallback(new FirstLayerResultCallback(request, startTime));
                                    // 设置超时时间
                                    request.scheduleTimeout(dspTimeout);
                                    AdRequestDispatcher.executeRequests(Collections.singletonList(abstractAdRequest));
                                    return;
                                }

                                // 判断如果命中cache. 直接返回cache广告.
                                Set<String> cachedSlotIds;
                                // Cached ads count only when the request is a cache-auction
                                // request and collectSlotIds returns a non-empty set; the
                                // assignment inside the condition keeps the set for the emptiness
                                // test.
                                boolean hasCacheSlotId = request instanceof CacheAuctionObserverMan && (cachedSlotIds = request.collectSlotIds()) != null && !cachedSlotIds.isEmpty();
                                if (hasCacheSlotId) {
                                    AdxLogger.debug("MultiNetUtils", "请求队列为空情况下有缓存广告，直接返回缓存广告");
                                    // The callback is added before replayCachedAds and
                                    // fireCallbacks, so it is registered when they run; the cast
                                    // below always succeeds because hasCacheSlotId required the
                                    // type.
                                    request.addCallback(new SecondLayerResultCallback(request, startTime));
                                    if (request instanceof CacheAuctionObserverMan) {
                                        CacheAuctionObserverMan auctionRequestDispatcher = (CacheAuctionObserverMan) request;
                                        auctionRequestDispatcher.replayCachedAds();
                                    }
                                    request.fireCallbacks();
                                    return;
                                }

                                // With no DSP request, no ADX fallback and no cache, the request
                                // key is set to the config-empty message before the failure
                                // report.
                                request.setRequestKey("1000002 : dsp config empty (3 layers), request failed");
                                AdRequestDispatcher.reportNoMoreAds(request, startTime);
                                return;
                            }

                            // The P2 list is wrapped in a stage-one task, which is passed into the
                            // stage-two task holding the P1 list, so the P1 task holds the P2
                            // task.
                            MultiNetStageTwoTask stageTwoTask = new MultiNetStageTwoTask(p1List, maxSortTime1 == 0 ? 2000 : maxSortTime1, requestStartTime, dspTimeout, request, slotId, new MultiNetStageOneTask(p2List, maxSortTime2 == 0 ? 2000 : maxSortTime2, requestStartTime, dspTimeout, request, slotId, 0), 0);
                            if (!p0List.isEmpty()) {
                                AdxLogger.debug("MultiNetUtils", slotId + ": Start P0 Layer. Requests: " + p0List.size());
                                // P0 is dispatched here directly: the request count equals the P0
                                // size, the phase index is 0, a LayerZeroCallback holds the P1
                                // task, and the timeout is the P0 maximum before executeRequests.
                                request.setRequestCount(p0List.size());
                                request.setPhaseIndex(0);
                                request.addCallback(new LayerZeroCallback(slotId, request, requestStartTime, stageTwoTask));
                                // 设置超时时间
                                request.scheduleTimeout(maxSortTime0 == 0 ? 2000 : maxSortTime0);
                                AdRequestDispatcher.executeRequests(p0List);
                                return;
                            }
                            AdxLogger.debug("MultiNetUtils", slotId + ": No P0 Layer requests, moving to P1 Layer.");
                            // With P0 empty, the P1 task runs at once on this thread.
                            stageTwoTask.run();
                        } catch (Throwable e) {
                            AdxLogger.error("MultiNetUtils", "executeRequestLayers error: " + e.toString());
                            BugReporter.reportNsdkError(AdRequestDispatcher.class,"exp_MultiNetUtils_executeRequestLayers", String.valueOf(e.getMessage()), e);
                            // Unlike speed mode, the layered failure report is unconditional.
                            AdRequestDispatcher.reportNoMoreAds(request, startTime);
                        }
                    } else {
                        try {
                            long dspTimeout = BiddingConfigManager.getInstance().getDspTimeout(slotId);

                            AdRequestStats.maxShowCount = NetworkTypeUtils.getNetworkType();
                            AdRequestStats.maxClickCount = RiskCheck.isVpnConnected() ? 1 : 0;

                            if (request instanceof CacheAuctionObserverMan) {
                                ((CacheAuctionObserverMan) request).loadCachedAds();
                            }

                            ArrayList<AbstractAdRequest> firstPriorityList = new ArrayList<>();        //优先级为0的dsp请求对象队列
                            ArrayList<AbstractAdRequest> otherPriorityList = new ArrayList<>();         //其余dsp请求对象队列

                            request.setReady(false);
                            SlotIDConfigEntity slotIDConfig = BiddingConfigManager.getSlotConfig(slotId);

                            boolean startFetch = AdLimitManager.getInstance().handleFrequencyLimit(slotId, slotIDConfig, request, startTime);
                            if (!startFetch) {
                                return;
                            }

                            AbstractCollection<String> sortedDspList = new LinkedHashSet<>();

                            //判断是否是 非定向流adx请求
                            boolean isNonAdxAdapterRequest = request.getRequestParam() != null && (request.getRequestParam().getExtraBundle() != null && request.getRequestParam().getExtraBundle().getBoolean("non_adx_adapter_request", false));

                            // 更新dspList
                            if (null != slotIDConfig) {
                                // A request whose extra bundle sets non_adx_adapter_request to
                                // true is built for ADX only, and a missing param or bundle counts
                                // as false; with no slot config the list stays empty either way.
                                if (isNonAdxAdapterRequest) {
                                    //如果是 非定向流广告请求,dspList只有adx
                                    sortedDspList.add("adx");
                                } else {
                                    sortedDspList.addAll(slotIDConfig.getDspSwitch());
                                }
                            }

                            BiddingRequestParams biddingRequestParams = new BiddingRequestParams.Builder(request)
                                    .adslotid(slotId)
                                    .timeout(dspTimeout)
                                    .slotIDConfigEntity(slotIDConfig)
                                    .build();

                            for (String string : sortedDspList) {
                                String platFormName = string;
                                biddingRequestParams.cacheKey = platFormName;
                                ArrayList<AbstractAdRequest> adRequestList = AdRequestDispatcher.buildAdRequests(request, biddingRequestParams);
                                if (!adRequestList.isEmpty()) {
                                    // Only priority-0 requests with an item config are checked
                                    // against cooldown, and those in cooldown are dropped; every
                                    // other request, including one with no item config, goes to
                                    // the later queue without that check.
                                    for (AbstractAdRequest dispatcher : adRequestList) {
                                        // 竞价按优先级: 优先级为0且不在冷却中的先请求, 其余放入后续请求队列
                                        if (dispatcher.getSlotItemConfig() != null && dispatcher.getSlotItemConfig().getPriority() == 0) {
                                            if (!BiddingConfigManager.getInstance().isInDspRequestCooldown(dispatcher.getSlotItemConfig().slotid)) {
                                                firstPriorityList.add(dispatcher);//添加到优先级为 0 的请求队列
                                            }
                                        } else {
                                            otherPriorityList.add(dispatcher);
                                        }
                                    }
                                }
                            }


                            ArrayList<AbstractAdRequest> requestList = new ArrayList<>();        //最终dsp请求流程的对象队列
                            long p0MaxTimeOut = 2000;   //优先级为0的dsp 最大请求时间


                            // Every item here has a non-null item config, because only such items
                            // entered firstPriorityList. p0MaxTimeOut starts at 2000 and only
                            // grows: timeouts of 800 and 1500 give 2000, while 800 and 3000 give
                            // 3000, so 2000 is a floor here.
                            for (int i = 0; i < firstPriorityList.size(); i++) {
                                AbstractAdRequest abstractAdRequest = firstPriorityList.get(i);
                                long priorityDsptime = abstractAdRequest.getSlotItemConfig().timeout;
                                p0MaxTimeOut = Math.max(p0MaxTimeOut, priorityDsptime);
                            }
                            // requestList serves only the emptiness test below; dispatch uses the
                            // two separate lists.
                            requestList.addAll(firstPriorityList);          //最优先的dsp请求流程对象队列添加到总队列
                            requestList.addAll(otherPriorityList);        //其余dsp请求流程对象队列 添加到总队列


                            if (requestList.isEmpty()) {

                                // The cache check here depends on the slot's cache switch and
                                // collectSlotIds, not on the request type.
                                boolean openCache = BiddingConfigManager.getInstance().isCacheEnabled(slotId);
                                boolean hasCacheSlotId = openCache && request.collectSlotIds() != null && !request.collectSlotIds().isEmpty();
                                // A normal request with no DSP either replays cached ads or fails
                                // with a bidding-empty report; only a non-ADX-adapter request
                                // reaches the ADX fallback below.
                                if (!isNonAdxAdapterRequest) {
                                    if (hasCacheSlotId) {
                                        AdxLogger.debug("MultiNetUtils", "请求队列为空情况下有缓存广告，直接返回缓存广告");
                                        request.addCallback(new SingleResponseCallback(request, startTime));
                                        if (request instanceof CacheAuctionObserverMan) {
                                            CacheAuctionObserverMan auctionRequestDispatcher = (CacheAuctionObserverMan) request;
                                            auctionRequestDispatcher.replayCachedAds();
                                        }
                                        request.fireCallbacks();
                                        return;
                                    }
                                    request.setRequestKey("1000002 : dsp config empty, request failed");

                                    AdRequestDispatcher.reportNoMoreAds(request, startTime);
                                    // 数据上报
                                    DspReporter.reportBiddingEmpty(slotId, "request list is empty", request.getSlotId());
                                    Log.e("MultiNetUtils", " --->> 竞价配置为空，请求失败 ；adslotID：" + slotId);
                                    return;
                                }

                                // The fallback ADX request joins otherPriorityList, and since P0
                                // is empty the else branch below dispatches it alone with a
                                // request count of 1.
                                AbstractAdRequest abstractAdRequest = AdPlatformManager.getInstance().fetchPlatformAd("adx", request, biddingRequestParams.timeout);
                                abstractAdRequest.setSlotItemConfig(SlotIDItemConfigEntity.generateDefaultEntity(slotId));
                                otherPriorityList.add(abstractAdRequest);
                                Log.e("MultiNetUtils", " --->> max 兜底配置adx ；adslotID：" + slotId);
                            }

                            // When any P0 request exists, only P0 is dispatched now; the remaining
                            // requests are handed to MultiNetPriorityCallback together with
                            // dspTimeout.
                            if (!firstPriorityList.isEmpty()) {

                                request.addCallback(new MultiNetPriorityCallback(slotId, request, requestStartTime, otherPriorityList, dspTimeout));
                                //确认总共要进行请求dsp流程对象数量
                                request.setRequestCount(firstPriorityList.size());
                                //超时时间设置成优先级为0的dsp的最大timeout
                                request.scheduleTimeout(p0MaxTimeOut);
                                //设置当前dsp流程为最优先的标签
                                request.setPhaseIndex(0);
                                //分发 最优先标签 的请求流程对象
                                AdRequestDispatcher.executeRequests(firstPriorityList);
                            } else {
                                // Without P0, every remaining request goes out in one phase (index
                                // 1) under dspTimeout, after cached ads are replayed for
                                // cache-auction requests.
                                request.setRequestCount(otherPriorityList.size());
                                request.addCallback(new FallbackResponseCallback(request, startTime));
                                AdxLogger.debug("MultiNetUtils", slotId + "当前请求searchid:" + request.getSlotId() + " slotid:" + slotId);

                                request.scheduleTimeout(dspTimeout);
                                request.setPhaseIndex(1);

                                if (request instanceof CacheAuctionObserverMan)
                                {
                                    //查看是否有缓存的广告，有缓存直接回复
                                    CacheAuctionObserverMan auctionRequestDispatcher = (CacheAuctionObserverMan) request;
                                    auctionRequestDispatcher.replayCachedAds();
                                }
                                //分发其余的请求流程对象队列
                                AdRequestDispatcher.executeRequests(otherPriorityList);
                            }
                        } catch (Throwable t) {
                            // As in layered mode, any Throwable is logged, sent to BugReporter and
                            // reported as a failure unconditionally.
                            AdxLogger.error("MultiNetUtils", t.toString());
                            BugReporter.reportNsdkError(AdRequestDispatcher.class,"exp_MultiNetUtils_executeRequest", String.valueOf(t.getMessage()), t);
                            AdRequestDispatcher.reportNoMoreAds(request, startTime);
                        }
                    }
                }
                break;
            }
            default:{
                //线程池满了
                String e = JsonParser.toJsonString(new ErrResponse(200003, "No more thread pool"));
                request.setRequestKey(e);
                AdRequestDispatcher.reportNoMoreAds(request, startTime);
                break;
            }
        }

    }
}
