/*
 * Turns a ReportParams builder into a map of opt_ fields and sends it as a named event through
 * NetworkReporter, with the search id and idea id carried in a SyvelixResult. Callers fill
 * ReportParams with chained setters, usually via newReportParams, and pass it to one report
 * method; each method picks its own subset of fields, so values it doesn't read are not sent. Some
 * methods send only a random sample or depend on MtlConfigManager switches, and the bidding config
 * and empty reports use reportSdkEvent instead of reportEvent. A null ReportParams makes the
 * params-based methods return without sending.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.ErrResponse;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DspReporter {

    /**
     * Source tag that reportCacheRequest stores as adSrc, which reaches only the log line.
     */
    public static final String ADX_SOURCE = "ADX";
    public static final int ERROR_CODE_FIRST = 200001;
    public static final int ERROR_CODE_SECOND = 200002;
    public static final int ERROR_CODE_THIRD = 200003;
    public static final int ERROR_CODE_FOURTH = 300001;
    /**
     * Event name used by reportErrorResponse.
     */
    public static final String NSDK_ERROR_EVENT = "nsdkerror";
    public static final String EVENT_NO_CONTENT_FIRST = "204_1";
    public static final String EVENT_NO_CONTENT_SECOND = "204_2";

    /**
     * Always sent, with no sampling. Search id and idea id travel in the SyvelixResult, the ids and
     * income source in the map.
     */
    public static void reportVideoEvent(ReportParams params) {
        if (params == null) {
            return;
        }
        AdxLogger.info("DspReporter", "reportVideoEvent : opt_src:" + params.adSrc);

        Map<String, Object> extra = new CollectionBuilders.MapBuilder<String, Object>()
                .append("opt_adid", params.adId)
                .append("opt_adx_sid", params.adxSearchId)
                .append("opt_income_src", params.incomeSrc)
                .getMap();
        // Caller entries go in after the three ids, so an extra key such as opt_adid replaces the
        // built value.
        Map extraMap = params.extraMap;
        if (extraMap != null) {
            extra.putAll(extraMap);
        }
        NetworkReporter.reportEvent(
                null,
                new SyvelixResult(params.searchId, params.ideaId),
                DSP_SYVELIX_VIDEO_EVENT,
                (Map) extra
        );
    }

    /**
     * Reports under DSP_VIDEO_EVENT rather than the syvelix event, and carries no income source.
     */
    public static void reportDspVideo(ReportParams params) {
        if (params == null) {
            return;
        }
        AdxLogger.info("DspReporter", "reportVideoEvent : opt_src:" + params.adSrc);
        Random random = new Random();
        // nextInt(10) returns 0 to 9 and only 1 passes, so roughly one call in ten is sent.
        boolean hit = random.nextInt(10) == 1;
        if (!hit) {
            return;
        }
        Map<String, Object> extra = new CollectionBuilders.MapBuilder<String, Object>()
                .append("opt_adid", params.adId)
                .append("opt_adx_sid", params.adxSearchId)
                .append(params.extraMap)
                .getMap();
        NetworkReporter.reportEvent(
                null,
                new SyvelixResult(params.searchId, params.ideaId),
                DSP_VIDEO_EVENT,
                (Map) extra
        );
    }

    /**
     * Builds the bidding response payload for whatever eventName the caller passes.
     */
    public static void reportBiddingResponse(String eventName, ReportParams params) {
        if (params == null) {
            return;
        }
        // Logs prices as raw doubles, while the payload carries them formatted.
        AdxLogger.info("DspReporter", "nsdkresponse : opt_src:" + params.adSrc + " cpm:" + params.cpm + " ecpm:" + params.ecpm);
        // Prices pass through DecimalValue.formatDouble, so NaN or infinite become "0" and no
        // exponent notation appears; opt_block_time is milliseconds since startTime, so a
        // startTime left at 0 yields the full current epoch time; a null adContext is sent as an
        // empty string.
        Map<String, Object> extraMap = new CollectionBuilders.MapBuilder<String, Object>()
                .append("op1", "INVOKE_BIDDING_NETWORK")
                .append("opt_dsp_cpm", DecimalValue.formatDouble(params.cpm))
                .append("opt_dsp_ecpm", DecimalValue.formatDouble(params.ecpm))
                .append("opt_block_time", String.valueOf(System.currentTimeMillis() - params.startTime))
                .append("opt_adid", params.adId)
                .append("opt_response_adnum", params.responseNum)
                .append("opt_income_src", params.incomeSrc)
                .append("opt_is_timeout", params.timeout)
                .append("opt_ad_context", params.adContext == null ? "" : params.adContext)
                .append("opt_mediaid", BiddingConfigManager.getInstance().getMediaId())
                .append(params.extraMap)
                .getMap();
        // Only the filtered event is tagged; the put comes after the caller's extras, so it
        // replaces any opt_event they held.
        if (TextUtils.equals(SDK_AD_FILTERED_EVENT, eventName)) {
            extraMap.put("opt_event", "bidfloor");
        }
        NetworkReporter.reportEvent(
                null,
                new SyvelixResult(params.searchId, params.ideaId),
                eventName,
                (Map) extraMap
        );
    }

    public static void reportBiddingResponseError(String eventName, ReportParams params) {
        if (params == null) {
            return;
        }
        AdxLogger.info("DspReporter", "nsdkresponse_error : opt_src:" + params.adSrc + " cpm:" + params.cpm + " ecpm:" + params.ecpm);
        // Same shape as reportBiddingResponse, with the error text as opt_dsp_msg in place of
        // prices and without income source or response count.
        Map<String, Object> extraMap = new CollectionBuilders.MapBuilder<String, Object>()
                .append("op1", "INVOKE_BIDDING_NETWORK")
                .append("opt_dsp_msg", params.errorMsg)
                .append("opt_block_time", String.valueOf(System.currentTimeMillis() - params.startTime))
                .append("opt_adid", params.adId)
                .append("opt_is_timeout", params.timeout)
                .append("opt_ad_context", params.adContext == null ? "" : params.adContext)
                .append("opt_mediaid", BiddingConfigManager.getInstance().getMediaId())
                .append(params.extraMap)
                .getMap();
        NetworkReporter.reportEvent(
                null,
                new SyvelixResult(params.searchId, params.ideaId),
                eventName,
                (Map) extraMap
        );
    }

    public static void reportBiddingTimeout(ReportParams params) {
        if (params == null) {
            return;
        }
        Random random = new Random();
        // Only when nextInt(1000) returns 1, about one call in a thousand, is anything logged or
        // sent.
        boolean hit = random.nextInt(1000) == 1;
        if (!hit) {
            return;
        }
        AdxLogger.info("DspReporter", "sdk_bidding_timeout : opt_src:" + params.adSrc);
        // opt_block_time is the caller-set blockTime, not computed from startTime here.
        Map<String, Object> extraMap = new CollectionBuilders.MapBuilder<String, Object>()
                .append("opt_block_time", params.blockTime)
                .append(params.extraMap)
                .getMap();
        // The idea id is fixed at 0 for this event.
        NetworkReporter.reportEvent(
                null,
                new SyvelixResult(params.searchId, 0),
                SDK_BIDDING_TIMEOUT_EVENT,
                (Map) extraMap
        );
    }

    /**
     * event is passed through unchanged; reportCacheRequest uses it with DSP_REQID_CACHE_EVENT.
     */
    public static void reportDspRequest(String event, ReportParams params) {
        if (params == null) {
            return;
        }
        AdxLogger.info("DspReporter", "dsp_reqid opt_src:" + params.adSrc);
        // No sampling; ad_count is fixed at 1 and the idea id sent is 0, while cpm, ad id and
        // income source are not read.
        Map<String, Object> extraMap = new CollectionBuilders.MapBuilder<String, Object>()
                .append("opt_dsp_sdk_version", params.dspSdkVersion)
                .append("opt_limit_price", params.limitPrice)
                .append("opt_sdk_adtype", params.sdkAdType)
                .append("opt_mediaid", BiddingConfigManager.getInstance().getMediaId())
                .append("opt_ad_context", params.adContext == null ? "" : params.adContext)
                .append("ad_count", 1)
                .append(params.extraMap)
                .getMap();
        NetworkReporter.reportEvent(
                null,
                new SyvelixResult(params.searchId, 0),
                event,
                (Map) extraMap
        );
    }

    public static void reportErrorResponse(String slotId, String error, String searchId) {
        // Does nothing unless MtlConfigManager enables the error notice.
        if (!MtlConfigManager.getInstance().shouldShowErrorNotice()) {
            return;
        }
        ErrResponse errResponse = JsonParser.parseObjectFromString(error, ErrResponse.class);
        Map<String, Object> extra = new CollectionBuilders.MapBuilder<String, Object>()
                .append("opt_slotid", slotId)
                .append("opt_searchid", searchId)
                .getMap();
        // A parsed response contributes err_code, err_msg and resp_code (sent as reason_code);
        // when parsing yields null, the raw error text is sent as err_msg.
        if (errResponse != null) {
            extra.put("err_code", errResponse.err_code);
            extra.put("err_msg", errResponse.err_msg);
            extra.put("reason_code", errResponse.resp_code);
        } else {
            extra.put("err_msg", error);
        }
        // Uses an empty SyvelixResult, so searchId travels only as opt_searchid.
        NetworkReporter.reportEvent(null, new SyvelixResult(), NSDK_ERROR_EVENT, (Map) extra);
    }

    public static void reportCacheRequest(String slotId, String searchId, int sdkAdType) {
        // Gated by the request-report switch, then reuses reportDspRequest under
        // DSP_REQID_CACHE_EVENT with ADX as the source.
        if (!MtlConfigManager.getInstance().shouldReportRequests()) {
            return;
        }
        reportDspRequest(DSP_REQID_CACHE_EVENT, DspReporter.newReportParams()
                .setSearchid(searchId)
                .setSlotid(slotId)
                .setAdsrc(ADX_SOURCE)
                .setSdkAdType(sdkAdType));
    }

    public static void reportBiddingTimeoutConfig(String slotId, String error, String searchId) {
        // Sent every time, with no sampling or config check, through reportSdkEvent; searchId goes
        // both into the SyvelixResult and as opt_searchid.
        Map<String, Object> extra = new CollectionBuilders.MapBuilder<String, Object>()
                .append("op1", "bidding_timeout")
                .append("err_msg", error)
                .append("opt_slotid", slotId)
                .append("opt_searchid", searchId)
                .getMap();
        NetworkReporter.reportSdkEvent(
                null,
                new SyvelixResult(searchId, 0),
                SDK_BIDDING_CONFIG_EVENT,
                (Map) extra);
    }

    public static void reportBiddingEmpty(String slotId, String error, String searchId) {
        // Same path as reportBiddingTimeoutConfig, with op1 bidding_empty under
        // SDK_REQUEST_BLOCKED_EVENT.
        Map<String, Object> extra = new CollectionBuilders.MapBuilder<String, Object>()
                .append("op1", "bidding_empty")
                .append("err_msg", error)
                .append("opt_slotid", slotId)
                .append("opt_searchid", searchId)
                .getMap();
        NetworkReporter.reportSdkEvent(
                null,
                new SyvelixResult(searchId, 0),
                SDK_REQUEST_BLOCKED_EVENT,
                (Map) extra);
    }

    /**
     * Event names passed to NetworkReporter; reportBiddingResponse compares its eventName against
     * SDK_AD_FILTERED_EVENT.
     */
    public static final String DSP_MONITOR_EVENT = "dsp_monitor";
    public static final String NSDK_DISPLAY_FAILED_EVENT = "nsdkdisplay_failed";
    public static final String NSDK_VIDEO_DURATION_EVENT = "nsdkvideo_duration";
    public static final String DSP_REQID_EVENT = "dsp_reqid";
    public static final String SDK_REQUEST_BLOCKED_EVENT = "sdk_request_blocked";
    public static final String DSP_REQID_CACHE_EVENT = "dsp_reqid_cache";
    public static final String SDK_BIDDING_RESULT_EVENT = "sdk_bidding_result";
    public static final String SDK_BIDDING_CONFIG_EVENT = "sdk_bidding_config";
    public static final String SDK_BIDDING_TO_SHOW_EVENT = "sdk_bidding_to_show";
    public static final String REQ_BATCH_EVENT = "req_batch";
    public static final String NSDK_RESPONSE_EVENT = "nsdkresponse";
    public static final String SDK_AD_FILTERED_EVENT = "sdk_ad_filtered";
    public static final String NSDK_RESPONSE_ERROR_EVENT = "nsdkresponse_error";
    public static final String INIT_SDK_EVENT = "InitSdk";
    public static final String MEDIA_CALLS_EVENT = "media_calls";
    public static final String INIT_SDK_INCOMPLETE_EVENT = "InitSdkInCompleted";
    public static final String SDK_BIDDING_TIMEOUT_EVENT = "sdk_bidding_timeout";
    public static final String DSP_VIDEO_EVENT = "dsp_video";
    public static final String DSP_SYVELIX_VIDEO_EVENT = "dsp_syvelix_video";
    public static final String DSP_SHOW_REVENUE_EVENT = "dsp_show_revenue";

    public static final String EVENT_ID_1000001 = "1000001";
    public static final String EVENT_ID_1000002 = "1000002";
    public static final String EVENT_ID_1000003 = "1000003";
    public static final String EVENT_ID_1000004 = "1000004";

    /**
     * Starts an empty params object whose numeric fields default to 0 and the others to null.
     */
    public static ReportParams newReportParams() {
        return new ReportParams();
    }

    /**
     * Mutable holder filled by chained setters, each returning this; fields a report method
     * doesn't read are simply not sent.
     */
    public static class ReportParams {

        /**
         * Raw prices; reportBiddingResponse formats them with DecimalValue.formatDouble.
         */
        public double cpm;
        public double ecpm;
        /**
         * Sent as opt_income_src by reportVideoEvent and reportBiddingResponse only.
         */
        public int incomeSrc;
        public String errorMsg;
        /**
         * The report methods only log it; none puts it into a payload.
         */
        public String adSrc;
        public String searchId;
        /**
         * Same clock as System.currentTimeMillis, since both bidding-response reports subtract it
         * from that.
         */
        public long startTime;
        public String adId;
        /**
         * Sent as opt_adx_sid by the two video reports.
         */
        public String adxSearchId;
        /**
         * Sent as is by reportBiddingTimeout, unlike startTime, which is turned into an elapsed
         * time.
         */
        public long blockTime;
        /**
         * Extra fields merged into each params-based report's payload; it may be the caller's own
         * map, see setExtraMap.
         */
        public Map extraMap;
        /**
         * Sent as opt_response_adnum by reportBiddingResponse.
         */
        public int responseNum;
        /**
         * Passed in the SyvelixResult by the video and bidding-response reports; the timeout and
         * request reports send 0.
         */
        public int ideaId;
        public int timeout;
        /**
         * Sent as a raw double in opt_limit_price by reportDspRequest, not formatted through
         * DecimalValue.
         */
        public double limitPrice;
        public int sdkAdType;
        public String dspSdkVersion;
        /**
         * Null is sent as an empty string by the reports that read it.
         */
        public String adContext;
        public String channel;
        public ReportParams setEcpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public ReportParams setBlockTime(long blockTime) {
            this.blockTime = blockTime;
            return this;
        }

        public ReportParams setIncomeSrc(int incomeSrc) {
            this.incomeSrc = incomeSrc;
            return this;
        }

        public ReportParams setDspSDKVersion(String dspSdkVersion) {
            this.dspSdkVersion = dspSdkVersion;
            return this;
        }

        public ReportParams setSdkAdType(int sdkAdType) {
            this.sdkAdType = sdkAdType;
            return this;
        }

        public ReportParams setLimitPrice(double limitPrice) {
            this.limitPrice = limitPrice;
            return this;
        }

        public ReportParams setAdxSearchid(String adxSearchId) {
            this.adxSearchId = adxSearchId;
            return this;
        }

        public ReportParams setAdID(String adId) {
            this.adId = adId;
            return this;
        }

        public ReportParams setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ReportParams setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public ReportParams setIsDirectSDK(int isDirectSDK) {
            return this;
        }

        public ReportParams setDspSlotid(String slotId) {
            return this;
        }

        public ReportParams setAdsrc(String adSrc) {
            this.adSrc = adSrc;
            return this;
        }

        public ReportParams setIdeaID(int ideaId) {
            this.ideaId = ideaId;
            return this;
        }

        /**
         * Copies entries into extraMap, creating a new HashMap if none exists yet; a null map is
         * ignored.
         */
        public ReportParams appendExtraMap(Map map) {
            if (map != null) {
                if (extraMap == null) {
                    extraMap = new HashMap();
                }
                extraMap.putAll(map);
            }
            return this;
        }

        /**
         * The first call keeps the caller's map itself, not a copy, so later setExtraMap,
         * appendExtraMap or setCommonExtraMap calls write into that caller-owned map; later calls
         * merge, with new keys replacing old ones.
         */
        public ReportParams setExtraMap(Map extraMap) {
            if (this.extraMap == null) {
                this.extraMap = extraMap;
            } else {
                if (extraMap != null) {
                    this.extraMap.putAll(extraMap);
                }
            }
            return this;
        }

        public ReportParams setResponseNum(int responseNum) {
            this.responseNum = responseNum;
            return this;
        }

        public ReportParams setSearchid(String searchId) {
            this.searchId = searchId;
            return this;
        }

        public ReportParams setCpm(double cpm) {
            this.cpm = cpm;
            return this;
        }

        public ReportParams setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public ReportParams setSlotid(String slotId) {
            return this;
        }

        public ReportParams setAdContext(String adContext) {
            this.adContext = adContext;
            return this;
        }

        /**
         * Reads paging and origin info from a Bundle into extraMap; missing int keys read as 0,
         * and adContext is replaced by an empty string when the key is absent.
         */
        public ReportParams setCommonExtraMap(Bundle editor){
            if(editor!=null){
                String adContext = editor.getString("adContext", "");
                int dynamicAdSum = editor.getInt("page_sum");
                int adIndex = editor.getInt("page_index");
                int orientation = editor.getInt("page_op");
                String originSlotId = editor.getString("origin_ad_slotid");
                String originSearchId = editor.getString("origin_ad_searchid");
                setChannel(channel);
                setAdContext(adContext);
                if (extraMap == null) {
                    extraMap = new HashMap();
                }
                // page_sum is sent as opt_current_page and page_index as opt_current_index.
                CollectionBuilders.MapBuilder<String, Object> mapBuilder = new CollectionBuilders.MapBuilder<String, Object>()
                        .append("opt_current_page", dynamicAdSum)
                        .append("opt_current_index", adIndex)
                        .append("opt_orientation", orientation);
                // Origin ids are added only when non-empty, so absent keys leave any earlier
                // values in extraMap untouched.
                if (!TextUtils.isEmpty(originSlotId)){
                    mapBuilder.append("opt_origin_ad_slotid", originSlotId);
                }
                if (!TextUtils.isEmpty(originSearchId)){
                    mapBuilder.append("opt_origin_ad_searchid", originSearchId);
                }
                // Merged with putAll, so these keys replace same-named entries already in
                // extraMap.
                extraMap.putAll(mapBuilder.getMap());
            }
            return this;
        }

        public ReportParams setChannel(String channel) {
            this.channel = channel;
            return this;
        }

    }


}
