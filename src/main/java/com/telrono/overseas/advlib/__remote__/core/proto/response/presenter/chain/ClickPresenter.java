/*
 * Handles an ad click as one link in a presenter chain. It first decides whether the click belongs
 * here. When the ad's experiment features contain a given token, it tries a direct link launch.
 * Otherwise it opens the click URL by a route chosen from the material type and the syvelix video
 * flag. clickUrl may be filled from the material's c_url during a call, and that value stays on
 * the field for later calls. After opening, a market URL also starts an auto download.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.o_2;
import com.telrono.overseas.advlib.__remote__.business.utils.AdLinkHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.BasePresenter;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.trdparty.unionset.apply.common.LinkLauncher;

import pools.ThreadPools;
import slot.SlotAccess;

public class ClickPresenter extends BasePresenter {

    public String clickUrl;
    public final boolean syvelixFlag;

    public ClickPresenter(Context context, String clickUrl, boolean syvelixFlag) {
        this.context = context;
        this.clickUrl = clickUrl;
        this.syvelixFlag = syvelixFlag;
    }

    @Override
    public boolean handleClick() {
        // Returning false lets a later presenter take the click; past the type check the method
        // returns true even when an exception is caught.
        try {
            // Unless syvelixFlag is set, only materials with interaction_type 1 are handled here.
            if (!syvelixFlag && adsObject.getNativeMaterial().interaction_type != 1) {
                return false;
            }

            boolean success = false;
            // The direct launch runs only with this feature token; it falls back to c_url when no
            // click URL was given, and only a successful launch ends the method early.
            if (UrlMacroUtils.containsToken(adsObject.getExpFeature(), "558089")) {
                if (TextUtils.isEmpty(clickUrl)) {
                    clickUrl = adsObject.getNativeMaterial().c_url;
                }
                success = LinkLauncher.tryLaunch(context, clickUrl);
            }

            if (success) {
                return true;
            }


            // With no chain context the view stays null, and the callees below receive null.
            View view = null;
            if (chainContext != null) {
                view = chainContext.getView();
            }

            // With no click URL at all, c_url is stored on the field but the click is handed to
            // o_2.e0 instead of either URL opener.
            if (TextUtils.isEmpty(clickUrl)) {
                clickUrl = adsObject.getNativeMaterial().c_url;
                o_2.e0(context, adsObject.getNativeMaterial().type, view, adsObject);

            } else {

                // && binds tighter than ||, so syvelix videos always go through openClickUrl.
                // Otherwise types 4, 17 and 12 use openWithView.
                if (adsObject.getNativeMaterial().type != 4
                        && adsObject.getNativeMaterial().type != 17
                        && adsObject.getNativeMaterial().type != 12 || adsObject.isSyvelixVideo()) {
                    SlotAccess.openClickUrl(context, adsObject, clickUrl);

                } else {
                    // For example, type 12 without a syvelix video reaches this branch, which
                    // passes both the click URL and the material's url with the view; type 12 with
                    // a syvelix video goes to SlotAccess instead.
                    ThreadPools.openWithView(context, view, adsObject, clickUrl, adsObject.getNativeMaterial().url);

                }
            }

            // This checks the final clickUrl, so a c_url filled in above can trigger the auto
            // download too.
            if (AdLinkHelper.isMarketUrl(clickUrl)) {
                AdLinkHelper.startAutoDownload(adsObject, clickUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
