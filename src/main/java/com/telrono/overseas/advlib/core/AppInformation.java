package com.telrono.overseas.advlib.core;

/**
 * 下载类广告的应用信息
 */
public class AppInformation {

    public String developers;

    public String app_version;

    public String privacy_protocol_url;

    public String permission_protocol_url;

    public String function_desc_url;

    public String getAppVersion() {
        return app_version;
    }

    public String getPermissionProtocolUrl() {
        return permission_protocol_url;
    }

    public String getPrivacyProtocolUrl() {
        return privacy_protocol_url;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public void setAppVersion(String appVersion) {
        this.app_version = appVersion;
    }

    public void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacy_protocol_url = privacyProtocolUrl;
    }

    public void setPermissionProtocolUrl(String permissionProtocolUrl) {
        this.permission_protocol_url = permissionProtocolUrl;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.function_desc_url = functionDescUrl;
    }
}
