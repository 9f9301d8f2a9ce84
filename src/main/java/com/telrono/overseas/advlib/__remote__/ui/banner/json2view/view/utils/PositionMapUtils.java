package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Where ad views are: the touch position map of a click, lookups of template views by name and of
 * the banner around a view, on-screen checks, and the DSPs that got their first click of the day.
 */
public class PositionMapUtils {
    public static final List<Integer> dayFirstClicks = new ArrayList<>();
    public static String dayFirstClicksDate = "";

    /**
     * The touch data recorded on the ad (down_x, up_y, ...), sorted by key.
     */
    public static Map<String, Integer> buildPositionMap(AdsObject adsObject) {
        Map<String, Integer> map = new TreeMap<>();
        if (adsObject != null && adsObject.getTouchMap() != null) {
            map.putAll(adsObject.getTouchMap());
        }
        return map;
    }

    /**
     * The view with the given template id ("title", "image_close"...) under the group, or null.
     */
    public static View findViewByName(ViewGroup group, String name) {
        if (group == null || TextUtils.isEmpty(name)) {
            return null;
        }
        Integer id = ViewIdGenerator.getInstance().idMap.get(name);
        return id == null ? null : group.findViewById(id);
    }

    public static View findByName(ViewGroup group, String name) {
        return findViewByName(group, name);
    }

    public static View findChildByName(ADBanner banner, String name) {
        return findViewByName(banner, name);
    }

    /**
     * The view with the given id under the root (the root itself included), or null. A root that
     * is not a group is only compared itself; depth is where the search starts counting and is not
     * limited.
     */
    public static View findChildByType(View root, int id, int depth) {
        return root == null ? null : root.findViewById(id);
    }

    /**
     * The nearest banner among the view's parents, or null.
     */
    public static ADBanner findParentBanner(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent instanceof ADBanner) {
                return (ADBanner) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public static ADBanner findBanner(View view) {
        return view instanceof ADBanner ? (ADBanner) view : findParentBanner(view);
    }

    public static ADBanner findBannerFor(View view) {
        return findBanner(view);
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    /**
     * True when the view is laid out with a size and some part of it is on screen.
     */
    public static boolean isPositionValid(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        return view.getGlobalVisibleRect(new Rect());
    }

    /**
     * True when the view sits in a parent that sits in another (it is placed in a page) and it is
     * shown.
     */
    public static boolean isVisibleOnScreen(View view) {
        return view != null && view.getParent() != null && view.getParent().getParent() != null && view.isShown();
    }

    public static boolean isPartlyVisible(View view) {
        return view != null && view.isShown() && view.getLocalVisibleRect(new Rect());
    }

    /**
     * True when the ad's app is installed, so the click opens it instead of downloading.
     */
    public static boolean shouldSkipToApp(Context context, AdsObject adsObject) {
        return adsObject != null && adsObject.native_material != null
                && !TextUtils.isEmpty(adsObject.native_material.app_package)
                && APKUtils.canStartPackage(context, adsObject.native_material.app_package);
    }

    /**
     * Records that the DSP got its first click today; 0 means none.
     */
    public static synchronized void putFirstClick(int dspId) {
        resetIfNewDay();
        if (dspId != 0 && !dayFirstClicks.contains(dspId)) {
            dayFirstClicks.add(dspId);
        }
    }

    /**
     * The DSPs that got their first click today, sent with the next requests.
     */
    public static synchronized List<Integer> getDayFirstReqs() {
        resetIfNewDay();
        return new ArrayList<>(dayFirstClicks);
    }

    public static void resetIfNewDay() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(dayFirstClicksDate)) {
            dayFirstClicksDate = today;
            dayFirstClicks.clear();
        }
    }
}
