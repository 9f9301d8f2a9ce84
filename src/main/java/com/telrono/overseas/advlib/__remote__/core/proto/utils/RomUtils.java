/*
 * Guesses the device maker by searching the brand, manufacturer and fingerprint build fields for a
 * name; each single-maker method is one lookup, and one method accepts either of two names.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {

    public static boolean isHuaweiOrHonor(){
        return matchesManufacturer("huawei")
                || matchesManufacturer("honor");
    }

    public static boolean isXiaomi() {
        return matchesManufacturer("xiaomi") ? true : false;
    }

    public static boolean isVivo() {
        return matchesManufacturer("vivo") ? true : false;
    }

    public static boolean isOppo() {
        return matchesManufacturer("oppo") ? true : false;
    }

    public static boolean isSamsung() {
        return matchesManufacturer("samsung") ? true : false;
    }

    public static boolean isMeizu() {
        return matchesManufacturer("meizu") ? true : false;
    }

    /**
     * Matching is a lowercased substring test where the first hit wins: for name abc, a brand
     * ABC-Pro or a fingerprint holding abc anywhere both match; the name must be passed in
     * lowercase, since only the fields are lowered.
     */
    public static boolean matchesManufacturer(String name) {
        String manufacturer = Build.MANUFACTURER;
        String fingerprint = Build.FINGERPRINT;
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)&&brand.toLowerCase().contains(name)) {
            return true;
        } else if (!TextUtils.isEmpty(manufacturer)
                && manufacturer.toLowerCase().contains(name)) {
            return true;
        } else if (!TextUtils.isEmpty(fingerprint)
                && fingerprint.toLowerCase().contains(name)) {
            return true;
        }
        return false;
    }

}
