/*
 * Base for permission checks: setPermissionInputs stores the inputs in fields, then
 * checkPermissions evaluates them, so calls must come in that order.
 */
package com.telrono.overseas.advlib.core;

import java.util.Map;

public abstract class BaseAdPermissions {

    public String adNetworkName;

    public Map<String, AdExtra> adExtraMap;

    public abstract void setPermissionInputs(String netWorkName, Map<String, AdExtra> adExtraMap);

    public abstract boolean checkPermissions();
}
