/*
 * Wraps startup and settings of the SDK's ATSDK entry point. initSdk validates the media ids,
 * applies the GDPR level and the mute setting, then initializes and reports the outcome through
 * the optional callback. The remaining methods expose the SDK version and a direct GDPR level
 * setter.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.ATSDKGlobalSetting;

import java.util.HashMap;
import java.util.Map;

public class TopOnSdk {
    public static void initCustomData(Map<String, Object> map) {
        HashMap<String, Object> customMap = new HashMap<String, Object>();
        customMap.put("age", "用户的年龄");
        ATSDK.initCustomMap(customMap);
    }

    public static void initSdk(Context context, String mediaId, String mediaName, boolean isMuted, AdPlatform.InitCallback sdkInitCallback) {
        // TextUtils.isEmpty treats null and "" alike, so either id missing reports failure without
        // touching the SDK.
        if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(mediaName)) {
            try {
                // The GDPR level is set only while the ad state is active: 1 normally, and 0 when
                // isAdStateSecond holds.
                if (!AdRequestStats.isAdStateActive()) {
                    AdxLogger.debug("TopOnSDK", "skip GDPR setting, status=" + AdRequestStats.adState);
                } else {
                    ATSDK.setGDPRUploadDataLevel(context, !AdRequestStats.isAdStateSecond() ? 1 : 0);
                }
                // Mute is only ever switched on here; passing false leaves the SDK's current
                // setting unchanged.
                if (isMuted) {
                    ATSDKGlobalSetting.setAdMuted(isMuted);
                }
                ATSDK.init(context, mediaId, mediaName);
                if (sdkInitCallback != null) {
                    sdkInitCallback.onSdkInitCompleted();
                }
            } catch (Throwable t) {
                if (sdkInitCallback != null) {
                    sdkInitCallback.onSdkInitFailed();
                }
                AdxLogger.error("TopOnSDK", "初始化失败");
            }
        } else if (sdkInitCallback != null) {
            sdkInitCallback.onSdkInitFailed();
        }
    }

    public static String getSdkVersion() {
        return com.brilano.sdk.core.api.ATSDK.getSDKVersionName();
    }

    public static void setGdprUploadLevel(Context context,int num) {
        ATSDK.setGDPRUploadDataLevel(context,num);
    }
}
