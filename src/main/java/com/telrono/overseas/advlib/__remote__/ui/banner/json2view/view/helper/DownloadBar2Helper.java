package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IDownloadBar2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

/**
 * {@link DownloadBar2} 的 ViewHelper: after the shared attributes it gives the bar its style and
 * the node's ad and builds its download trigger, so the bar a template made has a trigger once
 * the view is built.
 */
public class DownloadBar2Helper extends ViewHelper {

    public DownloadBar2Helper(IView v, View view) {
        super(v, view);
    }

    @Override
    public void setViewProperties() {
        super.setViewProperties();
        DownloadBar2 downloadBar = (DownloadBar2) target;
        downloadBar.setStyle(((IDownloadBar2) v).getStyle());
        downloadBar.setAdsObject(v.getAdsObject());
        downloadBar.downLoadInit();
    }
}
