package com.telrono.overseas.advlib.__remote__.business.splash;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import java.util.HashSet;
import java.util.Set;

public class SplashUtils {

    /**
     * The twist sensitivity levels the ad's experiment features turn on, 1 (low) to 4, as
     * NewSyvelixVideoLayout.getTwistSensitivityFeature reads them; empty for a null ad.
     */
    public static Set<Integer> getTwistEvents(AdsObject ad) {
        Set<Integer> res = new HashSet<Integer>();
        if (ad != null) {
            if (ad.hasExpFeature("207660")) {
                res.add(1);
            }
            if (ad.hasExpFeature("341279")) {
                res.add(2);
            }
            if (ad.hasExpFeature("283597")) {
                res.add(3);
            }
            if (ad.hasExpFeature("358436")) {
                res.add(4);
            }
        }
        return res;
    }
}
