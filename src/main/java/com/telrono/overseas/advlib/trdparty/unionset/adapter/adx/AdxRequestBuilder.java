/*
 * Fills a caller-supplied Request protocol object with slot, size, extra-bundle fields, request
 * counters and a req_id, then passes its marshalled JSON through ResponseDecoder.encode to make
 * the body. buildRequest wraps that body in a POST CallbackRequest whose listener is an
 * AdxNetworkCallback around the caller's listener. buildRequestJson fills fewer fields and returns
 * only the body. Both read per-slot and total counters from AdRequestStats. recordRequest
 * increments those counters and adds a Content-Type header, so it needs a request whose headers
 * map is mutable, such as the map getIdHeaders returns.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.telrono.overseas.advlib.__remote__.core.AdSdkManager;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.request.Request;
import com.telrono.overseas.advlib.__remote__.core.proto.response.ServerBidCtx;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ParseUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.TwistCountManager;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.CallbackRequest;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;

import codec.ResponseDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 构建 ADX 广告请求
 */
public class AdxRequestBuilder {
    /**
     * Shared by every generateSearchId call; java.util.Random is thread-safe, so concurrent
     * callers can use it.
     */
    public static final Random random = new Random();

    /**
     * Mutates the passed request in place rather than copying it, and returns a POST
     * CallbackRequest carrying its encoded form.
     */
    public static CallbackRequest buildRequest(SlotIDItemConfigEntity mSlotIDItemConfigEntity,
                                               AdObserverMan adObserverMan,
                                               Request request, int ad_num,
                                               AdxNetworkCallback.AdxResponseListener networkCallback) {
        AdRequestParam mRequestParam = adObserverMan.getRequestParam();
        String adslotId = mSlotIDItemConfigEntity.getSlotid();
        int mBannerHeight = mRequestParam.getBannerHeight();
        int mBannerWidth = mRequestParam.getBannerWidth();
        Bundle mExtraBundle = mRequestParam.getExtraBundle();
        String origin_search_id = null;
        // A null, unparsable or searchid-less ctx leaves origin_search_id null, because any
        // Throwable from parsing is swallowed, so the fallback below applies.
        try {
            ServerBidCtx serverBidCtx = JsonParser.parseObjectFromString(mRequestParam.getCtx(), ServerBidCtx.class);
            if (serverBidCtx != null) {
                origin_search_id = serverBidCtx.searchid;
            }
        } catch (Throwable e) {
        }

        request.enable_feature = TwistCountManager.getInstance().getTwistAdIds(mRequestParam.getAdType(), adslotId);
        // Example: a bid context with searchid abc gives search_id abc, while an empty one falls
        // back to the observer's slot id.
        if (TextUtils.isEmpty(origin_search_id)) {
            request.search_id = adObserverMan.getSlotId();
        } else {
            request.search_id = origin_search_id;
        }

        request.adslot.id = adslotId;
        request.adslot.width = mBannerWidth;
        request.adslot.height = mBannerHeight;
        // Every bundle-sourced field, ad_num included, is written only when an extra bundle
        // exists; absent keys give null strings and a qm_rtb of 0, as Bundle.getString and getInt
        // do.
        if (mExtraBundle != null) {
            request.adslot.origin_search_id = mExtraBundle.getString("origin_search_id");
            request.adslot.origin_slotid = mExtraBundle.getString("origin_slotid");

            request.adslot.stack = mExtraBundle.getString("readScreenStackMd5");
            request.adslot.ext_info = mExtraBundle.getString("ext_info");

            request.adslot.ad_package_name = mExtraBundle.getString("ad_package_name");
            request.adslot.book_id = mExtraBundle.getString("book_id");
            request.adslot.qm_rtb = mExtraBundle.getInt("qm_rtb");

            request.adslot.ad_num = ad_num;

            // A non-empty qk_dtu_id overwrites the static currentAdSource, so later requests whose
            // bundle lacks it still send the last value stored.
            String qk_dtu_id = mExtraBundle.getString("qk_dtu_id");
            if (!TextUtils.isEmpty(qk_dtu_id)) {
                AdRequestStats.currentAdSource = qk_dtu_id;
            }
            request.adslot.qk_dtu_id = AdRequestStats.currentAdSource;

            // A present content_id must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException out of this method; a missing or empty one gives 0.
            if (!TextUtils.isEmpty(mExtraBundle.getString("content_id"))) {
                request.media.site.content_id = Integer.parseInt(mExtraBundle.getString("content_id"));
            } else {
                request.media.site.content_id = 0;
            }
            // Hit ids are appended with addAll, so they add to whatever the request's list already
            // holds.
            ArrayList<Integer> abtest_hit_id = mExtraBundle.getIntegerArrayList("abtest_hit_id");
            if (abtest_hit_id != null && abtest_hit_id.size() > 0) {
                request.media.abtest_hit_id.addAll(abtest_hit_id);
            }

        }
        // If deriving req_id fails, the error is printed and reported and the build goes on with
        // the req_id the request already had; only the pair's second element is used.
        try {
            Pair<String, String> reqIdPair = FileUtils2.generateReqIdPair(
                    request.media.browser.user_agent, request.client.type,
                    request.client.version, request.media.app.package_name,
                    adslotId);
            request.adslot.req_id = reqIdPair.second;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportNsdkError(AdxRequestBuilder.class, "exp_InvokeADV_req_id", String.valueOf(e.getMessage()), e);
        }
        // Counters are read as they stand at build time; recordRequest in this class is what
        // increments both of them.
        request.adslot.adslot_req = ParseUtils.unboxInt(AdRequestStats.requestCountBySlot.get(adslotId));
        request.adslot.total_req = AdRequestStats.requestTotalCount;


        // The pair's first value becomes the daily total and its second the daily count for this
        // slot.
        Pair<Integer, Integer> pair = AdRequestStats.recordRequest(adslotId);
        request.adslot.total_req_by_day = pair.first;
        request.adslot.adslot_req_by_day = pair.second;
        AdxLogger.info("reqCounter", "总次数2：" + request.adslot.total_req_by_day + "  栏位次数：" + request.adslot.adslot_req_by_day);

        request.dspDayFirstReqs = PositionMapUtils.getDayFirstReqs();

        String json = ResponseDecoder.encode(request.marshal().toString());
        CallbackRequest requestS = new CallbackRequest();
        // In debug mode the slot id is added as a query parameter, e.g. the endpoint followed by
        // ?adslotid=123.
        if (AdRequestStats.DEBUG_ENABLED) {
            String url = com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(AdSdkManager.apiUrl) + "?adslotid=" + adslotId;
            requestS.url = url;
        } else {
            requestS.url = com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(AdSdkManager.apiUrl);
        }
        requestS.body = json;
        requestS.method = "POST";
        // A fresh map per request lets recordRequest add Content-Type without affecting other
        // requests.
        Map<String, String> headers = getIdHeaders();
        requestS.headers = headers;
        requestS.decodeResponse = AdSdkManager.isV5Enabled;
        // Responses reach networkCallback through an AdxNetworkCallback that also holds the
        // request parameters and slot config.
        requestS.listener = new AdxNetworkCallback(adObserverMan.getRequestParam(), mSlotIDItemConfigEntity, networkCallback);
        return requestS;
    }

