/*
 * Base for ad materials: it keeps a per-material stash of serializable values and a header map
 * used when reporting events. Event reports are built as tag maps and sent through
 * NetworkReporter. Tasks are posted to a single main-thread Handler. The material can be packed
 * into an ICliBundle or into a map holding its marshalled JSON and its stash. Click URLs are
 * delegated to getMaterial, which here returns the empty DumbMaterial. Subclasses provide the
 * click and reporting callbacks.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.universe;

import maps.MapFactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.AdMaterial;
import com.telrono.overseas.advlib.core.ICliBundle;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MaterialImpl extends JSONBeanFrm implements AdMaterial {
    /**
     * One Handler, shared by every material and bound to the main Looper, so posted tasks run on
     * the UI thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Free-form key/value store. The search ids and idea_id are read from it, and toBinderHappy
     * copies all of it out.
     */
    public final HashMap stash = new HashMap();
    /**
     * Holds the shared immutable empty map until the first header arrives. Code compares against
     * that exact reference to decide whether a real map must be installed before writing.
     */
    public Map globalHeaders = Collections.EMPTY_MAP;

    /**
     * The value is converted with String.valueOf when it is stored as another type, so a stored
     * number 42 comes back as "42". Missing or empty values come back as "".
     */
    public String getSearchID() {
        Serializable searchid = getStash("searchid", "");
        if (!(searchid instanceof String)) {
            searchid = String.valueOf(searchid);
        }
        return (String) searchid;
    }

    public String getSDKSearchID() {
        Serializable searchid = getStash("sdk_searchId", "");
        if (!(searchid instanceof String)) {
            searchid = String.valueOf(searchid);
        }
        return (String) searchid;
    }

    /**
     * Builds tags with "t" set to the type and "opN" set to the Nth param. Empty params are
     * skipped but keep their position, so params ("a", "", "c") give op1=a and op3=c.
     */
    public void AsyncRcvReport(Context context, String type, String... params) {
        HashMap<String, String> mtags = MapFactory.create("t", type);
        if (!EmptyUtils.isEmptyObjectArray(params)) {
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                if (!TextUtils.isEmpty(param)) {
                    mtags.put("op" + (i + 1), param);
                }
            }
        }
        NetworkReporter.reportMaterialEvent(context, this, type, mtags);
    }

    @Override
    public final void post(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    @Override
    public final void post(Runnable task, long delay) {
        MAIN_HANDLER.postDelayed(task, delay);
    }

    /**
     * The cast is unchecked because of erasure, so a value of the wrong type only fails later at
     * the caller's own cast. Any other exception is printed and reported, and null is returned.
     */
    @Override
    public <T extends Serializable> T getStash(String key) {
        T value = null;
        try {
            value = (T) stash.get(key);
        } catch (ClassCastException ignore) {
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MaterialImpl_getStash", String.valueOf(e.getMessage()), e);
        }
        return value;
    }

    /**
     * Returns defVal when the key is missing or its value is an empty string. Otherwise it returns
     * the stored value as is, so getStash("idea_id", 0) yields 0 only when the key is absent.
     */
    @Override
    public <T extends Serializable> T getStash(String key, T defVal) {
        Serializable value = (Serializable) stash.get(key);
        if (value == null) {
            return defVal;
        } else if (value instanceof String) {
            String _value = (String) value;
            if (TextUtils.isEmpty(_value)) {
                return defVal;
            }
        }
        return (T) value;
    }

    @Override
    public <T extends Serializable> void putStash(String key, T value) {
        stash.put(key, value);
    }

    public void putAllStash(Map<String, ? extends Serializable> stash) {
        this.stash.putAll(stash);
    }

    @Override
    public Map<String, String> getGlobalRcvHeader() {
        return globalHeaders;
    }

    /**
     * Null or empty input changes nothing. On the first real call the caller's own map becomes the
     * header map, and later calls putAll into that same map.
     */
    @Override
    public void setGlobalRcvHeader(Map<String, String> header) {
        if (EmptyUtils.isEmptyMap(header)) {
            return;
        }
        if (globalHeaders == Collections.EMPTY_MAP) {
            globalHeaders = header;
        } else {
            globalHeaders.putAll(header);
        }
    }

    /**
     * Swaps the shared empty map for a fresh HashMap before the first write, because the shared
     * empty map rejects puts.
     */
    public void addHeader(String key, String val) {
        if (globalHeaders == Collections.EMPTY_MAP) {
            globalHeaders = new HashMap();
        }
        globalHeaders.put(key, val);
    }


    @Override
    public ICliBundle toICliBundle() {
        return getFalseICliBundle();
    }

    /**
     * Packs this material by reference under "datamodel" in the bundle's tbundle, rather than as
     * marshalled JSON.
     */
    public final ICliBundle getFalseICliBundle() {
        ICliBundle bundle = new ICliBundle();
        bundle.tbundle.putSerializable("datamodel", this);
        return bundle;
    }

    /**
     * Puts the marshalled JSON text under "__datamodel" and then copies the stash over it. A stash
     * key of "__datamodel" would therefore replace the JSON.
     */
    public Serializable toBinderHappy() {
        HashMap args = new HashMap();
        args.put("__datamodel", marshal().toString());
        args.putAll(this.stash);
        return args;
    }

    /**
     * Returns the shared DumbMaterial, so getClickUrl here yields "" unless a subclass overrides
     * getMaterial.
     */
    @Override
    public AdMaterial getMaterial() {
        return DumbMaterial.getInstance();
    }

    @Override
    public String getClickUrl() {
        return getMaterial().getClickUrl();
    }

    @Override
    public String getClickUrl(Map<String, Integer> map) {
        return getMaterial().getClickUrl(map);
    }

    @Override
    public AdMaterial getMaterial(String slot) {
        return DumbMaterial.getInstance();
    }

    /**
     * Reads "idea_id" from the stash, falling back to 0 when it is missing or empty. The cast to
     * int assumes the stored value is an Integer.
     */
    @Override
    public int getIdeaId() {
        return getStash("idea_id", 0);
    }

    /**
     * Preloads every URL from getBmpUrlList through the image loader. A null or empty list does
     * nothing.
     */
    public void performImageDownload() {
        List<String> urls = getBmpUrlList();
        if (!EmptyUtils.isEmptyCollection(urls)) {
            for (String url : urls) {
                ImageLoaderApi.builder().preload(url);
            }
        }
    }

    /**
     * Subclasses must supply the click handling and the click, deep-link, playback, scale and show
     * reporting callbacks listed from here on.
     */
    @Override
    public abstract void doClick(View view);

    @Override
    public abstract void onClickedReport();

    @Override
    public abstract void onClickedReportWithPosition(Map<String, Integer> map);

    @Override
    public abstract void onDpClickedReport();

    @Override
    public abstract void onPlayingStateChanged(int state, long timestamp);

    @Override
    public abstract void onScaleShowedReportURL(int viewScaleRatio);

    @Override
    public abstract void onShowedReport();

    public enum MonitorType {
        onShow, onClick, onWin
    }

}
