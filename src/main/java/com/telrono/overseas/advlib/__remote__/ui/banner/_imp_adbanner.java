/*
 * Renders a native ad into the banner's LinearLayout and reports its impression. UpdateView stamps
 * the ad with banner state and rejects ads that are not native, carry an error or were already
 * rendered. It then adds a preloaded web view, or builds a view from a JSON style through
 * bindStyledView with clicks routed to ActionClickListener. The show report runs at once after a
 * successful render, or, for ads with feature 100010, is deferred to a VisibilityWatcher and
 * BannerShowListener that call executeShowReport.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.AdReporter;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload.PreloadManager;
import com.telrono.overseas.advlib.__remote__.ui.banner.impadbanner.BannerAdHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.impadbanner.BaseBanner;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Map;

public class _imp_adbanner extends BaseBanner {

    /**
     * Created together with visibilityWatcher only when either is null and the ad has feature
     * 100010, so they are kept for later ads; BannerShowListener unhooks the watcher after its
     * first show.
     */
    public BannerShowListener showCallback;
    /**
     * Set only by bindStyledView, for interaction type 2 when the style holds a download bar;
     * otherwise it keeps the previous bar. ActionClickListener passes it to doClick.
     */
    public DownloadBar2 downloadBar = null;

    public AdsObject currentAd = null;

    public _imp_adbanner(LinearLayout view) {
        super(view);

    }

    public VisibilityWatcher visibilityWatcher;

    @Override
    public void UpdateView(@NonNull final AdsObject adObject) {
        linearLayout.setTag(adObject.getSearchID());
        adObject.setTime(System.currentTimeMillis());
        adObject.setInLandPage(false);
        adObject.setPlayType(AdRequestStats.SLOT_TYPE_BANNER);
        adObject.setStateListenerSet(stateListenerSet);
        adObject.setAdStateListener(adStateListener != null ? adStateListener.get() : null);

        if (adObject.native_material != null) {
            // A stashed page_index overrides the material's own value, which serves as the
            // default, and is then sent as a page-index header.
            adObject.native_material.page_index = adObject.getStash("page_index", adObject.native_material.page_index);
            adObject.addHeader("page-index", "" + adObject.native_material.page_index);
        }
        BannerAdHelper.preloadAdImages(adObject);

        if (adObject.material_type != 1) {
            AdxLogger.error("ADBanner", "Only supports native material!");
            AdReporter.reportClickNoShow(adObject, "materialCorrect");
            return;
        }
        String minfo = adObject.getLastError();
        if (!TextUtils.isEmpty(minfo)) {
            AdxLogger.error("ADBanner", "AD ERROR = '" + minfo + "'");
            AdReporter.reportClickNoShow(adObject, "materialCorrect");
            return;
        }
        // The same ad object is rendered again only when its force_update stash flag is set; the
        // flag is then cleared, so the next identical call is skipped.
        if (currentAd == adObject && !adObject.getStash("force_update", false)) {
            AdReporter.reportClickNoShow(adObject, "needUpdate");
            return;
        }
        if (adObject.getStash("force_update", false)) {
            adObject.putStash("force_update", false);
        }
        // Set before rendering; it is cleared again if the render throws, so a later call retries.
        currentAd = adObject;
        linearLayout.removeAllViews();

        JsonStyleBean jsonViewStyle = null;
        try {
            linearLayout.setOnTouchListener(TouchHelper.createTouchListener());

            final String kClickCallbackName = "onClick";
            // The listener enters the event map under onClick, which JsonViewBuilder receives and
            // bindStyledView reads back to put on the layout.
            View.OnClickListener clickListener = new ActionClickListener(0, this, adObject);

            Map<String, Object> eventmap = new CollectionBuilders.MapBuilder<String, Object>().append(kClickCallbackName, clickListener).getMap();
            // Ad type 6 takes its style from the raw material, while other types look the style up
            // by ad; with no native material the style stays null and nothing is bound.
            if (adObject.getAdType() == 6) {

                if (adObject.native_material != null) {

                    jsonViewStyle = JsonStyleCache.findStyleFromRaw(adObject);
                }

            } else {

                if (adObject.native_material != null) {
                    jsonViewStyle = JsonStyleCache.findStyleForAd(adObject);
                }

            }
            AdxLogger.info("MultiAdObject: style:", adObject.style_id + "type:" + adObject.native_material.type);

            if (adObject.getInteractionType() != 2) {
                PreloadManager.getInstance().preloadFile(adObject.getNativeMaterial().c_url,adObject.getExpFeature(),adObject.getNativeMaterial().site_id);
            }
            // With feature 791661 a web view is used instead of the JSON style; it is built once,
            // cached on the ad as preloadWebView, and its clicks go to ReportClickListener action
            // 0.
            if (adObject.hasExpFeature("791661")) {

                View mview = adObject.preloadWebView;
                if (mview == null) {
                    mview = PreloadManager.getInstance().createAdView(adObject);
                    adObject.preloadWebView = mview;
                }
                if (mview != null) {
                    linearLayout.addView(mview);
                    mview.setOnClickListener(new ReportClickListener(adObject, 0));
                }

            } else {

                if (jsonViewStyle != null) {
                    bindStyledView(adObject, eventmap, jsonViewStyle);
                }

            }

            adObject.putStash("isSdkRender", true);
        } catch (Throwable e) {
            // The exception is only printed, and the null currentAd also keeps the show report
            // below from running.
            renderSucces = 0;
            currentAd = null;
            e.printStackTrace();
        }
        // With feature 100010 the show report waits until the banner is really visible
        if (currentAd == adObject && !adObject.hasExpFeature("100010")) {
            this.executeShowReport(adObject);
        }

        if ((showCallback == null || visibilityWatcher == null)) {
            if (adObject.hasExpFeature("100010")) {
                showCallback = new BannerShowListener(this, adObject);
                visibilityWatcher = new VisibilityWatcher(adObject, linearLayout, showCallback);
                linearLayout.getViewTreeObserver().addOnScrollChangedListener(visibilityWatcher);
                linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(visibilityWatcher);
                if (linearLayout.getChildCount() > 0) {
                    // The attach listener goes on the first child, so when no content was added
                    // only the tree observer callbacks are registered.
                    linearLayout.getChildAt(0).addOnAttachStateChangeListener(visibilityWatcher);
                }
            }
        }
        AdReporter.reportBadCase(adObject);
    }


    public final void bindStyledView(AdsObject adObject, Map<String, Object> eventmap, @NonNull JsonStyleBean jsonViewStyle) {
        JsonViewBuilder jsonViewBuilder = new JsonViewBuilder(linearLayout.getContext(), adObject, (Map) eventmap);

        View styledView = jsonViewBuilder.parseView(jsonViewStyle);
        // The download bar is looked up only after parseView has built the view tree.
        if (adObject.native_material.getInteractionType() == 2) {
            DownloadBar2 downloadBar2 = jsonViewBuilder.findDownloadBar();
            if (downloadBar2 != null) {
                this.downloadBar = downloadBar2;
            }
        }
        jsonViewBuilder.applyDecorHeight(this.linearLayout);
        linearLayout.addView(styledView);


        // The layout itself gets the click listener unless the ad's draw_command stash is
        // BOTTOMING_DRAW or feature 640421 is present.
        if (!"BOTTOMING_DRAW".equals(adObject.getStash("draw_command")) && !adObject.hasExpFeature("640421")){
            linearLayout.setOnClickListener((View.OnClickListener) eventmap.get("onClick"));
        }

    }


    public void executeShowReport(@NonNull AdsObject adObject) {
        // This call runs before the null check, so it is made even when no show is reported.
        AdReporter.reportClickNoShow(adObject, "executeShowReport", "linearLayout=" + linearLayout, "feature=" + adObject.getExpFeature());


        if (linearLayout != null) {
            this.callbackonADShown();
            BannerAdHelper.reportAdShown(linearLayout, adObject);
        }
    }


}
