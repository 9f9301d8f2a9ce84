package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewClickUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.DislikeDialogNew;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.WebViewFullScreenDialog;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.ICliUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Banner图形化 - 各类点击事件
 */
public class BannerClickListeners {

    /**
     * Used for the "donothing" action. Setting a click listener makes the view clickable, so the
     * tap is consumed here and not passed on.
     */
    public static class NoOpClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // nothing to do
        }
    }

    /**
     * Handles "performParentClick": dispatches the ad click for the IView, then passes the tap up
     * the view tree.
     */
    public static class ParentClickListener implements OnClickListener {
        public final IView view;
        public final View anchorView;

        public ParentClickListener(IView view, View anchorView) {
            this.view = view;
            this.anchorView = anchorView;
            view.getAdsObject();
        }

        /**
         * Walks up from v until an ancestor's performClick returns true, meaning it had a click
         * listener, or until the parent is null. Recursion depth equals the number of ancestors
         * that have no listener.
         */
        public void doParentClick(View v) {
            View parent;
            try {
                // The top of the hierarchy can be a ViewParent that is not a View. The cast then
                // throws, and the walk ends after a bug report.
                parent = (View) v.getParent();
            } catch (Exception e) {
                e.printStackTrace();
                BugReporter.reportClassError(ParentClickListener.class, "exp_ClickEvent_doParentClick", e);
                return;
            }
            // 逐级向上查找，直到有父布局处理了点击
            if (null == parent || parent.performClick()) {
                return;
            }
            doParentClick(parent);
        }

        @Override
        public void onClick(View v) {
            // The ad click is dispatched first, so it is counted even when no ancestor handles the
            // tap.
            ViewClickUtils.dispatchClick(v.getContext(), view);
            doParentClick(v);
        }
    }

    /**
     * Handles "close". When the ad has feature "241134", a close tap on a new day for the key
     * "bannerClose" becomes an ad click plus an SDK event, and the normal close report and event
     * are skipped.
     */
    public static class CloseClickListener implements OnClickListener {

        public final Context context;
        public final AdsObject adsObject;

        public CloseClickListener(Context context, AdsObject adsObject, IView view) {
            this.context = context;
            this.adsObject = adsObject;
        }

        @Override
        public void onClick(View v) {
            try {
                if (adsObject.hasExpFeature("241134")) {
                    String sharePrefKey = "bannerClose";
                    if (DateUtils.isNewDay(sharePrefKey)) {
                        adsObject.doClick(v);
                        NetworkReporter.reportSdkEvent(null, new SyvelixResult(adsObject.getSearchID(), adsObject.getIdeaId()), sharePrefKey,
                                new CollectionBuilders.MapBuilder().append("op1", Boolean.TRUE).getMap());
                        return;
                    }
                }

                // Normal close path: the "autopop_cancel" report, then event 2 to the state
                // listener with the slot and search ids.
                adsObject.AsyncRcvReport(context, "clkmagic2", "autopop_cancel");

                // 通知广告状态监听者
                IMultiAdObject.ADStateListener listener = adsObject.getAdStateListener();
                if (listener != null) {
                    Bundle b = new Bundle();
                    b.putString("adslot_id", adsObject.getAdslotId());
                    b.putString("search_id", adsObject.getSearchID());
                    listener.onAdEvent(2, b);
                }
            } catch (Throwable e) {
                // 这里就不要进行日志处理了
            }
        }
    }

    /**
     * Dislike tap that collapses the whole banner slot to zero height. It reports the dislike
     * click first, then posts BannerCollapseTask.
     */
    public static class DislikeCollapseClickListener implements OnClickListener {

        public final Context context;
        public final View view;
        public final AdsObject adsObject;

        public DislikeCollapseClickListener(Context context, View view, AdsObject adsObject) {
            this.context = context;
            this.view = view;
            this.adsObject = adsObject;
        }

        @Override
        public void onClick(View v) {
            // Without both the ad view and adsObject, nothing is reported and nothing is
            // collapsed.
            if (null != view && null != adsObject) {
                TreeMap<String, String> map = new TreeMap<>();
                map.put("t", DislikeDialogClickListener.DISLIKE_HOT_ZONE);
                map.put("op1", DislikeDialogClickListener.ACTION_DISLIKE_ON_CLICK);
                map.put("opt_adslot_id", adsObject.getAdslotId());
                NetworkReporter.reportMaterial(context, adsObject, map);
                try {
                    // A null banner is allowed; BannerCollapseTask then does nothing.
                    ADBanner banner = PositionMapUtils.findBanner(view);
                    // 在主线程收起广告位
                    ThreadHelper.getMainHandler().post(new BannerCollapseTask(this, banner));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 点击 - 不感兴趣按钮
     */
    public static class DislikeClickListener implements OnClickListener {

        /**
         * Sends the same report as the collapse variant. BannerCloseTask then swaps the close view
         * for the body view instead of removing the slot.
         */
        public final Context context;
        public final View view;
        public final AdsObject adsObject;
        public final View closeView;
        public final View bodyView;

        public DislikeClickListener(Context context, View closeView, View bodyView, View view, AdsObject adsObject) {
            this.context = context;
            this.view = view;
            this.adsObject = adsObject;
            this.closeView = closeView;
            this.bodyView = bodyView;
        }

        @Override
        public void onClick(View v) {
            if (null != view && null != adsObject) {
                TreeMap<String, String> map = new TreeMap<>();
                map.put("t", DislikeDialogClickListener.DISLIKE_HOT_ZONE);
                map.put("op1", DislikeDialogClickListener.ACTION_DISLIKE_ON_CLICK);
                map.put("opt_adslot_id", adsObject.getAdslotId());
                NetworkReporter.reportMaterial(context, adsObject, map);
                try {
                    ADBanner banner = PositionMapUtils.findBanner(view);
                    // Posting defers the view changes until the current click dispatch has
                    // finished.
                    ThreadHelper.getMainHandler().post(new BannerCloseTask(this, banner));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the dislike popup anchored at the tapped view. Unlike the two listeners above, its
     * report sends an empty "op1" and puts the action into "opt_action".
     */
    public static class DislikeDialogClickListener implements OnClickListener {

        /**
         * Shared with the other dislike listeners as report field values. Changing them changes
         * what the server receives.
         */
        public static final String DISLIKE_HOT_ZONE = "dislike_hot_zone";
        public static final String ACTION_DISLIKE_ON_CLICK = "REPORT_USER_DISLIKE_ONCLICK";
        public static final String ACTION_DISLIKE_ON_CLOSE = "REPORT_USER_DISLIKE_ONCLOSE";
        public final Context context;
        public final View view;
        public final AdsObject adsObject;

        public DislikeDialogClickListener(Context context, View view, AdsObject adsObject) {
            this.context = context;
            this.view = view;
            this.adsObject = adsObject;
        }

        @Override
        public void onClick(View v) {
            if (null != view && null != adsObject) {
                TreeMap<String, String> map = new TreeMap<>();
                map.put("t", DISLIKE_HOT_ZONE);
                map.put("op1", "");
                map.put("opt_action", ACTION_DISLIKE_ON_CLICK);
                NetworkReporter.reportMaterial(context, adsObject, map);
                new DislikeDialogNew(context, view, adsObject).showPopWindow(v);
            }
        }
    }

    /**
     * Handles "broadcast": it only dispatches the ad click and does not walk up to parents.
     */
    public static class InteractionClickListener implements OnClickListener {
        public final IView view;

        public InteractionClickListener(IView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            ViewClickUtils.dispatchClick(v.getContext(), view);
        }
    }

    /**
     * Handles "doClick": a native click, then event 3 to the state listener. Any failure is
     * swallowed.
     */
    public static class NativeClickListener implements OnClickListener {

        public final Context context;
        public final AdsObject adsObject;

        public NativeClickListener(Context context, AdsObject adsObject, IView view) {
            this.context = context;
            this.adsObject = adsObject;
        }

        @Override
        public void onClick(View v) {
            try {
                adsObject.doNativeClick(v.getContext());

                // 通知广告状态监听者
                IMultiAdObject.ADStateListener listener = adsObject.getAdStateListener();
                if (listener != null) {
                    Bundle b = new Bundle();
                    b.putString("adslot_id", adsObject.getAdslotId());
                    b.putString("search_id", adsObject.getSearchID());
                    listener.onAdEvent(3, b);
                }
            } catch (Throwable e) {
                // 这里就不要进行日志处理了
            }
        }
    }

    /**
     * 关于处理【h5】事件类型, 且无状态回调
     */
    public static class H5ClickListener implements OnClickListener {

        public final Context context;
        public final AdsObject adsObject;
        /**
         * Stays null when built with the AdsObject constructor, and onClick passes that null on to
         * AdsViewUtils.onViewClick.
         */
        public IView view;

        public H5ClickListener(Context context, AdsObject adsObject) {
            this.context = context;
            this.adsObject = adsObject;
        }

        /**
         * The AdsObject is taken from the IView, so view must be non-null here.
         */
        public H5ClickListener(Context context, IView view) {
            this.context = context;
            this.adsObject = view.getAdsObject();
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            AdsObject ads = adsObject;
            IView iView = this.view;
            Context context = this.context;

            // Runs before the jump and outside the try, so its exceptions are not caught here.
            AdsViewUtils.onViewClick(context, iView);

            try {
                String targetUrl;
                // Interaction type 2 opens h5_url; every other type opens c_url.
                if (ads.getNativeMaterial().getInteractionType() == 2) {
                    targetUrl = ads.getNativeMaterial().h5_url;
                } else {
                    targetUrl = ads.getNativeMaterial().c_url;
                }
                new PresenterChain.Builder()
                        .addAdsObject(ads)
                        .addJumpToTargetH5(context, targetUrl, true)
                        .build().onClick(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关于处理【h5】事件类型, 且有状态回调
     */
    public static class BannerStateClickListener extends H5ClickListener implements OnClickListener {

        public BannerStateClickListener(Context context, AdsObject adsObject) {
            super(context, adsObject);
        }

        public BannerStateClickListener(Context context, IView view) {
            super(context, view);
        }

        /**
         * The full H5 click runs first. Then every banner state listener gets event 0 with no
         * extras.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // 触发具备状态的点击
            List<ICliUtils.BannerStateListener> listeners = adsObject.getStateListenerSet();
            if (null != listeners) {
                for (ICliUtils.BannerStateListener e : listeners) {
                    e.onADEventTriggered(0, null);
                }
            }
        }
    }

    /**
     * 【应用隐私】处理点击事件
     */
    public static class PrivacyClickListener implements OnClickListener {

        public final Context context;
        public final AdsObject adsObject;

        public PrivacyClickListener(Context context, AdsObject adsObject) {
            this.context = context;
            this.adsObject = adsObject;
        }

        /**
         * isFullScreen is false only when the tapped view's tag equals "halfScreen". A null view
         * or any other tag gives a full-screen dialog.
         */
        @Override
        public void onClick(final View view) {
            // Without an AdsObject the tap does nothing and nothing is reported.
            if (adsObject != null) {
                try {
                    // The report goes out before the dialog, so it is sent even if building or
                    // showing the dialog throws.
                    AdReporter.reportGrcClick(adsObject, "privacy");
                    boolean isFullScreen = !(null != view && "halfScreen".equals(view.getTag()));
                    String privacyURL = adsObject.getPrivacyProtocolUrl();
                    WebViewFullScreenDialog mWebDialog = new WebViewFullScreenDialog(context,
                            context.getResources().getString(R.string.qm_oversea_privacy_agreement),
                            adsObject, privacyURL, isFullScreen);
                    mWebDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 【权限说明】控制权限点击展示逻辑
     */
    public static class PermissionClickListener implements OnClickListener {
        public static final String DEFAULT_PERMISSION_URL = "https://h5ssl.example/web/inapp/1148066/index.html";
        public final Context context;
        public final AdsObject adsObject;

        public PermissionClickListener(Context context, AdsObject adsObject) {
            this.context = context;
            this.adsObject = adsObject;
        }

        /**
         * Follows the same rules as PrivacyClickListener, but with the "permission" report, the
         * permission title and getPermissionProtocolUrl.
         */
        @Override
        public void onClick(final View view) {
            if (adsObject != null) {
                try {
                    AdReporter.reportGrcClick(adsObject, "permission");
                    boolean isFullScreen = !(null != view && "halfScreen".equals(view.getTag()));
                    String permissionURL = adsObject.getPermissionProtocolUrl();

                    WebViewFullScreenDialog mWebDialog = new WebViewFullScreenDialog(context,
                            context.getResources().getString(R.string.qm_oversea_app_permission),
                            adsObject, permissionURL, isFullScreen);
                    mWebDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 点击 - 目标元素[广告内容的父Layout]
     */
    public static class JumpTargetClickListener implements OnClickListener {

        public final IView view;

        public JumpTargetClickListener(IView view) {
            this.view = view;
        }

        /**
         * Climbs IView parents until one has id "rootview" and returns its view. The starting view
         * itself is never tested, and the chain must contain such an ancestor.
         */
        public static View findRootView(IView view) {
            IView parent = view.getParent();
            if (TextUtils.isEmpty(parent.getId()) || !parent.getId().equals("rootview")) {
                return findRootView(parent);
            }
            return parent.getView();
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            IView iView = this.view;

            ViewClickUtils.dispatchClick(context, iView);
            // The root view must be a ViewGroup, or this cast throws.
            ViewGroup rootView = (ViewGroup) findRootView(iView);

            if (null == rootView) {
                return;
            }

            // 获取跳转的目标布局字段
            String defaultData = iView.getDefaultData();
            if (TextUtils.isEmpty(defaultData)) {
                return;
            }

            // 以逗号分隔出两个样式 id
            String[] split = defaultData.split(",");
            if (null == split || split.length < 2) {
                return;
            }

            // 交互类型为 1 时取第一个样式，否则取第二个
            String styleId = iView.getAdsObject().getInteractionType() == 1 ? split[0] : split[1];
            JsonStyleBean jsonStyleBean = JsonStyleCache.findStyle(styleId, 1, null);
            if (jsonStyleBean == null) {
                return;
            }

            try {
                JsonViewBuilder builder = new JsonViewBuilder(rootView.getContext(), iView.getAdsObject(), new HashMap<>());
                // Parsing happens before removal, so a parse failure leaves the old layout in
                // place.
                View child = builder.parseView(jsonStyleBean);
                // 移除原先布局
                rootView.removeAllViews();
                // 添加新的布局
                rootView.addView(child);
            } catch (Exception e) {
                BugReporter.reportClassError(JumpTargetClickListener.class, "exp_ClickEvent_JumpToTarget_onClick", e);
                e.printStackTrace();
            }
        }
    }
}
