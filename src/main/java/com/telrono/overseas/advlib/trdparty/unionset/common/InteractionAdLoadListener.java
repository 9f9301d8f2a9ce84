package com.telrono.overseas.advlib.trdparty.unionset.common;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * A freshly loaded interstitial after a native ad is shown at once on the top activity.
 */
public final class InteractionAdLoadListener implements AdRequestParam.ADLoadListener {
    private static final String TAG = "InteractionAdAutoManager";
    public final InteractionAdAutoManager manager;

    public InteractionAdLoadListener(InteractionAdAutoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        if (ad == null) {
            return;
        }
        ad.showInteractionAd(manager.getTopActivity(), new InteractionAdListener(manager));
    }

    @Override
    public void onAdFailed(String msg) {
        AdxLogger.error(TAG, "信息流展示后 -- 插屏加载失败: " + msg);
    }
}
