package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.NetworkTypeUtils;

/**
 * Rules read off an ad.
 */
public class AdsObjectUtils {

    /**
     * An ad's video starts on its own only over Wi-Fi or Ethernet, so it spends no mobile data.
     */
    public static boolean canAutoPlay(AdsObject adsObject) {
        if (adsObject == null) {
            return false;
        }
        int type = NetworkTypeUtils.getNetworkType();
        return type == 2 || type == 7;
    }
}
