/*
 * Creates three f_2 stores over the shared preferences this plugin holds and hands one back by
 * numeric type: 9, 5 and 4 each map to a store, and any other type gets null.
 */
package cn.thinkingdata.analytics.persistence;

import android.content.Context;

import cn.thinkingdata.core.sp.AbstractStoragePlugin;
import cn.thinkingdata.core.sp.SharedPreferencesStorage;
import cn.thinkingdata.core.utils.ProcessUtil;

public final class e_2 extends AbstractStoragePlugin {
    public f_2 b;
    public f_2 a;
    public f_2 c;

    public e_2(Context context, String token) {
        super(context, token);
    }

    @Override
    public void createStorage(Context context) {
        b = new f_2(storedSharedPrefs, "randomID", 6);
        a = new f_2(storedSharedPrefs);
        String processName = "";
        try {
            processName = ProcessUtil.getCurrentProcessName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the process name lookup throws, the name stays empty and the key becomes just
        // "_lastInstallTime"; otherwise each process keeps its own entry.
        c = new f_2(storedSharedPrefs, processName + "_lastInstallTime", 2);

    }

    @Override
    public SharedPreferencesStorage getSharePreferenceStorage(int type) {
        if (type == 9) {
            return b;
        } else if (type == 5) {
            return a;
        } else if (type == 4) {
            return c;
        }
        return null;
    }
}
