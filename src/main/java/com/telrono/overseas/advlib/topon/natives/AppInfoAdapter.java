/*
 * Presents an ad's app details in the mediation SDK's app info form. Publisher, version and policy
 * links come from the app information, and the app name and package come from the ad object
 * itself.
 */
package com.telrono.overseas.advlib.topon.natives;

import com.telrono.overseas.advlib.core.AppInformation;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.brilano.sdk.core.api.ATAdAppInfo;

public final class AppInfoAdapter extends ATAdAppInfo {

    public final AppInformation information;

    public final IMultiAdObject object;

    public AppInfoAdapter(AppInformation information, IMultiAdObject object) {
        super();
        this.information = information;
        this.object = object;
    }

    @Override
    public final long getAppSize() {
        // Size is not reported, so -1 is returned for every ad.
        return -1L;
    }

    @Override
    public final String getDownloadCount() {
        // The download count is always the fixed text "0".
        return "0";
    }

    @Override
    public final String getPublisher() {
        // Read directly from the developers field, so a null value is returned as is.
        return information.developers;
    }

    @Override
    public final String getAppPermissonUrl() {
        return information.getPermissionProtocolUrl();
    }

    @Override
    public final String getAppPrivacyUrl() {
        return information.getPrivacyProtocolUrl();
    }

    @Override
    public final String getAppName() {
        return object.getAppName();
    }

    @Override
    public final String getAppVersion() {
        return information.getAppVersion();
    }

    @Override
    public final String getAppPackageName() {
        return object.getAppPackageName();
    }


}
