/*
 * Runs a permission check by handing the network name and extras map to the stored
 * BaseAdPermissions and returning its verdict.
 */
package com.telrono.overseas.advlib.core;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.util.Map;

public class CheckPermissionsFactory extends PermissionsFactory {

    /**
     * 设置一些基础参数，由调用此方法的factory进行动态设置
     */
    @Override
    public void setBasePermissions(BaseAdPermissions baseAdPermissions) {
        this.basePermissions = baseAdPermissions;
    }

    /**
     * 检查权限
     * <p>
     * 基类检查
     */
    @Override
    public Boolean checkPermissions(String adNetWorkName, Map<String, AdExtra> adExtraMap) {
        //检验mBaseAdPermissions是否为空
        if (ValueChecks.isNonNull(basePermissions)) {
            // Inputs must be stored before checkPermissions runs, since implementations such as
            // DefaultAdPermissions read them from fields.
            this.basePermissions.setPermissionInputs(adNetWorkName, adExtraMap);
            return this.basePermissions.checkPermissions();
        }
        AdxLogger.info("CheckPermissionsFactory", "mBaseAdPermissions is null");
        // A missing permissions object yields denial rather than an error.
        return false;
    }
}
