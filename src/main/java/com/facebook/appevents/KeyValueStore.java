package com.facebook.appevents;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.prefs.SharedPreferencesCache;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATBaseAdAdapter;

/**
 * The SDK's key-value store: counters, ids, dates and cached configs persist in one
 * SharedPreferences file. Objects (maps, lists, beans) must be Serializable; they are kept as
 * Base64 text. Before the app context is set nothing is stored and reads give 0, "" or null.
 */
public final class KeyValueStore {
    public static final String PREFS_NAME = "com.telrono.overseas.advlib.sdk_kv";

    public static SharedPreferences prefs() {
        return SharedPreferencesCache.getPreferences(PREFS_NAME);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static int getInt(String key) {
        SharedPreferences sp = prefs();
        try {
            return sp == null ? 0 : sp.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static long getLong(String key) {
        SharedPreferences sp = prefs();
        try {
            return sp == null ? 0L : sp.getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key) {
        SharedPreferences sp = prefs();
        try {
            return sp == null ? "" : sp.getString(key, "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    /**
     * A null value removes the key.
     */
    public static void putObject(String key, Object value) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        if (value == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Null when the key is absent or its value cannot be read back.
     */
    public static Object getObject(String key) {
        String text = getString(key);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Throwable th) {
            return null;
        }
    }



    /**
     * The custom network adapter that loaded the TopOn ad behind adInfo; null for anything else.
     */
    public static ATBaseAdAdapter adapterOf(Object adInfo) {
        return adInfo instanceof ATAdInfo ? ((ATAdInfo) adInfo).adapter : null;
    }
}
