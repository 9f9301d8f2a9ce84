/*
 * Picks the image urls of an ad's native material according to its material type and style id,
 * stamps the render time, and records one report entry per url in the shared image-loader map so
 * later image loads can be tied back to the ad. A separate method sends the three show reports
 * once a parent view exists. Both methods are static and keep no state of their own.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.impadbanner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.AdReportInfo;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for banner image registration and show reporting.
 */
public class BannerAdHelper {
    /**
     * Collects the image urls of the ad's material and registers report info for each of them
     * with the image loader.
     */
    public static void preloadAdImages(AdsObject adsObject) {
        // Any exception, such as a missing native material, ends the method quietly; entries
        // already put into the map stay there.
        try {
            List<String> bmpList = new ArrayList<>();
            // The render type is the hundreds digit of style_id, e.g. 6450888 % 1000 = 888, and
            // 888 / 100 = 8.
            int render_type = adsObject.style_id % 1000 / 100;
            int adType = adsObject.getNativeMaterial().type;
            switch (adType) {
                case 2:
                case 6:
                case 7:
                    // Types 2, 6 and 7 with render type 1 use the single url; otherwise they use
                    // only the first bitmap url, and add nothing when that list is empty.
                    if (render_type == 1) {
                        bmpList.add(adsObject.getNativeMaterial().url);
                    } else {
                        List<String> listDefault = adsObject.getNativeMaterial().getBmpUrlList();
                        if (CollectionUtils.isNotEmpty(listDefault))
                            bmpList.add(listDefault.get(0));
                    }
                    break;
                case 1:
                    bmpList.add(adsObject.getNativeMaterial().url);
                    break;
                case 3:
                    // Type 3 takes the main url followed by the extra urls.
                    bmpList = new CollectionBuilders.ListBuilder<String>().
                            add(adsObject.getNativeMaterial().url).
                            add(adsObject.getNativeMaterial().ext_urls).toList();
                    break;
                case 4:
                case 12:
                    bmpList.add(adsObject.getNativeMaterial().logo_url);
                    break;
                default:
                    break;
            }
            // The time is set once before the loop, so every report entry for this ad carries the
            // same render time.
            adsObject.setRenderViewTime(System.currentTimeMillis());
            for (String url : bmpList) {
                AdReportInfo adReportInfo =
                        new AdReportInfo(adsObject.getSearchID(), adsObject.getAdslotId(),
                                adsObject.getIdeaId(), adsObject.getRenderViewTime(), adsObject.getAdType(),adsObject.native_material.ad_src);
                // The map is keyed by url, so a url already registered by another ad has its entry
                // replaced.
                AdRequestStats.imageLoaderMap.put(url, adReportInfo);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the show reports for the ad when a parent view is present.
     */
    public static void reportAdShown(ViewGroup parentView, @NonNull AdsObject ad) {
        // With a null parent view no report is sent. Otherwise the show report, the delayed report
        // url and the exposure report run in that order.
        if (parentView != null) {
            ad.onShowedReport();
            ad.onShowedDelayReportURL();
            ad.onShowedExposeReport(parentView);
        }
    }
}
