/*
 * Sends SDK log messages to Android logcat. Whether a message goes out depends on build flags read
 * once in the static block and on log-tag system properties. Each level method passes an Android
 * priority to println, from 2 for verbose to 6 for error. println drops the message unless the
 * level threshold and a debug switch both allow it, or the cpc_sdk_tag property is set. It then
 * formats the varargs, builds the tag, and splits text longer than 2000 characters into numbered
 * parts. The other helpers add class-name tags, a sensitive-content switch and stack dumps.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.SdkFlags;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;

import checks.Checks;

public class AdxLogger {
    public static final boolean CRAP_LOG_ENABLED;
    public static final boolean DEBUG_LOG_ENABLED;
    public static final int LOG_LEVEL;
    public static final int MAX_CHUNK_LENGTH = 2000;
    public static final boolean SENSITIVE_LOGCAT_ENABLED = !SdkFlags.isFlagged("NO_SENSITIVE_LOGCAT");
    public static final String TAG = "AdxNode";
    public static boolean cpcSdkApiLogEnabled;
    public static boolean cpcSdkLogEnabled;
    public static boolean cpcSdkV6LogEnabled;

    static {
        // The first flag that matches sets the threshold, using android.util.Log priority values
        // (2 VERBOSE up to 7 ASSERT). A value of 8 is above every priority, so no message meets
        // it, while the default of 1 lets every level through.
        int level;
        boolean flag = false;
        if (SdkFlags.isFlagged("NO_LOG")) {
            level = 8;
        } else if (SdkFlags.isFlagged("SHOW_ASSERT_LOG")) {
            level = 7;
        } else if (SdkFlags.isFlagged("SHOW_ERROR_LOG")) {
            level = 6;
        } else if (SdkFlags.isFlagged("SHOW_WARN_LOG")) {
            level = 5;
        } else if (SdkFlags.isFlagged("SHOW_INFO_LOG")) {
            level = 4;
        } else {
            level = SdkFlags.isFlagged("SHOW_DEBUG_LOG") ? 3 : SdkFlags.isFlagged("SHOW_VERBOSE_LOG") ? 2 : 1;
        }
        LOG_LEVEL = level;
        CRAP_LOG_ENABLED = !SdkFlags.isFlagged("NO_CRAP_LOG");
        DEBUG_LOG_ENABLED = SdkFlags.isFlagged("DEBUG_LOG");
        boolean flag2 = false;
        try {
            // If isLoggable throws anything, the flag stays false, so a bad property never breaks
            // class loading.
            flag2 = Log.isLoggable("cpc_sdk_tag", 3);
        } catch (Throwable th) {
        }
        cpcSdkLogEnabled = flag2;
        boolean flag3 = false;
        try {
            flag3 = Log.isLoggable("cpc_sdk_api_tag", 2);
        } catch (Throwable th2) {
        }
        cpcSdkApiLogEnabled = flag3;
        try {
            flag = Log.isLoggable("cpc_sdk_v6_log", 2);
        } catch (Throwable th3) {
        }
        cpcSdkV6LogEnabled = flag;
    }

    public static void debug(String str, String str2, Object... objArr) {
        println(3, str, str2, objArr);
    }

    /**
     * Prints the stack to standard error through printStackTrace, between two warn-level marker
     * lines, and only when AdRequestStats.DEBUG_ENABLED is set.
     */
    public static void dumpStack(String str) {
        if (AdRequestStats.DEBUG_ENABLED) {
            Log.w("debug", "=============================================================");
            new Exception(str).printStackTrace();
            Log.w("debug", "=============================================================");
        }
    }

    public static void error(String str, String str2, Object... objArr) {
        println(6, str, str2, objArr);
    }

    public static void info(String str, String str2, Object... objArr) {
        println(4, str, str2, objArr);
    }

    /**
     * Skips every switch and threshold, so this always writes at info level, with "1.053" appended
     * straight onto the tag.
     */
    public static void infoFormatted(String str, String str2, Object... objArr) {
        if (objArr != null && objArr.length > 0) {
            str2 = String.format(str2, objArr);
        }
        Log.i(str + "1.053", str2);
    }

    public static boolean isLoggable() {
        // Checks the same switches as println but ignores LOG_LEVEL.
        if (!DEBUG_LOG_ENABLED && !AdRequestStats.DEBUG_ENABLED && !cpcSdkLogEnabled) {
            return false;
        }
        return true;
    }

    public static void logFlag(boolean z, String str) {
    }

    /**
     * Runs only when CRAP_LOG_ENABLED. Anonymous classes have an empty simple name, so they fall
     * back to the "crap" tag. The message is sent at debug priority and so still goes through
     * println's checks.
     */
    public static void logForClass(@NonNull Class cls, String str) {
        if (CRAP_LOG_ENABLED) {
            String simpleName = cls.getSimpleName();
            if (TextUtils.isEmpty(simpleName)) {
                simpleName = "crap";
            }
            debug(simpleName, str, new Object[0]);
        }
    }

    public static void logForObject(@NonNull Object obj, String str) {
        logForClass(obj.getClass(), str);
    }

    public static void logSensitive(String str, String str2) {
        // True unless the NO_SENSITIVE_LOGCAT flag is set.
        if (SENSITIVE_LOGCAT_ENABLED) {
            info(str, str2);
        }
    }

    public static void println(int priority, String str, String str2, Object... objArr) {
        String logTag;
        // A message prints when (LOG_LEVEL ≤ priority and DEBUG_LOG or
        // AdRequestStats.DEBUG_ENABLED) holds, or when cpcSdkLogEnabled is set. With LOG_LEVEL 4
        // and DEBUG_LOG set, debug (3) is dropped and info (4) prints. cpcSdkLogEnabled alone lets
        // every level through.
        if (!(LOG_LEVEL <= priority && (DEBUG_LOG_ENABLED || AdRequestStats.DEBUG_ENABLED)) && !cpcSdkLogEnabled) {
            return;
        }
        if (objArr != null && objArr.length > 0) {
            str2 = String.format(str2, objArr);
        }
        String baseTag = Checks.j(str, "1.053");
        // Long messages are written as numbered parts of 2000 characters
        if (str2.length() > 2000) {
            // Starting above 2000 makes the loop run at least once. A 4500-character message logs
            // parts [1] and [2] of 2000 characters each, and the last 500 characters go out as [3]
            // below. With exactly 4000 characters the loop stops after [1], and [2] carries the
            // final 2000.
            int remaining = 2001;
            int part = 0;
            while (remaining > 2000) {
                part++;
                Log.println(priority, baseTag + "[" + part + "]", str2.substring(0, 2000));
                str2 = str2.substring(2000);
                remaining = str2.length();
            }
            if (remaining > 2000) {
                return;
            }
            part++;
            logTag = baseTag + "[" + part + "]";
        } else {
            logTag = baseTag;
        }
        Log.println(priority, logTag, str2);
    }

    public static void verbose(String str, String str2, Object... objArr) {
        println(2, str, str2, objArr);
    }

    public static void warn(String str, String str2, Object... objArr) {
        println(5, str, str2, objArr);
    }

    public static void logAll(String str) {
        info(TAG, str);
        logFlag(true, str);
    }
}
