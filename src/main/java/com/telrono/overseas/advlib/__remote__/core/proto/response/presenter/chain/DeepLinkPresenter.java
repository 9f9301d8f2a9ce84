/*
 * Click step that tries, in turn, a store open, an optional supervise dialog, a store link and two
 * manual deep-link attempts. On a successful deep link it stores the target URL, shows a toast and
 * reports DEEPLINK_TRIGGERED. It then registers a lifecycle watcher on the Application and a
 * foreground listener with ActivityTracker. When the user leaves and comes back, those callbacks
 * report ENTER_FOREGROUND with elapsed time and, for store URLs, TRIGGERED_SUCCESS. The listener
 * slot is static, so a newer registration replaces the previous presenter's listener.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.business.utils.AdLinkHelper;
import com.telrono.overseas.advlib.__remote__.business.utils.StoreLinkUtils;
import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.BasePresenter;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeepLinkHandler;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.report.InstallClickReporter;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.lang.ref.WeakReference;

import texts.ToastTexts;

public class DeepLinkPresenter extends BasePresenter {

    /**
     * Static and shared by all presenters, so only the latest registration's listener stays
     * attached. It is held weakly; the registering presenter keeps it alive through heldListener.
     */
    public static WeakReference<ActivityTracker.ForegroundListener> foregroundListener;
    /**
     * Prevents registering a second watcher while one is active; DestroyWatcher clears it when the
     * watched activity is destroyed.
     */
    public boolean hooked = false;
    /**
     * Set only when the deep link target is a store URL; onAppReturned consumes and clears it.
     */
    public boolean deepLinkTriggered = false;
    public boolean pendingReturn = false;//待返回状态
    public DestroyWatcher lifecycleWatcher = null;
    public String deepLinkUrl = "";
    /**
     * Strong reference that keeps the weakly held listener alive for as long as this presenter is
     * reachable.
     */
    private ActivityTracker.ForegroundListener heldListener;

    public DeepLinkPresenter() {
    }

    public DeepLinkPresenter(Context context) {
        this.context = context;
    }

    public DeepLinkPresenter(Context context, AdsObject ad) {
        this.context = context;
        this.adsObject = ad;
    }

    /**
     * 当 DeepLink 被点击后，监听观察用户返回 App 行为
     *
     * @param context 上下文
     * @param ad      广告数据
     */
    public void attachWatcher(Context context, @NonNull AdsObject ad) {
        if (hooked) {
            return;
        }

        // Covers presenters built without an ad, such as the one in PresenterChain.startDeepLink:
        // the ad is adopted and a return is marked as pending.
        if (this.adsObject == null) {
            this.pendingReturn = true;
            this.adsObject = ad;
        }

        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
            // Prefers the activity that owns the window when it differs from the given activity
            // context.
            Context windowContext = activity.getWindow().getContext();
            if (windowContext instanceof Activity) {
                activity = (Activity) windowContext;
            }
        } else {
            // Non-activity contexts fall back to the tracker's top activity, which may be null;
            // then nothing is registered.
            activity = ActivityTracker.getInstance().getTopActivity();
        }

        if (activity != null) {
            int activityHash = activity.hashCode();
            Application application = activity.getApplication();
            if (application != null) {
                // hooked is set only when registration proceeds, so a failed attempt (no activity
                // or application) can be retried by a later call.
                hooked = true;
                this.lifecycleWatcher = new DestroyWatcher(this, activityHash, ad);
                this.registerWatcher(application);
            }
        }
    }

    /**
     * DeepLink 跳转触发后回到 App 时的回调
     *
     * @param presenter 行为
     * @param context   上下文
     */
    public static void onAppReturned(DeepLinkPresenter presenter, Context context) {
        try {
            // 1. 回调后将标记状态先置为初始状态
            if (presenter.deepLinkTriggered) {
                // Cleared before reporting, so repeated foreground exits report TRIGGERED_SUCCESS
                // only once per trigger.
                presenter.deepLinkTriggered = false;
                presenter.reportEvent(context,
                        "clkmagic2",
                        "DEEPLINK_TRIGGERED_SUCCESS",
                        presenter.deepLinkUrl);

                // The install click is reported only when material, special action config and the
                // experiment feature are all present.
                if (presenter.adsObject != null
                        && presenter.adsObject.native_material != null
                        && presenter.adsObject.special_ad_action != null
                        && !TextUtils.isEmpty(presenter.adsObject.special_ad_action.clickConf802)
                        && presenter.adsObject.hasExpFeature("841062")) {
                    InstallClickReporter.reportClick(presenter.adsObject.getPackageName(),
                            1);
                }
            }

            // 2. 回调后将标记状态先置为初始状态
            if (presenter.pendingReturn) {
                presenter.pendingReturn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册 Watcher 监听用户返回 App 行为
     *
     * @param app 上下文
     */
    public final void registerWatcher(Application app) {
        // The watcher must already be built by attachWatcher, because the field is registered as
        // it is.
        app.registerActivityLifecycleCallbacks(this.lifecycleWatcher);
        // Detaches whatever listener the last registration left in the shared static slot before
        // installing this presenter's.
        if (foregroundListener != null) {
            ActivityTracker.getInstance().removeListener(foregroundListener);
        }

        heldListener = new ForegroundListener(this);
        foregroundListener = new WeakReference<>(heldListener);
        ActivityTracker.getInstance().addListener(foregroundListener);
    }

    @Override
    public boolean handleClick() {
        // 是否用 Market 下载

        if (StoreLinkUtils.openInStore(this.context, this.adsObject.native_material.c_url)) {
            return true;
        }

        if (this.adsObject.isGoMarketShowSuperviseDialog()) {   //是否需要弹窗
            NetworkReporter.reportEvent(null, this.adsObject.getTraceRcvBean(), "market_dialog", new CollectionBuilders.MapBuilder<>().append("op1", "dialog_init")
                    .append("adslotid", adsObject != null ? adsObject.getAdslotId() : "")
                    .getMap());
            // The dialog presenter uses mode 2 here; if it reports that it handled the click, the
            // deep-link path is skipped.
            if (new SuperviseDialogPresenter(this.context, adsObject, 2).handleClick()) {
                return true;
            }
        }

        // The third argument is true when the ad has no deep link URL or marks it as a market deep
        // link.
        if (!AdLinkHelper.openStoreLink(this.context, this.adsObject, TextUtils.isEmpty(this.adsObject.getDpUrl()) || this.adsObject.isMarketDeepLink(), this.adsObject.getPackageName())) {
            // 2. 启动平台无法处理 DeepLink 时，尝试手动处理
            DeepLinkHandler.DeepLinkResult result = DeepLinkHandler.handleDeepLink(this.context, this.adsObject);
            DeepLinkHandler.DeepLinkResult dpTargetResult = null;
            // The second attempt runs only when the first fails, so dpTargetResult is non-null
            // whenever the first attempt failed.
            if (!result.success) {
                dpTargetResult = DeepLinkHandler.handleDeepLinkClick(this.context, this.adsObject);
            }

            // This is the only path that returns false: both manual attempts failed after the
            // store link did not open.
            if (!result.success && !dpTargetResult.success) {
                return false;
            }

            AdxLogger.println(4, "oqmb", "deeplink successfully handled, stop further operation of click event.", new Object[0]);
            // 3. 上报 DeepLink start 点击信息
            AdReporter.reportDownloadClick(this.adsObject, "click_deeplink");

            try {
                if (result.success) {
                    this.deepLinkUrl = result.url;
                } else {
                    this.deepLinkUrl = dpTargetResult.url;
                }
            } catch (Exception e) {
                // If the URL cannot be read, the click still counts as handled, but no toast,
                // event or watcher follows.
                return true;
            }

            // Store targets arm deepLinkTriggered and start the auto download; other targets only
            // show the app-jump toast.
            if (StoreLinkUtils.isStoreUrl(this.deepLinkUrl)) {
                this.deepLinkTriggered = true;
                if (this.context != null) {
                    ToastTexts.load(this.context);
                    String tt = ToastTexts.marketJumpText;
                    ToastUtils.showToast(AppContextUtils.getAppContext(), tt);
                }
                AdLinkHelper.startAutoDownload(this.adsObject, this.deepLinkUrl);
            } else {
                if (this.context != null) {
                    ToastTexts.load(this.context);
                    String tt = ToastTexts.appJumpText;
                    ToastUtils.showToast(AppContextUtils.getAppContext(), tt);
                }
            }

            this.reportEvent(this.context, "clkmagic2", "DEEPLINK_TRIGGERED", this.deepLinkUrl);
            // adsObject is non-null here, so attachWatcher will not touch pendingReturn; it is set
            // explicitly before the watcher is attached.
            this.pendingReturn = true;
            this.attachWatcher(this.context, this.adsObject);
        }
        return true;
    }
}
