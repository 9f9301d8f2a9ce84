/*
 * Builds a download bar widget on top of DownloadProgressView. The static create method turns a
 * DownloadBar's text size and color into a DownloadTrigger.Style. It then sets the indicator view,
 * style, bar and ad data before calling init, which depends on them. Overrides let a caller supply
 * an existing indicator view, and let the style's own state-to-text map replace the built-in
 * labels.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

import java.util.AbstractMap;
import java.util.Map;

public class DownloadBarView extends DownloadProgressView {
    /**
     * Indicator supplied by the caller; when it is null, createProgressPushView makes a new one
     * and keeps it here.
     */
    public ProgressIndicatorView progressPushView;

    public DownloadBarView(Context context) {
        super(context);
    }


    /**
     * Call order matters: setTriggerProperty must run before init, because init passes the style
     * to the indicator and buildIndicatorStateMap reads it.
     */
    public static DownloadBarView create(Context context,
            DownloadTrigger.Style style, DownloadBar downloadBar, AdsObject
            data, ProgressIndicatorView progressPushView) {
        // A null style is replaced by a default one so the setters below always have a target; a
        // style that is passed in is changed in place.
        if (style == null) {
            style = new DownloadTrigger.Style();
        }
        style.setStrokeWidth(DisplayUtils.dpToPx(context, 1.0F));
        // downloadBar.textSize goes through dpToPx before it becomes the style's text size.
        style.setTextSize(DisplayUtils.dpToPx(context, downloadBar.textSize));
        // Colors are applied only when controlColor is set, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse. The background color is copied
        // only from a ColorDrawable background, so other drawables leave the style's background
        // color untouched.
        if (!TextUtils.isEmpty(downloadBar.controlColor)) {
            style.setTextColor(Color.parseColor(downloadBar.controlColor));
            if (downloadBar.getBackground() instanceof ColorDrawable) {
                style.setBgColor(((ColorDrawable) downloadBar.getBackground()).getColor());
            }
        }
        DownloadBarView adLayout = new DownloadBarView(context);

        adLayout.setProgressPushView(progressPushView);
        adLayout.setTriggerProperty(style);
        adLayout.setmDownloadBar(downloadBar);
        adLayout.setmAdsObject(data);
        adLayout.init(context, data);
        return adLayout;
    }

    public void setProgressPushView(ProgressIndicatorView progressPushView) {
        this.progressPushView = progressPushView;
    }


    @Override
    public Map buildIndicatorStateMap() {
        // If the style carries a map that CollectionUtils.isEmpty does not reject, it is returned
        // as is and none of the labels below are used.
        Map<IProgressIndicator.ProgressIndicatorState, String> indicatorMap = triggerProperty.getIndicatorMap();
        if (!CollectionUtils.isEmpty(indicatorMap)) {
            return indicatorMap;
        }
        AbstractMap map = new java.util.HashMap();

        map.put(IProgressIndicator.ProgressIndicatorState.Pending, getContext().getResources().
                getString(R.string.qm_oversea_local_to_download));
        map.put(IProgressIndicator.ProgressIndicatorState.Running, getContext().getResources()
                .getString(R.string.qm_oversea_local_download));
        map.put(IProgressIndicator.ProgressIndicatorState.Finished, getContext().getResources().
                getString(R.string.qm_oversea_local_go_install));
        map.put(IProgressIndicator.ProgressIndicatorState.Error, getContext().getResources().
                getString(R.string.qm_oversea_local_retry));
        map.put(IProgressIndicator.ProgressIndicatorState.Pause, getContext().getResources().
                getString(R.string.qm_oversea_local_continue_download));
        map.put(IProgressIndicator.ProgressIndicatorState.Installed, getContext().getResources().
                getString(R.string.qm_oversea_local_to_open));
        // Canceled reuses the Pending label.
        map.put(IProgressIndicator.ProgressIndicatorState.Canceled, getContext().getResources().
                getString(R.string.qm_oversea_local_to_download));

        return map;
    }

    @Override
    public ProgressIndicatorView createProgressPushView(Context context, AdsObject data) {
        // Reuses the caller's indicator when one was given, so that same view object is the one
        // init adds to this layout; the ad data is set on it in both cases.
        if (progressPushView == null) {
            progressPushView = new ProgressIndicatorView(context);
        }
        progressPushView.setAdsObject(data);
        return progressPushView;
    }
}
