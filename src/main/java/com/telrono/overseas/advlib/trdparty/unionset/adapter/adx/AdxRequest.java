/*
 * Loads ads for the ADX source. Every loadAdTypeN call goes to loadDefaultAd, which runs requestAd
 * on the executor. requestAd stops early when the cache pool is limited, otherwise prepares the
 * shared param's bundle and ad count under a lock, builds a CallbackRequest and runs
 * dispatchRequest. That method takes the response from the server-bid ctx content when it applies,
 * or else from the network, and feeds it to the request's listener as state 1 or 0. The remaining
 * methods take the single ad, or the first ad of a list, for wrapping, report fields and the
 * income source.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx;

import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.business.cachepool.AdCachePool;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.request.Request;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.Bottoming;
import com.telrono.overseas.advlib.__remote__.core.proto.response.ErrResponse;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.response.ServerBidCtx;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.CacheProxyManager;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.CallbackRequest;
import com.telrono.overseas.advlib.__remote__.utils.network.NetAPIException;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import codec.ResponseDecoder;

import java.io.IOException;
import java.io.NotActiveException;
import java.util.ArrayList;
import java.util.List;

public class AdxRequest extends AbstractAdRequest {

    /**
     * Set on the first request while it is zero or less, then kept for later requests on this
     * instance.
     */
    public int adCount;

    /**
     * Created on first use by getSharedRequest and then shared by every instance.
     */
    public static Request sharedRequest;

    public final Request requestTemplate;

    public AdxRequest(AdObserverMan observer, long requestTimeoutMs) {
        super(observer, requestTimeoutMs);
        // Each instance takes its own template from the shared request through cloneBean.
        requestTemplate = getSharedRequest().cloneBean();
    }

    public static AdObserverMan getAdRequest(AdxRequest request) {
        return request.adRequest;
    }

    public static Request getSharedRequest() {
        if (sharedRequest == null) {
            sharedRequest = new Request(AppContextUtils.getAppContext());
        }
        return sharedRequest;
    }

    public static void requestAd(final AdxRequest request, final AdRequestParam param) {
        final AdCachePool adCachePool = AdCachePool.getInstance();
        // When the pool limits this slot and type, nothing is sent: a cache request is reported
        // and the load fails with code 200002.
        if (adCachePool.isLimited(param.getAdslotID(), param.getAdType())) {
            String errorMessage = "No more ADs from pool";
            DspReporter.reportCacheRequest(param.getAdslotID(),
                    request.adRequest.getSlotId(),
                    request.adRequest.getRequestParam().getAdType());
            request.onLoadError(JsonParser.toJsonString(new ErrResponse(200002, errorMessage)));
            return;
        }

        // The video cache proxy is only started when DSP "127001" is enabled for a non-blank slot;
        // any Throwable here is only logged, so the request goes on.
        try {
            //尝试使用代理
            if (null != request.adRequest.getRequestParam()
                    && ValueChecks.isNotBlankString(param.getAdslotID())
                    && BiddingConfigManager.getInstance().isDspEnabled(param.getAdslotID(), "127001")) {
                CacheProxyManager.getInstance().init(AppContextUtils.getAppContext());
            }
        } catch (Throwable e) {
            AdxLogger.error("CpcAdRequest", "代理开启异常");
        }

        // The caller's own bundle is reused when present, so the two origin keys are added to it
        // and it is set back on param. The bidders of one auction share param and run on this
        // executor at once, so each writes and reads the bundle in turn.
        CallbackRequest callbackRequest;
        CpcRequestCallback requestCallback;
        synchronized (param) {
            Bundle extra = param.getExtraBundle() == null ? new Bundle() : param.getExtraBundle();
            extra.putString("origin_search_id", request.adRequest.getSlotId());
            extra.putString("origin_slotid", param.getAdslotID());
            param.setExtraBundle(extra);
            // Example: the param asks for 0 ads and the slot config says 3, so 3 are requested; if
            // the config also says 0, max(0, 1) gives 1.
            if (request.adCount <= 0) {
                int adCount = param.getAdCount() > 0 ? param.getAdCount() : Math.max(request.slotItemConfig.getAdCount(), 1);
                request.adCount = adCount > 0 ? adCount : 1;
            }

            requestCallback = new CpcRequestCallback(request, param);
            callbackRequest = AdxRequestBuilder.buildRequest(
                                        request.slotItemConfig,
                                        request.adRequest,
                                        request.requestTemplate,
                                        request.adCount,
                                        requestCallback);
        }

        try {
            // An IOException thrown out of dispatchRequest is printed here, and the callback
            // gets it as an error.
            request.dispatchRequest(callbackRequest);
        } catch (IOException e) {
            e.printStackTrace();
            requestCallback.onError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Any result or error goes to pendingRequest.listener through onResult, except an IOException
     * other than "Illegal path", which is thrown to the caller.
     */
    public final void dispatchRequest(CallbackRequest pendingRequest) throws IOException {
        try {
            // A true return means the listener has already dealt with the request, so nothing is
            // fetched.
            boolean hasCache = pendingRequest.listener.onPreRequest(pendingRequest);
            if (!hasCache) {
                String adm = null;

                try {
                    // If ctx holds server-bid content whose tuid is empty or equals the pending ad
                    // tag, that content is used instead of a network call; a ctx that fails to
                    // parse leaves adm null.
                    ServerBidCtx obj = JsonParser.parseObjectFromString(requestParam.getCtx(), ServerBidCtx.class);
                    if (obj != null) {
                        String tuid = obj.tuid;
                        if (TextUtils.isEmpty(tuid) || tuid.equals(AdRequestStats.pendingAdTag))
                            adm = obj.content;
                    }
                } catch (Throwable e) {
                    //ctx解析失败时走网络请求
                }

                String responseStr;
                if (!TextUtils.isEmpty(adm)) {
                    // The bid content is decoded into the same response text a network call would
                    // return.
                    responseStr = ResponseDecoder.decode(AppContextUtils.getAppContext(), adm.getBytes());
                } else {
                    responseStr = NetworkReporter.requestText(pendingRequest);
                }
                // An empty response, from either source, becomes state 0 with a null message.
                if (!TextUtils.isEmpty(responseStr)) {
                    pendingRequest.listener.onResult(pendingRequest, 1, responseStr);
                } else {
                    pendingRequest.listener.onResult(pendingRequest, 0, null);
                }
            }
        } catch (NotActiveException e) {
            pendingRequest.listener.onResult(pendingRequest, 0, e.getMessage());
        } catch (IOException ex) {
            String message = String.valueOf(ex.getMessage());
            if ("Illegal path".equals(message)) {
                pendingRequest.listener.onResult(pendingRequest, 0, message);
            } else {
                throw ex;
            }
        } catch (NetAPIException ex) {
            pendingRequest.listener.onResult(pendingRequest, 0, ex.getMessage());
        } catch (Exception e) {
            // Any other exception is sent to the listener as state 0 and also reported.
            pendingRequest.listener.onResult(pendingRequest, 0, e.getMessage());
            BugReporter.reportNsdkError(NetworkReporter.class, "exp_NetUtils_CallbackRequest", e.getMessage(), e);
        } finally {
            // The listener reference is dropped after every outcome, including a rethrown
            // IOException.
            pendingRequest.listener = null;
        }
    }

    @Override
    public void setSlotItemConfig(SlotIDItemConfigEntity slotIDItemConfigEntity) {
        super.setSlotItemConfig(slotIDItemConfigEntity);
    }

    @Override
    public void loadAdType3(AdRequestParam param) {
        loadDefaultAd(param);
    }

    @Override
    public void loadAdType2(AdRequestParam param) {
        loadDefaultAd(param);
    }

    @Override
    public void loadDefaultAd(final AdRequestParam param) {
        // The request runs off the caller's thread; this instance and param are captured for
        // requestAd.
        executor.execute(() -> requestAd(this, param));
    }

    @Override
    public void loadAdType4(AdRequestParam param) {
        loadDefaultAd(param);
    }

    @Override
    public void loadAdType6(AdRequestParam param) {
        loadDefaultAd(param);
    }

    @Override
    public void loadAdType1(AdRequestParam param) {
        loadDefaultAd(param);
    }

    @Override
    public String getAdSrc() {
        return "ADX";
    }

    @Override
    public String getDspSdkVersion() {
        return "1.053";
    }
    @Override
    public void fillExtraMap(DspReporter.ReportParams params) {
        super.fillExtraMap(params);
        // Sets the extra map to one holding is_background as "1" or "0".
        params.setExtraMap(new CollectionBuilders.MapBuilder<String, Object>()
                .append("is_background", AppContextUtils.isAppInBackground() ? "1" : "0")
                .getMap());
    }
    @Override
    public void fillExtraMap(Object object, DspReporter.ReportParams params) {
        super.fillExtraMap(object, params);
        // Works for a single ad or a list; nothing is added when no ad can be taken out.
        AdsObject rawObject = extractAdsObject(object);
        if (rawObject != null) {
            NativeMaterial nm = rawObject.native_material;
            CollectionBuilders.MapBuilder<String, Object> extraMap = new CollectionBuilders.MapBuilder<String, Object>()
                    .append("opt_media_appsid", rawObject.mediaAppsid == null ? "" : rawObject.mediaAppsid)
                    .append("opt_adx_sid", rawObject.getSearchID())
                    .append("opt_adslot_type", rawObject.adslotType);
            // The mediation winner fields are only added when the ad has native material.
            if (nm != null) {
                extraMap.append("opt_mediation_winner_adsrc", nm.ad_src);
                extraMap.append("opt_mediation_winner_slotid", nm.dspslotid);
            }
            params.setExtraMap(extraMap.getMap());
        }
    }

    @Override
    public AdData wrapAd(Object object) {
        AdData ad;
        // For a list, only the first ad is wrapped.
        if (object instanceof AdsObject) {
            ad = new AdxNativeAd((AdsObject) object);
        } else {
            ArrayList<AdsObject> theList = ((ArrayList<AdsObject>) object);
            ad = new AdxNativeAd(theList.get(0));
        }
        return ad;
    }

    @Override
    public int getIncomeSrc(Object object) {
        int adSrc = 0;
        AdsObject rawObject = extractAdsObject(object);
        if (rawObject != null) {
            Bottoming bottoming = rawObject.bottoming;
            // Example: an ad with material_type 2 and a bottoming returns the bottoming's ad_src;
            // otherwise the native material's ad_src is used, and 0 when there is neither.
            if (null != bottoming && rawObject.material_type == 2) {
                return bottoming.ad_src;
            }
            NativeMaterial nm = rawObject.native_material;
            if (nm != null) {
                adSrc = nm.ad_src;
            }
        }
        return adSrc;
    }

    @Override
    public void loadAdType5(AdRequestParam param) {
        loadDefaultAd(param);
    }

    /**
     * Returns the first element of a non-empty list or the object itself if it is an AdsObject; an
     * empty list or any other type gives null.
     */
    public static AdsObject extractAdsObject(Object object) {
        AdsObject rawObject = null;
        if (object instanceof List) {
            List<AdsObject> arr = (List<AdsObject>) object;
            if (!arr.isEmpty()) {
                rawObject = arr.get(0);
            }
        } else if (object instanceof AdsObject) {
            rawObject = (AdsObject) object;
        }
        return rawObject;
    }
}
