package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;

import java.util.Map;

/**
 * Clicks on template views.
 */
public class ViewClickUtils {

    /**
     * Counts a click on the node's ad, with the touch position recorded on its view when there is
     * one. A node without an ad counts nothing.
     */
    public static void dispatchClick(Context context, IView iView) {
        AdsObject adsObject = iView == null ? null : iView.getAdsObject();
        if (adsObject == null) {
            return;
        }
        Map<String, Integer> position = TouchHelper.getTouchDataMap(iView.getView());
        if (position != null) {
            adsObject.onClickedReportWithPosition(position);
        } else {
            adsObject.onClickedReport();
        }
    }
}
