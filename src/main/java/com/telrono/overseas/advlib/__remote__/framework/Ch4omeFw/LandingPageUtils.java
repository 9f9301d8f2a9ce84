/*
 * Static helpers for the ad landing page. toMap and toBundle copy one level of a JSONObject,
 * toArgs turns a JSONArray into an argument array, and toClasses derives parameter types from such
 * an array, so toArgs output can feed toClasses. The rest check for cfg links, queue a URL load
 * into an AdWebView, and report and launch an ad's deeplink.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import maps.MapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandingPageUtils {

    public static boolean isCfgUrl(String link) {
        if (link != null) {
            return link.startsWith("http://cfg.") || link.startsWith("https://cfg.");
        } else {
            return false;
        }
    }

    @Nullable
    public static Map toMap(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            // Values are copied as opt returns them, so nested objects and arrays stay JSONObject
            // and JSONArray, and JSON null stays the JSONObject.NULL sentinel.
            HashMap out = new HashMap();
            Iterator iterator = json.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                out.put(key, json.opt(key));
            }

            return out;
        }
    }

    @Nullable
    public static Bundle toBundle(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            // Only String, Integer, Boolean, Float, Double, Byte and Long values are copied;
            // nested objects, arrays and JSON null are skipped without error.
            Bundle out = new Bundle();
            Iterator iterator = json.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = json.opt(key);
                if (value instanceof String) {
                    out.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    out.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Boolean) {
                    out.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Float) {
                    out.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Double) {
                    out.putDouble(key, ((Double) value).doubleValue());
                } else if (value instanceof Byte) {
                    out.putByte(key, ((Byte) value).byteValue());
                } else if (value instanceof Long) {
                    out.putLong(key, ((Long) value).longValue());
                }
            }

            return out;
        }
    }

    /**
     * Returns null for a null or empty array. For ["hasContext", {"a":1}, 5] the result is [ctx, a
     * map holding a=1, 5].
     */
    public static Object[] toArgs(Context ctx, JSONArray json) {
        if (json != null && json.length() != 0) {
            Object[] out = new Object[json.length()];

            for (int i = 0; i < json.length(); ++i) {
                Object obj = json.opt(i);
                if (JsBridge.HAS_CONTEXT_KEY.equals(obj)) {
                    out[i] = ctx;
                } else if (obj instanceof JSONObject) {
                    out[i] = toMap((JSONObject) obj);
                } else {
                    out[i] = obj;
                }
            }

            return out;
        } else {
            return null;
        }
    }

    /**
     * Boxed numbers and Boolean map to primitive types, so Integer 5 yields int.class, and any
     * Context maps to Context.class. Null entries stay null, other values keep their runtime
     * class, and null or empty input returns null.
     */
    public static Class[] toClasses(Object[] args) {
        if (args != null && args.length != 0) {
            Class[] classes = new Class[args.length];

            for (int i = 0; i < args.length; ++i) {
                Object a = args[i];
                if (a != null) {
                    if (a instanceof Context) {
                        classes[i] = Context.class;
                    } else if (a instanceof Integer) {
                        classes[i] = Integer.TYPE;
                    } else if (a instanceof Long) {
                        classes[i] = Long.TYPE;
                    } else if (a instanceof Float) {
                        classes[i] = Float.TYPE;
                    } else if (a instanceof Double) {
                        classes[i] = Double.TYPE;
                    } else if (a instanceof Boolean) {
                        classes[i] = Boolean.TYPE;
                    } else if (a instanceof Byte) {
                        classes[i] = Byte.TYPE;
                    } else {
                        classes[i] = a.getClass();
                    }
                } else {
                    classes[i] = null;
                }
            }

            return classes;
        } else {
            return null;
        }
    }

    public static void loadWebViewAsync(AdWebView wv, String url) {
        if (wv != null && url != null) {
            // The posted task holds only a soft reference, so a queued load does not keep the web
            // view from being collected; a null view or URL does nothing.
            SoftReference ref = new SoftReference(wv);
            PageLoader run = new PageLoader(url, ref);
            ThreadHelper.post2(run);
        }
    }

    /**
     * Does nothing when adsObject or ctx is null. Otherwise it marks the ad as jumping, reports a
     * clkmagic2 event and then starts the deeplink through PresenterChain.
     */
    public static void handleDeeplink(AdsObject adsObject, Context ctx, String deeplink) {
        if (adsObject != null && ctx != null) {
            adsObject.mIsDeeplinkJumping = true;
            String[] op = new String[]{"DEEPLINK_TRIGGERED", deeplink};
            HashMap params = MapFactory.create("t", "clkmagic2");
            if (!EmptyUtils.isEmptyObjectArray(op)) {
                for(int i = 0; i < 2; ++i) {
                    String nv = op[i];
                    if (!TextUtils.isEmpty(nv)) {
                        params.put("op" + (i + 1), nv);
                    }
                }
            }

            NetworkReporter.reportMaterialEvent(ctx, adsObject, "clkmagic2", params);
            PresenterChain.startDeepLink(ctx, adsObject);
        }
    }
}
