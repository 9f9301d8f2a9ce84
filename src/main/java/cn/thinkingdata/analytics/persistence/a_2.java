/*
 * Keeps values for one token in a b_2 store named from it, reading one entry with a one-time move
 * from d_2 and resetting another to an empty JSON object.
 */
package cn.thinkingdata.analytics.persistence;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public final class a_2 {
    public final b_2 a;

    public final Object b = new Object();

    public final Object c = new Object();

    public final Object d = new Object();

    public a_2(final Context context, final String token) {
        final String persistentName = "com.thinkingdata.analyse_" + token;
        a = new b_2(context, persistentName);
    }

    public String a(final Context mContext, boolean autoGetIdIfIsNull) {
        synchronized (b) {
            String result = a.get(5, "");
            // An empty value with the flag set is fetched from d_2; a non-empty result is saved
            // here and blanked in d_2's store, so later calls read this copy.
            if(TextUtils.isEmpty(result) && autoGetIdIfIsNull) {
                result = d_2.a(mContext).b();
                if (!TextUtils.isEmpty(result)) {
                    a.save(5, result);
                    d_2 provider = d_2.a(mContext);
                    synchronized (d_2.c) {
                        provider.a.save(5, "");
                    }
                }
            }
            return result;
        }
    }

    public void b() {
        synchronized (d) {
            a.save(10, new JSONObject());
        }
    }
}
