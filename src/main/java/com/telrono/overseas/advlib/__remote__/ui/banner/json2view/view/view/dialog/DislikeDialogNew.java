/*
 * Builds a dislike menu for one ad from a JSON style, shows it in a popup anchored to a view, and
 * reports the user's choice. The constructor maps thirteen action names to DislikeActionListener
 * codes. It then picks a style variant from the ad's material and parses it once into dialogView
 * through getOrCreateView's cache. showPopWindow creates a FitPopupWindow on first use, sized from
 * that view, and reuses it on later calls. reportDislike is a static helper that packs the ad's
 * ids and signatures into a TreeMap and hands it to NetworkReporter.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.List;
import java.util.TreeMap;

public class DislikeDialogNew {
    public static final String DISLIKE_IDEA = "DISLIKE_IDEA";
    public static final String DISLIKE_SHIELD = "DISLIKE_SHIELD";
    public static final String SHILED_CLASS = "SHILED_CLASS";
    public static final String SHILED_USER = "SHILED_USER";
    public static final String SERVER_SHIELD_CALSS = "3";
    public static final String SERVER_SHIELD_USER = "2";
    public static final String SERVER_SHIELD_IDEA = "1";
    public static final String DISLIKE_TRASH = "DISLIKE_TRASH";
    public static final String TRASH_SEX = "TRASH_SEX";
    public static final String TRASH_OVER = "TRASH_OVER";
    public static final String TRASH_FAKE = "TRASH_FAKE";
    public static final String TRASH_OLD = "TRASH_OLD";
    public static final String TRASH_COPY = "TRASH_COPY";
    public static final String DISLIKE_WHY = "DISLIKE_WHY";
    public static final String SHIELD_SEEN = "SHIELD_SEEN";
    /**
     * Stays null when selectDialogBean finds no style or throws; showPopWindow then does nothing.
     */
    public View dialogView;
    public final Context context;
    public final View hostView;
    public final AdsObject adsObject;
    public boolean shown;
    /**
     * Created on the first showPopWindow call and kept, so later shows reuse the same window and
     * its width.
     */
    public FitPopupWindow popupWindow;

    /**
     * Parsed views keyed by style key; only "newdislikedialog" is stored by the code here.
     */
    public final TreeMap viewCache = new TreeMap();
    /**
     * Maps action names found in the JSON style to listeners; it is handed to JsonViewBuilder so
     * parsed views can be bound to these actions.
     */
    public final SortedTreeMap actionMap;

    public DislikeDialogNew(Context context, View hostView, AdsObject adsObject) {
        // Each listener gets this dialog and an integer code, which it receives unchanged; the map
        // must be complete before parsing, because the builder receives it in the constructor's
        // last step.
        SortedTreeMap actions = new SortedTreeMap();
        actions.put("dislikeIdea", new DislikeActionListener(DislikeDialogNew.this, 4));
        actions.put("dislikeBack", new DislikeActionListener(DislikeDialogNew.this, 3));
        actions.put("trashDetail", new DislikeActionListener(DislikeDialogNew.this, 0));
        actions.put("shieldDetail", new DislikeActionListener(DislikeDialogNew.this, 1));
        actions.put("dislikeWhy", new DislikeActionListener(DislikeDialogNew.this, 2));
        actions.put("dislikeShield", new DislikeActionListener(DislikeDialogNew.this, 7));
        actions.put("dislikeUser", new DislikeActionListener(DislikeDialogNew.this, 5));
        actions.put("dislikeClass", new DislikeActionListener(DislikeDialogNew.this, 6));
        actions.put("trashSex", new DislikeActionListener(DislikeDialogNew.this, 8));
        actions.put("trashOver", new DislikeActionListener(DislikeDialogNew.this, 9));
        actions.put("trashFake", new DislikeActionListener(DislikeDialogNew.this, 10));
        actions.put("trashOld", new DislikeActionListener(DislikeDialogNew.this, 11));
        actions.put("trashCopy", new DislikeActionListener(DislikeDialogNew.this, 12));
        this.actionMap = actions;

        this.context = context;
        this.hostView = hostView;
        this.adsObject = adsObject;
        JsonStyleBean dialogBean = selectDialogBean(adsObject);
        if (dialogBean != null) {
            dialogView = getOrCreateView(dialogBean, "newdislikedialog", context, adsObject, actionMap);
        }
    }

    /**
     * Returns the cached view for viewKey or parses bean with a fresh JsonViewBuilder and caches
     * the result; a cached null is treated as missing, so a failed parse is retried on the next
     * call.
     */
    public final View getOrCreateView(JsonStyleBean bean, String viewKey, Context context, AdsObject adsObject, SortedTreeMap actionListener) {
        if (viewCache.containsKey(viewKey) && viewCache.get(viewKey) != null) {
            return (View) viewCache.get(viewKey);
        } else {
            View parseView;
            JsonViewBuilder jsonViewBuilder = new JsonViewBuilder(context, adsObject, actionListener);
            parseView = jsonViewBuilder.parseView(bean);
            viewCache.put(viewKey, parseView);
            return parseView;
        }
    }

    /**
     * Chooses the "newdislikedialog" style variant: 2 when the ad has no idea id or carries
     * neither a source_mark nor a class_name stash, otherwise 1.
     */
    public final JsonStyleBean selectDialogBean(AdsObject adsObject) {
        JsonStyleBean styleBean;

        try {
            // Example: idea_id 0 takes variant 2 whatever the stash holds; idea_id 42 with only
            // class_name set takes variant 1. The default "" makes a missing stash entry count as
            // empty.
            if (adsObject.getNativeMaterial().idea_id == 0 || (adsObject.getStash("source_mark", "").equals("") && adsObject.getStash("class_name", "").equals(""))) {
                styleBean = JsonStyleCache.findStyle("newdislikedialog", 2, null);
            } else {
                styleBean = JsonStyleCache.findStyle("newdislikedialog", 1, null);
            }
            return styleBean;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DislikeDialog_reorganizeDialog", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Needs a parsed dialogView; the anchor is stored, and on every call it is passed again to
     * setView, which rebuilds the popup's content layout and position.
     */
    public void showPopWindow(View anchorView) {
        if (dialogView != null) {
            this.anchorView = anchorView;
            if (popupWindow == null) {
                // Both measure specs are 0, which means UNSPECIFIED with no size, so the view
                // reports its natural size.
                dialogView.measure(0, 0);

                int width = (int) dialogView.getMeasuredWidth();
                // A view that measures 0 wide falls back to 330dp, so the popup never gets a zero
                // width.
                if (width == 0) {
                    width = (int) DimensionUtils.dpToPx(context, 330);
                }
                popupWindow = new FitPopupWindow(context, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // PopupWindow keeps a single dismiss listener, so this replaces the one
                // FitPopupWindow registers on itself.
                popupWindow.setOnDismissListener(new DislikeDismissListener(DislikeDialogNew.this));

            }
            popupWindow.setView(dialogView, anchorView);
            popupWindow.show();
        }
    }
    public View anchorView;

    /**
     * Static so it can be called with any dialog instance; s becomes opt_action and t1 becomes op1
     * in the report. Nothing is sent when the ad or context is null.
     */
    public static void reportDislike(DislikeDialogNew dailog, String s, String t1) {
        Context context = dailog.context;
        AdsObject adsObject = dailog.adsObject;

        if (adsObject != null && context != null) {
            try {
                TreeMap map = new TreeMap();
                map.put("t", "dislike_hot_zone");

                map.put("op1", t1);

                // These ids come from static fields on AdRequestStats, not from this ad, so they
                // reflect whatever request was last recorded there.
                map.put("opt_tkid", AdRequestStats.pendingAdId);
                map.put("opt_tuid", AdRequestStats.pendingAdTag);

                map.put("opt_ideaid", adsObject.getNativeMaterial().idea_id + "");
                map.put("opt_userid", adsObject.getNativeMaterial().user_id + "");
                map.put("opt_classid", adsObject.getNativeMaterial().class_id + "");

                map.put("opt_title_md5", adsObject.getNativeMaterial().title_sign);

                // Signatures are numbered from 1: a list of two gives opt_source_md5_1 and
                // opt_source_md5_2.
                List<String> sources = adsObject.getNativeMaterial().material_sign;
                for (int i = 0; i < sources.size(); i++) {
                    map.put("opt_source_md5_" + (i + 1), sources.get(i));
                }


                map.put("opt_action", s);

                NetworkReporter.reportMaterial(context, adsObject, map);
            } catch (Throwable t) {
                t.printStackTrace();
                BugReporter.reportObjectError(dailog, "exp_DislikeDialogNew_reportDislikeMsg", t.getMessage(), t);
            }
        }
    }
}
