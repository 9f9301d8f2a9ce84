/*
 * Builds a swipeable banner from a cached JSON style and a list of ad bundles. renderBanner looks
 * up the style by styleId, parses it into a view and passes that view to the callback. It then
 * finds the child named rootView and, when that is a ViewGroup, adds a BannerViewPager with one
 * ADBanner page per bundle. Only the first bundle's exp_feature string decides whether the pager
 * rolls automatically.
 */
package com.telrono.overseas.advlib.__remote__.ui.aggregate.imp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.__remote__.ui.aggregate.viewpager.BannerViewPager;
import com.telrono.overseas.advlib.__remote__.ui.aggregate.viewpager.ViewPagerAdapter;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.util.ArrayList;
import java.util.List;

import listener.BannerCloseClickListener;

public class AggregateBannerAd {

    /**
     * Set only inside renderBanner; it stays null until a render finds a ViewGroup named rootView.
     */
    public ViewGroup container;
    public Context context;
    public List<ICliBundle> cliBundles;
    public String styleId;
    public IMultiAdObject.ADStateListener stateListener;


    /**
     * This constructor leaves stateListener null; only the four-argument constructor sets it.
     */
    public AggregateBannerAd(Context context,List<ICliBundle> iCliBundles,
                             String jsonStyleId) {
        this.cliBundles = iCliBundles;
        this.styleId = jsonStyleId;
        this.context = context;

    }

    /**
     * Does nothing when the style id is not cached or parsing returns null. The callback runs
     * before the pages are built and attached.
     */
    public void renderBanner(JsonViewBuilder.SuccessCallback successCallback) {
        JsonStyleBean jsonStyleBean = JsonStyleCache.findStyleById(styleId);
        if (jsonStyleBean != null) {
            JsonViewBuilder jsonViewBuilder = new JsonViewBuilder(context, null, null);
            View view = jsonViewBuilder.parseView(jsonStyleBean);
            if (view != null) {
                successCallback.onSuccess(view);
                // If rootView is missing or is not a ViewGroup, no pager is built, even though the
                // callback has already received the view.
                View rootView = jsonViewBuilder.findViewByName("rootView");
                if (rootView instanceof ViewGroup) {
                    container = (ViewGroup) rootView;
                    List<ICliBundle> iCliBundles = cliBundles;
                    ArrayList<View> viewList = new ArrayList<>();
                    for (int i = 0; i < iCliBundles.size(); i++) {
                        ICliBundle iCliBundle = iCliBundles.get(i);
                        ADBanner adBanner = new ADBanner(context, null);
                        // The close image is found by name and cast to ImageView. A missing child
                        // makes the listener call throw, and so does a child of another type. The
                        // listener gets this ad and the page's own bundle.
                        adBanner.UpdateView(iCliBundle);
                        ((ImageView) PositionMapUtils.findChildByName(adBanner, "image_close"))
                                .setOnClickListener(new BannerCloseClickListener(this, iCliBundle));
                        viewList.add(adBanner);
                    }
                    // exf is empty when the list is empty or the first bundle has no tbundle.
                    // Example: an empty list gives "", containsToken finds nothing, and
                    // auto-rolling stays on over zero pages.
                    String exf = iCliBundles.size() > 0 ? (iCliBundles.get(0).tbundle != null
                            ? iCliBundles.get(0).tbundle.getString("exp_feature", "") : "") : "";
                    BannerViewPager bannerViewPager = new BannerViewPager(context);
                    // Auto-rolling is turned off only when exf contains the token 822486.
                    bannerViewPager.setAutoRolling(!UrlMacroUtils.containsToken(exf,"822486"));
                    bannerViewPager.setAdapter(new ViewPagerAdapter(viewList));
                    // The pager is added after any children the style already placed in rootView.
                    container.addView(bannerViewPager);
                }

            }
        }

    }

    public AggregateBannerAd(Context paramContext, List<ICliBundle> paramList, String paramString, IMultiAdObject.ADStateListener paramADStateListener)
    {
        this.cliBundles = paramList;
        this.styleId = paramString;
        this.context = paramContext;
        this.stateListener = paramADStateListener;
    }

}
