/*
 * Returns one preferences store per name and keeps it in a static map shared by all callers. A new
 * store comes from MMKV, looked up by reflection, or from the platform's SharedPreferences if that
 * fails; availability is then logged.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import util.Checks;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedPreferencesCache {

    /**
     * Keyed by preference name; raw type, so values are cast on read.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static SharedPreferences getPreferences(String str) {
        if (cache.containsKey(str)) {
            return (SharedPreferences) cache.get(str);
        }
        // With no app context, nothing is created or cached, so a later call tries again.
        if (AppContextUtils.getAppContext() == null) {
            return null;
        }
        SharedPreferences sharedPreferences;
        // Try MMKV through reflection; fall back to multi-process SharedPreferences on any failure.
        try {
            sharedPreferences = (SharedPreferences) Class.forName("com.tencent.mmkv.MMKV")
                    .getMethod("mmkvWithID", String.class, int.class).invoke(null, str, 2);
        } catch (Throwable unused) {
            sharedPreferences = AppContextUtils.getAppContext().getSharedPreferences(str, 4);
        }
        StringBuilder message = Checks.builderOf("craete shrPref : ", str, " , supportmmkv : ");
        boolean supportsMmkv = false;
        // Checked apart from creation: the class can load even when mmkvWithID failed, so the log
        // shows availability, not the backend used.
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            supportsMmkv = true;
        } catch (Throwable unused2) {
        }
        message.append(supportsMmkv);
        AdxLogger.info("MMKVHelper", message.toString());
        // Once cached, later calls for this name skip reflection and logging.
        cache.put(str, sharedPreferences);
        return sharedPreferences;
    }
}
