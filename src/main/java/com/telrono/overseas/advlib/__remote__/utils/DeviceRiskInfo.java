/*
 * Gathers device and environment signals for a risk report. The signals cover hardware specs,
 * storage, uptime, battery, network and locale, plus checks for root, emulator build markers, hook
 * frameworks, ADB, accessibility and mock location. Every method is static and keeps no state.
 * collectDeviceInfo calls the probes in a fixed order and stores each result as a string, turning
 * boolean checks into "1" or "0" through toFlagString. buildReportJson wraps that map in a
 * JSONObject, and printRiskReport logs it one key per line, marking risk flags that were hit.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DeviceRiskInfo {

    // 转换布尔值为 0 或 1 的字符串
    public static String toFlagString(boolean b) {
        // Produces the "1"/"0" form that printRiskReport compares against when deciding whether a
        // flag is a risk hit.
        return b ? "1" : "0";
    }

    // CPU 核心数与内存
    public static String getCpuMemorySpec() {
        Runtime runtime = Runtime.getRuntime();
        int cores = runtime.availableProcessors();
        long maxMem = runtime.maxMemory() / 1024 / 1024;
        long totalMem = DeviceInfoUtils.getTotalMemoryKb() / 1024L;
        // The MaxMem label carries the total from DeviceInfoUtils.getTotalMemoryKb divided by
        // 1024, while AppHeap carries the JVM heap limit; integer division truncates both.
        return "Cores: " + cores + " | MaxMem: " + totalMem + "MB | AppHeap: " + maxMem + "MB";
    }

    // 系统运行时长（分钟）
    public static float getUptimeMinutes() {
        // Float division keeps the fraction, e.g. 90,000 ms of elapsed realtime gives 1.5;
        // elapsedRealtime also counts time spent in deep sleep.
        return SystemClock.elapsedRealtime() / 60000f;
    }

    // 传感器数量
    public static int getSensorCount(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL makes this a total over every listed sensor, not a count for one type.
        return sm.getSensorList(Sensor.TYPE_ALL).size();
    }

    // 字体缩放比例
    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    // 存储容量
    public static String getStorageInfo(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long block = statFs.getBlockSizeLong();
        // Integer division truncates toward zero, e.g. 64,000,000,000 bytes becomes 59 GB.
        long total = statFs.getBlockCountLong() * block / (1024 * 1024 * 1024); // 转 GB
        long avail = statFs.getAvailableBlocksLong() * block / (1024 * 1024 * 1024); // 转 GB
        // Used is derived from two separately truncated values, so it can be one GB off the exact
        // used space.
        return "Total: " + total + "GB | Used: " + (total - avail) + "GB";
    }

    // 获取时区
    public static String getTimeZoneId() {
        return java.util.TimeZone.getDefault().getID();
    }

    // 充电方式
    public static String getChargingStatus(Context context) {
        // A null receiver only reads the sticky ACTION_BATTERY_CHANGED broadcast and registers
        // nothing; a missing EXTRA_PLUGGED defaults to -1, which lands in the battery case.
        int plugged = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC: return "AC charging";
            case BatteryManager.BATTERY_PLUGGED_USB: return "USB charging";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS: return "Wireless charging";
            default: return "Running on battery";
        }
    }
    // 地区配置与 SIM 国家码拼接
    public static String getCountryInfo(Context context) {
        String localCountry = Locale.getDefault().getCountry();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the SIM part is left empty instead of failing.
        String simCountry = (tm != null) ? tm.getSimCountryIso() : "";
        return "Locale: " + localCountry + " | SIM: " + simCountry;
    }

    // --- Part 1: 环境与设备指纹 (Environment & Device Fingerprint) ---

    public static boolean isEmulator() {
        // Any single build marker is enough, and the checks stop at the first match.
        return Build.FINGERPRINT.startsWith("generic") ||
               Build.FINGERPRINT.startsWith("unknown") ||
               Build.MODEL.contains("google_sdk") ||
               Build.MODEL.contains("Emulator") ||
               Build.MODEL.contains("Android SDK built for x86") ||
               Build.BOARD.equals("QC_Reference_Phone") ||
               Build.MANUFACTURER.contains("Genymotion") ||
               Build.HOST.startsWith("Build");
    }

    // 无障碍(Accessibility)检测
    public static boolean isAccessibilityEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        // A missing setting leaves the value at 0, so it reports disabled.
        return accessibilityEnabled == 1;
    }

    /** 运行环境 (当前音量与亮度) */
    public static String getUserEnvironment(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int brightness = 0;
        try {
            // A failed brightness read leaves 0 in the report instead of an error.
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Throwable t) {}
        return "Volume: " + volume + " | Brightness: " + brightness;
    }
    /**
     * ADB 开关状态
     * 使用 Global 设置，不需要 Root 权限
     */
    public static boolean isAdbEnabled(Context context) {
        // A missing setting defaults to 0, which reads as disabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }



    // 模拟位置检测 (是否设置了模拟位置应用)
    public static boolean isMockLocationEnabled(Context context) {
        try {
            // Any non-empty package name stored under mock_location_app counts as enabled.
            String mockApp = Settings.Secure.getString(context.getContentResolver(), "mock_location_app");
            if (mockApp != null && !mockApp.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    // Root 检测：test-keys、su 文件与 which su
    public static boolean isRooted() {
        // Build Tags
        String tags = Build.TAGS;
        // The three checks run from cheapest to costliest, and the first hit returns: test-keys
        // build tags, then known su file paths, then running which su.
        if (tags != null && tags.contains("test-keys")) return true;

        // su 文件
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }

        // which su 有输出即视为已 Root
        Process process = null;
        String line;
        try {
            // Any exception while starting the process or reading its output reports not rooted.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        } catch (Throwable t) {
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        process.destroy();
        // Only the first output line is read; any line at all means which found su.
        return line != null;
    }

    // Xposed / Substrate Hook 检测
    public static boolean hasHookFramework() {
        try {
            // The exception is thrown only to capture the current call stack, whose frames are
            // then scanned for the named hooking classes.
            throw new Exception("DUMMY");
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains("de.robv.android.xposed.XposedBridge")) return true;
                if (element.getClassName().contains("com.saurik.substrate.MS$2")) return true;
            }
        }
        return false;
    }

    // 模拟位置应用检测
    public static boolean hasMockLocationApp(Context context) {
        try {
            // 获取当前设置里的模拟位置应用包名
            String mockApp = Settings.Secure.getString(context.getContentResolver(), "mock_location_app");
            // 只要这个字段不为空，就说明有 App 正在尝试干预定位
            if (mockApp != null && !mockApp.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    // --- Part 2: 硬件与环境一致性 (Hardware & Environment) ---

    // Build.HARDWARE 与 ro.hardware 系统属性对比
    public static boolean isHardwareConsistent() {
        String buildHardware = Build.HARDWARE;
        // Stays empty when the reflective read fails, which makes the comparison false for any
        // non-empty Build.HARDWARE.
        String sysPropHardware = "";
        try {
            // 通过反射读取 ro.hardware 原始属性
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            sysPropHardware = (String) method.invoke(null, "ro.hardware");
        } catch (Throwable e) {
        }
        // 两者不一致可能意味着 Build 被修改过
        return buildHardware.equals(sysPropHardware);
    }
    // 安装来源包名 (未知来源时为 side-load)
    public static String getInstallerName(Context context) {
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // No recorded installer maps to side-load, while an exception maps to unknown, so the
            // two cases stay distinct.
            if (installer == null) {
                installer = "side-load"; // 侧载
            }
        } catch (Exception e) {
            installer = "unknown";
        }
        return installer;
    }



    // =========================================================================
    // Part 3: 网络环境与通道特征
    // =========================================================================


    // 网络类型 (Wi-Fi vs 移动数据 vs 有线 vs VPN)
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();

        // A null capabilities object skips every transport check and yields Unknown.
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        // Checks run in this order, so a network carrying several transports reports the first
        // match. VPN comes first, since a VPN network also carries its underlying transport.
        if (caps != null) {
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return "VPN(代理中)";
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "CELLULAR(移动数据)";
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ETHERNET(有线网-高危)";
        }
        return "Unknown";
    }
    // 将风险报告输出到日志
    public static void printRiskReport(Context context) {
        // 1. 复用已有的 JSON 组装逻辑
        JSONObject reportJson = buildReportJson(context);

        // 2. 终端输出分隔符（提升可读性）
        Log.i("AntiFraudHelper", "==================================================");
        Log.i("AntiFraudHelper", "          DEVICE RISK REPORT (防作弊检测报告)       ");
        Log.i("AntiFraudHelper", "==================================================");

        // 3. 遍历输出，并自带风险高亮标识
        Iterator<String> keys = reportJson.keys();
        // Keys come out in the JSONObject's iteration order, which follows the HashMap from
        // collectDeviceInfo rather than the order the probes ran.
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object val = reportJson.get(key);

                // 动态风险标记：如果 Root、模拟器或 Hook 命中了，加一个高危标识
                String prefix = " [ ] ";

                // A flag of "1" gets the risk prefix.
                if (("is_rooted".equals(key) || "is_emulator".equals(key) || "has_hook".equals(key)) && "1".equals(val)) {
                    prefix = " [!] RISK -> "; // 高危特征前缀
                }

                // 控制台打印，左对齐 18 个字符
                Log.i("AntiFraudHelper", prefix + String.format("%-18s", key) + ": " + val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("AntiFraudHelper", "==================================================");
    }
    /**
     * 核心数据收集
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        // One try wraps every probe, so the first exception stops collection and the map keeps
        // only earlier entries; e.g. a failure in getStorageInfo leaves just sensor_count and
        // cpu_specs.
        Map<String, String> data = new HashMap<>();
        try {
            data.put("sensor_count", String.valueOf(getSensorCount(context)));
            data.put("cpu_specs", getCpuMemorySpec());
            data.put("storage", getStorageInfo(context));
            data.put("uptime_min", String.valueOf(getUptimeMinutes()));
            data.put("is_hw_consistent", toFlagString(isHardwareConsistent())); // 0 or 1
            data.put("is_rooted", toFlagString(isRooted()));    // 0 or 1
            data.put("has_hook", toFlagString(hasHookFramework()));        // 0 or 1
            data.put("is_emulator", toFlagString(isEmulator())); // 0 or 1
            data.put("is_x86", toFlagString(isX86()));        // 0 or 1
            data.put("is_adb_enabled", toFlagString(isAdbEnabled(context)));
            data.put("is_accessibility_on", toFlagString(isAccessibilityEnabled(context)));
            data.put("is_mock_location_on", toFlagString(isMockLocationEnabled(context)));
            data.put("installer", getInstallerName(context));
            data.put("battery_detail", getBatteryDetail(context));
            data.put("network_type", getNetworkType(context));
            data.put("timezone", getTimeZoneId());
            data.put("country_info", getCountryInfo(context)); // 对应 Locale & SIM
            data.put("user_env", getUserEnvironment(context));
        } catch (Exception e) {
            Log.e("AntiFraudHelper", "数据收集异常: " + e.getMessage());
        }
        return data;
    }

    public static JSONObject buildReportJson(Context context) {
        // Each call reruns every probe, including the su process and the battery broadcast read,
        // since nothing is cached.
        return new JSONObject(collectDeviceInfo(context));
    }
    // 是否为 x86 架构
    public static boolean isX86() {

        // 方法一：检查是否支持 x86 架构
        String[] abis = Build.SUPPORTED_ABIS;
        for (String abi : abis) {
            // A match on any supported ABI, such as x86_64, returns at once; os.arch is checked
            // only when none matches.
            if (abi.contains("x86")) {
                return true;
            }
        }
        // 方法二：检查 CPU 架构系统属性 (双重校验)
        String arch = System.getProperty("os.arch");
        // Lower-casing makes the os.arch check case-insensitive.
        return arch != null && arch.toLowerCase().contains("x86");
    }
    // 电池详情：电量、温度、电压
    public static String getBatteryDetail(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A null sticky battery broadcast yields Unknown instead of a partial reading.
        if (batteryStatus == null) return "Unknown";

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Temperature arrives in tenths of a degree, e.g. 325 becomes 32.5; a missing extra gives
        // -0.1 here and -1 for level and voltage.
        float temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0f; // 通常返回摄氏度的10倍
        int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1); // mV

        return "Level: " + level + " | Temp: " + temp + "°C | Voltage: " + voltage + "mV";
    }

}
