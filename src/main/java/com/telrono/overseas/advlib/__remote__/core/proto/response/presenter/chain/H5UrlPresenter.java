/*
 * Handles an ad click by opening the material's h5_url after its macros are filled with touch data
 * from the chain's view. A market URL also starts an automatic download. The page opens in the
 * system browser when feature "558089" is present and that call succeeds, in an in-app view for ad
 * types 4 and 17 or material type 12, and otherwise through SlotAccess. An "lpload" event is then
 * reported. Returns true only when the URL was handled, and false otherwise or on any exception.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.business.utils.AdLinkHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.BasePresenter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.trdparty.unionset.apply.common.ActUtils;

import browser.SlotAccess;
import webview.ThreadPools;

/**
 * Opens h5_url only for interaction type 2 without feature "655565", and never for syvelix videos
 * or an empty URL.
 */
public class H5UrlPresenter extends BasePresenter {
    @Override
    public boolean handleClick() {
        try {
            if (adsObject.getInteractionType() == 2 && !adsObject.hasExpFeature("655565")) {
                if (!TextUtils.isEmpty(adsObject.getNativeMaterial().h5_url) && !adsObject.isSyvelixVideo()) {
                    String targetUrl = UrlMacroUtils.replaceMacro(TouchHelper.getTouchDataMap(chainContext.getView()),
                            adsObject.getNativeMaterial().h5_url);

                    if (AdLinkHelper.isMarketUrl(targetUrl)) {
                        AdLinkHelper.startAutoDownload(adsObject, targetUrl);
                    }

                    // If opening in the system browser returns false, control falls through to the
                    // type checks below, so the URL is still opened.
                    if (UrlMacroUtils.containsToken(adsObject.getExpFeature(), "558089")
                            && ActUtils.openUrlInBrowser(context, targetUrl)) {
                        AdxLogger.debug("AdxNode", "jumpSystemBrowser", new Object[0]);
                    } else if (adsObject.getAdType() == 4
                            || adsObject.getAdType() == 17
                            || adsObject.getNativeMaterial().type == 12) {
                        ThreadPools.openInView(context, chainContext.getChain().getPositionMap(), adsObject, targetUrl, adsObject.getNativeMaterial().url);
                    } else {
                        SlotAccess.openInBrowser(context, adsObject, targetUrl);
                    }
                    // The report is sent whichever way the URL was opened.
                    NetworkReporter.reportEvent(context, adsObject.getTraceRcvBean(), "lpload", new CollectionBuilders.MapBuilder()
                            .append("op1", "H5_URL_TRIGGERED")
                            .getMap()
                    );
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
