package app.ads.callbacks;

import com.telrono.overseas.advlib.__remote__.utils.oqmn;
import com.telrono.overseas.advlib.trdparty.unionset.common.oqmc;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.splashad.api.ATSplashAdEZListener;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;

/**
 * Forwards splash SDK callbacks to the adapter as named events, with the ATAdInfo as the only
 * argument.
 */
public final class SplashAdListener extends ATSplashAdEZListener {
    public final AdLoadTask loadTask;

    public SplashAdListener(AdLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public final void onAdClick(ATAdInfo entity) {
        oqmc adapter = this.loadTask.adapter;
        Object[] args = new Object[]{entity};
        int h = com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmc.h;
        adapter.oqm("onAdClick", args);
    }

    @Override
    public final void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo extras) {
        oqmn.oqmb("TopOnAdRequest", "---onAdDismiss---");
        oqmc adapter = this.loadTask.adapter;
        Object[] args = new Object[]{entity};
        int h = com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmc.h;
        // Dismiss is reported under the name onAdClosed. The extras argument is dropped.
        adapter.oqm("onAdClosed", args);
    }

    @Override
    public final void onAdLoaded() {
        AdLoadTask loadTask = this.loadTask;
        // A load is reported only while adapter.e holds the splash ad. If e is null, nothing is
        // sent.
        if (loadTask.adapter.e != null) {
            oqmn.oqmb("TopOnAdRequest", "开屏广告加载成功");
            com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmc adapter = loadTask.adapter;
            adapter.oqm(adapter.e, new Object[0]);
        }
    }

    @Override
    public final void onAdShow(ATAdInfo entity) {
        oqmc adapter = this.loadTask.adapter;
        Object[] args = new Object[]{entity};
        int h = com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmc.h;
        // Show is reported under the exposure name onADExposed.
        adapter.oqm("onADExposed", args);
    }

    @Override
    public final void onNoAdError(AdError error) {
        // A null error yields an empty message instead of "null", and the failure is still
        // reported.
        String errorMsg = "";
        if (error != null) {
            errorMsg = error.toString();
        }
        oqmn.oqma("TopOnAdRequest", "开屏广告加载失败" + errorMsg);
        oqmc adapter = this.loadTask.adapter;
        int h = com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmc.h;
        adapter.oqm(errorMsg);
    }
}
