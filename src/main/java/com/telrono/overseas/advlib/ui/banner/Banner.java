package com.telrono.overseas.advlib.ui.banner;

import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.ICliUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * A banner renderer: binds one ad's material into its view and reports state to its listeners.
 */
public interface Banner {

    void UpdateView(ICliBundle cliBundle);

    void OnBannerInit();

    void setADStateListener(IMultiAdObject.ADStateListener adStateListener);

    void setPageUniqueId(int pageUniqueId);

    void setStateListener(ICliUtils.BannerStateListener listener);

    void updateViewWithAds(Object obj);
}
