/*
 * Callback that receives the AdExtra settings resolved for one named ad network.
 */
package com.telrono.overseas.advlib.core;

public interface AdExtraResultListener {

    /**
     * 广告权限配置结果返回
     */
    void adExtraResult(String netWorkName, AdExtra adExtra);
}
