/*
 * Collects display, build, memory, locale, root, privacy and identifier values into one request
 * bean that is turned into JSON by the inherited marshal. The constructor fills every field once.
 * It also writes the screen height, width and density back into AdRequestStats statics. marshal
 * refreshes the identifier fields, uptime and proxy flag, then runs the base serialization. It
 * then merges key-value pairs from each registered ExtraInfoCallback into that JSON object. The
 * callback list and is_recommend are static, so every Device instance shares them.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.request;

import adsdk.AdDiagnostics;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.RiskCheck;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.IabTcfPrefs;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.overseas.advlib.__remote__.utils.LocaleUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Device extends JSONBeanFrm {

    /**
     * Static and copy-on-write: callbacks registered from any thread are seen by every Device, and
     * marshal can iterate while another thread adds one.
     */
    public static final CopyOnWriteArrayList<ExtraInfoCallback> extraInfoCallbacks = new CopyOnWriteArrayList();
    /**
     * -1 means not loaded yet. The first Device constructed reads the value from KeyValueStore,
     * and later instances keep that value for the rest of the process.
     */
    public static int is_recommend = -1;
    public int height;
    public int width;
    public String id_androidid = AdRequestStats.adCreative;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String os_version = Build.VERSION.RELEASE;
    public int os_version_code = Build.VERSION.SDK_INT;
    public int os_type = 1;
    public String id_imei;
    public String id_imei2;
    public String id_meid;
    public String id_imsi;
    public String id_mac;
    public String major_uid;
    public String ag_version;
    public String hms_version;
    public String hms_os_version;
    public String id_lifetime;
    public String gaid;
    public int lmt;
    public String id_aisdk;
    public String rom_version;
    public String sys_compiling_time;
    public long elapse_time;
    public int dpi;
    public int ppi;
    public List<String> installed_pkgs;
    public int is_proxy;

    @JsonField(fieldname = "priv_level")
    public int privilegeLevel = 0;

    public long physical_memory;
    public long storage_memory;
    public String device_name;
    public String language;

    public int privacy_status;
    public String privacy_consent;

    public Context appContext = null;

    public Device(@NonNull Context context) {
        id_imei = AdRequestStats.adTag;
        id_imei2 = AdRequestStats.imei2;
        id_meid = AdRequestStats.meid;
        id_imsi = AdRequestStats.adPackage;
        id_mac = AdRequestStats.appVersion;
        major_uid = "imei";
        ag_version = "";
        hms_version = "";
        hms_os_version = "";
        id_lifetime = AdRequestStats.lifetimeId;
        id_aisdk = "";
        rom_version = "";
        // Raw pixel height and width of the current display metrics. They are published to
        // AdRequestStats as serverHeight and serverWidth, together with the density.
        height = context.getResources().getDisplayMetrics().heightPixels;
        width = context.getResources().getDisplayMetrics().widthPixels;
        AdRequestStats.serverHeight = height;
        AdRequestStats.serverWidth = width;
        AdRequestStats.serverDensity = context.getResources().getDisplayMetrics().density;
        // marshal later passes appContext to getDevId and reads no Context of its own, so this
        // must be set before marshal runs.
        appContext = context.getApplicationContext();
        // 1 when AdDiagnostics reports root, otherwise 0; serialized under the priv_level key.
        privilegeLevel = AdDiagnostics.isDeviceRooted() ? 1 : 0;
        id_androidid = AdRequestStats.adCreative;
        id_imei = AdRequestStats.adTag;
        id_imei2 = AdRequestStats.imei2;
        id_imsi = AdRequestStats.adPackage;
        id_meid = AdRequestStats.meid;
        id_mac = AdRequestStats.appVersion;
        id_aisdk = AdRequestStats.DeviceIdentity.getDevId(appContext);
        rom_version = android.os.Build.MANUFACTURER;     //获取手机制造商
        sys_compiling_time = "" + android.os.Build.TIME; //获取系统编译时间
        elapse_time = SystemClock.elapsedRealtime();
        gaid = AdRequestStats.sdkTag;
        // Either flag is enough: limitAdTracking false and adTrackingOptOut true gives 1, and only
        // both false gives 0.
        lmt = (AdRequestStats.limitAdTracking || AdRequestStats.adTrackingOptOut) ? 1 : 0;
        ag_version = AdRequestStats.DeviceIdentity.directGetAgVersionCode(appContext);
        hms_version = AdRequestStats.DeviceIdentity.directGetHmsVersionCode(appContext);
        hms_os_version = DeviceInfoUtils.getDeviceIdentifier();
        dpi = DisplayUtils.getDpi(context);
        // Physical pixels per inch across the screen; dpi above is the density bucket.
        ppi = (int) context.getResources().getDisplayMetrics().xdpi;
        if (is_recommend == -1) {
            is_recommend = KeyValueStore.getInt("sp_personal_recommend_switch");
            AdxLogger.info("Device", "初始化is_recommend：" + is_recommend);
        }
        physical_memory = DeviceInfoUtils.getTotalMemoryKb();
        storage_memory = DeviceInfoUtils.getTotalStorageKb();
        // Any Throwable from the settings lookup leaves device_name null so that construction
        // still completes.
        try {
            device_name = Settings.Global.getString(appContext.getContentResolver(), Settings.Global.DEVICE_NAME);
        } catch (Throwable ex) {
            device_name = null;
        }
        language = LocaleUtils.getLocaleTag(context);
        // When isAdStateThird is false, privacy_status mirrors adState and privacy_consent holds
        // the stored TCF string, with null turned into "". Otherwise the status is forced to 3 and
        // the consent is empty.
        if (!AdRequestStats.isAdStateThird()) {
            privacy_status = AdRequestStats.adState;
            privacy_consent = IabTcfPrefs.getTcString(appContext);
            if (privacy_consent == null) {
                privacy_consent = "";
            }
        } else {
            privacy_status = 3;
            privacy_consent = "";
        }
    }

    /**
     * Callbacks are never removed and duplicates are kept, so registering the same callback twice
     * merges its data twice. Null entries are accepted here and skipped in marshal.
     */
    public static void putExtraDeviceInfoCallback(ExtraInfoCallback callback) {
        extraInfoCallbacks.add(callback);
    }

    @Override
    public JSONObject marshal() {
        // The identifiers are re-read here, so the JSON carries the current AdRequestStats values
        // rather than those from construction time.
        id_androidid = AdRequestStats.adCreative;
        id_imei = AdRequestStats.adTag;
        id_imei2 = AdRequestStats.imei2;
        id_imsi = AdRequestStats.adPackage;
        id_meid = AdRequestStats.meid;
        id_mac = AdRequestStats.appVersion;
        id_aisdk = AdRequestStats.DeviceIdentity.getDevId(appContext);
        elapse_time = SystemClock.elapsedRealtime();
        // is_proxy is set only here, so it stays 0 until the first marshal.
        is_proxy = RiskCheck.isWifiProxy() ? 1 : 0;
        // The base serialization runs after the refresh above. The extra keys added afterwards
        // replace any bean key with the same name, and a later callback replaces an earlier one on
        // equal keys.
        JSONObject jsonObject = super.marshal();
        for (ExtraInfoCallback callback : extraInfoCallbacks) {
            try {
                if (callback == null) {
                    continue;
                }
                Map<String, Serializable> extraDeviceInfo = callback.onGrabbingData();
                if (EmptyUtils.isEmptyMap(extraDeviceInfo)) {
                    continue;
                }
                Set<String> keys = extraDeviceInfo.keySet();
                for (String extraInfoKey : keys) {
                    Serializable extraInfoVal = extraDeviceInfo.get(extraInfoKey);
                    // Only String, Number and Boolean values are copied. A null value or any other
                    // Serializable type is dropped without notice.
                    if (extraInfoVal instanceof String || extraInfoVal instanceof Number || extraInfoVal instanceof Boolean) {
                        jsonObject.put(extraInfoKey, extraInfoVal);
                    }
                }
            } catch (Throwable ex) {
                // A failing callback is logged and reported, then the loop goes on to the next
                // one. Keys that callback had already put stay in the JSON.
                ex.printStackTrace();
                BugReporter.reportError(this, "exp_Device_marshal", ex);
            }
        }
        return jsonObject;
    }

    /**
     * Asked for extra key-value pairs on every marshal; an empty map adds nothing.
     */
    public interface ExtraInfoCallback {
        Map<String, Serializable> onGrabbingData();
    }
}
