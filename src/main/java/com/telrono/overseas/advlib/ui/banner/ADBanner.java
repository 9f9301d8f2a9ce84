package com.telrono.overseas.advlib.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.ui.banner._imp_adbanner;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.ICliUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * The banner view; all rendering lives in the _imp_adbanner delegate bound to this layout.
 */
public class ADBanner extends LinearLayout implements Banner {

    public final _imp_adbanner imp_adbanner;

    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imp_adbanner = new _imp_adbanner(this);
        imp_adbanner.OnBannerInit();
    }

    @Override
    public void UpdateView(ICliBundle cliBundle) {
        imp_adbanner.UpdateView(cliBundle);
    }

    @Override
    public void OnBannerInit() {
        imp_adbanner.OnBannerInit();
    }

    @Override
    public void setADStateListener(IMultiAdObject.ADStateListener adStateListener) {
        imp_adbanner.setADStateListener(adStateListener);
    }

    @Override
    public void setPageUniqueId(int pageUniqueId) {
        imp_adbanner.setPageUniqueId(pageUniqueId);
    }

    @Override
    public void setStateListener(ICliUtils.BannerStateListener listener) {
        imp_adbanner.setStateListener(listener);
    }

    @Override
    public void updateViewWithAds(Object obj) {
        imp_adbanner.updateViewWithAds(obj);
    }
}
