/*
 * Collects device, app and SDK attributes into one flat key-value map, presumably for attaching to
 * outgoing requests. Most values come straight from platform Build fields, APKUtils,
 * DeviceInfoUtils and LocaleUtils, while the rest are copied from static AdRequestStats fields as
 * they stand at the moment of the call. Keys are paired with those fields exactly as written here,
 * so the map's meaning depends on what other code stores in AdRequestStats beforehand.
 */
package com.telrono.overseas.advlib.__remote__.framework.config;

import android.content.Context;
import android.os.Build;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.LocaleUtils;

import java.util.Map;

public final class CommonParams {

    /**
     * Builds a new map on each call, reading AdRequestStats fields at call time, so values set later
     * appear in later calls.
     */
    public static Map<String, Object> buildCommonParams(Context context, String pn) {
        return new CollectionBuilders.MapBuilder<String, Object>().append("os", "android")
                .append("os_version", Build.VERSION.RELEASE)
                .append("tkid", AdRequestStats.pendingAdId)
                .append("version", APKUtils.getVersionCode(context))
                .append("version_name", APKUtils.getVersionName(context))
                .append("dtu", AdRequestStats.currentAdSource)
                .append("caller", context.getPackageName())
                .append("name", pn)
                .append("tuid", AdRequestStats.pendingAdTag)
                .append("sdk_version", "1.053")
                .append("sdk_version_code", FileUtils2.toVersionCode(FileUtils2.readSdkVersion()))
                .append("mobile_brand", Build.BRAND)
                .append("model", Build.MODEL)
                .append("ram_mb", ((int) DeviceInfoUtils.getTotalMemoryKb() / 1024))
                .append("cpu_core_count", String.valueOf(DeviceInfoUtils.getCpuCount()))
                .append("lan_tag", LocaleUtils.getLocaleTag(context))
                .append("is_pad", AdRequestStats.loaded)
                .append("is_fold", AdRequestStats.paused)
                .append("is_vpn", (AdRequestStats.maxClickCount == 1))
                .append("has_google_service", AdRequestStats.adAllowed)
                .append("mac", AdRequestStats.appVersion)
                .append("gaid", AdRequestStats.sdkTag)
                .append("dorratix_uid", AdRequestStats.DeviceIdentity.cachedDeviceId)
                .append("ump_status", AdRequestStats.adState)
                .getMap();
    }
}
