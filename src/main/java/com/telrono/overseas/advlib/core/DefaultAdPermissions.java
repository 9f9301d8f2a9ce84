/*
 * Decides whether an ad network may serve ads, using the AdExtra stored under DT_KEY: a data type
 * of DT_ALL_ALLOWED grants everything, otherwise the network name must contain some budgetIvtList
 * entry, ignoring case. setPermissionInputs must run first because checkPermissions reads only the
 * stored fields.
 */
package com.telrono.overseas.advlib.core;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import strings.KeyBuilder;

/**
 * 默认广告权限查询点
 */
public class DefaultAdPermissions extends BaseAdPermissions {
    @Override
    public void setPermissionInputs(String netWorkName, Map<String, AdExtra> adExtraMap) {
        this.adNetworkName = netWorkName;
        this.adExtraMap = adExtraMap;
    }

    @Override
    public boolean checkPermissions() {
        //如果map为空，或者不包含dt:结果返回false
        if (ValueChecks.isEmptyMap(adExtraMap)) {
            AdxLogger.info("AdPermissions", "adExtraMap is empty");
            return false;
        }
        // Only the entry under DT_KEY matters; any other map entries are ignored.
        AdExtra adExtra = adExtraMap.get(AdExtraKeys.DT_KEY);
        //如果为空返回false
        if (ValueChecks.isNull(adExtra)) {
            AdxLogger.info("AdPermissions", "adExtra is null");
            return false;
        }
        //命中允许所有广告投放的标识
        if (adExtra.getDataType() == AdExtraKeys.DT_ALL_ALLOWED) {
            AdxLogger.info("AdPermissions", "Dt permissions ok");
            return true;
        }
        //命中白名单
        final List<String> budgetIvtList = adExtra.getBudgetIvtList();
        if (ValueChecks.isNotEmptyCollection(budgetIvtList)
                && ValueChecks.isNotBlankString(adNetworkName)) {
            for (String item : budgetIvtList) {
                String networkName = this.adNetworkName;
                // case-insensitive substring match of the network name against the list item
                boolean contains;
                if (!ValueChecks.isBlankString(networkName) && !ValueChecks.isBlankString(item)) {
                    Locale locale = Locale.ROOT;
                    // Substring match, not equality: name "Alpha_Video" with item "VIDEO" gives
                    // "alpha_video".contains("video"), true, while item "videos" gives false.
                    // Locale.ROOT keeps case folding independent of the device locale.
                    contains = networkName.toLowerCase(locale).contains(item.toLowerCase(locale));
                } else {
                    contains = false;
                }
                if (contains) {
                    // The first matching item ends the search and is written to the log.
                    AdxLogger.info("AdPermissions", KeyBuilder.concat("budgetIvtList permissions ok, netWorkName: ", item));
                    return true;
                }
            }
        }
        AdxLogger.info("AdPermissions", "permissions miss");
        return false;
    }
}
