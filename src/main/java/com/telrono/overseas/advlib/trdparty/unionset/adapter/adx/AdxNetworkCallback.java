/*
 * Handles the reply to one slot's ad request and passes the result to an AdxResponseListener.
 * onPreRequest records the request and returns false, so the dispatcher goes on to fetch a
 * response itself. onResult then gets the body: on success it parses the ads, drops some that fail
 * a launch check, copies the request's extra bundle into each kept ad, starts any DSP cooldown and
 * preloads the first ad before handing the list over. On failure it passes an error string on, and
 * the listener is told at most once per result, because each listener call sets notified first.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.MaterialPreloader;
import com.telrono.overseas.advlib.__remote__.core.coreutils.ExtraParamUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.ErrResponse;
import com.telrono.overseas.advlib.__remote__.core.proto.response.Response;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.ADBaseException;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.CallbackRequest;
import com.telrono.overseas.advlib.__remote__.utils.network.ListenerDownloadTask;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdxNetworkCallback implements ListenerDownloadTask {

    public final SlotIDItemConfigEntity slotConfig;

    public final AdRequestParam requestParam;

    public final AdxNetworkCallback.AdxResponseListener listener;

    public AdxNetworkCallback(AdRequestParam param, SlotIDItemConfigEntity config, AdxNetworkCallback.AdxResponseListener listener) {
        this.slotConfig = config;
        this.requestParam = param;
        this.listener = listener;
    }

    @Override
    public boolean onPreRequest(CallbackRequest callbackRequest) {
        // Returning false tells AdxRequest.dispatchRequest there is no result yet, so it goes on
        // to the ctx content or the network.
        AdxRequestBuilder.recordRequest(callbackRequest, slotConfig.getSlotid());
        return false;
    }

    @Override
    public void onResult(CallbackRequest pendingRequest, int state, String responseStr) {
        SlotIDItemConfigEntity slotIDItemConfigEntity = this.slotConfig;
        AdxNetworkCallback.AdxResponseListener listener = this.listener;
        boolean notified = false;
        try {
            // State 1 means the dispatcher got a non-empty body; any other state carries an error
            // message or null.
            if (state == 1) {
                Response baseResp = JsonParser.parseResponse(new JSONObject(responseStr), slotIDItemConfigEntity.getSlotid());
                List<AdsObject> objects = baseResp.popDataModels();
                List<AdsObject> data = new ArrayList<AdsObject>();
                for (AdsObject object : objects) {
                    object.onHxjReport();
                    //判断包名
                    boolean filter;
                    // The launch check only runs for ads carrying this experiment feature; all
                    // other ads are kept as they are.
                    if (object.hasExpFeature("721089")) {
                        boolean packageExists;
                        // An empty deep link counts as passing; otherwise it must resolve to an
                        // installed package.
                        if (TextUtils.isEmpty(object.getDpUrl())) {
                            packageExists = true;
                        } else {
                            packageExists = APKUtils.isResolvableInstalledPackage(AppContextUtils.getAppContext(), object.getDpUrl());
                        }
                        boolean startWithInstructions = true;
                        // The package must also be startable, but this is only checked when the
                        // deep link passed and a package name is present.
                        if (packageExists && !TextUtils.isEmpty(object.getPackageName())) {
                            startWithInstructions = APKUtils.canStartPackage(AppContextUtils.getAppContext(), object.getPackageName());
                        }
                        // Example: the deep link resolves but canStartPackage returns false, so
                        // filter is true and the ad is dropped.
                        filter = !packageExists || !startWithInstructions;
                    } else {
                        filter = false;
                    }
                    if (!filter) {
                        data.add(object);
                        AdRequestParam adRequestParam = requestParam;
                        //把广告扩展参数存到上下文
                        if (adRequestParam.getExtraBundle() != null) {
                            // Only String, Integer, Boolean and Long bundle values are copied into
                            // the ad's stash, including the origin keys that requestAd adds.
                            object.putAllStash(new CollectionBuilders.MapBuilder<String, Object>()
                                    .putBundle(adRequestParam.getExtraBundle(), String.class, Integer.class, Boolean.class, Long.class)
                                    .getMap());
                        }
                    }
                }

                // A cooldown of zero or less starts nothing.
                if (baseResp.cooldown_time > 0) {
                    //记录DSP冷却时间，设置cool_down_time
                    BiddingConfigManager.getInstance().startDspCooldown(slotIDItemConfigEntity.getSlotid(), baseResp.cooldown_time);
                }
                // Only the first kept ad gets its material preloaded and its feature id stored on
                // the request param.
                if (!data.isEmpty()) {
                    AdsObject object = data.get(0);
                    //预加载广告素材
                    MaterialPreloader.preloadMaterial(object);
                    ExtraParamUtils.putExtra(requestParam, "feature_id", object.getExpFeature());

                    // Set before the listener call, so an exception from the listener or the log
                    // line can't cause a second onError in the catch block.
                    notified = true;
                    if (listener != null) listener.onResponse(data);
                    // Logs a price of 0 when the first ad has no price info.
                    AdxLogger.info("returnADInfo", "cpc price:" + (data.get(0).sdkPriceInfo == null ? 0 : data.get(0).sdkPriceInfo.dspCpm));
                } else {
                    // Reached when the response held no ads or the filter dropped them all.
                    notified = true;
                    if (listener != null)
                        listener.onError("200001: No more ADs from pool");
                }
            } else {
                // If the body parses as an ErrResponse it is passed on re-serialized; otherwise
                // the raw string, possibly null, is passed.
                ErrResponse errResp = JsonParser.parseObjectFromString(responseStr, ErrResponse.class);
                if (null != errResp)
                    responseStr = JsonParser.toJsonString(errResp);
                AdxLogger.debug("returnADInfo", "cpc errorMsg:" + responseStr);
                notified = true;
                if (listener != null) {
                    listener.onError(responseStr);
                }
                // A "0" error is passed to the listener first and then thrown, so it also reaches
                // the bug report; notified stops a second onError.
                if ("0".equals(responseStr)) {
                    throw new ADBaseException("Got 0 from AdRequest::InvokeADV()");
                }
            }

        } catch (Exception e) {
            // Every failure stops here. If parsing fails before a listener call, the listener gets
            // the error message.
            e.printStackTrace();
            // Reported under the MaterialPreloader class tag.
            BugReporter.reportNsdkError(MaterialPreloader.class, "exp_InvokeADV_onResult", String.valueOf(e.getMessage()), e);
            if (!notified && listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * onResponse receives the list of kept ads; onError receives a message string.
     */
    public interface AdxResponseListener {
        void onResponse(Object object);

        void onError(String message);
    }
}
