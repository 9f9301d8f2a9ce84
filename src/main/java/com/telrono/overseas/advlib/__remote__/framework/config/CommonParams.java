package com.telrono.overseas.advlib.__remote__.framework.config;

import android.content.Context;
import android.os.Build;

import com.telrono.overseas.advlib.__remote__.core.coreutils.DeviceEnv;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.LocaleUtils;

import java.util.Map;

/**
 * Collects the device and app fields that are attached to SDK requests.
 */
public final class CommonParams {

    /**
     * Builds a new map on each call, reading DeviceEnv fields at call time, so values set later
     * appear in later calls.
     */
    public static Map<String, Object> buildCommonParams(Context context, String pn) {
        return new CollectionBuilders.MapBuilder<String, Object>().append("os", "android")
                .append("os_version", Build.VERSION.RELEASE)
                .append("tkid", DeviceEnv.tkid)
                .append("version", APKUtils.getVersionCode(context))
                .append("version_name", APKUtils.getVersionName(context))
                .append("dtu", DeviceEnv.dtu)
                .append("caller", context.getPackageName())
                .append("name", pn)
                .append("tuid", DeviceEnv.tuid)
                .append("sdk_version", "1.053")
                .append("sdk_version_code", FileUtils2.toVersionCode(FileUtils2.readSdkVersion()))
                .append("mobile_brand", Build.BRAND)
                .append("model", Build.MODEL)
                .append("ram_mb", ((int) DeviceInfoUtils.getTotalMemoryKb() / 1024))
                .append("cpu_core_count", String.valueOf(DeviceInfoUtils.getCpuCount()))
                .append("lan_tag", LocaleUtils.getLocaleTag(context))
                .append("is_pad", DeviceEnv.isPad)
                .append("is_fold", DeviceEnv.isFold)
                .append("is_vpn", (DeviceEnv.vpnState == 1))
                .append("has_google_service", DeviceEnv.hasGoogleService)
                .append("mac", DeviceEnv.mac)
                .append("gaid", DeviceEnv.gaid)
                .append("dorratix_uid", DeviceEnv.DeviceIdentity.dorratixUid)
                .append("ump_status", DeviceEnv.umpStatus)
                .getMap();
    }
}
