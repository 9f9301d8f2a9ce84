/*
 * Turns a route URL into a call on a router library loaded by reflection. handleRouteUrl parses
 * the URL's parameters with FileUtils2.parseParams and acts only when target is "goUquLive". Then
 * value becomes the route path, type is stored as an int, and every other parameter goes into the
 * Bundle as a string. routeToTarget builds the route, attaches the Bundle and starts it with the
 * held Context.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.content.Context;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import params.ParamMap;
import params.ParamSet;

public class RouterJumper {

    /**
     * A SoftReference does not keep the Context alive; once it is cleared, get() returns null and
     * null is passed on to go.
     */
    public final SoftReference contextRef;

    public RouterJumper(Context context) {
        contextRef = new SoftReference<>(context);
    }


    public boolean handleRouteUrl(String url) {
        ParamMap param = FileUtils2.parseParams(url);
        if ("goUquLive".equals(param.get("target"))) {
            try {
                String value = "";
                final Bundle bundle = new Bundle();
                for (String key : (ParamSet<String>)param.keySet()) {
                    switch (key) {
                        case "target": {
                            // only used for the check above
                        }
                        break;
                        case "value": {
                            value = (String)param.get(key);
                        }
                        break;
                        case "type": {
                            // A non-integer type such as "abc" falls back to 2, while "5" becomes
                            // 5.
                            bundle.putInt("type",
                                ParseUtils.isInteger((String)param.get(key)) ? Integer.valueOf((String)param.get(key)) : 2);
                        }
                        break;
                        default: {
                            bundle.putString(key, (String)param.get(key));
                        }
                    }
                }
                // Returns true once the reflective calls finish. The four checked reflection
                // exceptions are printed and lead to false, while runtime exceptions still
                // propagate.
                routeToTarget((Context)contextRef.get(), value, bundle);
                return true;
            } catch (IllegalAccessException ie) {
                ie.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            } catch (ClassNotFoundException cn) {
                cn.printStackTrace();
            } catch (NoSuchMethodException subSN) {
                subSN.printStackTrace();
            }
        }
        return false;
    }

    public void routeToTarget(
        Context routeCtx,
        String routeSrc,
        Bundle routeDes)
        throws
        InvocationTargetException,
        IllegalAccessException, NoSuchMethodException, ClassNotFoundException {
        // All lookups run on each call. build is invoked statically, and its result receives with
        // and then go through IRouter methods, so the Bundle is attached before navigation starts.
        Class<?> routerClz = Class.forName("com.jifen.framework.router.Router");
        Class<?> iRouterClz = Class.forName("com.jifen.framework.router.IRouter");
        Method withPara = iRouterClz.getMethod("with", Bundle.class);
        Method build = iRouterClz.getMethod("go", Context.class);
        Object obj = (routerClz.getMethod("build", String.class)).invoke(null, routeSrc);
        withPara.invoke(obj, routeDes);
        build.invoke(obj, routeCtx);
    }
}
