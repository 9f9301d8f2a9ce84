/*
 * Runs one ad source's bid request and turns its results into priced entities for the caller.
 * loadAd posts a timeout task, reports the request, checks that the source's SDK may be requested,
 * and then hands off to one of the per-type loaders that a subclass supplies. The subclass answers
 * through onAdLoad or onLoadError. onAdLoad builds an AdRequestState for each raw SDK object
 * through buildEntity, which wraps the object with wrapAd, prices it, reports it, and drops it
 * when the source price is under the slot's limit. Both paths remove the timeout task and end in
 * adRequest.onBidsReturned, which gets null on error. The slot item config must be set before
 * loading, because pricing, limit checks and reports read it, and fillResponse later refreshes the
 * entity that onAdLoad kept.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.AdxRequestBuilder;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.exception.AdRequestException;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.MediationConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import threads.ThreadPools;

public abstract class AbstractAdRequest {

    /**
     * Posted with a delay of timeoutMillis when loading starts, and removed from the dispatch
     * handler by both onAdLoad and onLoadError, so it runs only when neither is reached within
     * that delay.
     */
    public final AdRequestTask timeoutTask = new AdRequestTask(this, 1);

    /**
     * Values stored in errorCode; in this class buildEntity resets it to CODE_0 and checkNullAd
     * sets CODE_3 for a null SDK result.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;
    public static final int CODE_78 = 78;
    public static final int CODE_79 = 79;

    /**
     * Entity kept by onAdLoad for a fixed set of source tags only; callbackAdEvent forwards events
     * to its strategy and fillResponse updates it in place, so both depend on onAdLoad having
     * stored it.
     */
    protected AdRequestState adEntity;

    protected SlotIDItemConfigEntity slotItemConfig;
    protected SlotIDConfigEntity slotConfig;

    protected AdObserverMan adRequest;
    protected AdRequestParam requestParam;
    /**
     * Delay before timeoutTask runs, also reported as the block time by reportBlockTime.
     */
    protected long timeoutMillis;

    /**
     * Set from the wall clock in loadAd and sent with every response and error report, so reports
     * made before loadAd carry 0.
     */
    protected long startTime = 0L; // 请求开始时间 ms
    /**
     * Set only by reportBlockTime; onAdLoad may reject late results because of it, and reports
     * send it as 1 or 0.
     */
    protected AtomicBoolean timedOut = new AtomicBoolean(false); // 是否超时

    protected volatile int errorCode = CODE_0;

    /**
     * Context
     */
    protected WeakReference<Context> contextRef = new WeakReference<>(ActivityTracker.getInstance().getTopActivity() != null
            ? ActivityTracker.getInstance().getTopActivity() : AppContextUtils.getAppContext());

    /**
     * Incremented before each write in fillResponse, so the first refill stores 1 as
     * bannerPeriodCount.
     */
    protected int periodCount = 0; // 广告请求次数，用于上报
    protected boolean finished = false; // 是否请求完毕

    // 响应的个数
    public final AtomicInteger responseNum = new AtomicInteger();

    /**
     * Static, so a single executor is shared by every instance of every subclass.
     */
    public static ExecutorService executor = ThreadPools.newExecutor("AbstractAdRequest");

    /**
     * Reads the request parameters from adRequest once here, so adRequest must not be null; the
     * slot configs arrive later through their setters.
     */
    public AbstractAdRequest(AdObserverMan adRequest, long timeoutMillis) {
        // 获取保存广告共有信息的类
        this.adRequest = adRequest;
        // 获取请求 广告 参数的信息
        requestParam = adRequest.getRequestParam();
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 构建服务端竞价广告最小返回单元实体类
     *
     * @param respNum 竞价个数
     * @return 构建后结果
     */
    public final AdRequestState buildEntity(int respNum, Object obj) {
        // Reset first so a code left by an earlier call does not stick; checkNullAd then sets
        // CODE_3 when obj is null.
        errorCode = CODE_0;
        if (checkNullAd(obj)) {
            return null;
        }
        // A count of zero or less builds no entity; any positive count is passed on as the
        // response number in reports.
        if (respNum <= 0) {
            return null;
        }
        AdRequestState entity = new AdRequestState();
        // 以SDK类型构建的返回对象obj
        entity.setPayloadValue(obj);
        // 设置返回广告时的时间。elapsedRealtime返回了自系统启动以来的毫秒数，包含设备深度睡眠时间
        entity.setLoadTime(SystemClock.elapsedRealtime());
        // The entity captures the configs as they are now, so setSlotItemConfig and setSlotConfig
        // must be called before results arrive.
        entity.setSlotItemConfig(slotItemConfig);
        entity.setSlotConfig(slotConfig);
        entity.setAdParam(requestParam);
        // The request's current slot id is stored as the ad title; fillResponse later replaces
        // both with a new search id.
        entity.setAdTitle(adRequest.getSlotId());

        // 获得对应的AdData
        AdData data = resolveAd(obj);
        // Three prices come from the wrapped ad: the source's own price, a CPM price computed with
        // configCpm, and that CPM with the slot discount applied; the instance applyDiscount then
        // scales the last one again.
        double srcPrice = AdPriceUtils.getPrice(data);
        double cpmPrice = AdPriceUtils.getCpmPrice(data, slotItemConfig.configCpm);
        double cpmDiscountPrice = AdPriceUtils.applyDiscount(cpmPrice, slotItemConfig);
        // With no wrapped ad the token is an empty string rather than null.
        String token = data == null ? "" : data.getCoverUrl(); // 封面图

        AdxLogger.info("AbstractAdRequest", "ecpm: " + cpmDiscountPrice);
        // The result becomes the bid price, while the undiscounted cpmPrice is stored as ecpm and
        // srcPrice as the floor price.
        cpmDiscountPrice = applyDiscount(cpmDiscountPrice);
        AdxLogger.info("AbstractAdRequest", "ecpm * discount: " + cpmDiscountPrice);

        if (adRequest.getRequestParam() != null) {
            entity.setSlotId(adRequest.getRequestParam().getAdslotID()); // 广告位id
        }
        entity.setToken(token); // 封面图
        entity.setBidPrice(cpmDiscountPrice);
        entity.setEcpm(cpmPrice);
        entity.setFloorPrice(srcPrice);
        // Several setters carry other values: status holds isDirect, filled holds the deep-link
        // flag, session id holds the source tag and priority holds the income source.
        entity.setStatus(slotItemConfig.isDirect);
        entity.setFilled(data != null && data.isDeepLinkAd());
        entity.setSessionId(getAdSrc());
        entity.setPriority(getIncomeSrc(obj));

        // The response is reported before the limit check, so a filtered ad produces both this
        // nsdkresponse event and the sdk_ad_filtered event below.
        reportResponse(obj, cpmPrice, cpmDiscountPrice, token, respNum);

        // Example: a srcPrice of 0.5 against a limit price of 1.0 is filtered and null is
        // returned; a srcPrice of 0, or a limit of 0 or below, never filters.
        if (isPriceBelowLimit(srcPrice, entity.getSlotItemConfig())) {
            DspReporter.ReportParams params = DspReporter.newReportParams()
                    .setCpm(cpmPrice)
                    .setEcpm(cpmDiscountPrice)
                    .setAdID(token)
                    .setResponseNum(respNum)
                    .setTimeout(timedOut.get() ? 1 : 0)
                    .setIncomeSrc(getIncomeSrc(obj))
                    .setStartTime(startTime)
                    .setCommonExtraMap(adRequest.getRequestParam().getExtraBundle());
            // Sends the same values as reportResponse, under a separate event id, so filtered ads
            // can be counted apart.
            fillExtraMap(obj, params);
            DspReporter.reportBiddingResponse("sdk_ad_filtered", params);

            AdxLogger.info("AbstractAdRequest", "广告数据被过滤了,  sdkPrice: " + srcPrice);
            return null;
        }
        return entity;
    }

    /**
     * 上报
     * @param obj 广告对象
     * @param cpmPrice bid
     * @param cpmDiscountPrice ecpm
     * @param token data.getCoverUrl()
     * @param respNum 响应个数
     */
    public final void reportResponse(Object obj, double cpmPrice, double cpmDiscountPrice, String token, int respNum) {

        /**
         * @brief: 构造 ReportParams
         */
        DspReporter.ReportParams params = DspReporter.newReportParams()
                .setCpm(cpmPrice)
                .setEcpm(cpmDiscountPrice)
                .setAdID(token)
                .setResponseNum(respNum)
                .setTimeout(timedOut.get() ? 1 : 0)
                .setIncomeSrc(getIncomeSrc(obj))
                .setStartTime(startTime)
                .setCommonExtraMap(adRequest.getRequestParam().getExtraBundle());

        // Replaces any extra map with buildExtraMap; fillExtraMap is public and not final, so a
        // subclass can override it to add source-specific fields.
        fillExtraMap(obj, params);

        /**
         * @brief: 上报
         * @params: [eventId, params]
         * @return: void
         */
        DspReporter.reportBiddingResponse("nsdkresponse", params);
    }

    /**
     * @brief: set SlotItemConfig
     * @params: [slotItemConfig]
     * @return: void
     */
    @NonNull
    public void setSlotItemConfig(SlotIDItemConfigEntity slotItemConfig) {
        this.slotItemConfig = slotItemConfig;
    }

    /**
     * Returns the count set through setResponseNum2, or 0 if it was never set; onAdLoad and
     * onLoadError pass this value, not the size of the list, to onBidsReturned.
     */
    public int getResponseNum() {
        return responseNum.get();
    }

    public SlotIDItemConfigEntity getSlotItemConfig() {
        return slotItemConfig;
    }

    /**
     * 附加上报信息
     * @return 上报用的附加信息
     */
    public Map<String, String> buildExtraMap() {
        // A new builder is made on each call. opt_src is always present, while the other keys
        // depend on whether adRequest, its parameters and slotItemConfig are non-null.
        CollectionBuilders.MapBuilder<String, String> builder = new CollectionBuilders.MapBuilder<String, String>()
                .append("opt_src", getAdSrc());

        if (adRequest != null) {
            builder.append("opt_searchid", adRequest.getSlotId());
            if (adRequest.getRequestParam() != null) {
                builder.append("opt_slotid", adRequest.getRequestParam().getAdslotID());
                // opt_bidding_type is fast when the bidding config enables DSP for this slot id
                // under the fixed key "10001", and ecpm otherwise.
                builder.append("opt_bidding_type",
                        BiddingConfigManager.getInstance().isDspEnabled(adRequest.getRequestParam().getAdslotID(), "10001")
                                ? "fast" : "ecpm");
            }
        }
        if (slotItemConfig != null) {
            builder.append("opt_isDirectSDK", String.valueOf(slotItemConfig.isDirect));
            builder.append("opt_dsp_slotid", slotItemConfig.getSlotid());
        }

        return builder.getMap();
    }

    /**
     * Throws AdRequestException before anything else when requestParam is null; any later
     * Throwable, including one from a subclass loader, ends in onLoadError and a bug report
     * instead of propagating.
     */
    public void loadAd() {
        AdRequestParam requestParam = this.requestParam;
        if (requestParam == null) {
            throw new AdRequestException("requestParam mustn't be null !");
        }
        try {
            startTime = System.currentTimeMillis();
            // The timeout is posted before the init check, so the early-return path also depends
            // on onLoadError to remove it.
            AdRequestDispatcher.getDispatchHandler().postDelayed(timeoutTask, timeoutMillis);
            reportRequestId();  // 上报request
            if (!isDspInitialized()) {  // 判断DSP是否初始化完成
                //  don't request new dsp if it is not initialized
                String msg = slotItemConfig.dspName + " is not InitCompleted";
                AdxLogger.debug("AbstractAdRequest", msg);
                // The op1 key marks this report as a request refused because SDK init is
                // incomplete.
                Map<String, String> map = buildExtraMap();
                map.put("op1", "SDK_INIT_INCOMPLETED_FORBID_REQ");
                NetworkReporter.reportSdkEvent(null, new SyvelixResult(), "InitSdkInCompleted", map);
                onLoadError(msg);
                return;
            }
            // Types 3, 4, 6, 2 and 1 go to their own loaders; every other value, type 5 included,
            // goes to loadDefaultAd.
            if (requestParam.getAdType() == 3) {
                loadAdType3(requestParam);
            } else if (requestParam.getAdType() == 4) {
                loadAdType4(requestParam);
            } else if (requestParam.getAdType() == 6) {
                loadAdType6(requestParam);
            } else if (requestParam.getAdType() == 2) {
                loadAdType2(requestParam);
            } else if (requestParam.getAdType() == 1) {
                loadAdType1(requestParam);
            } else {
                loadDefaultAd(requestParam);
            }
        } catch (Throwable throwable) {
            // The message names only the source tag; the throwable itself goes to the bug report.
            String msg = "loadAbsAd Error adSrc:" + getAdSrc();
            AdxLogger.error("AbstractAdRequest", msg);
            onLoadError(msg);
            BugReporter.reportNsdkError(AbstractAdRequest.class, "exp_AbstractAdRequest_loadAbsAd", String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /**
     * 上报请求
     */
    public void reportRequestId() {
        // Nothing is sent unless the config manager enables request reports; the SDK version
        // lookup has its own guard, so a subclass that throws there does not stop the report.
        if (MtlConfigManager.getInstance().shouldReportRequests()) {
            DspReporter.ReportParams params = DspReporter.newReportParams()
                    .setLimitPrice(slotItemConfig.getLimitPrice())
                    .setSdkAdType(adRequest.getRequestParam().getAdType())
                    .setCommonExtraMap(adRequest.getRequestParam().getExtraBundle());
            try {
                params.setDspSDKVersion(getDspSdkVersion());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            fillExtraMap(params);
            DspReporter.reportDspRequest("dsp_reqid", params);
        }
    }

    /**
     * 标记超时并上报阻塞时间 {@link #timeoutMillis}
     */
    public void reportBlockTime() {
        // Set first so that later response and error reports carry timeout 1, and so that onAdLoad
        // can reject a late result.
        timedOut.set(true);
        /*
         * 报告为阻塞
         */
        DspReporter.reportBiddingTimeout(DspReporter.newReportParams()
                .setBlockTime(timeoutMillis)
                .setExtraMap(buildExtraMap()));
    }

    /**
     * 设置竞价广告个数
     *
     * @param respNum 广告个数
     */
    public void setResponseNum2(int respNum) {
        responseNum.set(respNum);
    }

    /**
     * 获得广告标签值
     *
     * @return 广告标签，方便广告对比
     */
    public abstract String getAdSrc();

    public abstract int getIncomeSrc(Object srcResults);

    /**
     * Holds the first wrapped ad; resolveAd returns it again only when the same payload object
     * comes back.
     */
    public AdData cachedAd;

    /**
     * 处理原生广告信息，缓存首次封装的结果
     *
     * @param srcResults SDK的原生广告信息类
     * @return 封装后的实体信息
     */
    public AdData resolveAd(Object srcResults) {
        // Null input gives null without touching the cache.
        if (srcResults == null) {
            return null;
        }
        AdxLogger.info("AbstractAdRequest", "hashCode:" + srcResults.hashCode());
        // An AdRequestState is unwrapped to its payload, so the cache compares SDK objects rather
        // than entities.
        if (srcResults instanceof AdRequestState) {
            srcResults = ((AdRequestState) srcResults).getPayload();
        }
        // Example: the first payload A is wrapped and cached, and a later A returns that cached
        // AdData; a different payload B, compared by identity with the cached ad's extra data,
        // gets a fresh wrapAd result that is not cached, so A stays cached.
        if (cachedAd == null) {
            cachedAd = wrapAd(srcResults);
        } else {
            AdxLogger.info("AbstractAdRequest", "多次进入" + (srcResults == cachedAd.getExtraData()));
            if (srcResults != cachedAd.getExtraData()) {
                return wrapAd(srcResults);
            } else {
                return cachedAd;
            }
        }
        return cachedAd;
    }

    /**
     * 默认广告请求实现
     *
     * @param requestParam 请求参数
     */
    public abstract void loadDefaultAd(AdRequestParam requestParam);

    /**
     * 广告请求实现，默认数据结构的广告类
     *
     * @param requestParam 请求参数
     */
    public abstract void loadAdType1(AdRequestParam requestParam);

    public abstract void loadAdType2(AdRequestParam requestParam);

    public abstract void loadAdType3(AdRequestParam requestParam);

    public abstract void loadAdType4(AdRequestParam requestParam);

    public abstract void loadAdType5(AdRequestParam requestParam);

    public abstract void loadAdType6(AdRequestParam requestParam);

    /**
     * 包装成SDK范围内统一的数据结构
     *
     * @param srcResults 原生广告类
     * @return 封装后的实体类
     */
    public abstract AdData wrapAd(Object srcResults);

    @NonNull
    public void setSlotConfig(SlotIDConfigEntity slotConfig) {
        this.slotConfig = slotConfig;
    }

    /**
     * A late result is turned into an error only when the phase level is 1, the timeout has run
     * and the slot priority is 0 or 2; otherwise a late result is still delivered.
     */
    public void onAdLoad(Object result, final Object... obj) {
        if (adRequest.getPhaseLevel() == 1 && timedOut.get() && (slotItemConfig.getPriority() == 0 || slotItemConfig.getPriority() == 2)) {
            onLoadError("This request timed out");
            AdxLogger.error("AbstractAdRequest", "onAdLoad-TimeOut: This request timed out");
            return;
        }
        final List<AdRequestState> entities = new ArrayList<>();
        // Each element of a list is built with respNum equal to the list size and gets the first
        // extra argument as its native ad; elements that fail the checks are skipped, so an empty
        // list can still be delivered.
        if (result instanceof List) {
            List<Object> contents = (List<Object>) result;   // 竞价列表
            int respNum = contents.size();  // 竞价数量
            if (respNum > 0) {
                Object nativeAd = null;
                if (obj != null && obj.length > 0) {
                    nativeAd = obj[0];
                }
                for (Object content : contents) {
                    AdRequestState entity = buildEntity(respNum, content);
                    if (entity != null) {
                        entity.setNativeAd(nativeAd);
                        entities.add(entity);
                    }
                }
            }
        } else {
            // A single result counts as one response; only for the listed source tags is the
            // entity kept in adEntity for later callbacks and refills.
            AdRequestState entity = buildEntity(1, result);
            if (entity != null) {
                if (getAdSrc().equals("ADMOB")
                        || getAdSrc().equals("ADMOB_MEDIATION")
                        || getAdSrc().equals("PANGLE")
                        || getAdSrc().equals("TOPON")
                        || getAdSrc().equals("META")
                        || getAdSrc().equals("TRADPLUS")
                        || getAdSrc().equals("ADMOST")
                        || getAdSrc().equals("APPLOVIN")) {
                    adEntity = entity;
                    if (obj != null && obj.length > 0) {
                        entity.setNativeAd(obj[0]);
                    }
                }

                entities.add(entity);
            }
        }
        /**
         * 从任务中移除
         */
        AdRequestDispatcher.getDispatchHandler().removeCallbacks(timeoutTask);
        /**
         * 竞价返回结果
         * @params 竞价结果实体类队列
         * @params 竞价数量
         */
        adRequest.onBidsReturned(entities, getResponseNum());
    }

    /**
     * 加载错误回调
     *
     * @param msg 错误信息
     */
    public void onLoadError(String msg) {
        // There is no result object here, so fillExtraMap gets null; the method then removes the
        // timeout task and returns a null list so that the caller closes this source.
        DspReporter.ReportParams params = DspReporter.newReportParams()
                .setErrorMsg(msg)
                .setTimeout(timedOut.get() ? 1 : 0)
                .setStartTime(startTime)
                .setCommonExtraMap(adRequest.getRequestParam().getExtraBundle());
        fillExtraMap(null, params);
        /**
         * @brief: 上报错误
         * @params: [eventId, params]
         * @return: void
         */
        DspReporter.reportBiddingResponseError("nsdkresponse_error", params);
        AdRequestDispatcher.getDispatchHandler().removeCallbacks(timeoutTask);
        adRequest.onBidsReturned(null, getResponseNum());
    }

    /**
     * 检查返回的实体信息是否无效拒绝后续操作流程
     *
     * @param srcResult 广告实体信息类
     * @return true 非法拒绝后续操作流程;false 合法后续操作流程
     */
    public boolean checkNullAd(Object srcResult) {
        // Only null is rejected; subclasses can override this to reject other invalid results.
        if (srcResult == null) {
            errorCode = CODE_3;
            return true;
        }
        return false;
    }

    /**
     * 在提供的参数map中加入额外信息
     *
     * @param params 上报参数
     */
    public void fillExtraMap(DspReporter.ReportParams params) {
        params.setExtraMap(buildExtraMap());
    }

    /**
     * The base version ignores srcResult and writes the same map as the single-argument form.
     */
    public void fillExtraMap(Object srcResult, DspReporter.ReportParams params) {
        params.setExtraMap(buildExtraMap());
    }

    private static final String TAG = "AbstractAdRequest";

    /**
     * Events are dropped with a warning until onAdLoad has stored an entity that has a strategy.
     */
    public void callbackAdEvent(String adEvent, Object... args) {
        if (adEntity != null && adEntity.getStrategy() != null) {
            adEntity.getStrategy().callbackMethod(adEvent, args);
        } else {
            AdxLogger.warn(TAG, "adEntity or AsyncCallbackListener is null, adEvent: " + adEvent);
        }
    }

    /**
     * False when there is no slot config; otherwise the platform manager decides by dspName
     * whether requests are allowed.
     */
    public boolean isDspInitialized() {
        if (slotItemConfig == null) {
            return false;
        }
        return AdPlatformManager.getInstance().shouldAllowAdRequest(slotItemConfig.getDspName());
    }

    public abstract String getDspSdkVersion();

    /**
     * Starts a new round on the entity kept by onAdLoad, so adEntity must already be set. A fresh
     * search id replaces the old one on adRequest and on the entity, and the original slot id goes
     * into the extra bundle. When m is null, only the tag, load time, slot id and bundle values
     * change, and no response is reported.
     */
    public  <M, L> void fillResponse(M m, L nativeAd) {
        String searchId = AdxRequestBuilder.generateSearchId();//获取新的searchId
        String originalSearchId = adRequest.getOriginalSlotId();//保存上一个searchId，用于上报
        adRequest.setSlotId(searchId);//替换成新的searchId
        adEntity.setAdTitle(searchId);//替换成新的searchId
        if (nativeAd != null) {
            adEntity.setNativeAd(nativeAd);
        }
        reportRequestId();  // 上报request
        if (m != null) {

            // 以SDK类型构建的返回对象obj
            adEntity.setPayloadValue(m);

            // 获得对应的AdData
            AdData data = resolveAd(m);

            // Prices the new payload the same way buildEntity does but with no limit check, so a
            // refill below the limit price is kept.
            double srcPrice = AdPriceUtils.getPrice(data);
            double cpmPrice = AdPriceUtils.getCpmPrice(data, slotItemConfig.configCpm);
            double cpmDiscountPrice = AdPriceUtils.applyDiscount(cpmPrice, slotItemConfig);

            AdxLogger.info("AbstractAdRequest", "ecpm: " + cpmDiscountPrice);
            cpmDiscountPrice = applyDiscount(cpmDiscountPrice);
            AdxLogger.info("AbstractAdRequest", "ecpm * discount: " + cpmDiscountPrice);


            String token = data == null ? "" : data.getCoverUrl(); // 封面图
            adEntity.setToken(token); // 封面图
            adEntity.setBidPrice(cpmDiscountPrice);
            adEntity.setEcpm(cpmPrice);
            adEntity.setFloorPrice(srcPrice);
            adEntity.setPriority(getIncomeSrc(m));
            adEntity.setFilled(data != null && data.isDeepLinkAd());

            // A refill always counts as one response.
            reportResponse(m, cpmPrice, cpmDiscountPrice, token, 1);
        }
        adEntity.setSessionId(getAdSrc());//sdktype
        adEntity.setLoadTime(SystemClock.elapsedRealtime());

        AdRequestParam adRequestParam = adRequest.getRequestParam();
        if (adRequestParam != null) {
            adEntity.setSlotId(adRequestParam.getAdslotID());//广告位id
            // A missing bundle is created and stored first so that the two keys below have
            // somewhere to go.
            if (adRequestParam.getExtraBundle() == null) {
                adRequestParam.setExtraBundle(new Bundle());
            }
            BaseBundle extraBundle = adRequestParam.getExtraBundle();

            extraBundle.putString("originalSearchId",originalSearchId);
            extraBundle.putInt("bannerPeriodCount",++periodCount);
            AdxLogger.info("AbstractAdRequest","createSearchId:"+adEntity.getAdTitle()
                    + " originalSearchId:"+extraBundle.getString("originalSearchId")
                    + " periodCount:"+periodCount);
        }

    }

    /**
     * 调用MediationConfigManager的折扣金额
     * @return 折扣后的价格
     */
    public double applyDiscount(double ecpm) {
        // Returned unchanged when non-positive, for example 0 stays 0. The same applies when there
        // is no slot config or isDirect is not 0. Otherwise MediationConfigManager scales the price by
        // dspName.
        if (ecpm <= 0D) {
            return ecpm;
        }
        if (slotItemConfig == null
                || slotItemConfig.isDirect != 0) {
            return ecpm;
        }
        return MediationConfigManager.getInstance().applyDiscount(ecpm, slotItemConfig.dspName);
    }

    /**
     * Example: a srcPrice of 0.8 with a limit of 1.0 gives true; a srcPrice of 0, a null config,
     * or a limit of 0 or less gives false and logs that no floor filter applies.
     */
    public static boolean isPriceBelowLimit(double srcPrice, SlotIDItemConfigEntity slotItemConfig) {
        if (srcPrice != 0D && slotItemConfig != null && !(slotItemConfig.getLimitPrice() <= 0D)) {
            return srcPrice < slotItemConfig.getLimitPrice();
        }
        AdxLogger.info(TAG, "srcPrice = 0 或 limit_price小于等于0, 不进行底价过滤");
        return false;
    }
}
