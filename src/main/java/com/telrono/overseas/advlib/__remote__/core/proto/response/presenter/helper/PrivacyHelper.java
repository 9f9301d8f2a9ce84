/*
 * Keeps a per-package click record in KeyValueStore under the key "privacy" plus the package name,
 * and replaces it with an empty record on each new day as DateUtils decides. recordClick advances
 * the stored count. checkPrivacy reads the same record and tests the elapsed time and the next
 * click number against the ad's no_privacy rule.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper;

import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;

public class PrivacyHelper {

    public static final String PRIVACY_PREFIX = "privacy";

    /**
     * Returns null when the feature is absent, there is no rule, or evaluation throws, for example
     * when the rule has no '|' and rules[1] fails. It returns true when there has been no click
     * today or either range misses, and false only when both ranges match. Example rule
     * "0-60|2-3", first click 30 s ago, clkNum 1: 30 lies in 0-60 and count 2 lies in 2-3, so
     * false.
     */
    public static Boolean checkPrivacy(AdsObject adsObject){
        if (!adsObject.hasExpFeature("822775")
                || adsObject.special_ad_action == null
                || TextUtils.isEmpty(adsObject.special_ad_action.no_privacy)) {
            return null;
        }
        try{
            String no_privacy = adsObject.special_ad_action.no_privacy;
            PrivacyBean privacyBean = loadPrivacyBean(adsObject.getPackageName());
            boolean clkRateBreak = false;
            if(privacyBean == null || privacyBean.getFirstClkTime() == 0){
                clkRateBreak = true;
            }else{
                String[] rules = no_privacy.split("\\|");
                String clkTimeRule = rules[0];
                String clkNumRule = rules[1];
                // The elapsed milliseconds are divided by 1000, so this value is in seconds.
                int days = (int)((System.currentTimeMillis() - privacyBean.getFirstClkTime()) / 1000);
                boolean rangeMatch = matchesClickRange(clkTimeRule, days);
                // The count rule is tested against the click that would come next, not the clicks
                // already stored.
                int count = privacyBean.getClkNum() + 1;
                boolean fitness = rangeMatch && matchesClickRange(clkNumRule, count);
                if(rangeMatch && fitness){
                    clkRateBreak = false;
                }else{
                    clkRateBreak = true;
                }
            }
            return clkRateBreak;
        }catch (final Throwable ignored){
        }
        return null;
    }

    /**
     * The first click of a day starts at count 1 and stamps the time, because loadPrivacyBean has
     * just stored a zero record; later clicks only increment the count and keep the first time.
     */
    public static void recordClick(String pkgName) {
        PrivacyBean privacyBean = loadPrivacyBean(pkgName);
        if(privacyBean == null || privacyBean.getFirstClkTime() == 0){
            privacyBean = new PrivacyBean(1);
        }else {
            privacyBean.setClkNum(privacyBean.getClkNum() + 1);
        }
        KeyValueStore.putObject(PRIVACY_PREFIX+pkgName, privacyBean);
    }

    /**
     * "a-b" matches inclusively and a single number matches exactly, so "2-3" accepts 2 and 3 and
     * "3" accepts only 3. An empty range or one with more parts gives false, and non-numeric parts
     * throw NumberFormatException.
     */
    public static boolean matchesClickRange(String range, int count) {
        if(!TextUtils.isEmpty(range)){
            String[] splits = range.split("-");
            if(splits.length == 2){
                int min = Integer.parseInt(splits[0]);
                int max = Integer.parseInt(splits[1]);
                return min <= count && count <= max;
            }else if(splits.length == 1){
                return count == Integer.parseInt(splits[0]) ;
            }
        }
        return false;
    }

    /**
     * On a new day it stores and returns a zero record; otherwise it returns the stored object,
     * which is null if nothing was saved.
     */
    public static PrivacyBean loadPrivacyBean(String packageName) {
        if (DateUtils.isNewDay(PRIVACY_PREFIX+packageName)){
            // 新的一天
            PrivacyBean privacyBean = new PrivacyBean();
            KeyValueStore.putObject(PRIVACY_PREFIX+packageName, privacyBean);
            return privacyBean;
        }else{
            // 同一天的点击数据信息
            return (PrivacyBean) KeyValueStore.getObject(PRIVACY_PREFIX+packageName);
        }
    }
}