    /**
     * Returns a new mutable HashMap holding the two id headers; HashMap accepts null values if the
     * static fields are unset.
     */
    public static Map<String, String> getIdHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("id_tkid", AdRequestStats.pendingAdId);
        map.put("id_tuid", AdRequestStats.pendingAdTag);
        return map;
    }

    /**
     * Synchronized on the class, so two callers of this method cannot lose an increment;
     * requestS.headers must be non-null and mutable. Example: a slot count of 4 and a total of 10
     * become 5 and 11.
     */
    public static synchronized void recordRequest(CallbackRequest requestS, String adslotId) {
        int count = ParseUtils.unboxInt(AdRequestStats.requestCountBySlot.get(adslotId));
        AdRequestStats.requestCountBySlot.put(adslotId, count + 1);
        AdRequestStats.requestTotalCount++;
        requestS.headers.put("Content-Type", "application/json");
    }


    /**
     * Appends four digits, each from 0 to 8 because nextInt(9) excludes 9, to a random UUID
     * string, e.g. 36 UUID characters plus 4 digits give a 40-character id.
     */
    public static String generateSearchId() {
        String ad_tag = UUID.randomUUID().toString();
        for (int i = 0; i < 4; i++) {
            ad_tag += random.nextInt(9);
        }
        return ad_tag;
    }

    /**
     * Fills the request like buildRequest, but with a freshly generated search id, only stack from
     * the bundle, and no ad_num; it returns just the encoded body and builds no CallbackRequest.
     */
    public static String buildRequestJson(AdRequestParam mRequestParam, Request request) {
        String json;
        String adslotId = mRequestParam.getAdslotID();
        int mBannerHeight = mRequestParam.getBannerHeight();
        int mBannerWidth = mRequestParam.getBannerWidth();
        request.enable_feature = TwistCountManager.getInstance().getTwistAdIds(mRequestParam.getAdType(), adslotId);
        request.search_id = generateSearchId();
        request.adslot.id = adslotId;
        request.adslot.width = mBannerWidth;
        request.adslot.height = mBannerHeight;
        BaseBundle mExtraBundle = mRequestParam.getExtraBundle();
        if (mExtraBundle != null) {
            request.adslot.stack = mExtraBundle.getString("readScreenStackMd5");
        }
        try {
            Pair<String, String> reqIdPair = FileUtils2.generateReqIdPair(
                    request.media.browser.user_agent, request.client.type,
                    request.client.version, request.media.app.package_name,
                    adslotId);
            request.adslot.req_id = reqIdPair.second;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportNsdkError(AdxRequestBuilder.class, "exp_InvokeADV_req_id", String.valueOf(e.getMessage()), e);
        }
        request.adslot.adslot_req = ParseUtils.unboxInt(AdRequestStats.requestCountBySlot.get(adslotId));
        request.adslot.total_req = AdRequestStats.requestTotalCount;


        Pair<Integer, Integer> pair = AdRequestStats.recordRequest(adslotId);
        request.adslot.total_req_by_day = pair.first;
        request.adslot.adslot_req_by_day = pair.second;
        AdxLogger.info("reqCounter", "总次数3：" + request.adslot.total_req_by_day + "  栏位次数：" + request.adslot.adslot_req_by_day);

        request.dspDayFirstReqs = PositionMapUtils.getDayFirstReqs();

        json = ResponseDecoder.encode(request.marshal().toString());
        return json;
    }
}
