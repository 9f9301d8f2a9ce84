/*
 * Template for permission checks: checkWithPermissions stores the given permissions object through
 * setBasePermissions, then delegates to checkPermissions, which subclasses implement.
 */
package com.telrono.overseas.advlib.core;

import java.util.Map;

public abstract class PermissionsFactory {

    protected final String tag = "PermissionsFactory";

    protected BaseAdPermissions basePermissions;

    public Boolean checkWithPermissions(BaseAdPermissions basePermissions,
                                        String adNetWorkName,
                                        Map<String, AdExtra> adExtraMap) {
        // Order matters: checkPermissions reads basePermissions, which stays set for later calls.
        setBasePermissions(basePermissions);
        return checkPermissions(adNetWorkName, adExtraMap);
    }

    public abstract void setBasePermissions(BaseAdPermissions baseAdPermissions);

    public abstract Boolean checkPermissions(String adNetWorkName, Map<String, AdExtra> adExtraMap);
}
